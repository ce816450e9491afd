/*
 * Shows the user agreement in a WebView by loading the URL held in DGAppInfo.AGREENMENT. When that
 * value is empty or null, nothing is loaded and the view stays blank.
 */
package com.cyvomex.sdk.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.util.DGResUtil;

public class AgreenmentFragment extends BaseFragment {

    private WebView mWebView;

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_agreenmant", "layout");
    }

    @Override
    public void initView(View view) {
        mWebView = view.findViewById(DGResUtil.getResId("dgyx_agreenment_wb", "id"));
        if (!TextUtils.isEmpty(DGAppInfo.AGREENMENT)) {
            mWebView.loadUrl(DGAppInfo.AGREENMENT);
        }
    }

}
