/*
 * Links a JD account from the mine tab through the SDK's sign-in page, checks that the account
 * screen shows the linked name and picture, and unlinks it through a confirm dialog. It then
 * stores a stale token and checks that the app drops it and opens the sign-in page again. Each
 * step uses the Iot and Host helpers, which run the main looper until the app reacts, so the steps
 * must run in this order.
 */
package com.zentaria.mateapp.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.RelationJDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J39: link a JD account through the SDK's sign-in page, show it, unlink it; a link undone elsewhere. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class JdAccountTest {

    @Test
    public void linkShowAndUnlinkTheJdAccount() throws Exception {
        MainActivity main = Session.start();
        // Waits for the robot list, so that the main screen has settled before the tab changes.
        Session.robotCard(main);
        // Without a JD token the mine tab's JD row offers the link.
        Iot.click(main, R.id.main_tab_mine);
        Iot.click(main, R.id.mine_layout_relation_jd);
        // Returns only once a token is stored, so the same row now opens the account screen rather
        // than sign-in.
        Iot.signInToJd();

        Iot.click(main, R.id.mine_layout_relation_jd);
        RelationJDActivity account = Host.next(RelationJDActivity.class);
        TextView name = account.findViewById(R.id.mine_relation_jd_name);
        // The name comes in asynchronously; until polls for up to 15 seconds.
        Host.until(() -> name.getText().toString().equals("jd_8000"));
        Host.until(() -> ((ImageView) account.findViewById(R.id.mine_relation_jd_image)).getDrawable() != null);
        Host.onScreen(account.findViewById(R.id.mine_relation_jd_image));
        Iot.click(account, R.id.unbind_jd);
        // The unbind tap has opened a dialog, which is the latest one shown.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        Host.onScreen(title);
        assertTrue("the title is dark on the white dialog", Color.luminance(title.getCurrentTextColor()) < 0.5f);
        Iot.confirm();
        // Confirming starts the unlink; the screen finishes once it succeeds.
        Host.until(account::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", Iot.token());

        // A token kept after the link was undone elsewhere: the screen says so and offers the link again.
        SpUtils.saveToLocal(RuntimeEnvironment.getApplication(), ApiConstants.ACCESS_TOKEN, "access_token", "stale");
        // With the stale token the row opens the account screen, which then starts the sign-in
        // page, so next is awaited for each in turn.
        Iot.click(main, R.id.mine_layout_relation_jd);
        Host.next(RelationJDActivity.class);
        Host.next(AuthorizeActivity.class);
        assertEquals("此用户未关联京东账号", ShadowToast.getTextOfLatestToast());
        assertTrue(Iot.token().isEmpty());
    }
}
