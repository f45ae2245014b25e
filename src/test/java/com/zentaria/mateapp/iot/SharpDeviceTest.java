/*
 * Robolectric tests for Sharp purifiers. They cover a five-step bind started from the scanner or
 * from a QR link, a bind that ends on the error page, and two purifiers configured through
 * SharpDeviceConfigNetUI, then listed, renamed and deleted. The standin.smartlink.mac property
 * sets the MAC the bind reports, and standin.sharp.offline marks a device offline; both are
 * cleared after each test. The helpers find a row by the device id of the SharpDeviceBean at each
 * adapter position, then read views of the laid-out child. This is why expand waits until each
 * wanted row is drawn and has state text.
 */
package com.zentaria.mateapp.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.iot.bean.SharpDeviceBean;
import com.zentaria.mateapp.iot.netconfig.AddDeviceUI;
import com.zentaria.mateapp.iot.netconfig.SharpDeviceConfigNetUI;
import com.zentaria.mateapp.iot.netconfig.sharpkq.SDBindActivity;
import com.zentaria.mateapp.iot.netconfig.sharpkq.SharpDeviceBindUI;
import com.zentaria.mateapp.iot.netconfig.sharpkq.StepfiveFragment;
import com.zentaria.mateapp.iot.netconfig.sharpkq.SteptwoFragment;
import com.zentaria.mateapp.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J43 and the Sharp half of J40 and J41: bind a purifier, list it with its state, rename and delete it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class SharpDeviceTest {

    @After
    public void plugEverythingIn() {
        System.clearProperty("standin.smartlink.mac");
        System.clearProperty("standin.sharp.offline");
    }

    @Test
    public void bindAPurifierInFiveStepsAndSeeItListed() throws Exception {
        MainActivity main = Session.start();
        // This MAC later appears on step five as "MAC：ACCF23000001" and is the device id the list
        // row is found by.
        System.setProperty("standin.smartlink.mac", "ACCF23000001");
        AddDeviceUI add = addDevice(main);
        Iot.click(add, R.id.sharp_smart_device);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Besides granting the permission on the shadow, the test calls onRequestPermissionsResult
        // with request code 2 and a granted result, and the scanner activity appears next.
        add.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        CaptureActivity scanner = Host.next(CaptureActivity.class);
        // The first Button in the scanner's view tree is clicked, and the scanner's result is
        // passed back to AddDeviceUI. That leads to the model list, whose first entry gives the
        // model FPCH70.
        Iot.find(scanner.getWindow().getDecorView(), Button.class).performClick();
        Iot.result(add, scanner);
        ListView models = Host.next(SDBindActivity.class).findViewById(R.id.sd_bind_models);
        Host.onScreen(models);
        models.performItemClick(models.getAdapter().getView(0, null, models), 0, 0);

        SharpDeviceBindUI bind = Host.next(SharpDeviceBindUI.class);
        assertEquals("FPCH70", bind.SHRAP_DEVICE_MODEL);
        // true makes step two refuse the 5 GHz network once before continuing on 2.4 GHz.
        toStepFour(bind, true);
        // Step five is reached once the fragment in fragment_contain is a StepfiveFragment, after
        // which its MAC text is checked.
        Host.until(() -> bind.getSupportFragmentManager().findFragmentById(R.id.fragment_contain) instanceof StepfiveFragment);
        assertEquals("MAC：ACCF23000001", ((TextView) bind.findViewById(R.id.tv_mac)).getText().toString());
        Host.onScreen(bind.findViewById(R.id.tv_action));
        Iot.click(bind, R.id.tv_action);

        JDDeviceListUI list = Host.next(JDDeviceListUI.class);
        expand(list, "ACCF23000001");
        assertEquals("设备在线", text(list, "ACCF23000001", R.id.device_state_text));
        Host.onScreen(row(list, "ACCF23000001").findViewById(R.id.device_state_text));
        // The row's name joins the device type and the model picked earlier.
        assertEquals("空气净化器 FPCH70", text(list, "ACCF23000001", R.id.tv_name));
    }

    @Test
    public void aBindThatTimesOutShowsTheErrorPage() throws Exception {
        MainActivity main = Session.start();
        System.setProperty("standin.smartlink.mac", "ACCF23000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddDeviceUI add = addDevice(main);
        Iot.click(add, R.id.sharp_smart_device);
        // The model in the link, KCW20 between "#" and "/qr", becomes the bind's model without the
        // model list.
        Iot.scan(add, "https://shcloud.sharp.cn/SharpCloudWeb/webpage#KCW20/qr");
        SharpDeviceBindUI bind = Host.next(SharpDeviceBindUI.class);
        assertEquals("KCW20", bind.SHRAP_DEVICE_MODEL);
        toStepFour(bind, false);
        // After Host.run(30000), the error layout shows and the toast reads 绑定失败.
        Host.run(30000);
        Host.until(() -> bind.findViewById(R.id.layout_error).isShown());
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        Host.onScreen(bind.findViewById(R.id.reBind_device));
        Iot.click(bind, R.id.reBind_device);
        // Rebinding goes back to step two. This is checked right after the click, with no wait.
        assertTrue(bind.getSupportFragmentManager().findFragmentById(R.id.fragment_contain) instanceof SteptwoFragment);
    }

    @Test
    public void eachPurifierShowsItsOwnStateAndIsRenamedAndDeleted() throws Exception {
        MainActivity main = Session.start();
        // The 2.4 GHz network is set once, before the loop, so that both config runs can start.
        Iot.wifi("home", 2437);
        for (String mac : new String[]{"ACCF23000003", "ACCF23000004"}) {
            System.setProperty("standin.smartlink.mac", mac);
            // Each round sets the MAC first, so the two config runs add two different devices,
            // each shown in its own mac_device text.
            SharpDeviceConfigNetUI older = Host.launch(SharpDeviceConfigNetUI.class, new Intent(RuntimeEnvironment.getApplication(),
                    SharpDeviceConfigNetUI.class).putExtra(JDConstants.TYPE, "200").putExtra("sharp_device_model", "FPWH70"));
            older.mWifiPwdText.setText("secret");
            Iot.click(older, R.id.btn_start_bind);
            Host.until(() -> older.sharp_bind_success.isShown());
            assertEquals(mac, older.mac_device.getText().toString());
            Host.onScreen(older.mac_device);
            Iot.leave(older);
        }
        // Only ACCF23000003 is marked offline, and only after both were bound, so the list must
        // show different states for the two rows.
        System.setProperty("standin.sharp.offline", "ACCF23000003");

        JDDeviceListUI list = Iot.deviceList(main);
        expand(list, "ACCF23000003", "ACCF23000004");
        for (String mac : new String[]{"ACCF23000003", "ACCF23000004"}) {
            // A frequency of exactly 1 for each id shows that the list holds no duplicate rows.
            assertEquals(1, Collections.frequency(ids(list.sharp_listView), mac));
        }
        assertEquals("设备离线", text(list, "ACCF23000003", R.id.device_state_text));
        assertEquals("设备在线", text(list, "ACCF23000004", R.id.device_state_text));
        EditSharpDeviceUI offline = open(list, "ACCF23000003");
        Host.onScreen(offline.device_offline_info);
        // The offline device's editor shows 设备已离线, while the online device's editor hides that
        // view entirely.
        assertEquals("设备已离线", offline.device_offline_info.getText().toString());
        Iot.leave(offline);
        EditSharpDeviceUI online = open(list, "ACCF23000004");
        assertEquals(View.GONE, online.device_offline_info.getVisibility());

        Iot.click(online, R.id.edit_icon);
        Host.onScreen(online.editDevice_name);
        online.editDevice_name.setText("客厅净化器");
        Iot.click(online, R.id.tv_right);
        Host.until(() -> "修改设备名成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the online device needs the confirm dialog. The list fetched afterwards no
        // longer has its id.
        Iot.click(online, R.id.btn_delete_device);
        Iot.confirm();
        Host.until(online::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        JDDeviceListUI after = Iot.deviceList(main);
        expand(after, "ACCF23000003");
        assertEquals(-1, position(after.sharp_listView, "ACCF23000004"));
    }

    private static AddDeviceUI addDevice(MainActivity main) throws Exception {
        Iot.click(Iot.deviceList(main), R.id.btn_add_devices);
        return Host.next(AddDeviceUI.class);
    }

    /** Steps one to three, with the 5 GHz network refused at step two; step four starts linking. */
    private static void toStepFour(SharpDeviceBindUI bind, boolean on5GHzFirst) throws Exception {
        Iot.click(bind, R.id.wifi_config);
        Host.onScreen(bind.findViewById(R.id.sharp_wifi_pwd));
        ((EditText) bind.findViewById(R.id.sharp_wifi_pwd)).setText("secret");
        // On the 5 GHz network, 5180 MHz, the next button only shows a toast. Switching to 2437
        // MHz and tapping next again moves on.
        if (on5GHzFirst) {
            Iot.wifi("home-5g", 5180);
            Iot.click(bind, R.id.sharp_bind_next);
            assertEquals("请切换到2.4GWifi绑定", ShadowToast.getTextOfLatestToast());
            Iot.wifi("home", 2437);
        }
        Iot.click(bind, R.id.sharp_bind_next);
        Iot.click(bind, R.id.sharp_device_connect);
    }

    /**
     * Unlike the JD test, the click passes the laid-out row view, so the row must already be
     * drawn, which expand ensures.
     */
    private static EditSharpDeviceUI open(JDDeviceListUI list, String deviceId) throws Exception {
        int position = position(list.sharp_listView, deviceId);
        list.sharp_listView.performItemClick(row(list, deviceId), position, position);
        return Host.next(EditSharpDeviceUI.class);
    }

    /** Opens the Sharp list by its header; the list draws the devices' rows and asks each one's state. */
    private static void expand(JDDeviceListUI list, String... deviceIds) throws Exception {
        // The short-circuit order matters. A missing id gives position -1, getChildAt then returns
        // null, and text is only called once the row exists, since it would throw on null.
        Iot.click(list, R.id.sharp);
        Host.until(() -> {
            for (String deviceId : deviceIds) {
                if (position(list.sharp_listView, deviceId) < 0 || row(list, deviceId) == null
                        || text(list, deviceId, R.id.device_state_text).isEmpty()) {
                    return false;
                }
            }
            return true;
        });
    }

    private static View row(JDDeviceListUI list, String deviceId) {
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible position. The result is null for rows off screen or not found.
        return list.sharp_listView.getChildAt(position(list.sharp_listView, deviceId) - list.sharp_listView.getFirstVisiblePosition());
    }

    /**
     * This throws if the row is not laid out, so callers wait through expand first.
     */
    private static String text(JDDeviceListUI list, String deviceId, int id) {
        return ((TextView) row(list, deviceId).findViewById(id)).getText().toString();
    }

    private static int position(ListView list, String deviceId) {
        // indexOf gives the first matching position, or -1 when the id is absent.
        return ids(list).indexOf(deviceId);
    }

    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        // The list is empty while the adapter is null. Each item must be a SharpDeviceBean, or the
        // cast throws.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(((SharpDeviceBean) list.getAdapter().getItem(i)).getDeviceId());
        }
        return ids;
    }

}
