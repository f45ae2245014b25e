/*
 * Sets the toolbar title and configures the web view, then loads the URL passed in by the caller.
 */
package com.zentaria.mateapp.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentaria.mateapp.R;

/**
 * The MeiTuan cashier for an order the robot placed: a web view of the extra "pay_url".
 */
public class MeiTuanPaymentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meituan_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.meituan_payment_title));
        WebView webView = findViewById(R.id.meituan_payment_webview);
        // Settings apply to pages loaded afterwards, so they come before loadUrl.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view rather than handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }
}
