/*
 * Binds a mobile number to an account. The user enters the account, current password, phone number
 * and an SMS code, and doBindPhone posts a signed bindmobile request. The account and password can
 * arrive prefilled through the "account" and "password" arguments. The code button goes through
 * the inherited getPhoneVerifParamas with the BIND_PHONE type. Any response goes to LoginSuccUtil
 * together with the entered password.
 */
package com.cyvomex.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.conts.MsgAuthCodeType;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.HashMap;

public class UserCenterBindPhoneFragment extends BaseFragment {

    private EditText mUserChangeBindPhoneAccountEt;
    private EditText mUserChangeBindPhoneOldPwdEt;
    private EditText mUserChangeBindPhoneNumEt;
    private EditText mUserChangeBindPhoneCodeEt;
    private Button mUserChangeBindPhoneCodeBtn;
    private Button mUserChangeBindPhoneBtn;

    /**
     * These fields first hold the argument values. doBindPhone overwrites them from the edit
     * texts, so the arguments only seed the form.
     */
    private String phoneNum;
    private String account;
    private String pwd;

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_usercenter_bind_phone", "layout");
    }

    @Override
    public void initView(View view) {

        // Arguments are read before the views so that the prefill below can use them. Without
        // arguments the form starts empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            account = arguments.getString("account");
            pwd = arguments.getString("password");
        }

        mUserChangeBindPhoneAccountEt = view.findViewById(DGResUtil.getResId("dgyx_usercenter_bind_phone_account_et", "id"));
        mUserChangeBindPhoneOldPwdEt = view.findViewById(DGResUtil.getResId("dgyx_usercenter_bind_phone_old_et", "id"));
        mUserChangeBindPhoneNumEt = view.findViewById(DGResUtil.getResId("dgyx_usercenter_bind_phone_num_et", "id"));
        mUserChangeBindPhoneCodeEt = view.findViewById(DGResUtil.getResId("dgyx_usercenter_bind_phone_code_et", "id"));
        mUserChangeBindPhoneCodeBtn = view.findViewById(DGResUtil.getResId("dgyx_usercenter_find_pwd_get_code_btn", "id"));
        mUserChangeBindPhoneBtn = view.findViewById(DGResUtil.getResId("dgyx_usercenter_bind_phone_btn", "id"));

        mUserChangeBindPhoneCodeBtn.setOnClickListener(this);
        mUserChangeBindPhoneBtn.setOnClickListener(this);

        // The form is prefilled only when both values are present. If either one is missing, both
        // fields are left blank.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            mUserChangeBindPhoneAccountEt.setText(account);
            mUserChangeBindPhoneOldPwdEt.setText(pwd);
        }

    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click before this fragment checks its own view ids.
        super.onClick(v);
        int id = v.getId();
        if (id == DGResUtil.getResId("dgyx_usercenter_find_pwd_get_code_btn", "id")) {
            getCode();
        } else if (id == DGResUtil.getResId("dgyx_usercenter_bind_phone_btn", "id")) {
            doBindPhone();
        }
    }

    private void doBindPhone() {

        account = mUserChangeBindPhoneAccountEt.getText().toString().trim();
        pwd = mUserChangeBindPhoneOldPwdEt.getText().toString().trim();
        phoneNum = mUserChangeBindPhoneNumEt.getText().toString().trim();
        String code = mUserChangeBindPhoneCodeEt.getText().toString().trim();
        // The values are trimmed first, so input made only of spaces counts as empty. All four
        // values are required before any request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code)) {
            showToast("参数不可为空");
            return;
        }
        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(mActivity);
        params.put("account", account);
        params.put("code", code);
        params.put("password", pwd);
        params.put("mobile", phoneNum);
        // The sign is computed over the device parameters plus account, code, password and mobile,
        // and then added as "sign".
        String sign = SDKUtil.createSign(params, Constant.SDK);
        params.put("sign", sign);
        String url = "https://api.adv.example/api/user/bindmobile";
        UrlHttpUtil.post(url, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                showToast("绑定手机失败:" + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                // Every response is passed on whatever its result. pwd is read when the callback
                // runs, so it holds the value from the latest doBindPhone call.
                LoginSuccUtil.handleLoginSuccResult(response, pwd, mActivity);

            }
        });
    }

    private void getCode() {
        // phoneNum is refreshed from the field so the code request uses the number currently
        // typed. The button goes to the helper together with the number.
        phoneNum = mUserChangeBindPhoneNumEt.getText().toString().trim();
        getPhoneVerifParamas(mUserChangeBindPhoneCodeBtn, phoneNum, MsgAuthCodeType.BIND_PHONE);
    }
}
