/*
 * Menu page of the floating window. initView registers this fragment as the click listener of five
 * entries, and onClick maps each view id, looked up again by resource name, to an action. Four
 * entries open a titled secondary page through startFragment with FragmentConstant values.
 * Switching account instead builds a SwitchAccountPopupWindow and shows it centred over the
 * activity's decor view.
 */
package com.cyvomex.sdk.fragment.floatw;

import android.view.Gravity;
import android.view.View;

import com.cyvomex.sdk.conts.FragmentConstant;
import com.cyvomex.sdk.fragment.BaseFragment;
import com.cyvomex.sdk.fragment.floatw.mine.SwitchAccountPopupWindow;
import com.cyvomex.sdk.util.DGResUtil;

/**
 * 我的标签页：实名认证、绑定手机、修改密码、联系客服在二级页面打开，切换账号弹出确认窗口
 */
public class MineFragment extends BaseFragment {

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_home_mine", "layout");
    }

    @Override
    public void initView(View view) {
        view.findViewById(DGResUtil.getResId("dgyx_mine_realname_tv", "id")).setOnClickListener(this);
        view.findViewById(DGResUtil.getResId("dgyx_mine_bind_phone_tv", "id")).setOnClickListener(this);
        view.findViewById(DGResUtil.getResId("dgyx_mine_modify_pwd_tv", "id")).setOnClickListener(this);
        view.findViewById(DGResUtil.getResId("dgyx_mine_contact_service_tv", "id")).setOnClickListener(this);
        view.findViewById(DGResUtil.getResId("dgyx_mine_switch_account_tv", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lets BaseFragment handle the click before the id checks below.
        super.onClick(v);
        int id = v.getId();
        // Ids are resolved at runtime by name, not as compile-time constants, so an if-chain
        // stands in for a switch.
        if (id == DGResUtil.getResId("dgyx_mine_realname_tv", "id")) {
            startFragment(FragmentConstant.REALNAME_TITLE, FragmentConstant.REALNAME_FRAGMENT);
        } else if (id == DGResUtil.getResId("dgyx_mine_bind_phone_tv", "id")) {
            startFragment(FragmentConstant.BIND_PHONE_TITLE, FragmentConstant.BIND_PHONE_FRAGMENT);
        } else if (id == DGResUtil.getResId("dgyx_mine_modify_pwd_tv", "id")) {
            startFragment(FragmentConstant.MODIFY_PWD_TITLE, FragmentConstant.MODIFY_PWD_FRAGMENT);
        } else if (id == DGResUtil.getResId("dgyx_mine_contact_service_tv", "id")) {
            startFragment(FragmentConstant.CONTACT_SERVICE_TITLE, FragmentConstant.CONTACT_SERVICE_FRAGMENT);
        } else if (id == DGResUtil.getResId("dgyx_mine_switch_account_tv", "id")) {
            SwitchAccountPopupWindow popupWindow = new SwitchAccountPopupWindow(mActivity);
            // initView is called explicitly before showing, so the window's content exists when it
            // appears.
            popupWindow.initView();
            popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
