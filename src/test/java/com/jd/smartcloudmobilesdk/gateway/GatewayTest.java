/*
 * Covers gateway sub-device binding end to end. A GW6K2P gateway is bound first, and its
 * GatewayDevice is built by writing the bind result to JSON and reading it back with Gson, with
 * SB7Q4D as its sub-device type. GatewayBinder adds the sub-device from a QR URL, reporting a
 * GatewayScanDevice on success, a GatewayBindError or a message. GatewayActiveScanner must then
 * find the sub-device with its feed id and the gateway's MAC as parent, and a second bind of the
 * same QR code must fail with error 101.
 */
package com.jd.smartcloudmobilesdk.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.TestCloud;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.zentaria.mateapp.Host;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J48: a gateway adds a sub-device from its QR code and binds it; its activation scan finds it again. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {

    /**
     * One list takes every outcome so instanceof tells the paths apart; copy-on-write because
     * callbacks may arrive off the test thread.
     */
    private final List<Object> outcomes = new CopyOnWriteArrayList<>();
    private final GatewayBindCallback bindCallback = new GatewayBindCallback() {
        @Override
        public void onSuccess(GatewayScanDevice device) {
            outcomes.add(device);
        }

        @Override
        public void onError(GatewayScanDevice device, GatewayBindError error) {
            outcomes.add(error);
        }

        @Override
        public void onFailure(String message) {
            outcomes.add(message);
        }
    };

    @Test
    public void subDeviceIsAddedActivatedAndBoundThroughTheGatewayThenFoundByItsScan() throws Exception {
        TestCloud.signIn("user-gateway");
        BindResult bound = TestCloud.bind("GW6K2P");
        // Gson fills GatewayDevice from these snake_case keys, so each key must match the
        // serialized name of the field it is meant to set.
        GatewayDevice gateway = new Gson().fromJson(new JSONObject().put("product_uuid", "GW6K2P")
                .put("feed_id", bound.getFeedId()).put("device_id", bound.getDeviceMac()).put("device_name", bound.getDeviceName())
                .put("sub_device", new JSONObject().put("product_uuid", "SB7Q4D")).toString(), GatewayDevice.class);
        // The payload is the product uuid SB7Q4D followed directly by the sub-device MAC,
        // Base64-encoded without line breaks.
        String payload = Base64.encodeToString("SB7Q4D5C:CF:7F:00:00:01".getBytes(), Base64.NO_WRAP);
        // URL-encoding keeps Base64's +, / and = intact inside the query string.
        String qr = "https://app.vendor.example/download?g=" + URLEncoder.encode(payload, "UTF-8");

        GatewayBinder.InstanceHolder.INSTANCE.bindDevice(gateway, qr, bindCallback);
        Host.until(() -> !outcomes.isEmpty());
        // On success the reported device carries the MAC taken from the QR code.
        assertEquals("5C:CF:7F:00:00:01", ((GatewayScanDevice) outcomes.get(0)).getMac());
        JSONArray list = TestCloud.reply(DeviceControlManager::getDeviceList).getJSONArray("result").getJSONObject(0).getJSONArray("list");
        // The sub-device is the second entry, after the gateway bound first.
        assertEquals("SB7Q4D", list.getJSONObject(1).getString("product_uuid"));

        final List<GatewayScanDevice> found = new CopyOnWriteArrayList<>();
        GatewayActiveScanner.InstanceHolder.INSTANCE.startScan(gateway, new GatewayScanCallback() {
            @Override
            protected void onScanResult(List<GatewayScanDevice> devices) {
                found.addAll(devices);
            }
        });
        Host.until(() -> !found.isEmpty());
        GatewayActiveScanner.InstanceHolder.INSTANCE.stopScan(true);
        // The scan ties back to the bind: the same feed id as in the device list, and the
        // gateway's MAC as parent.
        assertEquals(list.getJSONObject(1).getString("feed_id"), found.get(0).getFeedid());
        assertEquals(gateway.getScanDevice().getMac(), found.get(0).getParentmac());

        // The gateway already has this sub-device: its cmd 6 answer 1 becomes error 101.
        outcomes.clear();
        // outcomes was cleared just before, so this wait sees only the second bind's outcome.
        GatewayBinder.InstanceHolder.INSTANCE.bindDevice(gateway, qr, bindCallback);
        Host.until(() -> !outcomes.isEmpty());
        assertTrue(String.valueOf(outcomes.get(0)), outcomes.get(0) instanceof GatewayBindError);
        // The error code arrives as the string "101", not a number.
        assertEquals("101", ((GatewayBindError) outcomes.get(0)).getError_code());
    }
}
