package com.zentaria.mateapp.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.Waits;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.RelationJDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J39: link a JD account through the SDK's sign-in page, show it, unlink it; a link undone elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class JdAccountTest {

    @Test
    public void linkShowAndUnlinkTheJdAccount() throws Exception {
        MainActivity main = Session.start();
        Iot.click(main, R.id.main_tab_mine);
        Host.run(100);
        Iot.click(main, R.id.mine_layout_relation_jd);
        assertEquals(main.getString(R.string.mine_setting_toast_bind_xl), ShadowToast.getTextOfLatestToast());

        // Without a JD token the scenes button offers the link.
        JDDeviceListUI list = Iot.deviceList(main);
        Iot.click(list, R.id.smart_layout);
        Iot.confirm();
        Iot.signInToJd();

        RelationJDActivity account = Host.launch(RelationJDActivity.class, relation());
        TextView name = account.findViewById(R.id.mine_relation_jd_name);
        Waits.until(() -> name.getText().toString().equals("jd_8000"));
        Iot.click(account, R.id.unbind_jd);
        Iot.confirm();
        Waits.until(account::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", Iot.token());

        // A token kept after the link was undone elsewhere: the screen says so and offers the link again.
        SpUtils.saveToLocal(RuntimeEnvironment.getApplication(), ApiConstants.ACCESS_TOKEN, "access_token", "stale");
        Host.launch(RelationJDActivity.class, relation());
        Host.next(AuthorizeActivity.class);
        assertEquals("此用户未关联京东账号", ShadowToast.getTextOfLatestToast());
        assertTrue(Iot.token().isEmpty());
    }

    private static Intent relation() {
        return new Intent(RuntimeEnvironment.getApplication(), RelationJDActivity.class);
    }
}
