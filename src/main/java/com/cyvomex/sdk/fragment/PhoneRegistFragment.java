/*
 * Registers an account with a phone number, an SMS code and a password. The agreement icon, its
 * link and the flag come from RegistBaseFragment, whose initView and onClick run first through the
 * super calls. The get-code button passes the number and the button itself to checkBindPhone with
 * MsgAuthCodeType.REGISTER. The register button checks the inputs in order, signs them with the
 * common device parameters and posts them to Constant.MOBLIE_VERIF_REGIST.
 */
package com.cyvomex.sdk.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.conts.MsgAuthCodeType;
import com.cyvomex.sdk.listener.CallBackManager;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;
import com.cyvomex.sdk.util.log.TTUploadLoadLog;

import java.util.HashMap;

public class PhoneRegistFragment extends RegistBaseFragment {
    private EditText mPhoneRegistNumEt;
    private Button mPhoneRegistCodeBtn;
    private EditText mPhoneRegistCodeEt;
    private EditText mPhoneRegistPwdEt;
    private Button mPhoneRegistBtn;
    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_phone_regist", "layout");
    }

    @Override
    public void initView(View view) {
        // super.initView must run first, because it binds the agreement views and their listeners,
        // which the inherited onClick branches rely on.
        super.initView(view);
        mPhoneRegistNumEt = view.findViewById(DGResUtil.getResId("dgyx_phone_regist_num_et", "id"));
        mPhoneRegistCodeBtn = view.findViewById(DGResUtil.getResId("dgyx_phone_regist_getcode_btn", "id"));
        mPhoneRegistCodeEt = view.findViewById(DGResUtil.getResId("dgyx_phone_regist_code_et", "id"));
        mPhoneRegistPwdEt = view.findViewById(DGResUtil.getResId("dgyx_phone_regist_pwd_et", "id"));
        mPhoneRegistBtn = view.findViewById(DGResUtil.getResId("dgyx_phone_regist_btn", "id"));
        mPhoneRegistCodeBtn.setOnClickListener(this);
        mPhoneRegistBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the agreement ids first. The ids checked here are different, so
        // each click reaches at most one action.
        super.onClick(v);
        int id = v.getId();
        if (id == DGResUtil.getResId("dgyx_phone_regist_getcode_btn", "id")) {
            getCode();
        } else if (id == DGResUtil.getResId("dgyx_phone_regist_btn", "id")) {
            doRegist();
        }
    }


    private void getCode() {
        String phoneNum = mPhoneRegistNumEt.getText().toString().trim();
        checkBindPhone(mPhoneRegistCodeBtn, phoneNum, MsgAuthCodeType.REGISTER);
    }


    /**
     * Kept in a field so the asynchronous callback can pass the password that was sent to
     * LoginSuccUtil.
     */
    private String phonePwd;

    /**
     * Checks stop at the first failure, in this order: agreement accepted, phone number format,
     * non-empty code, password rule. Each failure shows its own toast and sends nothing.
     */
    private void doRegist() {
        String phoneNum = mPhoneRegistNumEt.getText().toString().trim();
        if (!flag) {
            showToast("请同意用户协议");
        } else if (SDKUtil.isCellphone(phoneNum)) {
            //验证码
            String verifNum = mPhoneRegistCodeEt.getText().toString().trim();
            if (!TextUtils.isEmpty(verifNum)) {

                phonePwd = mPhoneRegistPwdEt.getText().toString().trim();
                if (SDKUtil.verifAccountAndPwd(phonePwd)) {
                    //调用接口注册
                    HashMap<String, String> map = CommonParmas.getCommonDeviceInfo(mActivity);
                    map.put("mobile", phoneNum);
                    map.put("code", verifNum);
                    map.put("password", phonePwd);
                    // The sign is computed before "sign" is put, so it covers the device fields,
                    // mobile, code and password.
                    String sign = SDKUtil.createSign(map, Constant.SDK);
                    map.put("sign", sign);
                    UrlHttpUtil.post(Constant.MOBLIE_VERIF_REGIST, map, new CallBackUtil.CallBackString() {
                        @Override
                        public void onFailure(int code, String errorMessage) {
                            showToast("手机号注册失败:" + errorMessage);
                            // A failed phone registration is also reported to
                            // CallBackManager.DGGameSdkCallBackManager as a login failure, with
                            // the same error message as the toast.
                            CallBackManager.DGGameSdkCallBackManager.onLoginFailed(errorMessage);
                        }
                        @Override
                        public void onResponse(String response) {
                            // On success, a "phone_regist" registration is recorded through
                            // TTUploadLoadLog before the reply is handled like a login.
                            TTUploadLoadLog.setRegist("phone_regist");
                            LoginSuccUtil.handleLoginSuccResult(response, phonePwd, mActivity);
                        }
                    });
                } else {
                    showToast("请输入正确的6-16位密码");
                }
            } else {
                showToast("请输入验证码");
            }

        } else {
            showToast("请输入正确的手机号码");
        }
    }
}
