/*
 * Exercises ActivateManager through TestCloud. The first test binds product KT5Q8N twice and
 * checks that the second round gives a BindResult equal to the first, with equality depending on
 * the feed id. The second test drives the refusal path with an unknown product and then a
 * bind-status query made after an empty token is registered. It checks that each reply reaches
 * onError with the cloud's errorCode.
 */
package com.jd.smartcloudmobilesdk.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jd.smartcloudmobilesdk.TestCloud;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanManager;
import com.zentaria.mateapp.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ActivateManager: a new device is activated, takes its keys and is bound; a bound one is only reported. */
@RunWith(RobolectricTestRunner.class)
public class ActivateManagerTest {

    @Test
    public void newDeviceIsActivatedAndBoundThenReportedBoundWithAnEqualResult() throws Exception {
        TestCloud.signIn("user-activate");
        BindResult first = TestCloud.bind("KT5Q8N");
        assertEquals(1, first.getBindStatus());
        assertEquals("空调", first.getDeviceName());
        // A fresh scan reads the device as it stands after the first bind.
        List<WiFiScanDevice> again = WiFiScanManager.getInstance().scanDevice("KT5Q8N");
        // The device kept the feed id that activation wrote to it, so this round only asks for its bind status.
        assertEquals(first.getFeedId(), again.get(0).getFeedid());
        assertEquals(first.getDeviceMac(), again.get(0).getMac());
        BindResult second = TestCloud.bind("KT5Q8N");
        // The two rounds take different paths yet must give equal results; List.contains, which
        // goes through equals, must agree.
        assertEquals(first, second);
        assertTrue(new ArrayList<>(java.util.Collections.singletonList(first)).contains(second));
        // Changing only the feed id breaks equality, so equals takes the feed id into account.
        second.setFeedId("other");
        assertNotEquals(first, second);
    }

    @Test
    public void activationOrBindStatusRefusedByTheCloudReachesOnErrorWithTheReply() throws Exception {
        TestCloud.signIn("user-activate");
        // One callback records all three outcomes as strings in arrival order, so an unexpected
        // success shows up as "success" and fails the errorCode checks.
        final List<String> errors = new ArrayList<>();
        BindCallback callback = new BindCallback() {
            @Override
            public void onSuccess(WiFiScanDevice device, BindResult result) {
                errors.add("success");
            }

            @Override
            public void onError(WiFiScanDevice device, String response) {
                errors.add(response);
            }

            @Override
            public void onFailure(WiFiScanDevice device, String message) {
                errors.add("failure " + message);
            }
        };
        // The test expects the cloud to refuse ZZ0000, so activation reaches onError with a reply
        // holding errorCode 1010.
        ActivateManager.getInstance().activateBindDevice(WiFiScanManager.getInstance().scanDevice("ZZ0000"), callback);
        Host.until(() -> !errors.isEmpty());
        assertTrue(errors.get(0), errors.get(0).contains("\"errorCode\":\"1010\""));

        // An activated device only has its bind status asked, and a refused query is reported too.
        TestCloud.bind("KT5Q8N");
        // After the bind, an empty token is registered so the later status query for KT5Q8N is
        // refused; the test expects errorCode 1004.
        AuthorizeManager.getInstance().registerAccessToken("");
        ActivateManager.getInstance().activateBindDevice(WiFiScanManager.getInstance().scanDevice("KT5Q8N"), callback);
        // Waiting for a second entry keeps the first error from ending this wait.
        Host.until(() -> errors.size() == 2);
        assertTrue(errors.get(1), errors.get(1).contains("\"errorCode\":\"1004\""));
    }
}
