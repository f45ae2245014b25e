/*
 * Shows an OAuth-style authorization page in a WebView and returns the authorization code through
 * AuthorizeManager's stored callback. onCreate builds the whole UI in code: a white title bar with
 * a centered title and a left-side text that closes the screen, a one-pixel divider, and a WebView
 * filling the rest. It then reads appKey, redirectUri and state from the launching intent, builds
 * a signed URL with response_type=code, and loads it. Each navigation is intercepted. A URL that
 * starts with redirectUri and carries a non-empty code passes code and state to the callback and
 * closes the activity, and any other URL is loaded in the same WebView.
 */
package com.jd.smartcloudmobilesdk.authorize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.TimeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AuthorizeActivity extends Activity {

    private final String TAG = AuthorizeActivity.class.getSimpleName();
    /**
     * Value taken from the intent and sent as the state query parameter; the redirect's own state
     * parameter is what reaches the callback.
     */
    private String state;
    private String appKey;
    /**
     * Prefix that marks the page redirect carrying the authorization code; it is read by the
     * WebViewClient set up in onCreate.
     */
    String redirectUri;
    private WebView webView;

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 16 dp at density 1.6 gives 25.6
     * + 0.5 = 26.1, so 26, where plain truncation would give 25.
     */
    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private static TextView createTextView(Context context, String text, int size) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(size);
        textView.setTextColor(0xff4a4a4a);
        return textView;
    }

    /**
     * Shared by onCreate for the first page and by the WebViewClient for every intercepted
     * navigation; it does nothing if the WebView is null.
     */
    final void loadUrl(String url){
        if(webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's page history, and only leaves the activity when
        // there is nothing to go back to.
        if(webView != null && webView.canGoBack()){
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getApplicationContext();

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setBackgroundColor(0xffedf0f2);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);

        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setBackgroundColor(Color.WHITE);
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 56)));
        TextView textView = createTextView(context, "授权登录", 18);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(textView, layoutParams2);

        // This view has no horizontal rule, so it sits at the left edge. Tapping it only calls
        // finish(), and the authorize callback is not invoked on that path.
        textView = createTextView(context, "取消", 16);
        int paddingSize = dpToPx(context, 16);
        textView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(textView, layoutParams2);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        View titleSplit = new View(context);
        titleSplit.setBackgroundColor(0xffd5d5d5);
        // Height 1 is raw pixels, not dp, so the divider stays one pixel thick on every density.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        titleSplit.setLayoutParams(layoutParams);

        webView = new WebView(context);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        rootLayout.addView(titleLayout);
        rootLayout.addView(titleSplit);
        rootLayout.addView(webView);
        setContentView(rootLayout);

        // 去除滚动条
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // 不需要显示缩放工具
            webView.getSettings().setDisplayZoomControls(false);
            // 不允许webView缩放
            webView.getSettings().setSupportZoom(false);
            // 支持js
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // 取消WebView中缩放组件
            webView.getSettings().setBuiltInZoomControls(false);
            // Produces a user agent of the form jdsmart;android;<OS release>;<app version
            // name>;<device UUID>.
            webView.getSettings().setUserAgentString(new StringBuffer().append("jdsmart;android;").append(Build.VERSION.RELEASE).append(";").append(AppManager.getInstance().getVersionName()).append(";").append(AppManager.getInstance().getDeviceUUID()).toString());

            // These setters are only called on API 16 and up; the debugging switch below needs API
            // 19.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                WebSettings settings = webView.getSettings();
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (TextUtils.isEmpty(url)) {
                        return true;
                    }

                    if(url.startsWith(redirectUri)){
                        Uri uri = Uri.parse(url);
                        String code = uri.getQueryParameter("code");
                        String state = uri.getQueryParameter("state");
                        if(!TextUtils.isEmpty(code)){
                            AuthorizeManager manager = AuthorizeManager.getInstance();
                            if (manager.authorizeCallback != null) {
                                manager.authorizeCallback.onResponse(code, state);
                            }
                            finish();
                            return true;
                        }
                    }

                    loadUrl(url);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

            });
        }

        // The extras must be read before buildAuthorizeUrl runs, because it copies these fields
        // into the query string.
        Intent intent = getIntent();
        if(intent != null){
            state = intent.getStringExtra("state");
            appKey = intent.getStringExtra("appKey");
            redirectUri = intent.getStringExtra("redirectUri");
        }

        String url = buildAuthorizeUrl("https://open.platform.example/oauth/authorize");
        loadUrl(url);
    }

    private String buildAuthorizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // One timestamp is shared by the timestamp, identity and signature parameters so they
        // match each other.
        String time = TimeUtils.getTimestamp();
        Map<String, String> params = new HashMap<>();
        params.put("plat", "Android");
        params.put("hard_platform", Build.MODEL);
        params.put("plat_version", Build.VERSION.RELEASE);
        params.put("app_version", AppManager.getInstance().getVersionName());
        params.put("device_id", AppManager.getInstance().getDeviceUUID());
        params.put("channel", AppManager.getInstance().getChannel());
        params.put("response_type", "code");
        params.put("scope", "read");
        params.put("view", "wap");
        params.put("state", state);
        params.put("client_id", appKey);
        params.put("redirect_uri", redirectUri);
        params.put("timestamp", time);
        params.put("identity", AppManager.getInstance().getAuthIdentity(time));
        params.put("signature", AppManager.getInstance().getAuthSignature(time));

        StringBuilder sb = new StringBuilder();
        String requestsUrl;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).append("&");
        }
        requestsUrl = sb.substring(0, sb.length() - 1);
        if (!requestsUrl.equals("")) {
            if (url.contains("?")) {
                requestsUrl = url + "&" + requestsUrl;
            } else {
                requestsUrl = url + "?" + requestsUrl;
            }
        } else {
            requestsUrl = url;
        }
        return requestsUrl;
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and its children removed before destroy(), and
        // all of this happens before super.onDestroy().
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
