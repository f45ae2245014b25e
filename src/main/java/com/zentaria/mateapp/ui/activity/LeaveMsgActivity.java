/*
 * Screen that hosts LeaveMsgFragment in R.id.leave_msg_frame, logging the AccountInfoTable passed
 * under "account_info" when one is present.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.ui.fragment.LeaveMsgFragment;

/**
 * Leave Message page.
 */
public class LeaveMsgActivity extends BaseActivity {

    // debug.
    private static final String TAG = LeaveMsgActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra may be absent, so it is null-checked; it is only logged and is not handed to
        // the fragment.
        AccountInfoTable xlInfo = (AccountInfoTable) intent.getSerializableExtra("account_info");
        if (xlInfo != null) {
            Log.i(TAG, "onCreate() xlInfo = " + xlInfo.toString());
        }
        // Runs on every onCreate, including re-creation, so a new fragment replaces any restored
        // one in the container.
        replaceFragment(new LeaveMsgFragment());
    }

    /**
     * replace fragment.
     *
     * @param fragment fragment to show
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // replace removes whatever fragment already sits in the container; commit schedules the
        // change rather than applying it on the spot.
        fragmentTransaction.replace(R.id.leave_msg_frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_msg;
    }
}
