/*
 * Covers the applications page reached from the Mine tab. A preset app is updated, switched off
 * and rated once. The JD shopping and home-control skills are used after the JD sign-in. The
 * delivery app is switched on and its address book edited with map search. A robot's payment
 * message opens the cashier web page. myApplications navigates to the page, and row polls until an
 * app's text appears, then returns that app's row. withJd links the JD account first, so the JD
 * rows open their info pages instead of the link prompt. Toast text and the latest dialog are the
 * main signals checked after each step.
 */
package com.zentaria.mateapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Switch;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.iot.ApiConstants;
import com.zentaria.mateapp.iot.Iot;
import com.zentaria.mateapp.iot.auth.model.JDBlinkRequest;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.zentaria.mateapp.mall.Shop;
import com.zentaria.mateapp.model.tencent.MessageObservable;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;

import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J32 to J36: my applications, the JD skills, MeiTuan and an installed mall app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class MineAppsTest {

    static MineApplicationActivity myApplications(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_mine).performClick();
        // Waits 100 ms after switching to the Mine tab so the applications entry exists when it is
        // looked up.
        Host.run(100);
        main.findViewById(R.id.mine_layout_application).performClick();
        return Host.next(MineApplicationActivity.class);
    }

    static View row(MineApplicationActivity mine, String name) throws Exception {
        RecyclerView list = mine.findViewById(R.id.app_recycler_view);
        // Polls until the name appears somewhere in the list, then returns the first row whose
        // texts contain it; if no row matches, an AssertionError carrying the name is thrown.
        Host.until(() -> Shop.texts(list).contains(name));
        for (View row : Shop.rows(list, 1)) {
            if (Shop.texts(row).contains(name)) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void anInstalledAppIsUpdatedSwitchedOffAndRatedOnce() throws Exception {
        MineApplicationActivity mine = myApplications(Shop.withRobot());
        // Three preset rows are expected, the first being JD shopping, and each must load its
        // image before the first one is clicked.
        List<View> presets = Shop.rows(mine.findViewById(R.id.app_recycler_view), 3);
        assertEquals("京东购物", Shop.texts(presets.get(0)).get(0));
        for (View preset : presets) {
            Host.until(() -> ((ImageView) preset.findViewById(R.id.app_image)).getDrawable() != null);
        }
        // Without a JD link, the JD row shows the link dialog instead of opening; its close button
        // dismisses it.
        presets.get(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_relation_jd_next).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_relation_jd_close).performClick();

        Host.onScreen(row(mine, "古诗词").findViewById(R.id.app_name));
        row(mine, "古诗词").performClick();
        MineAppInfoActivity info = Host.next(MineAppInfoActivity.class);
        // The poem app's info page must be opened with app id a102.
        assertEquals("a102", info.getIntent().getStringExtra("appid"));
        View update = info.findViewById(R.id.mine_mall_app_new_layout);
        // The new-version layout must appear before updating. After the update is confirmed, the
        // old-version layout showing marks the app as current.
        Host.until(() -> update.isShown());
        info.findViewById(R.id.mine_mall_app_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mine_app_update_commit).performClick();
        Host.until(() -> info.findViewById(R.id.mine_mall_app_old_layout).isShown());

        Switch on = info.findViewById(R.id.mine_mall_app_switch);
        // The app starts switched on; turning it off needs the dialog's confirm button, and
        // success is told by the success toast.
        assertTrue(on.isChecked());
        on.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close_mine_app_commit).performClick();
        Host.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        info.findViewById(R.id.mine_mall_app_comment).performClick();
        Host.run(100);
        ((RatingBar) info.findViewById(R.id.comment_star)).setRating(4);
        View submit = info.findViewById(R.id.comment_submit);
        Host.onScreen(submit);
        submit.performClick();
        // Submit is pressed again after the main looper is drained. Both the success toast and the
        // already-rated toast must then have appeared.
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        Host.until(() -> ShadowToast.showedToast("评价成功") && ShadowToast.showedToast("该应用已评价"));
        View comment = info.findViewById(R.id.mine_mall_app_comment);
        // Once rated, the comment entry stays visible but is no longer clickable.
        Host.until(() -> comment != null && comment.isShown() && !comment.isClickable());
    }

    /** Without a JD token a JD skill offers the JD sign-in (J39), which links the account: the JD skills open. */
    private static MineApplicationActivity withJd() throws Exception {
        MineApplicationActivity mine = myApplications(Shop.withRobot());
        row(mine, "京东购物").performClick();
        // The next button leads to the JD sign-in completed by Iot.signInToJd. Toasts are reset so
        // later toast counts start from zero.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_relation_jd_next).performClick();
        Iot.signInToJd();
        ShadowToast.reset();
        return mine;
    }

    @Test
    public void jdShoppingGetsADefaultAddressAndIsSwitchedOn() throws Exception {
        MineApplicationActivity mine = withJd();
        row(mine, "京东购物").performClick();
        MineAppInfoActivity info = Host.next(MineAppInfoActivity.class);
        Host.until(() -> Shop.text(info, R.id.jd_shop_app_name).equals("京东购物"));
        Host.until(() -> ((ImageView) info.findViewById(R.id.jd_shop_app_image)).getDrawable() != null);
        // The info page must show the shopping name, its image and three example phrases.
        assertEquals(3, ((ListView) info.findViewById(R.id.jd_shop_example_list)).getAdapter().getCount());
        info.findViewById(R.id.jd_shop_button).performClick();
        Host.until(() -> Shop.shown(info, R.id.voice_shop_user_chose_msg));
        // Voice shopping cannot be switched on before an address is chosen, so its button starts
        // disabled.
        assertFalse(info.findViewById(R.id.voice_shop_button).isEnabled());
        info.findViewById(R.id.voice_shop_user_chose_msg).performClick();
        // The second address row is picked. The page must then show that row's full address and
        // the success toast.
        Shop.rows(Shop.view(info, R.id.voice_shop_addr_recycler_view), 2).get(1).performClick();
        Host.until(() -> "北京市海淀区中关村大街2号".equals(Shop.text(info, R.id.voice_shop_user_full_address)));
        Host.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.voice_shop_button).performClick();
        // Switching voice shopping on must add a second toast.
        Host.until(() -> ShadowToast.shownToastCount() == 2);

        row(mine, "京东购物").performClick();
        MineAppInfoActivity again = Host.next(MineAppInfoActivity.class);
        Shop.view(again, R.id.jd_shop_button).performClick();
        Host.until(() -> "北京市海淀区中关村大街2号".equals(Shop.text(again, R.id.voice_shop_user_full_address)));
        // On reopening, the saved address and the button offering to turn voice shopping off prove
        // the choice was stored.
        assertEquals("关闭语音购物", Shop.text(again, R.id.voice_shop_button));
        again.findViewById(R.id.voice_shop_user_msg).performClick();
        List<View> marked = Shop.rows(Shop.view(again, R.id.voice_shop_addr_recycler_view), 2);
        // The mark icon must be on the second row, the chosen one, and not on the first.
        Host.onScreen(marked.get(1).findViewById(R.id.voice_shop_addr_item_icon));
        assertFalse(marked.get(0).findViewById(R.id.voice_shop_addr_item_icon).isShown());

        // The link undone on another phone of the account, this one keeping its token: the app server says
        // so, and the page gives way to the JD sign-in.
        again.finish();
        JDBlinkRequest release = new JDBlinkRequest();
        release.setUserId(UserManager.getInstance().getUserId(mine));
        // The unbinding goes straight through the API client for this user. The app therefore
        // keeps its local token until the next open.
        ApiClient.jdService.unBindJD(release).execute();
        row(mine, "京东购物").performClick();
        MineAppInfoActivity unlinked = Host.next(MineAppInfoActivity.class);
        Host.next(AuthorizeActivity.class);
        assertTrue(unlinked.isFinishing());
        // Opening the row then hands over to the sign-in activity, finishes the info page and
        // leaves the stored access token empty.
        assertEquals("", SpUtils.getFromLocal(mine, ApiConstants.ACCESS_TOKEN, "access_token", ""));
    }

    @Test
    public void jdHomeControlIsSwitchedOnAndOffAfterAConfirmation() throws Exception {
        MineApplicationActivity mine = withJd();
        row(mine, "京东家居控制").performClick();
        MineAppInfoActivity info = Host.next(MineAppInfoActivity.class);
        Host.until(() -> Shop.text(info, R.id.jd_home_app_name).equals("京东家居控制"));
        Host.until(() -> ((ImageView) info.findViewById(R.id.jd_home_app_image)).getDrawable() != null);
        Switch home = info.findViewById(R.id.jd_home_app_switch);
        // Home control starts off. Turning it on shows the success toast, and cancelling the
        // off-confirmation must leave it on.
        assertFalse(home.isChecked());
        home.performClick();
        Host.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        home.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close_mine_app_quit).performClick();
        assertTrue(home.isChecked());

        row(mine, "京东家居控制").performClick();
        Switch again = Host.next(MineAppInfoActivity.class).findViewById(R.id.jd_home_app_switch);
        Host.until(() -> again.isChecked());
        again.performClick();
        // Reopened, the switch shows on; confirming off must add a second toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close_mine_app_commit).performClick();
        Host.until(() -> ShadowToast.shownToastCount() == 2);
        row(mine, "京东家居控制").performClick();
        MineAppInfoActivity last = Host.next(MineAppInfoActivity.class);
        Host.run(1000);
        // A fresh info page, after running 1000 ms, must show the switch off.
        assertFalse(((Switch) last.findViewById(R.id.jd_home_app_switch)).isChecked());
    }

    @Test
    public void meiTuanIsSwitchedOnAndItsAddressesAreAddedOnTheMapEditedMadeDefaultAndDeleted() throws Exception {
        MainActivity main = Shop.withRobot();
        // Location permissions are granted first so the map screens can search without a
        // permission prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MineApplicationActivity mine = myApplications(main);
        row(mine, "美团外卖").performClick();
        MineAppInfoActivity info = Host.next(MineAppInfoActivity.class);
        Host.until(() -> ((ImageView) info.findViewById(R.id.meituan_image)).getDrawable() != null);
        Switch meiTuan = info.findViewById(R.id.meituan_switch);
        Host.run(1000);
        meiTuan.performClick();
        Host.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        info.findViewById(R.id.meituan_button).performClick();
        RecyclerView addresses = Shop.view(info, R.id.meituan_recycler_view);
        // Four addresses exist at the start, one under the limit of five.
        assertEquals(4, Shop.rows(addresses, 4).size());
        info.findViewById(R.id.meituan_add_addr_button).performClick();
        Shop.view(info, R.id.meituan_edit_name);
        info.getSubTitle().performClick();
        // Saving an empty form is refused with the missing-contact toast.
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.meituan_edit_name)).setText("孙七");
        ((EditText) info.findViewById(R.id.meituan_edit_tel)).setText("13500135000");
        ((EditText) info.findViewById(R.id.meituan_edit_floor)).setText("2层");
        // The community field is filled through the map screen: searching a place name and picking
        // the first result must put that name into the field.
        info.findViewById(R.id.meituan_edit_community_layout).performClick();
        Shop.view(info, R.id.baidu_map_card_view).performClick();
        EditText words = Shop.view(info, R.id.baidu_map_search_edit);
        words.setText("望京");
        info.findViewById(R.id.baidu_map_search_submit).performClick();
        Shop.rows(info.findViewById(R.id.baidu_map_search_recycler_view), 1).get(0).performClick();
        Host.until(() -> Shop.text(info, R.id.meituan_edit_community).contains("望京"));
        info.getSubTitle().performClick();
        // After saving, the list must hold five addresses, and adding a sixth is refused with the
        // five-address toast.
        Host.until(() -> Shop.shown(info, R.id.meituan_recycler_view) && addresses(info).size() == 5);
        info.findViewById(R.id.meituan_add_addr_button).performClick();
        assertEquals("最多添加5个地址", ShadowToast.getTextOfLatestToast());

        View added = addresses(info).get(4);
        assertTrue(Shop.texts(added).contains("孙七先生"));
        // Expanding the new fifth row reveals set-default; after it, the new contact must move to
        // the first row.
        added.findViewById(R.id.meituan_linear_layout).performClick();
        added.findViewById(R.id.meituan_set_default).performClick();
        Host.until(() -> Shop.texts(addresses(info).get(0)).contains("孙七先生"));

        info.getSubTitle().performClick();
        // Pressing the subtitle after adding opens edit mode, where the edit icon loads the first
        // address with its saved name.
        Shop.view(info, R.id.meituan_edit_iamge).performClick();
        EditText name = Shop.view(info, R.id.meituan_edit_name);
        assertEquals("孙七", name.getText().toString());
        name.setText("周八");
        info.findViewById(R.id.meituan_edit_community_layout).performClick();
        // Picking the first nearby place replaces the searched community, so the field must no
        // longer contain the searched name.
        Shop.rows(Shop.view(info, R.id.baidu_map_recycler_view), 1).get(0).performClick();
        Host.until(() -> Shop.shown(info, R.id.meituan_edit_name) && !Shop.text(info, R.id.meituan_edit_community).contains("望京"));
        info.getSubTitle().performClick();
        Host.until(() -> Shop.shown(info, R.id.meituan_recycler_view) && Shop.texts(addresses(info).get(0)).contains("周八先生"));

        info.getSubTitle().performClick();
        View first = addresses(info).get(0);
        // Deletion takes three clicks: reveal the control, press it, then confirm the dialog. Four
        // addresses must remain.
        first.findViewById(R.id.meituan_delete_image).performClick();
        first.findViewById(R.id.meituan_delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_meituan_addr_delete_commit).performClick();
        Host.until(() -> addresses(info).size() == 4);
    }

    private static List<View> addresses(MineAppInfoActivity info) throws Exception {
        return Shop.rows(info.findViewById(R.id.meituan_recycler_view), 1);
    }

    @Test
    public void theRobotsPaymentMessageOpensTheMeiTuanCashier() throws Exception {
        // A session is started and given 500 ms before the message is injected.
        Session.start();
        Host.run(500);
        // A type 5 message carries the cashier URL, the order id and the payment fields.
        JSONObject order = new JSONObject().put("type", 5).put("cashierUrl", "https://cashier.meituan.example/pay")
                .put("order_id", "MT1001").put("data", new JSONObject().put("auth", "a1").put("ext_param", "")
                        .put("nb_app", "robot").put("needLogin", "0").put("pay_token", "t9").put("tradeno", "88"));
        ILiveTextMessage message = new ILiveTextMessage(order.toString());
        message.setSender("100011");
        // The message, given a sender id, is fed to the observable as if it had just arrived,
        // which must start the cashier activity.
        MessageObservable.getInstance().onNewMessage(message);
        MeiTuanPaymentActivity cashier = Host.next(MeiTuanPaymentActivity.class);
        // The expected URL appends auth, nb_app, pay_token, tradeno and needLogin in that order
        // and leaves out the empty ext_param.
        String url = "https://cashier.meituan.example/pay?auth=a1&nb_app=robot&pay_token=t9&tradeno=88&needLogin=0";
        assertEquals("MT1001", cashier.getIntent().getStringExtra("order_id"));
        assertEquals(url, shadowOf((WebView) cashier.findViewById(R.id.meituan_payment_webview)).getLastLoadedUrl());
    }
}
