/*
 * Robolectric tests that log in with Session.start, then check the home tab's first robot card,
 * its banner, page dots and first-use guide, the screen each card button starts, and the mine
 * tab's robot list leading to the device manager. Views are checked with Host.onScreen before they
 * are tapped, and results are read from the layout, the started intents and ShadowToast. click,
 * text, toast and shown are also imported by the other tests in this package, so changes to them
 * reach those tests.
 */
package com.zentaria.mateapp.ui.fragment;

import static com.zentaria.mateapp.Host.until;
import static com.zentaria.mateapp.Session.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.iot.JDDeviceListUI;
import com.zentaria.mateapp.ui.activity.CommandHelpActivity;
import com.zentaria.mateapp.ui.activity.LeaveMsgActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.MineDeviceManagerActivity;
import com.zentaria.mateapp.ui.activity.MineXLManagerActivity;
import com.zentaria.mateapp.ui.activity.NewDanceListActivity;
import com.zentaria.mateapp.ui.activity.TencentControlActivity;
import com.zentaria.mateapp.ui.activity.VideoRequestActivity;
import com.zentaria.mateapp.ui.activity.VoiceRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** J9, J11 and J13: the home tab lists the user's robots from the server; a robot's card and its buttons; the mine tab's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class HomeTest {

    @Test
    public void homeShowsBannerGuideAndTheSeededRobotWithTheUserAsItsAdmin() throws Exception {
        MainActivity main = Session.start();
        // card(main, 0) is read below with no null check, so the test first waits for it.
        until(() -> card(main, 0) != null);
        assertEquals("小乐用户", text(card(main, 0).getView(), R.id.fragment_home_xl_info_manager));
        assertTrue(Constants.isBindXL);
        ViewPager pager = main.findViewById(R.id.fragment_home_xl_viewpager);
        LinearLayout dots = main.findViewById(R.id.fragment_home_xl_container);
        // One indicator dot per pager page, counting the robot cards and the last page that holds
        // the add button.
        assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
        // The banner wraps its own ViewPager as its first child; the test waits on that pager's
        // adapter because it may be set after layout, and the adapter must then hold two pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.fragment_home_xl_banner)).getChildAt(0);
        until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);

        View known = main.findViewById(R.id.img_guide_known);
        assertNotNull(known);
        Host.onScreen(known);
        click(known);
        assertEquals(null, main.findViewById(R.id.img_guide_known));
        // With the guide gone, these four views must all be visible before the help tap starts
        // another screen.
        for (View seen : new View[] {main.findViewById(R.id.fragment_home_xl_banner), dots,
                card(main, 0).getView().findViewById(R.id.fragment_home_xl_info_manager), main.findViewById(R.id.fragment_home_xl_help_center)}) {
            Host.onScreen(seen);
        }
        click(main.findViewById(R.id.fragment_home_xl_help_center));
        Host.next(CommandHelpActivity.class);
    }

    @Test
    public void aCardShowsTheBatteryTheRobotReportsAndEachButtonOpensItsScreen() throws Exception {
        MainActivity main = Session.start();
        // Waiting on the battery text as well as the card means the robot's report has reached the
        // card before any button is tried.
        until(() -> card(main, 0) != null && "80%".equals(text(card(main, 0).getView(), R.id.tv_battery_level)));
        View card = card(main, 0).getView();
        // Parallel arrays: buttons[i] must start screens[i], so a new button needs its screen at
        // the same index.
        int[] buttons = {R.id.fragment_home_xl_remote_control, R.id.fragment_home_xl_click_iot, R.id.fragment_home_xl_video_chat,
                R.id.fragment_home_xl_leave_word, R.id.fragment_home_xl_xl_dance, R.id.fragment_home_xl_chat_record,
                R.id.ll_set_device_manager};
        Class<?>[] screens = {TencentControlActivity.class, JDDeviceListUI.class, VideoRequestActivity.class,
                LeaveMsgActivity.class, NewDanceListActivity.class, VoiceRecordActivity.class, MineDeviceManagerActivity.class};
        Host.onScreen(card.findViewById(R.id.tv_battery_level));
        for (int i = 0; i < buttons.length; i++) {
            Host.onScreen(card.findViewById(buttons[i]));
            click(card.findViewById(buttons[i]));
            // Reads a started intent from the shadow application's record and removes it; if none
            // is recorded this is null and the next line throws.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            AccountInfoTable robot = (AccountInfoTable) started.getSerializableExtra("account_info");
            // The first six screens get the robot, with its MAC, under account_info. For i = 6,
            // the device manager, null is expected, which holds if there is no extra or the extra
            // has no MAC.
            assertEquals(i < 6 ? "A0:B1:C2:D3:E4:F5" : null, robot == null ? null : robot.getMac());
        }
    }

    @Test
    public void manageRobotsInTheMineTabListsTheRobotsAndOpensTheDeviceManager() throws Exception {
        MainActivity main = Session.start();
        until(() -> card(main, 0) != null);
        click(main.findViewById(R.id.main_tab_mine));
        Host.onScreen(main.findViewById(R.id.mine_layout_manageXL));
        click(main.findViewById(R.id.mine_layout_manageXL));
        MineXLManagerActivity robots = Host.next(MineXLManagerActivity.class);
        ListView list = robots.findViewById(R.id.mine_lv_xl);
        until(() -> list.getChildCount() > 0);
        Host.onScreen(list.getChildAt(0).findViewById(R.id.xl_admin_nickname));
        assertEquals("小乐用户", text(list.getChildAt(0), R.id.xl_admin_nickname));
        list.performItemClick(list.getChildAt(0), 0, 0);
        MineDeviceManagerActivity manager = Host.next(MineDeviceManagerActivity.class);
        assertEquals("A0:B1:C2:D3:E4:F5", text(manager.getWindow().getDecorView(), R.id.mine_tv_macShow));
    }

    /** Clicks as the user would, then lets the app run a little (ButterKnife takes the next click only after that). */
    static void click(View view) throws Exception {
        view.performClick();
        Host.run(50);
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if view has no
     * such id.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the last toast, plain or in the toast's own view. */
    static String toast() {
        Toast last = ShadowToast.getLatestToast();
        // A plain-text toast gives its text here. A toast with its own view has no such text, so
        // text(last) reads it from the view. With no toast at all, the plain lookup's result is
        // returned.
        return last == null || ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : text(last);
    }

    /** Whether a toast with this text was shown. */
    static boolean shown(String message) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && message.equals(text(toast))) {
                return true;
            }
        }
        return ShadowToast.showedToast(message);
    }

    private static String text(Toast toast) {
        View view = toast.getView();
        // Descends through first children only, so text is found only when the first leaf is the
        // TextView; a null view or any other leaf gives null.
        while (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
