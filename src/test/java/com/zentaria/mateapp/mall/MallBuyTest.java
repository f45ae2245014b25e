/*
 * Robolectric tests of obtaining and buying apps from the mall's application list. With a robot
 * bound, a free app at row index 2 is obtained, its detail screen closes, and reopening it shows
 * 已获取. A priced app at row index 3 goes to an order at ¥6.0, where the first submit only relabels
 * the button and the second ends unpaid. The order stays open, and the app still shows 立即购买. As a
 * visitor, both kinds of app are refused with a bind-first dialog.
 */
package com.zentaria.mateapp.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31: obtaining a free app, ordering a priced one that stays unpaid, the help page; no robot, no buying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class MallBuyTest {

    @Test
    public void aFreeAppIsObtainedAndAPricedOneIsOrderedButStaysUnpaid() throws Exception {
        MainActivity main = Shop.mallTab(Shop.withRobot());
        main.findViewById(R.id.ll_application).performClick();
        MallMyAppActivity apps = Host.next(MallMyAppActivity.class);
        RecyclerView education = Shop.page(apps).findViewById(R.id.my_application_recyclerView);
        // Of the first four rows, the one at index 2 is the free app and the one at index 3 is the
        // priced app, in both tests.
        Shop.rows(education, 4).get(2).performClick();
        DetailActivity free = Host.next(DetailActivity.class);
        Host.until(() -> Shop.text(free, R.id.detail_purchase_now).equals("免费获取"));
        free.findViewById(R.id.detail_purchase_now).performClick();
        PurchaseFinishActivity done = Host.next(PurchaseFinishActivity.class);
        Host.until(() -> Shop.text(done, R.id.text_Linear_purchase_success).equals("获取成功"));
        Host.onScreen(done.findViewById(R.id.text_Linear_purchase_success));
        // Obtaining the free app finishes its detail screen once the success screen shows 获取成功.
        assertTrue(free.isFinishing());
        Shop.rows(education, 4).get(2).performClick();
        DetailActivity again = Host.next(DetailActivity.class);
        Host.until(() -> Shop.text(again, R.id.detail_purchase_now).equals("已获取"));

        Shop.rows(education, 4).get(3).performClick();
        DetailActivity priced = Host.next(DetailActivity.class);
        Host.until(() -> Shop.text(priced, R.id.detail_purchase_now).equals("立即购买"));
        priced.findViewById(R.id.detail_purchase_now).performClick();
        PurchaseDetailActivity order = Host.next(PurchaseDetailActivity.class);
        Host.until(() -> Shop.text(order, R.id.purchase_app_bottom_price).equals("¥6.0"));
        // getCategory maps the category code "3" to the name 音乐.
        assertEquals("音乐", order.getCategory("3"));
        Host.onScreen(order.findViewById(R.id.purchase_app_submit));
        order.findViewById(R.id.purchase_app_submit).performClick();
        // The first submit tap only changes the label to 确认支付. The second tap tries to pay.
        assertEquals("确认支付", Shop.text(order, R.id.purchase_app_submit));
        order.findViewById(R.id.purchase_app_submit).performClick();
        Host.until(() -> "暂时无法完成支付,订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // A payment that cannot be made leaves the order screen open with the unpaid toast. The
        // app's detail screen still offers 立即购买.
        assertTrue(!order.isFinishing());
        Shop.rows(education, 4).get(3).performClick();
        DetailActivity still = Host.next(DetailActivity.class);
        Host.until(() -> Shop.text(still, R.id.detail_purchase_now).equals("立即购买"));

        // The order's more link opens the help page, whose A6 text begins with 在我的.
        order.findViewById(R.id.purchase_app_text_more).performClick();
        SearchHelpActivity help = Host.next(SearchHelpActivity.class);
        Host.until(() -> Shop.text(help, R.id.text_view_A6).startsWith("在我的"));
        Host.onScreen(help.findViewById(R.id.text_view_A6));
    }

    @Test
    public void withoutARobotNothingIsObtained() throws Exception {
        MainActivity main = Shop.mallTab(Shop.visitor());
        main.findViewById(R.id.ll_application).performClick();
        MallMyAppActivity apps = Host.next(MallMyAppActivity.class);
        RecyclerView education = Shop.page(apps).findViewById(R.id.my_application_recyclerView);
        Shop.rows(education, 1).get(0).performClick();
        DetailActivity detail = Host.next(DetailActivity.class);
        Host.until(() -> Shop.text(detail, R.id.detail_purchase_now).equals("免费获取"));
        detail.findViewById(R.id.detail_purchase_now).performClick();
        // Host.run(500) comes before the latest dialog is read, so that the dialog opened by the
        // tap is the one checked.
        Host.run(500);
        TextView warning = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mall_purchase_title);
        assertEquals("请先绑定晓乐，才能获取", warning.getText().toString());
        Host.onScreen(warning);
        assertTrue(!detail.isFinishing());

        // The dialog's button is tapped before opening the priced app, so the next dialog read is
        // the priced app's own.
        ShadowDialog.getLatestDialog().findViewById(R.id.mall_purchase_dialog_button).performClick();
        Shop.rows(education, 4).get(3).performClick();
        DetailActivity priced = Host.next(DetailActivity.class);
        Host.until(() -> Shop.text(priced, R.id.detail_purchase_now).equals("立即购买"));
        priced.findViewById(R.id.detail_purchase_now).performClick();
        Host.run(500);
        TextView bindFirst = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mall_purchase_title);
        // The priced app's dialog ends in 购买, while the free app's ends in 获取. In both cases the
        // detail screen stays open.
        assertEquals("请先绑定晓乐，才能购买", bindFirst.getText().toString());
        assertTrue(!priced.isFinishing());
    }
}
