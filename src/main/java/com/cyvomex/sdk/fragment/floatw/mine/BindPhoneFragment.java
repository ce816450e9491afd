/*
 * Binds a phone number to an account. The user enters the account, its password, the phone number
 * and an SMS code, and the fragment posts them as a signed request. onClick tells the two buttons
 * apart by view id. One path goes to getCode, which sends the current phone field to the inherited
 * SMS helper with the BIND_PHONE type. The other goes to doBindPhone, which copies the fields into
 * the account, pwd and phoneNum fields, rejects any empty value, then posts. In the reply, a
 * result of 0 shows a success toast and closes the host activity; any other result shows data.msg.
 */
package com.cyvomex.sdk.fragment.floatw.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.conts.MsgAuthCodeType;
import com.cyvomex.sdk.fragment.BaseFragment;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneFragment extends BaseFragment {

    /**
     * The submit button is not kept as a field; initView sets its listener directly through
     * findViewById.
     */
    private EditText mMineBindPhoneAccountEt, mMinBindPhoneOldPwdEt, mMinBindPhoneNumEt, mMinBindPhoneCodeEt;
    private Button mMinBindPhoneCodeBtn;
    /**
     * Written by doBindPhone on each submit; phoneNum is also written by getCode.
     */
    private String account;
    private String pwd;
    private String phoneNum;

    @Override
    protected int setLayoutResourceID() {
        return DGResUtil.getResId("dgyx_fragment_mine_bind_phone", "layout");
    }

    @Override
    public void initView(View view) {
        mMineBindPhoneAccountEt = view
                .findViewById(DGResUtil.getResId("dgyx_mine_bind_phone_account_et", "id"));
        mMinBindPhoneOldPwdEt = view
                .findViewById(DGResUtil.getResId("dgyx_mine_bind_phone_old_et", "id"));
        mMinBindPhoneNumEt = view.findViewById(DGResUtil.getResId("dgyx_mine_bind_phone_new_et", "id"));
        mMinBindPhoneCodeEt = view
                .findViewById(DGResUtil.getResId("dgyx_mine_bind_phone_code_et", "id"));
        mMinBindPhoneCodeBtn = view
                .findViewById(DGResUtil.getResId("dgyx_mine_find_pwd_get_code_btn", "id"));

        // Both listeners point at this fragment, so onClick must tell the buttons apart by id.
        view.findViewById(DGResUtil.getResId("dgyx_mine_bind_phone_btn", "id")).setOnClickListener(this);
        mMinBindPhoneCodeBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int nId = v.getId();
        if (nId == DGResUtil.getResId("dgyx_mine_find_pwd_get_code_btn", "id")) {
            getCode();
        } else if (nId == DGResUtil.getResId("dgyx_mine_bind_phone_btn", "id")) {
            doBindPhone();
        }
    }

    private void getCode() {
        phoneNum = mMinBindPhoneNumEt.getText().toString().trim();
        getPhoneVerifParamas(mMinBindPhoneCodeBtn, phoneNum, MsgAuthCodeType.BIND_PHONE);
    }

    private void doBindPhone() {
        account = mMineBindPhoneAccountEt.getText().toString().trim();
        pwd = mMinBindPhoneOldPwdEt.getText().toString().trim();
        phoneNum = mMinBindPhoneNumEt.getText().toString().trim();
        String code = mMinBindPhoneCodeEt.getText().toString().trim();
        // Unlike the password screens, no length or format check is made on the account or
        // password here. An empty field, including one of only spaces after trim, is the only
        // local rejection.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(phoneNum)
                || TextUtils.isEmpty(code)) {
            showToast("参数不可为空");
            return;
        }

        HashMap<String, String> map = CommonParmas.getCommonDeviceInfo(mActivity);
        map.put("account", account);
        map.put("code", code);
        map.put("password", pwd);
        map.put("mobile", phoneNum);

        // The sign is computed over the device info plus the four request fields and added last,
        // so it does not cover itself.
        String sign = SDKUtil.createSign(map, Constant.SDK);
        map.put("sign", sign);
        UrlHttpUtil.post("https://api.gamesdk.example/api/user/bindmobile", map, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(final int code, final String szMsg) {
                // Only szMsg reaches the toast; the numeric error code is not used.
                showToast("绑定手机失败:" + szMsg);
            }

            @Override
            public void onResponse(String szResponse) {
                Debug.d(szResponse);
                try {
                    JSONObject object = new JSONObject(szResponse);
                    // optInt returns 0 when result is missing or not a number, so such a response
                    // also takes the success branch.
                    if (object.optInt("result") == 0) {
                        showToast("绑定手机成功");
                        mActivity.finish();
                    } else {
                        // data may be a nested object or a JSON string, and optString turns either
                        // into text for parsing. If it is missing, the empty text fails to parse,
                        // and the catch only prints the trace, so no message appears.
                        JSONObject data = new JSONObject(object.optString("data"));
                        Toast.makeText(mActivity, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
