/*
 * A Robolectric test of the tone detail screen, reached from the mall tab of an account that
 * manages a robot. It checks a free tone's info, its preview playback and its empty comment page.
 * It then obtains the free tone and confirms that reopening shows it as obtained. Finally it
 * confirms that a priced tone whose payment fails is still offered for purchase. Each detail is
 * reopened from the main screen's tone row through the open helper.
 */
package com.zentaria.mateapp.mall;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.service.TonePlayUtils;
import com.zentaria.mateapp.ui.activity.DetailToneActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J26: a tone's detail: its info, a preview, its comments; a free tone obtained, a priced one left unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class ToneDetailTest {

    /**
     * The preview file played by the listen button of the free tone.
     */
    private static final String PREVIEW = "http://mall.example:8890/MallInterface/video/t302.mp3";

    @Test
    public void aToneIsPreviewedAndObtainedFreeWhileAPricedOneStaysUnpaid() throws Exception {
        // Robolectric's media player needs info registered for a data source before it can play
        // it. This gives the preview a 3000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PREVIEW), new ShadowMediaPlayer.MediaInfo(3000, 100));
        // Shop.withRobot waits until the account has at least one bound robot and its account info
        // has loaded, before the mall tab opens.
        MainActivity main = Shop.mallTab(Shop.withRobot());
        // Cell 1 of the tone row is the free tone.
        DetailToneActivity tone = open(main, 1);
        Host.until(() -> Shop.text(tone, R.id.module_activity_tone_name).equals("萝莉音"));
        assertEquals("免费", Shop.text(tone, R.id.module_activity_detail_tone_price));
        Host.until(() -> Shop.text(tone, R.id.detail_tone_fragment_text).equals("甜美可爱。"));
        Host.onScreen(tone.findViewById(R.id.module_activity_tone_listen));
        // The first click starts the preview through TonePlayUtils' shared player. The second
        // click on the same button stops it.
        tone.findViewById(R.id.module_activity_tone_listen).performClick();
        Host.until(() -> TonePlayUtils.getMeidaPlayer() != null && TonePlayUtils.getMeidaPlayer().isPlaying());
        tone.findViewById(R.id.module_activity_tone_listen).performClick();
        assertEquals(false, TonePlayUtils.getMeidaPlayer().isPlaying());
        ((TabLayout) tone.findViewById(R.id.module_activity_detail_tone_tab)).getTabAt(1).select();
        // With no comments, the comment page shows its empty-state layout.
        View none = Shop.page(tone).findViewById(R.id.module_fragment_app_detail_linear);
        Host.until(() -> none.getVisibility() == View.VISIBLE);

        Host.onScreen(tone.findViewById(R.id.detail_purchase_now_tone));
        // A free tone skips the order screen and goes straight to the finish screen with its
        // success text.
        tone.findViewById(R.id.detail_purchase_now_tone).performClick();
        PurchaseFinishActivity done = Host.next(PurchaseFinishActivity.class);
        Host.until(() -> Shop.text(done, R.id.text_Linear_purchase_success).equals("获取成功"));
        // A fresh detail for the same tone shows the button as already obtained.
        DetailToneActivity again = open(main, 1);
        Host.until(() -> Shop.text(again, R.id.detail_purchase_now_tone).equals("已获取"));

        // Cell 2 is the priced tone, still offered for purchase.
        DetailToneActivity priced = open(main, 2);
        Host.until(() -> Shop.text(priced, R.id.detail_purchase_now_tone).equals("立即购买"));
        priced.findViewById(R.id.detail_purchase_now_tone).performClick();
        PurchaseDetailActivity order = Host.next(PurchaseDetailActivity.class);
        Host.until(() -> Shop.text(order, R.id.purchase_app_name_tone).equals("大叔音"));
        // Submit is clicked twice; the test then waits for the toast saying the payment could not
        // complete and the order is unpaid.
        order.findViewById(R.id.purchase_app_submit).performClick();
        order.findViewById(R.id.purchase_app_submit).performClick();
        Host.until(() -> "暂时无法完成支付,订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the tone unowned, so a fresh detail still offers it for
        // purchase.
        DetailToneActivity still = open(main, 2);
        Host.until(() -> Shop.text(still, R.id.detail_purchase_now_tone).equals("立即购买"));
    }

    /**
     * Opens cell index of the first row of the tone list. It waits for all four cells because the
     * row fills in after the tab opens.
     */
    private static DetailToneActivity open(MainActivity main, int index) throws Exception {
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tone_list_view)).getChildAt(0);
        Host.until(() -> row.getChildCount() == 4);
        row.getChildAt(index).findViewById(R.id.tv_linear).performClick();
        return Host.next(DetailToneActivity.class);
    }
}
