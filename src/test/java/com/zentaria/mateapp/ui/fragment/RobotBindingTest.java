/*
 * Robolectric tests of binding. The first walks the admin's device manager (bound users, swipe to
 * delete one, remark name limits, unbinding) and then binds the robot again by scanning its code,
 * with the phone's Wi-Fi name deciding the outcome. The second scans share codes, joins a second
 * robot as co-user, checks what a co-user may do and leaves it. Every scan goes through the add
 * button on the home pager's last page, with the code placed in CaptureActivity.codeInView and the
 * capture screen's result handed back to MainActivity. Toasts and the pager's page count show each
 * step's result.
 */
package com.zentaria.mateapp.ui.fragment;

import static com.zentaria.mateapp.Session.card;
import static com.zentaria.mateapp.ui.fragment.HomeTest.click;
import static com.zentaria.mateapp.ui.fragment.HomeTest.text;
import static com.zentaria.mateapp.ui.fragment.HomeTest.toast;
import static com.zentaria.mateapp.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.MineDeviceManagerActivity;
import com.zentaria.mateapp.util.CipherUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.RobotLink;

/** J10 and J12: binding a robot by its QR code or a share code; the device manager of an admin and of a co-user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class RobotBindingTest {

    @Test
    public void theAdminManagesItsRobotThenUnbindsItAndBindsItAgainByItsQrCode() throws Exception {
        MainActivity main = Session.start();
        until(() -> card(main, 0) != null);
        wifi("MateHome");
        scan(main, RobotLink.qrCode("MateHome"));
        // The seeded robot is already bound, so scanning its code on the matching network is
        // expected to give hint 2, not a new card.
        assertEquals(main.getString(R.string.scan_abnormal_hint_2), toast());

        MineDeviceManagerActivity manager = manager(main);
        assertEquals(RobotLink.MAC, text(manager.getWindow().getDecorView(), R.id.mine_tv_macShow));
        // The total may not be filled in when the screen opens, so the test waits; two users are
        // bound to the seeded robot at the start.
        until(() -> "2".equals(text(manager.getWindow().getDecorView(), R.id.mine_bind_total)));
        seen(manager, R.id.mine_tv_macShow, R.id.mine_changeName, R.id.mine_bind_detail, R.id.mine_qrcode_share, R.id.tv_cancel_bind);
        click(manager.findViewById(R.id.mine_bind_detail));
        until(() -> manager.findViewById(R.id.mine_bind_listview) != null
                && ((ListView) manager.findViewById(R.id.mine_bind_listview)).getCount() == 2);
        ListView users = manager.findViewById(R.id.mine_bind_listview);
        Host.onScreen(users.getChildAt(1).findViewById(R.id.xl_admin_name));
        // getGlobalVisibleRect is false while the delete button lies outside the visible area, so
        // it is hidden until a swipe.
        assertFalse(users.getChildAt(1).findViewById(R.id.tv_delete_item).getGlobalVisibleRect(new Rect()));
        swipe(users, 0);
        // Row 0 gets no delete action even after a swipe, unlike row 1 below.
        assertFalse(users.getChildAt(0).findViewById(R.id.tv_delete_item).hasOnClickListeners());
        swipe(users, 1);
        Host.onScreen(users.getChildAt(1).findViewById(R.id.tv_delete_item));
        // Deleting row 1 takes the bound total from two to one, which the manager shows once the
        // detail view is closed.
        click(users.getChildAt(1).findViewById(R.id.tv_delete_item));
        until(() -> "删除成功".equals(toast()));
        manager.onBackPressed();
        until(() -> "1".equals(text(manager.getWindow().getDecorView(), R.id.mine_bind_total)));

        click(manager.findViewById(R.id.mine_changeName));
        seen(manager, R.id.mine_et_remarkName, R.id.mine_tv_saveName);
        // Saving an empty remark is refused with the set-name toast, and the screen stays open.
        click(manager.findViewById(R.id.mine_tv_saveName));
        assertEquals(manager.getString(R.string.change_remark_name_toast_set), toast());
        EditText remark = manager.findViewById(R.id.mine_et_remarkName);
        remark.setText("客厅里那台小乐机器人一号机");
        // The field keeps at most 10 characters: of the 13 typed, only the first 10 remain, and
        // the limit toast is shown.
        assertEquals("客厅里那台小乐机器人", remark.getText().toString());
        assertEquals(manager.getString(R.string.change_remark_name_toast_limit), toast());
        remark.setText("书房小乐");
        click(manager.findViewById(R.id.mine_tv_saveName));
        until(manager::isFinishing);
        // A valid remark finishes the screen and is stored on the account info that UserManager
        // returns for display.
        assertEquals("书房小乐", UserManager.getInstance().getDisplayAccountInfo(main).getRemark());

        MineDeviceManagerActivity again = manager(main);
        assertEquals("书房小乐", text(again.getWindow().getDecorView(), R.id.mine_remark_name_show));
        click(again.findViewById(R.id.tv_cancel_bind));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_cancel_bind));
        until(again::isFinishing);
        assertEquals(again.getString(R.string.cancel_bind_success), toast());
        // With its only robot unbound, the pager keeps just the add page, so its count falls to 1
        // and the bound flag clears.
        until(() -> ((ViewPager) main.findViewById(R.id.fragment_home_xl_viewpager)).getAdapter().getCount() == 1);
        assertFalse(Constants.isBindXL);

        wifi("Neighbour");
        scan(main, RobotLink.qrCode("MateHome"));
        // The same code scanned on another network is refused with hint 1. Back on the network
        // given to qrCode, the scan binds the robot and its card returns.
        assertEquals(main.getString(R.string.scan_abnormal_hint_1), toast());
        wifi("MateHome");
        scan(main, RobotLink.qrCode("MateHome"));
        until(() -> card(main, 0) != null);
        assertTrue(Constants.isBindXL);
        assertEquals("小乐用户", text(card(main, 0).getView(), R.id.fragment_home_xl_info_manager));
    }

    @Test
    public void shareCodesJoinARobotAsCoUserWhoSeesItsUsersAndLeavesIt() throws Exception {
        MainActivity main = Session.start();
        until(() -> card(main, 0) != null);
        MineDeviceManagerActivity manager = manager(main);
        click(manager.findViewById(R.id.mine_qrcode_share));
        until(() -> manager.findViewById(R.id.mine_img_share_QRcode) != null
                && ((ImageView) manager.findViewById(R.id.mine_img_share_QRcode)).getDrawable() != null);
        Host.onScreen(manager.findViewById(R.id.mine_img_share_QRcode));
        // The share code is read back out of the bitmap the app drew, so the scan below uses
        // exactly what the app encodes.
        String own = read(((BitmapDrawable) ((ImageView) manager.findViewById(R.id.mine_img_share_QRcode)).getDrawable()).getBitmap());
        manager.finish();
        scan(main, own);
        // A share code for a robot the user already has is refused with a toast.
        until(() -> "您已绑定该设备".equals(toast()));
        scan(main, "not a robot's code");
        scan(main, CipherUtil.encrypt("{\"qrcodetype\":\"xiao_le_robot\"}", "sharpxiaole"));
        // A robot-type code with no share info gives hint 3.
        assertEquals(main.getString(R.string.scan_abnormal_hint_3), toast());

        // Share info naming another MAC binds that robot as the second card, at index 1.
        scan(main, CipherUtil.encrypt("{\"shareinfo\":{\"userid\":\"u10003\",\"timestamp\":1,\"macaddress\":\"A0:B1:C2:D3:E4:F6\"},"
                + "\"qrcodetype\":\"xiao_le_robot\"}", "sharpxiaole"));
        until(() -> card(main, 1) != null);
        assertEquals("邻居", text(card(main, 1).getView(), R.id.fragment_home_xl_info_manager));
        // As co-user, the IoT button on the new card is not clickable.
        assertFalse(card(main, 1).getView().findViewById(R.id.fragment_home_xl_click_iot).isClickable());
        ((ViewPager) main.findViewById(R.id.fragment_home_xl_viewpager)).setCurrentItem(1);
        MineDeviceManagerActivity coUser = manager(main, 1);
        assertFalse(coUser.findViewById(R.id.mine_qrcode_share).isClickable());
        click(coUser.findViewById(R.id.mine_bind_detail));
        until(() -> coUser.findViewById(R.id.listView_bind) != null
                && ((ListView) coUser.findViewById(R.id.listView_bind)).getCount() == 2);
        View row = ((ListView) coUser.findViewById(R.id.listView_bind)).getChildAt(1);
        Host.onScreen(row.findViewById(R.id.tv_admin_or_common));
        // The co-user list must start right under the toolbar, its delete stays hidden, and the
        // admin's list and tips stay empty and gone.
        assertEquals(coUser.findViewById(R.id.warranty_detail_toolbar).getBottom(), ((View) row.getParent()).getTop());
        assertFalse(row.findViewById(R.id.tv_delete_item).getGlobalVisibleRect(new Rect()));
        assertEquals(View.GONE, coUser.findViewById(R.id.tips_show).getVisibility());
        assertEquals(0, ((ListView) coUser.findViewById(R.id.mine_bind_listview)).getCount());
        coUser.onBackPressed();
        Host.run(50);
        // Back first closes the user list. Leaving the robot then goes through the same confirm
        // dialog as unbinding, and the pager returns to two pages: the seeded robot's card and the
        // add page.
        click(coUser.findViewById(R.id.tv_cancel_bind));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_cancel_bind));
        until(coUser::isFinishing);
        assertEquals("删除成功", toast());
        until(() -> ((ViewPager) main.findViewById(R.id.fragment_home_xl_viewpager)).getAdapter().getCount() == 2);
    }

    /** Opens the device manager from the robot card at index. */
    static MineDeviceManagerActivity manager(MainActivity main, int... index) throws Exception {
        // With no index given, the first card is used.
        click(card(main, index.length > 0 ? index[0] : 0).getView().findViewById(R.id.ll_set_device_manager));
        return Host.next(MineDeviceManagerActivity.class);
    }

    /** Asserts that the user sees each of these views of the screen. */
    private static void seen(MineDeviceManagerActivity screen, int... ids) {
        for (int id : ids) {
            Host.onScreen(screen.findViewById(id));
        }
    }

    /** The phone's current Wi-Fi network. */
    private static void wifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The new WifiInfo, with only its SSID set, becomes the shadow WifiManager's connection
        // info, so the app sees this network name.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Scans a code from the home tab's last page, as the user would with the code in front of the camera. */
    private static void scan(MainActivity main, String code) throws Exception {
        Host.run(600);
        ViewPager pager = main.findViewById(R.id.fragment_home_xl_viewpager);
        // The add page is always the pager's last, so its index comes from the adapter count,
        // after a pause that lets earlier work settle.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        // Set before the add button opens CaptureActivity, whose result Host.result passes back to
        // MainActivity.
        CaptureActivity.codeInView = code;
        View add = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(last).getView()
                .findViewById(R.id.fragment_xl_home_info_add_button);
        Host.onScreen(add);
        click(add);
        Host.result(main, Host.next(CaptureActivity.class));
        Host.run(200);
    }

    /** Slides a row of the list to the left. */
    private static void swipe(ListView list, int row) throws Exception {
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        float right = item.getWidth() - 10;
        long now = SystemClock.uptimeMillis();
        // A tap at x 1 comes first, then the drag. For a 1000 px row, the drag starts at x 990,
        // five 60 px moves take it to 690, and the finger lifts there: a 300 px leftward slide at
        // the row's middle height.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int step = 1; step <= 5; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, right - step * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, right - 300, y, 0));
        Host.run(50);
    }

    private static String read(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills the array row by row with ARGB values, which RGBLuminanceSource turns
        // into brightness. PURE_BARCODE tells the reader the image holds only the code, as the
        // app's drawn bitmap does. decode throws when no code is found.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
