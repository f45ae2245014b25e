/*
 * Hosts the expression screen: onCreate fills the mine_expression_frame container with a new
 * MineExpressionFragment.
 */
package com.zentaria.mateapp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.fragment.MineExpressionFragment;

public class MineExpressionActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.mine_expression;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Each onCreate, recreation included, creates a fresh fragment that replaces whatever the
        // container held.
        replaceFragment(new MineExpressionFragment());
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.mine_expression_frame, fragment);
        // The transaction is only scheduled here and runs after onCreate returns.
        transaction.commit();
    }

}
