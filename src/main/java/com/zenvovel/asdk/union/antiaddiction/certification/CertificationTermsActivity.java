/*
 * Shows the certification terms page in a full-screen WebView. The URL comes from the
 * "certification_terms_url" intent extra, and without it the Activity finishes at once.
 */
package com.zenvovel.asdk.union.antiaddiction.certification;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvovel.asdk.core.log.LogUtils;

/**
 * Description: 实名认证条款页，显示 certification_terms_url 指向的网页
 */
public class CertificationTermsActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("certification_terms_url");
        // An empty or missing URL finishes the Activity before a WebView exists, so webView stays
        // null for the later null checks.
        if (TextUtils.isEmpty(url)) {
            LogUtils.e("certification_terms_url is empty, finish");
            finish();
            return;
        }
        webView = new WebView(this);
        // Links inside the terms stay in this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and closes the page only when there is
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying the WebView releases its resources along with the Activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
