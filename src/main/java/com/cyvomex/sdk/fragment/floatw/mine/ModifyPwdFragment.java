/*
 * Changes an account's password. The user enters the account, the old password and the new one
 * twice, and the fragment posts a signed request. onClick sends the single submit button to
 * doModifyPwd. doModifyPwd checks that no field is empty, that each passes verifAccountAndPwd,
 * that the new password differs from the old, and that both new entries are equal. It stops with a
 * toast at the first failure. On an accepted reply it closes the host activity and writes the
 * account and new password through LoginSuccUtil.updateDB.
 */
package com.cyvomex.sdk.fragment.floatw.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.fragment.BaseFragment;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdFragment extends BaseFragment {

	private EditText mModifyPwdAccountEt, mModifyPwdOldPwdEt, mModifyPwdNewPwdEt, mModifyPwdNewPwdSureEt;

	@Override
	protected int setLayoutResourceID() {
		return DGResUtil.getResId("dgyx_fragment_mine_modify_pwd", "layout");
	}

	@Override
	public void initView(View view) {
		mModifyPwdAccountEt = view
				.findViewById(DGResUtil.getResId("dgyx_mine_change_pwd_account_et", "id"));
		mModifyPwdOldPwdEt = view
				.findViewById(DGResUtil.getResId("dgyx_mine_change_pwd_old_et", "id"));
		mModifyPwdNewPwdEt = view
				.findViewById(DGResUtil.getResId("dgyx_mine_change_pwd_new_et", "id"));
		mModifyPwdNewPwdSureEt = view
				.findViewById(DGResUtil.getResId("dgyx_mine_change_pwd_sure_new_et", "id"));

		view.findViewById(DGResUtil.getResId("dgyx_mine_change_pwd_btn", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int nId = v.getId();
		if (nId == DGResUtil.getResId("dgyx_mine_change_pwd_btn", "id")) {
			doModifyPwd();
		}
	}

	private void doModifyPwd() {
		final String account = mModifyPwdAccountEt.getText().toString().trim();
		final String oldPwd = mModifyPwdOldPwdEt.getText().toString().trim();
		final String new1Pwd = mModifyPwdNewPwdEt.getText().toString().trim();
		final String new2Pwd = mModifyPwdNewPwdSureEt.getText().toString().trim();
		// The checks run in this order, so an empty field is reported before a format problem, and
		// a format problem before a mismatch.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(new1Pwd)
				|| TextUtils.isEmpty(new2Pwd)) {
			showToast("账号和密码不能为空");
			return;
		}

		if (!SDKUtil.verifAccountAndPwd(account) || !SDKUtil.verifAccountAndPwd(oldPwd)
				|| !SDKUtil.verifAccountAndPwd(new1Pwd) || !SDKUtil.verifAccountAndPwd(new2Pwd)) {
			showToast("请输入6-16位账号和密码");
			return;
		}

		// Plain equals on trimmed strings, so case and inner spaces count. For example, " pass1234
		// " as the old password and "pass1234" as the new one are equal after trim and stop here.
		if (oldPwd.equals(new1Pwd)) {
			showToast("原密码和新密码相同");
			return;
		}

		if (!new1Pwd.equals(new2Pwd)) {
			showToast("两次输入的新密码不一致");
			return;
		}
		// Only the first new entry is sent; new2Pwd serves just for the match check above.
		HashMap<String, String> map = CommonParmas.getCommonDeviceInfo(mActivity);

		map.put("account", account);
		map.put("old_password", oldPwd);
		map.put("new_password", new1Pwd);

		// Signed over every entry added so far, and then the sign itself is added.
		String sign = SDKUtil.createSign(map, Constant.SDK);
		map.put("sign", sign);
		String modifyPwd = "https://api.gamesdk.example/api/user/changepwd";

		UrlHttpUtil.post(modifyPwd, map, new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(int nErrorCode, String szMsg) {
				showToast("修改密码失败:" + szMsg);
			}

			@Override
			public void onResponse(String szResponse) {
				// A refusal (result != 0) shows the server's data.msg and keeps the page and the
				// local record.
				try {
					JSONObject object = new JSONObject(szResponse);
					// optInt gives 0 for a missing or non-numeric result, and that counts as
					// success here.
					if (object.optInt("result") != 0) {
						showToast(new JSONObject(object.optString("data")).optString("msg"));
						return;
					}
				} catch (JSONException e) {
					// An unparsable reply returns before the success path, so the page stays open
					// and nothing is stored.
					e.printStackTrace();
					return;
				}
				showToast("修改密码成功");
				mActivity.finish();
				// account and new1Pwd are the values captured before the request, not the current
				// contents of the fields.
				LoginSuccUtil.updateDB(account, new1Pwd, mActivity);

			}
		});

	}
}
