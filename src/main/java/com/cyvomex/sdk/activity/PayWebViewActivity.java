/*
 * Shows a payment page in a WebView. initUI runs from the base onCreate: it inflates the layout by
 * resource name and turns on JavaScript and DOM storage. initData then loads the "url" extra when
 * it is non-empty. Back presses step through the WebView history before closing the screen, and
 * onDestroy releases the WebView before the activity itself is destroyed.
 */
package com.cyvomex.sdk.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvomex.sdk.util.DGResUtil;

/**
 * 收银台页面：在WebView中打开下单返回的支付地址（extra "url"）
 */
public class PayWebViewActivity extends BaseActivity {
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initUI() {
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DGResUtil.getResId("dgyx_activity_pay_webview", "layout"));
        mWebView = findViewById(DGResUtil.getResId("dgyx_pay_webview", "id"));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 支付页内的跳转留在本页面
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
