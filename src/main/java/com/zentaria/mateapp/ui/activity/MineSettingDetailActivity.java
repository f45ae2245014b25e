/*
 * Hosts the settings detail screen. onCreate places MineSettingDetailFragment under the tag
 * "detail", and setFragment can swap other fragments into the same container. The activity itself
 * handles permission results for request codes 1 and 2: if granted it opens the album with 2 or 4,
 * and otherwise it shows a centered refusal toast. Activity results are passed on to the fragments
 * tagged "detail" and "issue", whichever are present.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.fragment.MineSettingDetailFragment;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineSettingDetailActivity extends BaseActivity {

    /**
     * Holds the most recent refusal toast and is replaced on each refusal.
     */
    private ToastUtil mToast;

    /**
     * Records each fragment passed to setFragment once.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.mine_container_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every onCreate, recreation included, so a restored "detail" fragment is replaced
        // by a fresh one.
        setFragment(MineSettingDetailFragment.newInstance(), "detail", false);
    }

    public void setFragment(Fragment fragment, String tag, boolean addToStack) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_root_detail, fragment, tag); // 第一个参数为FrameLayout控件的id
        if (addToStack) {
            transaction.addToBackStack(null); // 将 fragment 添加到 Activity 的 back stack 中管理
        }
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 1:
                // An empty grantResults array counts as a refusal, as does a denial; only the
                // first entry is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DialogUtil util = new DialogUtil(this);
                    util.openAlbum(2);
                } else {
                    mToast = new ToastUtil(this, R.layout.toast_center, getString(R.string.mine_setting_toast_refuse));
                    mToast.show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DialogUtil util = new DialogUtil(this);
                    util.openAlbum(4);
                } else {
                    mToast = new ToastUtil(this, R.layout.toast_center, getString(R.string.mine_setting_toast_refuse));
                    mToast.show();
                }
                break;
            // Other request codes are a fragment's own (MineSettingDetailFragment's storage request at
            // start, ContactFragment's CALL_PHONE): handed to it.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same result goes to both fragments when both exist, so each one has to ignore
        // request codes it did not start. A fragment that is absent is skipped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("detail");
        Fragment fragmentIssue = getSupportFragmentManager().findFragmentByTag("issue");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (fragmentIssue != null) {
            fragmentIssue.onActivityResult(requestCode, resultCode, data);
        }
    }
}
