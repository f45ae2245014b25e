/*
 * Screen that binds its views with ButterKnife and logs the account chosen for display, taking its
 * layout from getLayoutId.
 */
package com.zentaria.mateapp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.db.table.AccountInfoTable;

/**
 * IOT page.
 */
public class IOTActivity extends BaseActivity {
    // debug.
    private static final String TAG = IOTActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The account info is fetched from UserManager and used only for the log line below.
        AccountInfoTable xlInfo = UserManager.getInstance().getDisplayAccountInfo(this);
        Log.i(TAG, "xlInfo = " + xlInfo.toString());
    }

    /**
     * Supplies the layout through this override; no setContentView call is made here.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_iot;
    }
}
