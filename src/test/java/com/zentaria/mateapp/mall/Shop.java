package com.zentaria.mateapp.mall;

import static com.zentaria.mateapp.Host.until;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.ui.activity.LoginActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandIns;

/** The mall tests' ways about the screens: the mall tab, lists' rows, texts on a screen. */
public final class Shop {

    /** The account of stubs/server/seed/mall.json: it owns no robot. */
    public static final String VISITOR = "13900139000";

    /**
     * The seeded account logged in, its home tab showing the robot it manages (the robot comes from the
     * back end's robot list).
     */
    public static MainActivity withRobot() throws Exception {
        MainActivity main = Session.start();
        until(() -> Constants.isBindXL && Constants.sXLBindCount >= 1
                && !UserManager.getInstance().getDisplayAccountInfo(main).isEmpty());
        return main;
    }

    /** The account that owns no robot, logged in; its home tab has found no robot. */
    public static MainActivity visitor() throws Exception {
        StandIns.start();
        Session.guide();
        MainActivity main = Session.logIn(Host.next(LoginActivity.class), VISITOR, Session.PASSWORD);
        until(() -> !Constants.isBindXL || Constants.sXLBindCount < 1);
        return main;
    }

    /** Opens the mall tab of the main screen. */
    public static MainActivity mallTab(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_mall).performClick();
        Host.run(100);
        return main;
    }


    /** Waits until the list shows at least n rows; returns the rows shown. */
    public static List<View> rows(RecyclerView list, int n) throws Exception {
        until(() -> list.getAdapter() != null && list.getChildCount() >= n);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The page a pager shows the user, on a screen of tabbed pages. */
    public static View page(FragmentActivity activity) throws Exception {
        until(() -> visible(activity) != null);
        return visible(activity).getView();
    }

    private static Fragment visible(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /** A fling up the list, to its end, and the list settling there. */
    public static void fling(RecyclerView list) throws Exception {
        list.smoothScrollBy(0, 5000);
        Host.run(600);
    }

    /** The pull-down gesture's end: the layout's listener told to refresh. */
    public static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Every text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Waits until the screen shows the view; returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) throws Exception {
        until(() -> shown(activity, id));
        return (T) activity.findViewById(id);
    }

    /** Whether the screen shows the view now. */
    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The text of a view on the screen; "" while the screen has no such view. */
    public static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
