/*
 * Carries a login response through the steps that follow login. handleLoginSuccResult builds a
 * DGUserInfo from a zero result. When DGAppInfo.IDCARD is "0", it asks the server for the user's
 * real-name status and opens the real-name screen if that is missing; otherwise, or once the user
 * is verified, it fetches a notice and either shows it in LoginActivity or calls enterGame
 * directly. enterGame fires the login callback, saves the account in the saved-accounts list and
 * the single current-user table, and closes a LoginActivity host.
 */
package com.cyvomex.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvomex.sdk.activity.LoginActivity;
import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.db.UserDao;
import com.cyvomex.sdk.db.UserListDao;
import com.cyvomex.sdk.listener.CallBackManager;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.modle.DGUserInfo;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSuccUtil {

	/**
	 * A non-zero result shows data.msg as a toast and fires no callback; only a parse failure
	 * reports onLoginFailed.
	 */
	public static void handleLoginSuccResult(String result, String password,Activity activity) {
		Debug.d("login result received");
		try {
			JSONObject loginJson = new JSONObject(result);
			// data is parsed before result is checked, so a missing or non-object data field ends
			// in the JSONException path.
			JSONObject loginData = new JSONObject(loginJson.optString("data"));
			if (loginJson.optInt("result") == 0) {
				DGUserInfo userInfo = new DGUserInfo();
				userInfo.setAccount(loginData.optString("account"));
				userInfo.setToken(loginData.optString("token"));
				userInfo.setUid(loginData.optString("uid"));
				userInfo.setExpired(loginData.optString("expired"));
				checkIsOpenRealName(activity,userInfo,password);
			} else {
				if (activity != null) {
					Toast.makeText(activity, loginData.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CallBackManager.DGGameSdkCallBackManager.onLoginFailed(e.getMessage());
		}
	}

	/**
	 * The password is encrypted with Constant.SIGNKEY before both tables are written. If encrypt
	 * throws, the exception is only logged and the password continues unchanged.
	 */
	public static void updateDB(String account, String password, Context mContext) {
		try {
			password = AesUtil.encrypt(Constant.SIGNKEY, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		insertUserListDao(account, password, mContext);

		updateUserDao(account, password, mContext);

	}

	/**
	 * Keeps the saved-accounts table bounded, then inserts or refreshes one row for the account,
	 * stamped with the current time in seconds.
	 */
	private static void insertUserListDao(String account, String password, Context mContext) {
		UserListDao dao = UserListDao.getInstance(mContext);
		ArrayList<UserListDao.User> users = dao.query();
		// 最多保存5个账号，超出时删除最早的一条
		if (users.size() >= 5) {
			ArrayList<Long> arrayList = new ArrayList<Long>();
			for (int i = 0; i < users.size() - 1; i++) {
				arrayList.add(Long.valueOf(users.get(i).time));
				Debug.d(users.get(i).toString());
			}

			// An ascending sort puts the smallest time first, and that row is deleted by its time
			// value. For example, collected times 300, 100, 200 and 400 sort to 100 first, so the
			// row with time 100 is removed.
			Collections.sort(arrayList);
			dao.deleteByTime(String.valueOf(arrayList.get(0)));
		}

		// When the lookup returns an empty account and an empty password, a new row is inserted.
		// Otherwise a row with a non-empty account gets the new password and time.
		UserListDao.User user = dao.query(account);
		if (TextUtils.isEmpty(user.account) && TextUtils.isEmpty(user.password)) {
			dao.insert(account, password, String.valueOf(System.currentTimeMillis() / 1000));
		} else {
			if (!TextUtils.isEmpty(user.account))
				dao.update(user.account, password, String.valueOf(System.currentTimeMillis() / 1000));
		}
	}

	/**
	 * Replaces the single current-user record. The table is always cleared first, and a row is
	 * written only when both account and password are non-empty, so empty strings leave the table
	 * empty.
	 */
	public static void updateUserDao(String account, String password, Context mContext) {

		UserDao dao = UserDao.getInstance(mContext);
		dao.delete();
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			dao.insert(account, password);
		}
	}

	private static void checkIsOpenRealName(final Activity activity, final DGUserInfo userInfo, final String password){
		// Compared as a string; any other value skips the server real-name check and goes straight
		// to the notice step.
		if("0".equals(DGAppInfo.IDCARD)){
			checkUserRealname(activity,userInfo,password);
		} else {
			checkNoticeOpen(activity, userInfo,password);
		}
	}

	private static void checkUserRealname(final Activity activity, final DGUserInfo userInfo, final String password){
		HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(activity);
		params.put("uid", userInfo.getUid());
		String sign = SDKUtil.createSign(params, Constant.SDK);
		params.put("sign", sign);

		UrlHttpUtil.post("http://api.example/api/user/getuserinfo", params, new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(int code, String errorMessage) {

			}

			@Override
			public void onResponse(String response) {
				try {
					// Any exception while handling the response, JSON parsing included, is
					// reported through onLoginFailed.
					handlerCheckUserResult(activity,new JSONObject(response),userInfo,password);
				} catch (Exception e) {
					e.printStackTrace();
					CallBackManager.DGGameSdkCallBackManager.onLoginFailed(e.getMessage());
				}
			}
		});
	}

	private static void handlerCheckUserResult(Activity activity, JSONObject result, DGUserInfo userInfo, String password) throws JSONException {
		JSONObject jsonObject = new JSONObject(result.optString("data"));
		// idCard_status 0 opens the real-name screen and 1 moves on to the notice; other values do
		// neither.
		if (result.optInt("result") == 0) {
			int idCard_status = jsonObject.optInt("idCard_status");
			if(idCard_status == 0){
				openRealName(activity,userInfo,password);
			} else if(idCard_status == 1) {
				checkNoticeOpen(activity, userInfo,password);
			}
		} else {
			// This failure message goes to the game, unlike a non-zero login result, which only
			// shows a toast.
			CallBackManager.DGGameSdkCallBackManager.onLoginFailed(jsonObject.optString("msg"));
		}
	}

	private static void openRealName(final Activity activity, final DGUserInfo userInfo, String password) {
		Intent intent = new Intent(activity,LoginActivity.class);
		// userInfo travels as an Intent extra, so DGUserInfo has to be Serializable or Parcelable.
		intent.putExtra("userinfo",userInfo);
		intent.putExtra("password",password);
		intent.putExtra(LoginActivity.TYPE, LoginActivity.REALNAME);
		activity.startActivity(intent);
		// 新开的登录窗口接替当前登录窗口，否则返回游戏后旧窗口仍挡在上面
		if (activity instanceof LoginActivity) {
			activity.finish();
		}
	}

	/**
	 * Every outcome ends in enterGame except a notice whose title and content are both non-empty.
	 * That includes a network failure, a non-zero result, data that is not an object, and parse
	 * errors.
	 */
	private static void checkNotice(final Activity activity, final DGUserInfo userInfo, final String password) {
		HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(activity);
		params.put("uid", userInfo.getUid());
		String sign = SDKUtil.createSign(params, Constant.SDK);
		params.put("sign", sign);

		UrlHttpUtil.post("http://api.example/api/message/getNotice", params, new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(int code, String errorMessage) {
				enterGame(activity,userInfo,password);
			}

			@Override
			public void onResponse(String response) {
				Debug.d(response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String data = jsonObject.optString("data");
					if(jsonObject.optInt("result") == 0){
						if(SDKUtil.getJSONType(data) == 0){
							JSONObject dataJson = new JSONObject(data);
							String title = dataJson.optString("title");
							String content = dataJson.optString("content");
							if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)){
								openNoticeFragment(title,content,activity,userInfo,password);
							} else {
								enterGame(activity,userInfo,password);
							}
						} else {
							enterGame(activity,userInfo,password);
						}
					} else {
						enterGame(activity,userInfo,password);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					enterGame(activity,userInfo,password);
				}
			}
		});
	}

	/**
	 * Starts LoginActivity in NOTICE mode with the notice title and content plus the user info and
	 * password. If the host is a LoginActivity, the new screen replaces it.
	 */
	private static void openNoticeFragment(String title, String content, final Activity activity, final DGUserInfo userInfo, String password) {
		Intent intent = new Intent(activity,LoginActivity.class);
		intent.putExtra("userinfo",userInfo);
		intent.putExtra("password",password);
		intent.putExtra("notice_title",title);
		intent.putExtra("notice_content",content);
		intent.putExtra(LoginActivity.TYPE, LoginActivity.NOTICE);
		activity.startActivity(intent);
		if (activity instanceof LoginActivity) {
			activity.finish();
		}
	}

	/**
	 * 实现登录回调
	 *
	 * @param activity
	 * @param userInfo
	 * @param password
	 */
	public static void enterGame(Activity activity, DGUserInfo userInfo,String password) {
		// The callback runs before the database update; onLoginSucc already saves the user info
		// and sets DGAppInfo.isLogining.
		CallBackManager.DGGameSdkCallBackManager.onLoginSucc(userInfo);
		// The password is passed as received, and updateDB encrypts it before storing.
		updateDB(userInfo.getAccount(), password, activity);
		// 如果当前活动是登录登录界面将关闭
		if (activity != null && activity instanceof LoginActivity) {
			activity.finish();
		}
	}

	/**
	 * Public entry point that skips the real-name check and goes straight to the notice step.
	 */
	public static void checkNoticeOpen(final Activity activity, final DGUserInfo userInfo, final String password){
		checkNotice(activity,userInfo,password);
	}
}
