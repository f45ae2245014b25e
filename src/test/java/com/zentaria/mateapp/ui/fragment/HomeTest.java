package com.zentaria.mateapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: the home tab lists the user's robots from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheSeededRobotsCardWithTheUserAsItsAdmin() throws Exception {
        MainActivity main = Session.start();
        until(() -> card(main) != null);
        TextView remark = card(main).getView().findViewById(R.id.fragment_home_xl_info_remark);
        TextView admin = card(main).getView().findViewById(R.id.fragment_home_xl_info_manager);
        assertEquals("客厅小乐", remark.getText().toString());
        assertEquals("小乐用户", admin.getText().toString());
        assertTrue(Constants.isBindXL);
        assertTrue(Constants.sXLBindCount >= 1);
    }

    /** Lets the app run, services and timers included, until the condition holds. */
    static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Host.run(50);
        }
    }

    /** The first robot's card on the home tab, once the list has come. */
    static XLHomeInfoFragment card(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.fragment_home_xl_viewpager);
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() < 2) {
            return null;
        }
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        return page instanceof XLHomeInfoFragment && page.getView() != null ? (XLHomeInfoFragment) page : null;
    }
}
