/* The page side of WebViewJavascriptBridge.java: the page sends through the Java object
   _WebViewJavascriptBridge._handleMessageFromJs(data, callbackId, responseData, responseCallbackId, handlerName),
   and Java calls WebViewJavascriptBridge._handleMessageFromJava(message) with {responseId, responseData} (an answer
   to the page) or {data, callbackId, handlerName} (a message to the page). Loaded as a javascript: URL, so it has
   no line comments. */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var messageHandlers = {};
    var responseCallbacks = {};
    var defaultHandler = null;
    var uniqueId = 1;

    function text(value) {
        if (value === undefined || value === null) {
            return null;
        }
        return typeof value === 'string' ? value : JSON.stringify(value);
    }

    function doSend(handlerName, data, responseCallback) {
        var callbackId = null;
        if (responseCallback) {
            callbackId = 'js_cb_' + (uniqueId++);
            responseCallbacks[callbackId] = responseCallback;
        }
        window._WebViewJavascriptBridge._handleMessageFromJs(text(data), null, null, callbackId, handlerName || null);
    }

    function handleMessageFromJava(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            delete responseCallbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
            }
            return;
        }
        var responseCallback = null;
        if (message.callbackId) {
            responseCallback = function (responseData) {
                window._WebViewJavascriptBridge._handleMessageFromJs(null, message.callbackId, text(responseData), null, null);
            };
        }
        var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
        if (handler) {
            handler(message.data, responseCallback);
        }
    }

    window.WebViewJavascriptBridge = {
        init: function (messageHandler) {
            defaultHandler = messageHandler;
        },
        send: function (data, responseCallback) {
            doSend(null, data, responseCallback);
        },
        registerHandler: function (handlerName, handler) {
            messageHandlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, responseCallback) {
            doSend(handlerName, data, responseCallback);
        },
        _handleMessageFromJava: handleMessageFromJava
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();
