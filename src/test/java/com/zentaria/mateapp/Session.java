package com.zentaria.mateapp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.zentaria.mateapp.ui.activity.GuideActivity;
import com.zentaria.mateapp.ui.activity.LoginActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.fragment.XLHomeInfoFragment;

import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The user's way in, as the program joins it: the launcher's guide page, the login screen, the main screen. */
public final class Session {

    /** The account seeded in stubs/server/seed/accounts.json. */
    public static final String TEL = "13800138000";
    public static final String PASSWORD = "mate1234";

    /** Starts the stand-ins and the app from its launcher, logs in with the seeded account: the main screen. */
    public static MainActivity start() throws Exception {
        StandIns.start();
        guide();
        return logIn(Host.next(LoginActivity.class), TEL, PASSWORD);
    }

    /** The home tab's card of the account's first robot, once the robot list has come. */
    public static XLHomeInfoFragment robotCard(MainActivity main) throws Exception {
        Host.until(() -> card(main, 0) != null);
        return card(main, 0);
    }

    /** The home tab's card of the robot at index, or null while the robot list has not come. */
    public static XLHomeInfoFragment card(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.fragment_home_xl_viewpager);
        if (pager == null || !(pager.getAdapter() instanceof FragmentStatePagerAdapter)
                || pager.getAdapter().getCount() <= index + 1) {
            return null;
        }
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        return page instanceof XLHomeInfoFragment && page.getView() != null ? (XLHomeInfoFragment) page : null;
    }

    public static GuideActivity guide() {
        return Host.launch(GuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
    }

    /** Logs in through the login screen as the user would; returns the main screen it opens. */
    public static MainActivity logIn(LoginActivity login, String tel, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_login_userName)).setText(tel);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return Host.next(MainActivity.class);
    }
}
