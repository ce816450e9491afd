/*
 * Collects an account, phone number, SMS code and new password, and posts them as a signed
 * password-recovery request. initView wires the get-code and submit buttons to this fragment, and
 * onClick tells them apart by view id, calling getCode or doFindPwd. Both read the phone field
 * into the shared phoneNum field. getCode hands it to the inherited SMS helper with the FIND_PWD
 * type, while doFindPwd checks all four fields before sending. A server response goes to
 * LoginSuccUtil together with the new password, and a transport failure only shows a toast.
 */
package com.cyvomex.sdk.fragment;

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

public class UserCenterFindPwdFragment extends BaseFragment {
	/**
	 * Written from the phone field on each get-code or submit tap, and read back in doFindPwd for
	 * the mobile parameter.
	 */
	private String phoneNum;
	// 根据手机号找回密码
	private EditText mUserFindPwdAccountEt, mUserFindPwdPhoneNumEt, mUserFindPwdCodeEt, mUserFindPwdNewPwdEt;
	private Button mUserFindPwdBtn, mUserFindPwdGetCodeBtn;

	@Override
	protected int setLayoutResourceID() {
		return DGResUtil.getResId("dgyx_fragment_usercenter_find_pwd", "layout");
	}

	@Override
	public void initView(View view) {

		
		// 找回账户和密码
		mUserFindPwdAccountEt = view
				.findViewById(DGResUtil.getResId("dgyx_usercenter_find_pwd_account_et", "id"));
		mUserFindPwdPhoneNumEt = view
				.findViewById(DGResUtil.getResId("dgyx_usercenter_find_pwd_phone_num_et", "id"));
		mUserFindPwdCodeEt = view
				.findViewById(DGResUtil.getResId("dgyx_usercenter_find_pwd_code_et", "id"));
		mUserFindPwdGetCodeBtn = view
				.findViewById(DGResUtil.getResId("dgyx_usercenter_find_pwd_get_code_btn", "id"));
		mUserFindPwdNewPwdEt = view
				.findViewById(DGResUtil.getResId("dgyx_usercenter_find_pwd_sure_new_et", "id"));
		mUserFindPwdBtn = view
				.findViewById(DGResUtil.getResId("dgyx_usercenter_find_pwd_btn", "id"));

		mUserFindPwdGetCodeBtn.setOnClickListener(this);
		mUserFindPwdBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ids are looked up by name through DGResUtil on each click, so these names must match the
		// ones used in initView.
		int nId = v.getId();
		if (nId == DGResUtil.getResId("dgyx_usercenter_find_pwd_get_code_btn", "id")) {
			getCode();
		} else if (nId == DGResUtil.getResId("dgyx_usercenter_find_pwd_btn", "id")) {
			doFindPwd();
		}
	}

	private void doFindPwd() {
		// newPwd is final so the anonymous callback can pass it on after the request returns.
		final String account = mUserFindPwdAccountEt.getText().toString().trim();
		phoneNum = mUserFindPwdPhoneNumEt.getText().toString().trim();
		String code = mUserFindPwdCodeEt.getText().toString().trim();
		final String newPwd = mUserFindPwdNewPwdEt.getText().toString().trim();
		// Every value is trimmed first, so a field holding only spaces counts as empty.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code)
				|| TextUtils.isEmpty(newPwd)) {
			showToast("账号密码手机号验证码不能为空");
			return;
		}

		// Only the account and the new password go through verifAccountAndPwd; the phone number
		// and the code get no format check here.
		if (!SDKUtil.verifAccountAndPwd(account) || !SDKUtil.verifAccountAndPwd(newPwd)) {
			showToast("请输入6-16位账号和密码");
			return;
		}

		// The request fields are added on top of the common device parameters. The sign is
		// computed before it is put in the map, so it covers every other entry but not itself.
		HashMap<String, String> map = CommonParmas.getCommonDeviceInfo(mActivity);
		map.put("account", account);
		map.put("code", code);
		map.put("new_password", newPwd);
		map.put("mobile", phoneNum);

		String sign = SDKUtil.createSign(map, Constant.SDK);
		map.put("sign", sign);

		String url = "https://api.gamesdk.example/api/user/findpwd";

		UrlHttpUtil.post(url, map, new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(int nErrorCode, String szMsg) {
				showToast("找回密码失败:" + szMsg);
			}

			@Override
			public void onResponse(String szResponse) {
				// The raw response and the new password are handed on together, and any reading of
				// success or error happens in LoginSuccUtil.
				LoginSuccUtil.handleLoginSuccResult(szResponse, newPwd, mActivity);
			}
		});
	}

	private void getCode() {
		// The field is read again at tap time, so the code goes to the number shown now; the
		// button is passed to the helper as well.
		phoneNum = mUserFindPwdPhoneNumEt.getText().toString().trim();
		getPhoneVerifParamas(mUserFindPwdGetCodeBtn, phoneNum, MsgAuthCodeType.FIND_PWD);
	}

}
