/*
 * Shows a customer-service contact screen: initView binds the contact text and the back area,
 * initData fills the text from DGAppInfo.CONTACTQQ, and tapping the back area puts a new
 * LoginFragment in the activity_login container.
 */
package com.cyvomex.sdk.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.util.DGResUtil;

public class CantactServiceFragment extends BaseFragment {
    private TextView mServiceQQ;
    private RelativeLayout mGoback;

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("fragment_cantactr_servicecenter", "layout");
    }

    @Override
    public void initView(View view) {
        mServiceQQ = view.findViewById(DGResUtil.getResId("service_qq", "id"));
        mGoback = view.findViewById(DGResUtil.getResId("dgyx_regist_back_rl", "id"));
        mGoback.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both checks matter: an empty contact value leaves the layout's own text in place, and
        // the null check covers an id that findViewById did not find.
        if (!TextUtils.isEmpty(DGAppInfo.CONTACTQQ) && mServiceQQ != null) {
            mServiceQQ.setText("客服Q：" + DGAppInfo.CONTACTQQ);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The back id is looked up by name on every click, the same way initView bound the
        // listener, so the two names must stay identical.
        if (id == DGResUtil.getResId("dgyx_regist_back_rl", "id")) {
            replaceFragment(DGResUtil.getResId("activity_login", "id"), new LoginFragment());
        }

    }
}
