/*
 * onCreate reuses any tab fragments the fragment manager restored under the tags "0" to "2" and
 * creates only the missing ones. Checking a radio button then drives onCheckedChanged, which hides
 * the visible tab and shows or adds the chosen one. mCurrent holds the shown index, so re-checking
 * that tab does nothing. Back press asks for exit confirmation instead of finishing.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.ui.fragment.MallMainFragment;
import com.zentaria.mateapp.ui.fragment.MineSettingFragment;
import com.zentaria.mateapp.ui.fragment.XLHomeFragment;
import com.zentaria.mateapp.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: home, mall and mine tabs under a bottom bar. A tab's fragment is added when it
 * is first chosen and then shown or hidden. The extra "Auth" = "mall" opens the mall tab.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The order matters: index i is both the slot in mTabs and the tag "i" used when that fragment
     * is added.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_mall, R.id.main_tab_mine};

    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    private RadioGroup mTabBar;
    /**
     * Starts at -1, so the first check always builds a transaction.
     */
    private int mCurrent = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // After recreation, fragments come back under the tags given in onCheckedChanged;
            // reusing them keeps new instances from overlapping the restored ones.
            mTabs[i] = fm.findFragmentByTag(String.valueOf(i));
        }
        if (mTabs[0] == null) mTabs[0] = XLHomeFragment.newInstance();
        if (mTabs[1] == null) mTabs[1] = MallMainFragment.newInstance();
        if (mTabs[2] == null) mTabs[2] = MineSettingFragment.newInstance();
        mTabBar = findViewById(R.id.main_tab_bar);
        mTabBar.setOnCheckedChangeListener(this);
        // check fires onCheckedChanged because the listener is already set; Auth = "mall" picks
        // index 1, anything else index 0.
        mTabBar.check(TAB_IDS[isMallIntent(getIntent()) ? 1 : 0]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current; only the mall case switches tabs, so any other new
        // intent leaves the shown tab as it is.
        setIntent(intent);
        if (isMallIntent(intent)) {
            mTabBar.check(R.id.main_tab_mall);
        }
    }

    private static boolean isMallIntent(Intent intent) {
        return "mall".equals(intent.getStringExtra(JDConstants.AUTHRECEIVE_ACTION));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId && i != mCurrent) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment f : mTabs) {
                    // Hides every other tab that is added and visible, which after recreation can
                    // be more than one.
                    if (f != mTabs[i] && f.isAdded() && !f.isHidden()) ft.hide(f);
                }
                if (mTabs[i].isAdded()) {
                    ft.show(mTabs[i]);
                } else {
                    ft.add(R.id.main_container, mTabs[i], String.valueOf(i));
                }
                // commitAllowingStateLoss lets a switch go through even after state has been
                // saved, at the cost of that change being lost on restore.
                ft.commitAllowingStateLoss();
                mCurrent = i;
            }
        }
    }

    /** The robot's battery reply, {"type":6,"data":level,"dwUserId":robot id}, goes to the home tab. */
    @Override
    protected void dealMsg(String message) {
        super.dealMsg(message);
        // Any other message type is ignored; malformed JSON or a missing field only prints a stack
        // trace.
        try {
            JSONObject json = new JSONObject(message);
            if (json.getInt("type") == CommandFactory.TYPE_BATTERY_LEVEL) {
                ((XLHomeFragment) mTabs[0]).setBatteryLevel(json.getString("data"), json.getInt("dwUserId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        new DialogUtil(this).DialogExit();
    }
}
