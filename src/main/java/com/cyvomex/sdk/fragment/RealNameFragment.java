/*
 * Collects a real name and an ID-card number and submits them for verification, or lets the user
 * skip this step. The user info and password arrive as arguments under USERINFO and PASSWORD. Both
 * the skip button and a successful submission continue through LoginSuccUtil.checkNoticeOpen with
 * those two values. The submission is signed over the common device parameters and posted to
 * Constant.REALNAME_URL.
 */
package com.cyvomex.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.modle.DGUserInfo;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameFragment extends BaseFragment {
    public static final String USERINFO = "userinfo";
    public static final String PASSWORD = "password";

    private Button mNextBtn;
    private EditText mRealNameEt;
    private EditText mRealNameNumEt;
    private Button mRealNameBtn;
    private DGUserInfo mUserInfo;
    private String password;

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_realname", "layout");
    }

    @Override
    public void initView(View view) {
        mNextBtn = view.findViewById(DGResUtil.getResId("dgyx_realname_next", "id"));
        mRealNameEt = view.findViewById(DGResUtil.getResId("dgyx_realname_name_et", "id"));
        mRealNameNumEt = view.findViewById(DGResUtil.getResId("dgyx_realname_num_et", "id"));
        mRealNameBtn = view.findViewById(DGResUtil.getResId("dgyx_reanlname_btn", "id"));
        mNextBtn.setOnClickListener(this);
        mRealNameBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Arguments are read without a null check, so this fragment has to be created with a
        // Bundle set through setArguments.
        Bundle arguments = getArguments();
        mUserInfo = (DGUserInfo) arguments.getSerializable(USERINFO);
        password = arguments.getString(PASSWORD, "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == DGResUtil.getResId("dgyx_realname_next", "id")) {
            // Skipping goes ahead only with user info and a non-empty password; otherwise the tap
            // does nothing.
            if (mUserInfo != null && !TextUtils.isEmpty(password)) {
                LoginSuccUtil.checkNoticeOpen(mActivity, mUserInfo, password);
            }
        } else if (id == DGResUtil.getResId("dgyx_reanlname_btn", "id")) {
            //提交
            doRealName();
        }
    }

    /**
     * Does nothing without user info. Checks run in order: name non-empty, ID number non-empty,
     * length exactly 15 or 18 (a 17-character entry gets the toast), then uid and account present.
     * Only the first three failures show a toast; the last one sends nothing and says nothing.
     */
    private void doRealName() {
        if(mUserInfo != null){
            String name = mRealNameEt.getText().toString().trim();
            if(TextUtils.isEmpty(name)){
                showToast("姓名不能为空");
            }else {
                String IDNum = mRealNameNumEt.getText().toString().trim();
                if(TextUtils.isEmpty(IDNum)){
                    showToast("身份证不能为空");
                }else {
                    if(IDNum.length() != 15 && IDNum.length() != 18){
                        showToast("请输入正确的身份证号");
                    }else {
                        if(!TextUtils.isEmpty(mUserInfo.getUid()) && !TextUtils.isEmpty(mUserInfo.getAccount())){
                            //提交信息到服务端
                            HashMap<String,String> params = CommonParmas.getCommonDeviceInfo(mActivity);
                            params.put("idCard", IDNum);
                            params.put("name", name);
                            params.put("uid", mUserInfo.getUid());
                            params.put("username", mUserInfo.getAccount());
                            // The sign is computed before "sign" is put, so it covers idCard,
                            // name, uid and username along with the device fields.
                            String sign = SDKUtil.createSign(params, Constant.SDK);
                            params.put("sign", sign);
                            UrlHttpUtil.post(Constant.REALNAME_URL, params, new CallBackUtil.CallBackString() {
                                @Override
                                public void onFailure(int code, String errorMessage) {
                                    showToast("实名认证失败:"+errorMessage);
                                }

                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // optInt yields 0 when "result" is missing or not a
                                        // number, and 0 is treated here as success.
                                        int result = jsonObject.optInt("result");
                                        if(result == 0){
                                            LoginSuccUtil.checkNoticeOpen(mActivity, mUserInfo, password);
                                        }else {

                                            // The message is read from "data", parsed as a JSON
                                            // string. A missing or non-JSON value throws
                                            // JSONException, which is only printed, so no toast
                                            // appears.
                                            JSONObject data = new JSONObject(jsonObject.optString("data"));
                                            showToast(data.optString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        }
                    }
                }
            }

        }
    }

}
