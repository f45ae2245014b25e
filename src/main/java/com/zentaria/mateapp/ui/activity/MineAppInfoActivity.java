/*
 * On a fresh start, onCreate adds one fragment to the frame, picked by position; after recreation
 * the fragment manager restores it. Whenever a BaiduMapFragment is attached while fine location is
 * not granted, the activity asks for both location permissions. The result goes to whichever
 * fragment is in the frame at that moment.
 */
package com.zentaria.mateapp.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.fragment.BaiduMapFragment;
import com.zentaria.mateapp.ui.fragment.JDHomeFragment;
import com.zentaria.mateapp.ui.fragment.JDShopFragment;
import com.zentaria.mateapp.ui.fragment.MeiTuanFragment;
import com.zentaria.mateapp.ui.fragment.MineMallAppFragment;

/**
 * One of "my applications", chosen by the extra "position": 0 JD shopping, 1 JD home control,
 * 2 MeiTuan, any other a mall app identified by the extra "appid".
 */
public class MineAppInfoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_app_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here after recreation avoids adding a second fragment on top of the restored
        // one.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        // A missing extra gives 0, so the first case opens.
        switch (getIntent().getIntExtra("position", 0)) {
            case 0:
                fragment = new JDShopFragment();
                break;
            case 1:
                fragment = new JDHomeFragment();
                break;
            case 2:
                fragment = new MeiTuanFragment();
                break;
            default:
                fragment = new MineMallAppFragment();
                // appid travels in the fragment's arguments, which survive recreation; a missing
                // extra puts a null appid there.
                Bundle args = new Bundle();
                args.putString("appid", getIntent().getStringExtra("appid"));
                fragment.setArguments(args);
                break;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.mine_app_info_frame, fragment).commit();
    }

    /** The map asks for location; BaiduMapFragment takes the answer under request code 1. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only fine location is checked; when it is missing, fine and coarse are requested
        // together.
        if (fragment instanceof BaiduMapFragment && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the fragment currently in the frame, whatever its type; nothing happens
        // when the frame is empty.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mine_app_info_frame);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
