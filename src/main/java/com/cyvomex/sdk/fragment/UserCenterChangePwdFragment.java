/*
 * Changes an account password. doChangePwd reads four trimmed fields and runs checks in a fixed
 * order; the first check that fails shows a toast and stops. It then posts a signed changepwd
 * request with the account, old password and new password. Any response goes to LoginSuccUtil with
 * the new password.
 */
package com.cyvomex.sdk.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.HashMap;

public class UserCenterChangePwdFragment extends BaseFragment {
    private EditText mUserChangePwdAccountEt;
    private EditText mUserChangePwdOldEt;
    private EditText mUserChangePwdNewEt;
    private EditText mUserChangePwdNewSureEt;
    private Button mUserChangePwdBtn;

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_usercenter_change_pwd", "layout");
    }

    @Override
    public void initView(View view) {

        mUserChangePwdAccountEt = view.findViewById(DGResUtil.getResId("dgyx_usercenter_change_pwd_account_et", "id"));
        mUserChangePwdOldEt = view.findViewById(DGResUtil.getResId("dgyx_usercenter_change_pwd_old_et", "id"));
        mUserChangePwdNewEt = view.findViewById(DGResUtil.getResId("dgyx_usercenter_change_pwd_new_et", "id"));
        mUserChangePwdNewSureEt = view.findViewById(DGResUtil.getResId("dgyx_usercenter_change_pwd_sure_new_et", "id"));
        mUserChangePwdBtn = view.findViewById(DGResUtil.getResId("dgyx_usercenter_change_pwd_btn", "id"));


        mUserChangePwdBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first. Only the change button is registered in this
        // fragment.
        super.onClick(v);
        int id = v.getId();
        if (id == DGResUtil.getResId("dgyx_usercenter_change_pwd_btn", "id")) {
            doChangePwd();
        }
    }

    private void doChangePwd() {

        String account = mUserChangePwdAccountEt.getText().toString().trim();
        String oldPwd = mUserChangePwdOldEt.getText().toString().trim();
        String new1Pwd = mUserChangePwdNewEt.getText().toString().trim();
        String new2Pwd = mUserChangePwdNewSureEt.getText().toString().trim();

        // All four fields are required before the format check runs.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(new1Pwd) || TextUtils.isEmpty(new2Pwd)) {
            showToast("账号和密码不能为空");
            return;
        }

        // SDKUtil.verifAccountAndPwd checks the account and all three password values. The toast
        // message asks for an account and password of 6 to 16 characters.
        if (!SDKUtil.verifAccountAndPwd(account) || !SDKUtil.verifAccountAndPwd(oldPwd) || !SDKUtil.verifAccountAndPwd(new1Pwd) || !SDKUtil.verifAccountAndPwd(new2Pwd)) {
            showToast("请输入6-16位账号和密码");
            return;
        }

        // Example: old "abc123" and new "abc123" stop here, before the confirmation check.
        if (oldPwd.equals(new1Pwd)) {
            showToast("原密码和新密码相同");
            return;
        }

        // The confirmation field only guards against typing mistakes; new2Pwd is never sent to the
        // server.
        if (!new1Pwd.equals(new2Pwd)) {
            showToast("两次输入的新密码不一致");
            return;
        }

        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(mActivity);
        params.put("account", account);
        params.put("old_password", oldPwd);
        params.put("new_password", new1Pwd);
        // The sign covers the device parameters plus the three values above and is added last.
        String sign = SDKUtil.createSign(params, Constant.SDK);
        params.put("sign", sign);

        String url = "https://api.adv.example/api/user/changepwd";
        UrlHttpUtil.post(url, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                showToast("修改密码失败:" + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                // new1Pwd is an effectively final local, so the callback uses the value checked in
                // this call.
                LoginSuccUtil.handleLoginSuccResult(response, new1Pwd, mActivity);
            }
        });

    }
}
