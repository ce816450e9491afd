/*
 * Registration screen for an account and password. A tap on the commit button runs doRegist, which
 * checks the agreement flag inherited from RegistBaseFragment and then the input rules. It builds
 * device parameters plus the account and password, signs them, and posts them to REGIST_URL. A
 * success response is logged and handed to LoginSuccUtil to finish as a login, and a failure goes
 * to the SDK's login-failed callback.
 */
package com.cyvomex.sdk.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.listener.CallBackManager;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;
import com.cyvomex.sdk.util.log.TTUploadLoadLog;

import java.util.HashMap;

public class AccountRegistFragment extends RegistBaseFragment {

    private EditText mAccountRegistActEt;
    private EditText mAccountRegistPwdEt;
    private Button mAccountRegistBtn;

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_account_regist", "layout");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAccountRegistActEt = view.findViewById(DGResUtil.getResId("dgyx_account_regist_account_et", "id"));
        mAccountRegistPwdEt = view.findViewById(DGResUtil.getResId("dgyx_account_regist_pwd_et", "id"));
        mAccountRegistBtn = view.findViewById(DGResUtil.getResId("dgyx_account_regist_commit_btn", "id"));
        // The fragment itself is the listener, and onClick tells the buttons apart by resource id.
        mAccountRegistBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click reaches the parent first; this class then acts only on the commit button.
        super.onClick(v);
        int id = v.getId();
        // Ids are looked up by name at runtime through DGResUtil rather than through R constants,
        // so the comparison repeats the lookup.
        if (id == DGResUtil.getResId("dgyx_account_regist_commit_btn", "id")) {
            doRegist();
        }
    }

    private void doRegist() {
        // Both fields are trimmed, so surrounding spaces neither count toward the length rule nor
        // reach the server.
        final String account = mAccountRegistActEt.getText().toString().trim();
        final String password = mAccountRegistPwdEt.getText().toString().trim();

        // The agreement check comes before input validation, so an unchecked agreement is reported
        // even when the fields are also invalid.
        if (!flag) {
            showToast("请同意用户协议");
            return;
        }
        // The account and the password go through the same SDKUtil rule, and its failure message
        // states 6 to 16 characters.
        if (!SDKUtil.verifAccountAndPwd(account) || !SDKUtil.verifAccountAndPwd(password)) {
            showToast("请输入6-16位的账号和密码");
            return;
        }

        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(mActivity);
        params.put("account", account);
        params.put("password", password);

        // The sign is computed before the "sign" key is added, so it covers only the device info,
        // account and password.
        String sign = SDKUtil.createSign(params, Constant.SDK);
        params.put("sign", sign);

        UrlHttpUtil.post(Constant.REGIST_URL, params, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(int code, String errorMessage) {
                CallBackManager.DGGameSdkCallBackManager.onLoginFailed(errorMessage);
            }

            @Override
            public void onResponse(String response) {
                // The registration event is logged before the response is processed.
                TTUploadLoadLog.setRegist("account_regist");
                // The trimmed password the user typed is passed along with the server response to
                // the shared login handling.
                LoginSuccUtil.handleLoginSuccResult(response, password, getActivity());
            }

        });

    }
}
