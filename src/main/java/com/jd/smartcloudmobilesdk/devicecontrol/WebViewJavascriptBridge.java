/*
 * Connects a WebView page to Java message handlers in both directions. Java calls send or
 * callHandler, which put data, an optional callback id and a handler name into JSON and run it on
 * the UI thread as a javascript: URL calling _handleMessageFromJava; callbacks wait in
 * _responseCallbacks until the page replies with their id. The page reaches Java through
 * _handleMessageFromJs, registered with addJavascriptInterface on API 17 and up, or below that
 * through generated stubs that call prompt and are decoded in onJsPrompt. initData must run before
 * other calls, since it sets the WebView, the default handler and the clients that inject the
 * bridge script.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class WebViewJavascriptBridge implements Serializable {

    /**
     * Keys of the JSON that the generated stubs pass to prompt: interface name, method name and
     * argument array.
     */
    private static final String KEY_ARG_ARRAY = "args";
    private static final String KEY_FUNCTION_NAME = "func";
    private static final String KEY_INTERFACE_NAME = "obj";
    /**
     * Prefix that marks a prompt message as a bridge call; prompts without it get default
     * handling.
     */
    private static final String MSG_PROMPT_HEADER = "MyApp:";
    /**
     * Stub parameters are named arg0, arg1 and so on.
     */
    private static final String VAR_ARG_PREFIX = "arg";
    /**
     * Names left out of generated stubs, so Object's own methods are not exposed to the page.
     */
    private static final String[] mFilterMethods = {
            "getClass",
            "hashCode",
            "notify",
            "notifyAll",
            "equals",
            "toString",
            "wait",
    };
    /**
     * Interface name to object for the prompt-based path; only filled below API 17.
     */
    private Map<String, Object> mJsInterfaceMap = new HashMap();
    /**
     * Callbacks for Java-sent messages keyed by java_cb_ id; synchronized because
     * JavascriptInterface calls arrive on a WebView background thread.
     */
    private Map<String, WVJBResponseCallback> _responseCallbacks;
    /**
     * Named handlers from registerHandler; messages naming an unregistered handler are dropped.
     */
    private Map<String, MessageHandler> _messageHandlers;
    private String currentUrl;
    /**
     * Handler passed to the first initData; it also gets page, load-error, alert and toast events.
     */
    private MessageHandler _messageHandler;
    /**
     * Callback id counter; it is incremented before use, so the first id is java_cb_1.
     */
    private long _uniqueId;
    private Activity mContext;
    /**
     * Stub script built once and reused on later page loads.
     */
    private String mJsStringCache = null;
    /**
     * Set by the first initData; later calls only load a changed URL.
     */
    private boolean isInit = false;
    WebView webView;

    /**
     * WebViewClient
     */
    private final class BridgeWebViewClient extends WebViewClient {
        private BridgeWebViewClient() {
        }

        /**
         * The bridge script is loaded again after every finished page because a navigation
         * discards the previous page's JavaScript; below API 17 the prompt stubs are injected too,
         * since this object is not registered there.
         */
        public final void onPageFinished(WebView webView, String url) {
            loadWebViewJavascriptBridgeJs(WebViewJavascriptBridge.this.webView);
            _messageHandler.setLoading(false);
            _messageHandler.onPageLoaded(url);
            if (!hasJellyBeanMR1()) {
                injectJavascriptInterfaces();
            }
        }

        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            _messageHandler.setLoading(true);
            super.onPageStarted(webView, url, favicon);
        }

        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            _messageHandler.onLoadError();
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        /**
         * Returns true, cancelling navigation, for any URL not starting with http: or https:, e.g.
         * a custom-scheme link; web URLs load in place.
         */
        public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
            return !url.startsWith("http:") && !url.startsWith("https:");
        }
    }

    /**
     * WebChromeClient
     */
    private final class BridgeChromeClient extends WebChromeClient {
        private BridgeChromeClient() {
        }

        /**
         * Returning true marks every console message as handled.
         */
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return true;
        }

        /**
         * The alert is dismissed at once and its text is shown as a toast through the default
         * handler.
         */
        public final boolean onJsAlert(WebView webview, String url, String message, JsResult jsResult) {
            jsResult.cancel();
            _messageHandler.showToast(message);
            return true;
        }

        /**
         * Below API 17, prompts carrying the bridge header are decoded as interface calls; other
         * prompts, and every prompt on newer systems, get the default dialog handling.
         */
        public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            if (!hasJellyBeanMR1()) {
                if (handleJsInterface(view, url, message, defaultValue, jsPromptResult)) {
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, jsPromptResult);
            }
            return super.onJsPrompt(view, url, message, defaultValue, jsPromptResult);
        }
    }

    WebViewJavascriptBridge(Activity context) {
        mContext = context;
        _messageHandlers = new HashMap();
        _responseCallbacks = Collections.synchronizedMap(new HashMap<String, WVJBResponseCallback>());
        _uniqueId = 0;
    }

    /**
     * Replies to a page-initiated call by sending responseId and responseData back through the
     * normal dispatch path.
     */
    private void _callbackJs(String callbackId, String responseData) {
        Map _resultMap = new HashMap();
        _resultMap.put("responseId", callbackId);
        _resultMap.put("responseData", responseData);
        _dispatchMessage(_resultMap);
    }

    private void _dispatchMessage(Map map) {
        // Escaping lets the JSON survive inside the single-quoted JS string literal, e.g.
        // {"a":"it's"} becomes {\"a\":\"it\'s\"}.
        final String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');", doubleEscapeString(new JSONObject(map).toString()));
        // loadUrl must run on the UI thread, while senders such as JsCallback may run on other
        // threads.
        mContext.runOnUiThread(new Runnable() {
            public final void run() {
                webView.loadUrl(javascriptCommand);
            }
        });
    }

    /**
     * A given callback is stored under a fresh id sent as callbackId; the page's reply with that
     * id reaches _handleMessageFromJs, which removes and calls it. The counter only moves for
     * sends with a callback, so the third such send uses java_cb_3.
     */
    private void _sendData(String data, WVJBResponseCallback responseCallback, String handlerName) {
        Map _messageMap = new HashMap();
        _messageMap.put("data", data);
        if (responseCallback != null) {
            String _callbackId = "java_cb_" + (_uniqueId += 1);
            _responseCallbacks.put(_callbackId, responseCallback);
            _messageMap.put("callbackId", _callbackId);
        }
        if (handlerName != null) {
            _messageMap.put("handlerName", handlerName);
        }
        _dispatchMessage(_messageMap);
    }

    private String convertStreamToString(InputStream inputStream) {
        String text = "";
        try {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token; an empty stream leaves text empty.
            Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            if (s.hasNext()) {
                text = s.next();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Appends a JS object with one function per public method not in the filter list; each packs
     * its parameters with the interface and method names into JSON and passes it to prompt after
     * the MyApp: header, returning the prompt result for non-void methods. The object is only
     * defined while window.<name> is undefined, so re-injection keeps the existing one.
     */
    private void createJsMethod(String interfaceName, Object objects, StringBuilder stringBuilder) {
        if (TextUtils.isEmpty(interfaceName) || objects == null || stringBuilder == null) {
            return;
        }
        Method[] methods = objects.getClass().getMethods();
        stringBuilder.append("if(typeof(window.");
        stringBuilder.append(interfaceName);
        stringBuilder.append(")!='undefined'){");
        stringBuilder.append("}else {");
        stringBuilder.append("    window.");
        stringBuilder.append(interfaceName);
        stringBuilder.append("={");
        for (int i = 0; i < methods.length; i++) {
            String name = methods[i].getName();
            if (!filterMethods(name)) {
                stringBuilder.append("        ");
                stringBuilder.append(name);
                stringBuilder.append(":function(");
                int length = methods[i].getParameterTypes().length;
                if (length > 0) {
                    // Writes arg0 to arg(n-2) followed by commas, then the last without one, so
                    // n=3 gives arg0,arg1,arg2.
                    for (int j = 0; j < length - 1; j++) {
                        stringBuilder.append(VAR_ARG_PREFIX);
                        stringBuilder.append(j);
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(VAR_ARG_PREFIX);
                    stringBuilder.append(length - 1);
                }
                stringBuilder.append(") {");
                if (methods[i].getReturnType() != Void.TYPE) {
                    stringBuilder.append("            return prompt('" + MSG_PROMPT_HEADER + "'+");
                } else {
                    stringBuilder.append("            prompt('" + MSG_PROMPT_HEADER + "'+");
                }
                stringBuilder.append("JSON.stringify({");
                stringBuilder.append(KEY_INTERFACE_NAME).append(":").append("'").append(interfaceName).append("'").append(",");
                stringBuilder.append(KEY_FUNCTION_NAME).append(":").append("'").append(name).append("'").append(",");
                stringBuilder.append(KEY_ARG_ARRAY).append(":").append("[");
                if (length > 0) {
                    for (int k = 0; k < length - 1; k++) {
                        stringBuilder.append(VAR_ARG_PREFIX);
                        stringBuilder.append(k);
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(VAR_ARG_PREFIX);
                    stringBuilder.append(length - 1);
                }
                stringBuilder.append("]})");
                stringBuilder.append(");");
                stringBuilder.append("        }, ");
            }
        }
        stringBuilder.append("    };");
        stringBuilder.append("}");
    }

    /**
     * Backslashes are escaped first; done later, it would double the backslashes added for quotes
     * and line breaks.
     */
    private String doubleEscapeString(String javascript) {
        String result = javascript;
        result = result.replace("\\", "\\\\");
        result = result.replace("\"", "\\\"");
        result = result.replace("\'", "\\\'");
        result = result.replace("\n", "\\n");
        result = result.replace("\r", "\\r");
        result = result.replace("\f", "\\f");
        return result;
    }

    /**
     * Exact name match, so every overload sharing a filtered name is dropped.
     */
    private boolean filterMethods(String methodName) {
        String[] filters = mFilterMethods;
        int count = filters.length;
        for (int i = 0; i < count; i++) {
            if (filters[i].equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps all interface stubs in one immediately invoked function; with no interfaces it returns
     * null and clears the cache. An exception during generation is printed and the partial script
     * is still closed with "})()".
     */
    private String genJavascriptInterfacesString() {
        String jsInter = null;
        if (mJsInterfaceMap.size() == 0) {
            mJsStringCache = null;
            return jsInter;
        }
        Set<Map.Entry<String, Object>> jsInterSet = mJsInterfaceMap.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = jsInterSet.iterator();
        StringBuilder builder = new StringBuilder();
        jsInter = "javascript:(function JsAddJavascriptInterface_(){";
        builder.append(jsInter);
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String interName = entry.getKey();
                Object interObj = entry.getValue();
                createJsMethod(interName, interObj, builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsInter = "})()";
        builder.append(jsInter);
        jsInter = builder.toString();
        return jsInter;
    }

    /**
     * Integer maps to int, Boolean to boolean, and every other value to String.
     */
    private Class<?> getClassFromJsonObject(Object obj) {
        Class<?> retClass = obj.getClass();
        if (retClass == Integer.class) {
            return Integer.TYPE;
        }
        if (retClass == Boolean.class) {
            return Boolean.TYPE;
        }
        return String.class;
    }

    /**
     * Strips the MyApp: header and reads the interface name, method name and argument list from
     * the JSON; any parse or invocation exception is printed, and the prompt is then cancelled and
     * false returned.
     */
    private boolean handleJsInterface(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (!message.startsWith(MSG_PROMPT_HEADER)) {
            return false;
        }
        try {
            String jsonStr = message.substring(MSG_PROMPT_HEADER.length());
            JSONObject jsonObj = new JSONObject(jsonStr);
            String interfaceName = jsonObj.getString(KEY_INTERFACE_NAME);
            String methodName = jsonObj.getString(KEY_FUNCTION_NAME);
            JSONArray methodArr = jsonObj.getJSONArray(KEY_ARG_ARRAY);
            Object[] args = null;
            if (methodArr != null) {
                int count = methodArr.length();
                if (count > 0) {
                    args = new Object[count];
                    int idx = 0;
                    while (idx < count) {
                        // JSON null comes back as JSONObject.NULL, which argToString turns into
                        // null.
                        args[idx] = methodArr.get(idx);
                        ++idx;
                    }
                }
            }
            if (invokeJSInterfaceMethod(result, interfaceName, methodName, args)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.cancel();
        return false;
    }

    private boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    private void injectJavascriptInterfaces() {
        if (TextUtils.isEmpty(mJsStringCache)) {
            mJsStringCache = genJavascriptInterfacesString();
        }
        loadJavascriptInterfaces();
    }

    /**
     * methodName is not consulted: each call on a registered interface becomes
     * _handleMessageFromJs with the first five args as data, callbackId, responseData,
     * responseCallbackId and handlerName. Fewer than five args throw, and handleJsInterface
     * catches that.
     */
    private boolean invokeJSInterfaceMethod(JsPromptResult result, String interfaceName, String methodName, Object[] args) {
        Object obj = mJsInterfaceMap.get(interfaceName);
        if (obj == null) {
            result.cancel();
            return false;
        }
        _handleMessageFromJs(argToString(args[0]), argToString(args[1]), argToString(args[2]), argToString(args[3]), argToString(args[4]));
        result.cancel();
        return true;
    }

    private void loadJavascriptInterfaces() {
        webView.loadUrl(mJsStringCache);
    }

    private String argToString(Object arg) {
        return (arg == null || arg == JSONObject.NULL) ? null : arg.toString();
    }

    /**
     * Reads webviewjavascriptbridge.js from the app assets and runs it in the page; a missing
     * asset or read failure returns false without loading it.
     */
    private boolean loadWebViewJavascriptBridgeJs(WebView webView) {
        try {
            InputStream inputStream = JDSmartSDK.getInstance().getContext().getAssets().open("webviewjavascriptbridge.js");
            String js = convertStreamToString(inputStream);
            webView.loadUrl("javascript:" + js);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A non-null callbackId marks a reply to a Java send: the stored callback is removed, so a
     * repeated reply finds nothing, and is called with responseData. Otherwise it is a request,
     * and a responseCallbackId lets the handler answer through JsCallback. showAlertView and
     * messageToast go to the default handler on the calling thread; other names need a registered
     * handler, no name means the default handler, and either runs on the UI thread.
     */
    @JavascriptInterface
    public void _handleMessageFromJs(final String data, String callbackId, String responseData, String responseCallbackId, final String handlerName) {
        if (callbackId != null) {
            WVJBResponseCallback _callback = _responseCallbacks.remove(callbackId);
            if (_callback != null) {
                _callback.callback(responseData);
            }
            return;
        }
        WVJBResponseCallback _responseCallback = null;
        if (responseCallbackId != null) {
            _responseCallback = new JsCallback(responseCallbackId);
        }
        MessageHandler handler;
        if (handlerName != null) {
            if (handlerName.equals("showAlertView")) {
                _messageHandler.showAlert(data, _responseCallback);
                return;
            } else {
                if (handlerName.equals("messageToast")) {
                    _messageHandler.showToast(data);
                    return;
                }
                handler = _messageHandlers.get(handlerName);
                if (handler == null) {
                    return;
                }
            }
        } else {
            handler = _messageHandler;
        }
        try {
            final MessageHandler __messageHandler = handler;
            final WVJBResponseCallback _responseCallback2 = _responseCallback;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //处理消息
                    __messageHandler.handleMessage(data, _responseCallback2);
                }
            });
        } catch (Exception exception) {

        }
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, String data) {
        callHandler(handlerName, data, null);
    }

    /**
     * Every callHandler and send overload ends in _sendData; data and callback may be null.
     */
    public void callHandler(String handlerName, String data, WVJBResponseCallback wvjbResponseCallback) {
        _sendData(data, wvjbResponseCallback, handlerName);
    }

    /**
     * The first call wires up the WebView: it removes the listed built-in JS interfaces, exposes
     * this object as _WebViewJavascriptBridge (directly on API 17+, through prompt stubs below),
     * installs both clients, sets storage, cache and file-access options and the user agent, then
     * loads url. Later calls keep the first WebView and handler and only load url when it is
     * non-empty and differs from currentUrl. reset runs on the passed handler on every call, even
     * when a later call does not adopt it.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initData(String url, WebView webView, MessageHandler messageHandler) {
        messageHandler.reset();
        if (!isInit) {
            currentUrl = url;
            this.webView = webView;
            _messageHandler = messageHandler;
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");

            if (hasJellyBeanMR1()) {
                this.webView.addJavascriptInterface(this, "_WebViewJavascriptBridge");
            } else {
                mJsInterfaceMap.put("_WebViewJavascriptBridge", this);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                WebView.setWebContentsDebuggingEnabled(false);
            this.webView.setWebViewClient(new BridgeWebViewClient());
            this.webView.setWebChromeClient(new BridgeChromeClient());
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setJavaScriptEnabled(true);

            final String cacheDirPath = JDSmartSDK.getInstance().getContext().getCacheDir().getAbsolutePath();
            webView.getSettings().setAppCachePath(cacheDirPath);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // The user agent is semicolon-separated fixed tokens followed by the app version name,
            // the Android release and the device UUID.
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("exampleapp;");
            strBuff.append("examplesmart;android;");
            strBuff.append(AppManager.getInstance().getVersionName()).append(";");
            strBuff.append(Build.VERSION.RELEASE).append(";");
            strBuff.append(AppManager.getInstance().getDeviceUUID());
            webView.getSettings().setUserAgentString(strBuff.toString());

            isInit = true;
            this.webView.loadUrl(url);
        } else {
            if (!TextUtils.isEmpty(url) && !url.equals(currentUrl)) {
                currentUrl = url;
                this.webView.loadUrl(url);
            }
        }
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        _messageHandlers.put(handlerName, handler);
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, WVJBResponseCallback wvjbResponseCallback) {
        _sendData(data, wvjbResponseCallback, null);
    }

    /**
     * Sends a handler's answer back under the page's callback id, skipped once the activity is
     * finishing.
     */
    private final class JsCallback implements WVJBResponseCallback {
        private final String callbackId;

        public JsCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public final void callback(String data) {
            if (!mContext.isFinishing()) {
                _callbackJs(callbackId, data);
            }
        }
    }

    /**
     * Implemented by the host: the bridge calls setLoading and onPageLoaded around page loads,
     * onLoadError on errors, showAlert and showToast for the built-in names and JS alerts,
     * handleMessage for other messages, and reset on each initData.
     */
    public interface MessageHandler {
        void handleMessage(String message, WVJBResponseCallback callback);

        void onLoadError();

        void onPageLoaded(String url);

        void reset();

        void setLoading(boolean loading);

        void showAlert(String message, WVJBResponseCallback callback);

        void showToast(String message);
    }
}
