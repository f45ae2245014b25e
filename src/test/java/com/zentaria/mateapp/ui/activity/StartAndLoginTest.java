/*
 * Robolectric tests of launch and login. StandIns.start runs before each test. The first test
 * walks the guide page to login and through the three tabs, then starts the guide again and
 * expects it to go straight to MainActivity. The second test checks that a wrong password keeps
 * the login screen and shows an error toast. visible tells which fragment MainActivity shows, and
 * every tab assertion relies on it.
 */
package com.zentaria.mateapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.fragment.MallMainFragment;
import com.zentaria.mateapp.ui.fragment.MineSettingFragment;
import com.zentaria.mateapp.ui.fragment.XLHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** J1 and J2: the launcher's guide page, logging in, the main screen's tabs, auto-login on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class StartAndLoginTest {

    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void guideOpensLoginThenLoginOpensTabsAndTheNextStartLogsInByItself() throws Exception {
        // With no login yet, the guide must lead to LoginActivity, with its name, password and
        // button on screen.
        Session.guide();
        LoginActivity login = Host.next(LoginActivity.class);
        for (int id : new int[] {R.id.et_login_userName, R.id.et_login_password, R.id.btn_login}) {
            Host.onScreen(login.findViewById(id));
        }

        // Logging in must finish the login activity and show the home fragment first.
        MainActivity main = Session.logIn(login, Session.TEL, Session.PASSWORD);
        assertTrue(login.isFinishing());
        assertTrue(visible(main) instanceof XLHomeFragment);
        Host.onScreen(main.findViewById(R.id.main_tab_mall));
        main.findViewById(R.id.main_tab_mall).performClick();
        Host.run(100);
        assertTrue(visible(main) instanceof MallMainFragment);
        Host.onScreen(main.findViewById(R.id.main_tab_mine));
        main.findViewById(R.id.main_tab_mine).performClick();
        Host.run(100);
        assertTrue(visible(main) instanceof MineSettingFragment);

        // An intent carrying Auth set to mall, delivered to the running activity, must switch it
        // to the mall tab, here from the mine tab.
        main.onNewIntent(new Intent().putExtra("Auth", "mall"));
        Host.run(100);
        assertTrue(visible(main) instanceof MallMainFragment);

        // After a login, the guide started again must go straight to MainActivity on the home tab.
        Session.guide();
        MainActivity again = Host.next(MainActivity.class);
        assertTrue(visible(again) instanceof XLHomeFragment);
    }

    @Test
    public void aWrongPasswordKeepsTheLoginScreenAndSaysWhy() throws Exception {
        LoginActivity login = Host.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_userName)).setText(Session.TEL);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // 1500 ms gives the login request time to answer before the toast is read.
        Host.run(1500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }

    /**
     * Returns the first fragment in main_container that is both added and not hidden, or null if
     * none; attached but hidden fragments are skipped, so only the one the user sees counts.
     */
    private static Fragment visible(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_container && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
