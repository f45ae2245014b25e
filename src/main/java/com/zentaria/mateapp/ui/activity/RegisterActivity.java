/*
 * Hosts the registration screens as fragments swapped inside one container, starting with
 * RegisterFirstFragment. setFragment replaces the container's content and can record the swap on
 * the back stack. It also keeps each fragment it was given in a list, without duplicates, along
 * with the current and previous one.
 */
package com.zentaria.mateapp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.fragment.RegisterFirstFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseRFActivity {
    private static final String TAG = "RegisterActivity";

    private List<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;
    private Fragment previousFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_container);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // shown fragment itself, so adding one here would create a second copy.
        if (savedInstanceState == null) {
            setFragment(new RegisterFirstFragment(), "register_first", false);
        }
    }

    public void setFragment(Fragment fragment, String fragTag, boolean isBackStack) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
        previousFragment = currentFragment;
        currentFragment = fragment;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.container_register, fragment, fragTag);
        if (isBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
}
