/*
 * Binds two views with ButterKnife right after setContentView, makes the toolbar the action bar
 * with a back icon that finishes the activity, and renders the agreement HTML from a string
 * resource.
 */
package com.zentaria.mateapp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;

/**
 * The user agreement, shown in a web view under a toolbar with a back arrow.
 */
public class ProtocolActivity extends AppCompatActivity {
    @BindView(R.id.register_webView)
    WebView webView;
    @BindView(R.id.protocol_toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // bind must follow setContentView, because it looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.protocol_title);
        setSupportActionBar(toolbar);
        // The icon is set after setSupportActionBar, and the click listener closes only this
        // screen.
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The HTML comes from a string resource with no base URL, so the page itself is not
        // fetched from anywhere.
        webView.loadDataWithBaseURL(null, getString(R.string.protocol_content), "text/html", "utf-8", null);
    }
}
