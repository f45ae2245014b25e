/*
 * Base activity for layouts with a custom toolbar. Subclasses set their own content view, then
 * call one of two setters. Each setter looks up the toolbar and title views, installs the toolbar
 * as the action bar, shows the title in the TextView and hides the default title.
 * setToolbarTitleIcon also adds a back arrow.
 */
package com.zentaria.mateapp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zentaria.mateapp.R;

public abstract class BaseRFActivity extends AppCompatActivity {
  private Toolbar mToolBar;
  private TextView mToolbarTitle;

  /**
   * Must run after setContentView; the title view and action bar must exist, or a
   * NullPointerException follows.
   */
  public void setToolbarTitleIcon(String title) {

    mToolBar = (Toolbar) findViewById(R.id.custom_toolbar);
    mToolbarTitle = (TextView) findViewById(R.id.custom_toolbar_title);

    if (mToolBar != null) {
      setSupportActionBar(mToolBar);
    }
    mToolbarTitle.setText(title);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    mToolBar.setNavigationIcon(R.drawable.back_icon);
    mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  /**
   * Same as setToolbarTitleIcon, but without the back arrow.
   */
  public void setToolbarTitle(String title) {
    mToolBar = (Toolbar) findViewById(R.id.custom_toolbar);
    mToolbarTitle = (TextView) findViewById(R.id.custom_toolbar_title);
    setSupportActionBar(mToolBar);
    if (mToolBar != null) {
      setSupportActionBar(mToolBar);
    }
    mToolbarTitle.setText(title);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

}
