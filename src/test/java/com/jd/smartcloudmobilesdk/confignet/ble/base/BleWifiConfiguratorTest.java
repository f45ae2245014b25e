package com.jd.smartcloudmobilesdk.confignet.ble.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.jd.smartcloudmobilesdk.confignet.ble.core.BleServiceManager;
import com.zentaria.mateapp.Host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BleWifiDevice;

/** J49: BLE Wi-Fi configuration of a device that trades keys first, through BleServiceManager's GATT. */
@RunWith(RobolectricTestRunner.class)
public class BleWifiConfiguratorTest {

    @Test
    public void scannedDeviceGetsTheNetworkOverAnEncryptedSessionAndReportsItJoined() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BleWifiDevice device = new BleWifiDevice(app, "C4:7C:8D:00:00:01", 2, "home", "secret");

        BleServiceManager manager = new BleServiceManager(app);
        BleWifiConfigurator configurator = new BleWifiConfigurator(manager);
        manager.setCallback(configurator);
        final List<BleDevice> found = new CopyOnWriteArrayList<>();
        final List<String> statuses = new CopyOnWriteArrayList<>();
        configurator.scanCallback = found::add;
        configurator.configCallback = new BleConfigCallback() {
            @Override
            public void onWiFiStatus(String address, int status) {
                statuses.add(address + " " + status);
            }

            @Override
            public void onDebugLog(String log) {
            }
        };
        configurator.ssid = "home";
        configurator.password = "secret";

        // A scan result as the Bluetooth scan hands it on; only a device of chip type 1 with the service is taken.
        configurator.onScanResult(device.device, -40, device.scanRecord());
        Host.until(() -> !found.isEmpty());
        assertEquals(2, found.get(0).getSecurity());
        configurator.addDevices(found);
        configurator.connectNext();

        // The device joins the network and reports it; the phone confirms and the session ends.
        Host.until(() -> !statuses.isEmpty() && !shadowOf(device.device).getBluetoothGatts().isEmpty()
                && !shadowOf(shadowOf(device.device).getBluetoothGatts().get(0)).isConnected());
        assertEquals("C4:7C:8D:00:00:01 2", statuses.get(0));
        assertEquals("home", device.joined);
    }
}
