/*
 * Sets up the SDK for one user and turns its callback APIs into plain return values for tests.
 * signIn must run first: it calls StandIns.start(), initializes the SDK with the application and a
 * fixed app key, then registers the token that later requests carry. bind and reply each register
 * a callback that records what arrives, wait on Host.until until something is recorded, and return
 * the first entry. bind fails the test unless that first entry is a BindResult.
 */
package com.jd.smartcloudmobilesdk;

import static org.junit.Assert.assertTrue;

import com.jd.smartcloudmobilesdk.activate.ActivateManager;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.zentaria.mateapp.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** Test helper: the stand-ins, the SDK started for one user (access token), a device bound to that user. */
public final class TestCloud {

    public static void signIn(String token) throws Exception {
        StandIns.start();
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), "test-app-key");
        AuthorizeManager.getInstance().registerAccessToken(token);
    }

    /** Scans for the product's device being set up, then activates and binds it through ActivateManager. */
    public static BindResult bind(String productUuid) throws Exception {
        // The scanned list goes to activateBindDevice unchanged; it may hold any number of
        // devices, and only the first outcome is kept.
        List<WiFiScanDevice> devices = WiFiScanManager.getInstance().scanDevice(productUuid);
        // All three callback paths write into this one list, a BindResult on success or a prefixed
        // string otherwise, so the wait ends on whichever arrives first.
        final List<Object> outcome = new ArrayList<>();
        ActivateManager.getInstance().activateBindDevice(devices, new BindCallback() {
            @Override
            public void onSuccess(WiFiScanDevice device, BindResult result) {
                outcome.add(result);
            }

            @Override
            public void onError(WiFiScanDevice device, String response) {
                outcome.add("error " + response);
            }

            @Override
            public void onFailure(WiFiScanDevice device, String message) {
                outcome.add("failure " + message);
            }
        });
        Host.until(() -> !outcome.isEmpty());
        // The outcome itself is the assertion message, so a refused bind shows its "error ..." or
        // "failure ..." text in the report.
        assertTrue(String.valueOf(outcome.get(0)), outcome.get(0) instanceof BindResult);
        return (BindResult) outcome.get(0);
    }

    /** Sends one request through the SDK and returns the reply ({"failure": message} for a failure). */
    public static JSONObject reply(Consumer<ResponseCallback> request) throws Exception {
        // A one-element array lets the anonymous callback set the body while the local stays
        // effectively final; null means no answer yet.
        final String[] body = new String[1];
        request.accept(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }

            @Override
            public void onFailure(String error) {
                // JSONObject.quote turns the message into an escaped JSON string literal, so a
                // failure "timeout" becomes {"failure":"timeout"} and parses below.
                body[0] = "{\"failure\":" + JSONObject.quote(error) + "}";
            }
        });
        Host.until(() -> body[0] != null);
        // A success body that is not a JSON object makes this throw JSONException and fails the
        // test.
        return new JSONObject(body[0]);
    }
}
