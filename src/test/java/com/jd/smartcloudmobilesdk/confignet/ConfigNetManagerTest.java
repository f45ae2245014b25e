/*
 * Walks ConfigNetManager from QR code to provisioning. parseQRCode splits a Base64 payload into
 * product uuid and MAC, and getProductByProductUUID returns the product's config_type, which then
 * drives startOneStepConfigCloud, whose scan reports the device. One callback and its two
 * thread-safe lists serve the cloud run, the native run and the failing run. Each wait therefore
 * looks for something earlier runs did not leave behind.
 */
package com.jd.smartcloudmobilesdk.confignet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.jd.smartcloudmobilesdk.TestCloud;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.zentaria.mateapp.Host;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ConfigNetManager: the QR code, the product lookup, and one-step provisioning (cloud and native) with its scan. */
@RunWith(RobolectricTestRunner.class)
public class ConfigNetManagerTest {

    /**
     * Copy-on-write lists because the callback may add from another thread while the test thread
     * polls them.
     */
    private final List<String> failures = new CopyOnWriteArrayList<>();
    private final List<WiFiScanDevice> found = new CopyOnWriteArrayList<>();
    private final WiFiConfigCallback callback = new WiFiConfigCallback() {
        @Override
        public void onScanResult(List<WiFiScanDevice> devices) {
            found.addAll(devices);
        }

        @Override
        public void onConfigFailed(String error) {
            failures.add(error);
        }
    };

    @Test
    public void productLookupThenProvisioningScansTheDeviceUntilStopped() throws Exception {
        TestCloud.signIn("user-confignet");
        // The payload is the six-character product uuid followed directly by the MAC, so parsing
        // yields FWASUB and AC:DE:48:00:11:22.
        String payload = Base64.encodeToString("FWASUBAC:DE:48:00:11:22".getBytes(), Base64.NO_WRAP);
        Map<String, String> qr = ConfigNetManager.parseQRCode("https://qr.example/download?g=" + payload);
        assertEquals("FWASUB", qr.get("product_uuid"));
        assertEquals("AC:DE:48:00:11:22", qr.get("device_mac"));

        JSONObject product = TestCloud.reply(cb -> ConfigNetManager.getProductByProductUUID("FWASUB", cb)).getJSONObject("result");
        assertEquals(1101, product.getInt("config_type"));
        // The product reply must not expose secret_key; only its config type is used here.
        assertFalse("the secret key stays in the SDK", product.has("secret_key"));

        ConfigNetManager.getInstance().startOneStepConfigCloud(
                new OneStepCloudModel("home", "secret", "FWASUB", product.getInt("config_type"), ""), callback);
        Host.until(() -> !found.isEmpty());
        // Stopping does not clear found, which is why the native wait matches on GW6K2P rather
        // than on a non-empty list.
        ConfigNetManager.getInstance().stopOneStepConfigCloud();
        assertEquals("FWASUB", found.get(0).getProductuuid());

        // Native one-step provisioning asks the cloud for the product's key, starts the smart config and scans too.
        ConfigNetManager.getInstance().startOneStepConfigNative(new OneStepNativeModel("home", "secret", "GW6K2P"), callback);
        Host.until(() -> found.stream().anyMatch(device -> "GW6K2P".equals(device.getProductuuid())));
        ConfigNetManager.getInstance().stopOneStepConfigNative();
        // No run so far may have reported a failure, so the first failure seen next belongs to
        // type 1199.
        assertTrue(failures.isEmpty());

        // A configuration type with no encoding rule fails at once.
        ConfigNetManager.getInstance().startOneStepConfigCloud(new OneStepCloudModel("home", "secret", "FWASUB", 1199, ""), callback);
        Host.until(() -> !failures.isEmpty());
        ConfigNetManager.getInstance().stopOneStepConfigCloud();
        // Type 1199 has no encoding rule, and the message reports the empty rule.
        assertTrue(failures.get(0), failures.get(0).contains("rule is empty"));
    }
}
