/*
 * Robolectric tests that drive the JD device flows through the app's real activities: adding a
 * device by scanning its QR code and configuring it over its access point, then renaming,
 * unbinding and reconfiguring bound devices. Each test starts a session, answers a dialog with
 * confirm, signs in to JD, and then moves from screen to screen, picking up each next activity
 * with Host.next. Devices come either from a SoftApDevice built with the scanned id or from
 * TestCloud.bind. The find and row helpers read a row's text by asking the list's adapter for a
 * fresh view, so they also work for rows that are not laid out.
 */
package com.zentaria.mateapp.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.smartcloudmobilesdk.TestCloud;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.iot.netconfig.AddDeviceUI;
import com.zentaria.mateapp.iot.netconfig.DeviceConfigNetUI;
import com.zentaria.mateapp.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SoftApDevice;

/** J42 and the JD half of J40 and J41: add a device by its QR code (SoftAP), see it listed, rename, unbind, reconfigure. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class JdDeviceTest {

    @Test
    public void addADeviceByItsQrCodeAndSeeItListed() throws Exception {
        MainActivity main = Session.start();
        // Tapping jd_smart_device before signing in to JD brings up a dialog. It is confirmed and
        // the sign-in is done, so the same tap is made again further on.
        Iot.click(Iot.deviceList(main), R.id.btn_add_devices);
        AddDeviceUI add = Host.next(AddDeviceUI.class);
        Iot.click(add, R.id.jd_smart_device);
        Iot.confirm();
        Iot.signInToJd();
        // The camera permission is granted before the tap that leads to scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Iot.click(add, R.id.jd_smart_device);
        // Text that is not a device link gives a dialog titled 扫描错误. Confirming it closes the
        // dialog, and the flow is started over.
        Iot.scan(add, "not a device");
        assertEquals("扫描错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        Iot.confirm();
        Iot.click(add, R.id.jd_smart_device);
        // The QR link carries the device id Base64-encoded, without line breaks, in its d
        // parameter. The SoftApDevice built next uses the same id "AP2X9C", with the network
        // "home" and the password "secret" that the test enters on the config screen.
        Iot.scan(add, "https://qr.example/download?d=" + Base64.encodeToString("AP2X9C".getBytes(), Base64.NO_WRAP));
        SoftApDevice purifier = new SoftApDevice(RuntimeEnvironment.getApplication(), "AP2X9C", "home", "secret");

        DeviceConfigNetUI config = Host.next(DeviceConfigNetUI.class);
        ((EditText) config.findViewById(R.id.et_wifi_pwd)).setText("secret");
        // 5180 MHz is a 5 GHz channel. Starting the bind on it only puts up the 2.4G hint, so the
        // test then switches to 2437 MHz, a 2.4 GHz channel, before binding.
        Iot.wifi("home-5g", 5180);
        Iot.click(config, R.id.btn_start_bind);
        assertEquals("温馨提示：需要连接到2.4G的网络才能配置设备", config.mConfigHintView.getText().toString());
        Iot.wifi("home", 2437);
        // A double tap, before the product lookup answers, starts the config twice.
        config.findViewById(R.id.btn_start_bind).performClick();
        // Idling the main looper between the two taps runs what the first tap posted before the
        // second tap lands. The later wait for exactly one row shows that the two starts produced
        // one device.
        shadowOf(Looper.getMainLooper()).idle();
        Iot.click(config, R.id.btn_start_bind);
        // The phone joins the device's access point, hands it the network and goes back; the device is activated and bound.
        Host.until(() -> config.mListView.getCount() == 1);
        // The first countdown does not time the config out after it succeeded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNotEquals("配网超时，停止配网", ShadowToast.getTextOfLatestToast());
        Host.onScreen(config.mListView.getChildAt(0).findViewById(R.id.tv_name));
        assertEquals("空气净化器", row(config.mListView, 0, R.id.tv_name));
        // The SoftApDevice records the network it was handed, which must be the 2.4 GHz "home" and
        // not "home-5g".
        assertEquals("home", purifier.joined);
        Iot.leave(config);

        JDDeviceListUI list = Iot.deviceList(main);
        Host.until(() -> find(list.mListView, "空气净化器") >= 0);
        assertEquals("设备在线", row(list.mListView, find(list.mListView, "空气净化器"), R.id.device_state_text));
        // After the jd header is tapped, the wait checks the laid-out child view. Its index is the
        // adapter position minus getFirstVisiblePosition, and it is null when the row is off
        // screen, so the icon's drawable is only read once the row exists.
        Iot.click(list, R.id.jd);
        Host.until(() -> {
            View shown = list.mListView.getChildAt(find(list.mListView, "空气净化器") - list.mListView.getFirstVisiblePosition());
            return shown != null && ((ImageView) shown.findViewById(R.id.iv_icon)).getDrawable() != null;
        });
    }

    @Test
    public void renameRefusesADuplicateNameUnbindRemovesAndAnOfflineDeviceIsReconfigured() throws Exception {
        MainActivity main = Session.start();
        JDDeviceListUI first = Iot.deviceList(main);
        // As in the first test, the first tap before sign-in only opens a dialog. The list is
        // fetched again after sign-in.
        Iot.click(first, R.id.smart_layout);
        Iot.confirm();
        Iot.signInToJd();
        Iot.deviceList(main);
        TestCloud.bind("TD6W2K");
        // The second device's MAC, with its colons removed (12:34:56:78:9A:BC would become
        // 123456789ABC), is put in the offline property. The finally block clears it so that other
        // tests see the device online.
        String humidifier = TestCloud.bind("JS4H9P").getDeviceMac().replace(":", "");
        System.setProperty("standin.jd.offline", humidifier);
        try {
            JDDeviceListUI list = Iot.deviceList(main);
            Iot.click(list, R.id.jd);
            Host.until(() -> find(list.mListView, "台灯") >= 0 && find(list.mListView, "加湿器") >= 0);
            assertEquals("设备离线", row(list.mListView, find(list.mListView, "加湿器"), R.id.device_state_text));

            EditJDDeviceUI lamp = open(list, "台灯");
            Iot.click(lamp, R.id.edit_icon);
            Host.onScreen(lamp.editDevice_name);
            // Renaming the lamp to the humidifier's name is refused with a toast. A second, unique
            // name then succeeds.
            lamp.editDevice_name.setText("加湿器");
            Iot.click(lamp, R.id.tv_right);
            assertEquals("已有相同设备名，请重命名", ShadowToast.getTextOfLatestToast());
            Iot.click(lamp, R.id.edit_icon);
            lamp.editDevice_name.setText("卧室台灯");
            Iot.click(lamp, R.id.tv_right);
            Host.until(() -> "修改设备名成功".equals(ShadowToast.getTextOfLatestToast()));
            // Deleting asks for confirmation. The screen finishes, and the toast reads 解绑成功.
            Iot.click(lamp, R.id.btn_delete_device);
            Iot.confirm();
            Host.until(lamp::isFinishing);
            assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());

            JDDeviceListUI after = Iot.deviceList(main);
            Host.until(() -> find(after.mListView, "加湿器") >= 0);
            // The reopened list still has the humidifier but no longer has the renamed lamp,
            // because the lamp was unbound.
            assertEquals(-1, find(after.mListView, "卧室台灯"));
            EditJDDeviceUI offline = open(after, "加湿器");
            Host.onScreen(offline.device_offline_info);
            TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.device_offline);
            Spanned text = (Spanned) link.getText();
            // The offline dialog's text holds a ClickableSpan. Clicking the first one with the
            // link view opens the network config screen for that device.
            text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
            DeviceConfigNetUI config = Host.next(DeviceConfigNetUI.class);
            ((EditText) config.findViewById(R.id.et_wifi_pwd)).setText("secret");
            Iot.click(config, R.id.btn_start_bind);
            Host.until(() -> config.mListView.getCount() == 1);
            assertEquals("加湿器", row(config.mListView, 0, R.id.tv_name));
            Iot.leave(config);
        } finally {
            System.clearProperty("standin.jd.offline");
        }
    }

    /**
     * The row is clicked with a freshly built adapter view, and its position is passed as both
     * position and id. The editor that the click starts is returned.
     */
    private static EditJDDeviceUI open(JDDeviceListUI list, String name) throws Exception {
        int position = find(list.mListView, name);
        list.mListView.performItemClick(list.mListView.getAdapter().getView(position, null, list.mListView), position, position);
        return Host.next(EditJDDeviceUI.class);
    }

    /** The position of the row showing a name, or -1. */
    static int find(ListView list, String name) {
        // The adapter is checked on every pass, so the method returns -1 before the list has an
        // adapter. With two rows of the same name, the first position wins.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(row(list, i, R.id.tv_name))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Passing null as convertView builds a new row from the adapter's data at any position,
     * visible or not. The cast throws if the view with that id is not a TextView.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
