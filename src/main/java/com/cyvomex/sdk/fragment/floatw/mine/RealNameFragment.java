/*
 * Submits a real-name check, a person's name and ID card number, for the user stored in shared
 * preferences. initData loads that user into mUserInfo. doRealName, reached through the submit
 * button, does nothing when that user is null. It checks that the name is not empty and that the
 * ID number has 15 or 18 characters. It posts a signed request with the uid and account only when
 * both are present. A result of 0 closes the host activity with a success toast; any other result
 * shows data.msg.
 */
package com.cyvomex.sdk.fragment.floatw.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.fragment.BaseFragment;
import com.cyvomex.sdk.modle.DGUserInfo;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.SharedPreferencesUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameFragment extends BaseFragment {
	/**
	 * Loaded in initData; doRealName does nothing while it is null, with no toast.
	 */
	private DGUserInfo mUserInfo;
	private EditText mRealNameEt, mRealNameNumEt;
	private Button mRealNameBtn;

	@Override
	protected int setLayoutResourceID() {
		return DGResUtil.getResId("dgyx_fragment_mine_realname", "layout");
	}

	@Override
	public void initView(View view) {
		mRealNameEt = view.findViewById(DGResUtil.getResId("dgyx_mine_realname_name_et", "id"));
		mRealNameNumEt = view.findViewById(DGResUtil.getResId("dgyx_mine_realname_num_et", "id"));
		view.findViewById(DGResUtil.getResId("dgyx_mine_realname_btn", "id")).setOnClickListener(this);

	}

	@Override
	public void initData() {
		mUserInfo = SharedPreferencesUtil.getObject(Constant.USERINFOSP, DGUserInfo.class);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int nId = v.getId();
		if (nId == DGResUtil.getResId("dgyx_mine_realname_btn", "id")) {
			doRealName();

		}
	}

	private void doRealName() {

		if (mUserInfo != null) {
			String name = mRealNameEt.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToast("姓名不能为空");
				return;
			}
			// Example: an entry of 16 characters fails the length check, while an empty one gets
			// its own toast in the else branch.
			String IDNum = mRealNameNumEt.getText().toString().trim();
			if (!TextUtils.isEmpty(IDNum)) {
				// Accepts 15 or 18 characters after trimming. Only the length is checked.
				if (IDNum.length() != 15 && IDNum.length() != 18) {
					showToast("请输入正确的身份证号");
					return;
				}
			} else {
				showToast("身份证不能为空");
				return;
			}

			// The uid and account are checked only after the field checks, so field errors still
			// show a toast, but a missing uid or account skips the request without a message.
			if (!TextUtils.isEmpty(mUserInfo.getUid()) && !TextUtils.isEmpty(mUserInfo.getAccount())) {
				HashMap<String, String> map = CommonParmas.getCommonDeviceInfo(mActivity);
				// Field names differ from the other screens: the account goes under username and
				// the ID number under idCard.
				map.put("idCard", IDNum);
				map.put("name", name);
				map.put("uid", mUserInfo.getUid());
				map.put("username", mUserInfo.getAccount());

				String sign = SDKUtil.createSign(map, Constant.SDK);
				map.put("sign", sign);

				UrlHttpUtil.post("https://api.gamesdk.example/api/user/realname", map, new CallBackUtil.CallBackString() {

					@Override
					public void onFailure(int nErrorCode, String szMsg) {
						showToast("实名认证失败:" + szMsg);
					}

					@Override
					public void onResponse(String szResponse) {
						Debug.d(szResponse);
						try {
							JSONObject object = new JSONObject(szResponse);
							// data is parsed only for a refusal, to show its msg.
							if (object.optInt("result") == 0) {
								mActivity.finish();
								showToast("实名认证成功");
							} else {
								// If data is missing, the empty string fails to parse, and the
								// catch prints the trace without showing a toast.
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
	}

}
