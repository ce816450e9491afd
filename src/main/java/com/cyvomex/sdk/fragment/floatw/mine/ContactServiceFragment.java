/*
 * Shows the customer-service contact screen. initView finds a WeChat image and a QQ label, and
 * initData fills the label with a string-resource prefix followed by DGAppInfo.CONTACTQQ.
 */
package com.cyvomex.sdk.fragment.floatw.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvomex.sdk.fragment.BaseFragment;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.util.DGResUtil;

public class ContactServiceFragment extends BaseFragment {

    private TextView mQQServiceTv;
    private ImageView mImageView;


    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_mine_contack_service", "layout");
    }

    @Override
    public void initView(View view) {
        mImageView = view.findViewById(DGResUtil.getResId("dgyx_mine_service_weixin_iv", "id"));
        mQQServiceTv = view.findViewById(DGResUtil.getResId("dgyx_contact_service_qq_tv", "id"));
    }

    @Override
    public void initData() {
        // When the QQ value is null or empty, the label keeps the text it has in the layout.
        if (!TextUtils.isEmpty(DGAppInfo.CONTACTQQ)) {

            mQQServiceTv
                    .setText(mActivity.getResources().getString(DGResUtil.getResId("dgyx_contact_service_qq_qianzui", "string")) + DGAppInfo.CONTACTQQ);
        }
    }

    /**
     * Adds nothing to the base click handling, and no listeners are registered in this class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
