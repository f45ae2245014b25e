/*
 * Runs a BLE Wi-Fi provisioning session under Robolectric with two simulated devices, one
 * advertising security 2 and one 0. BleServiceManager does the scanning and GATT work and passes
 * its events to the BleWifiConfigurator set as its callback. The configurator reports scanned
 * devices through scanCallback and each device's Wi-Fi status through configCallback. The test
 * collects both devices, queues them with addDevices, and connectNext starts a chain that
 * configures them in turn.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.jd.smartcloudmobilesdk.confignet.ble.core.BleServiceManager;
import com.zentaria.mateapp.Host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BleWifiDevice;

/** J49: BLE Wi-Fi configuration of the devices a scan finds, one that trades keys first and a plain one, in one session. */
@RunWith(RobolectricTestRunner.class)
public class BleWifiConfiguratorTest {

    @Test
    public void scannedDevicesGetTheNetworkOneAfterTheOtherAndReportTheyJoined() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The scan and GATT connections below rely on these permissions and the LE feature being
        // present.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BleWifiDevice keyed = new BleWifiDevice(app, "C4:7C:8D:00:00:01", 2, "home", "secret");
        BleWifiDevice plain = new BleWifiDevice(app, "C4:7C:8D:00:00:02", 0, "home", "secret");

        BleServiceManager manager = new BleServiceManager(app);
        BleWifiConfigurator configurator = new BleWifiConfigurator(manager);
        // The configurator both drives the manager and receives its events, so it is registered
        // before startScan.
        manager.setCallback(configurator);
        final Map<String, BleDevice> found = new LinkedHashMap<>();
        final List<String> statuses = new CopyOnWriteArrayList<>();
        // Advertisements repeat, so putIfAbsent keeps the first BleDevice per address, and the
        // LinkedHashMap keeps insertion order, which becomes the queue order.
        configurator.scanCallback = device -> found.putIfAbsent(device.getAddress(), device);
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

        // The LE scan hears both devices advertise; the caller keeps each once.
        assertTrue(manager.startScan());
        Host.until(() -> found.size() == 2);
        manager.stopScan();
        // The keyed device's security value 2 reaches the caller through the scan result.
        assertEquals(2, found.get("C4:7C:8D:00:00:01").getSecurity());
        configurator.addDevices(new ArrayList<>(found.values()));
        configurator.connectNext();

        // Each device joins the network and reports it; the phone confirms, ends that session and goes on to the next.
        Host.until(() -> statuses.size() == 2 && !shadowOf(shadowOf(plain.device).getBluetoothGatts().get(0)).isConnected());
        // Status 2 for each address, in the order the devices were queued.
        assertEquals("[C4:7C:8D:00:00:01 2, C4:7C:8D:00:00:02 2]", statuses.toString());
        // joined holds the SSID each device ended on, so both the keyed and the plain device
        // received the network.
        assertEquals("home", keyed.joined);
        assertEquals("home", plain.joined);
    }
}
