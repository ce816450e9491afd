/*
 * Base for the registration screens, holding the user-agreement state in flag, which starts true
 * and is read by subclasses before they send a request. Tapping the icon flips flag and swaps its
 * image; tapping the agreement text opens the agreement screen through startFragment.
 */
package com.cyvomex.sdk.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvomex.sdk.conts.FragmentConstant;
import com.cyvomex.sdk.util.DGResUtil;

public abstract class RegistBaseFragment extends BaseFragment {

    protected ImageView mAccountRegistAgreementIv;

    protected TextView mAccountRegistAgreementTv;

    private Button mGetCodeBtn;
    /**
     * Subclasses block registration while this is false; it starts true, so agreement is assumed
     * until the icon is tapped.
     */
    protected boolean flag = true;


    @Override
    public void initView(View view) {
        mAccountRegistAgreementIv = view.findViewById(DGResUtil.getResId("dgyx_agreent_select_iv", "id"));
        mAccountRegistAgreementTv = view.findViewById(DGResUtil.getResId("dgyx_agreent_content_tv", "id"));
        mAccountRegistAgreementIv.setOnClickListener(this);
        mAccountRegistAgreementTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == DGResUtil.getResId("dgyx_agreent_select_iv", "id")) {
            //用户协议
            changeAgreentStatu();
        } else if (id == DGResUtil.getResId("dgyx_agreent_content_tv", "id")) {
            startFragment(FragmentConstant.AGREENTITLE, FragmentConstant.AGREENFRAGMENT);
        }
    }

    /**
     * The flag is flipped before the drawable is chosen, so the image always shows the new state.
     * For example, a tap from true gives false and the "no" image.
     */
    private void changeAgreentStatu() {
        flag =! flag;
        if(flag){
            mAccountRegistAgreementIv.setImageResource(DGResUtil.getResId("dgyx_agreenment_select_yes","drawable"));
        }else {
            mAccountRegistAgreementIv.setImageResource(DGResUtil.getResId("dgyx_agreen_select_no","drawable"));
        }
    }
}
