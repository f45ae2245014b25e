/*
 * Tests the H5 device page and the device socket. openDevicePage loads the product's page into a
 * Robolectric WebView and reports through two listeners, both dynamic proxies that log every call
 * into events. Once onPageFinished runs, the bridge script is injected, and messages sent through
 * the _WebViewJavascriptBridge interface are answered with javascript: URLs carrying their
 * callback id. The socket test gets an access token through ApiClient and runs a
 * DeviceSocketClient connection on AsyncTaskExecutor. It checks that the auth reply and a later
 * heartbeat arrive on one open connection.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.TestCloud;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.utils.AsyncTaskExecutor;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.iot.auth.model.JDBlinkAuthBean;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J50: the H5 control page loads a device's data and its requests reach the cloud; the device socket. */
@RunWith(RobolectricTestRunner.class)
public class DevicePageTest {

    /**
     * Filled by listener calls that may come from any thread, hence the copy-on-write list.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /** Records every call made to a listener interface. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // The handler returns null for every method, so it suits only listener methods that return
        // void or an object; a primitive return type would fail on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // A lone Result argument is stored as is so the test can wait for it by type; any
            // other call becomes its name plus arguments, e.g. "setNavigationBarTitle [台灯]".
            events.add(args != null && args.length == 1 && args[0] instanceof Result ? args[0] : method.getName() + " " + Arrays.toString(args));
            return null;
        });
    }

    /**
     * Answers arrive as loadUrl calls, so the last loaded URL is polled until it mentions the
     * callback id, then returned.
     */
    private static String answerTo(WebView page, String callbackId) throws Exception {
        Host.until(() -> shadowOf(page).getLastLoadedUrl().contains(callbackId));
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void pageLoadsTheDeviceAndItsControlAndSnapshotReachTheCloud() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestCloud.signIn("user-h5");
        BindResult bound = TestCloud.bind("LT3N5H");
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebView page = new WebView(activity);
        DeviceControlManager.openDevicePage(activity, page, bound.getDeviceMac(), bound.getFeedId(),
                recorder(DeviceControlManager.OnDeviceControlListener.class), recorder(DeviceControlManager.OnDeviceDataLoadListener.class));
        // The Result event marks that the device data has loaded; the page URL is checked only
        // after it.
        Host.until(() -> events.stream().anyMatch(e -> e instanceof Result));
        assertEquals("https://open.example/h5/LT3N5H/index.html", shadowOf(page).getLastLoadedUrl());
        // Once the page has loaded, the bridge's page side from the app's assets is injected into it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:/*")
                && shadowOf(page).getLastLoadedUrl().contains("_handleMessageFromJava: handleMessageFromJava"));

        // The page's messages arrive through the JavaScript interface the bridge adds; answers go back as javascript: calls.
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(page).getJavascriptInterface("_WebViewJavascriptBridge");
        // The data field is itself a JSON string holding an array, hence the nested escaping; the
        // answer to cb1 must echo current_value 80.
        bridge._handleMessageFromJs("{\"type\":\"controlDevice\",\"data\":\"[{\\\"stream_id\\\":\\\"brightness\\\",\\\"current_value\\\":\\\"80\\\"}]\"}",
                null, null, "cb1", null);
        // Inside the javascript: URL the value is escaped once more, hence the long run of
        // backslashes.
        assertTrue(answerTo(page, "cb1").contains("current_value\\\\\\\":\\\\\\\"80"));
        // The snapshot taken after the control call already holds 80, showing the control reached
        // the cloud's state.
        bridge._handleMessageFromJs("{\"type\":\"getSnapshot\"}", null, null, "cb2", null);
        assertTrue(answerTo(page, "cb2").contains("current_value\\\\\\\":\\\\\\\"80"));
        bridge._handleMessageFromJs("{\"type\":\"initDeviceData\"}", null, null, "cb3", null);
        assertTrue(answerTo(page, "cb3").contains(bound.getFeedId()));
        // Without a callback id nothing is answered; the message only reaches the control
        // listener, as the recorded event shows.
        bridge._handleMessageFromJs("{\"type\":\"setNavigationBarTitle\",\"data\":\"台灯\"}", null, null, null, null);
        assertTrue(events.contains("setNavigationBarTitle [台灯]"));
    }

    @Test
    public void deviceSocketAuthenticatesWithTheGatewayTheAppTrusts() throws Exception {
        TestCloud.signIn("user-socket");
        // The app's server links the seeded account's JD sign-in and hands on the access token the cloud issued.
        JDBlinkAuthBean link = new JDBlinkAuthBean();
        link.setUserId("u10001");
        link.setCode("code-socket");
        // Retrofit's execute() runs the call synchronously on the test thread; the token is read
        // from data.access_token in the reply.
        final String token = ApiClient.jdService.authJdAccount(link).execute().body().getAsJsonObject("data").get("access_token").getAsString();
        final List<String> lines = new CopyOnWriteArrayList<>();
        DeviceSocketClient client = new DeviceSocketClient(new DeviceSocketClient.MessageListener() {
            @Override
            public String connectionMsg(String data, String type) {
                return "{\"type\":\"" + type + "\"}";
            }

            @Override
            public String initAuth() {
                // initAuth carries the token obtained above, and the first line read must be the
                // answer to it.
                return "{\"type\":\"auth\",\"accesstoken\":\"" + token + "\"}";
            }

            @Override
            public void readMsg(String message) {
                lines.add(message);
            }
        }, RuntimeEnvironment.getApplication());
        // The connection runs off the test thread; the test only watches the lines the listener
        // receives.
        AsyncTaskExecutor.execute(client.connectRunnable);
        Host.until(() -> lines.size() == 1);
        assertEquals("{\"type\":\"auth\",\"status\":\"0\"}", lines.get(0));
        // The socket stays open after a write: a heartbeat gets its answer on the same connection.
        assertTrue(client.sendMessage(client.listener.connectionMsg("", "heartbeat")));
        Host.until(() -> lines.size() == 2);
        assertEquals("{\"type\":\"heartbeat\",\"status\":\"0\"}", lines.get(1));
    }
}
