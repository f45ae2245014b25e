/*
 * Hosts the password-recovery steps as fragments swapped into one container, starting with the
 * first step on a fresh launch. setFragment replaces the shown fragment and can push the change
 * onto the back stack, so Back returns to the previous step.
 */
package com.zentaria.mateapp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.fragment.FPasswordFirstFragment;

import java.util.ArrayList;
import java.util.List;

public class FindPasswordActivity extends BaseRFActivity {
    private static final String TAG = "FindPasswordActivity";
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_find);

        // Skipped on recreation because the fragment manager restores the shown fragment itself,
        // and adding again would replace it.
        if (savedInstanceState == null) {
            setFragment(new FPasswordFirstFragment(), "fpw_one", false);
        }
    }

    public void setFragment(Fragment fragment, String tag, boolean isBackStack) {
        // Keeps each fragment once in the list, tested by equality; the list is only appended to
        // here.
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_find_password, fragment, tag);
        //如事务添加到了回退栈，则可以通过addToBackStack(null)
        if (isBackStack)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
}
