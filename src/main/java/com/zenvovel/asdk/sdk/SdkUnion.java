/*
 * Adapts the DGGameSdk channel to the DefaultUnion contract. setParam must run before onCreate,
 * because onCreate builds SDKParams from the stored aid, site and key. onCreate registers one
 * callback object that turns channel results into NotifierHelper notifications. A successful login
 * is saved in UserInfoHelper and then passed to LoginHelper.login. pay and submitRoleInfoByEvent
 * read the uid and account from UserInfoHelper, so they depend on an earlier successful login.
 */
package com.zenvovel.asdk.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.union.api.DefaultUnion;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.core.plugins.union.entity.PreOrderResult;
import com.zenvovel.asdk.core.util.NumberUtil;
import com.zenvovel.asdk.sdk.lingyu.LingYuLoginInfo;
import com.zenvovel.asdk.sdk.lingyu.UserInfoHelper;
import com.zenvovel.asdk.union.NotifierHelper;
import com.zenvovel.asdk.union.net.LoginHelper;
import com.zenvovel.asdk.union.notifier.errorcode.CodeSet;
import com.cyvomex.sdk.DGGameSdk;
import com.cyvomex.sdk.activity.HomeFloatActivity;
import com.cyvomex.sdk.listener.DGGameSdkCallBack;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.modle.DGGameRoleInfo;
import com.cyvomex.sdk.modle.DGOrderInfo;
import com.cyvomex.sdk.modle.DGPayParams;
import com.cyvomex.sdk.modle.DGUserInfo;
import com.cyvomex.sdk.modle.SDKParams;

import org.json.JSONObject;

/**
 * 将渠道SDK（DGGameSdk）的初始化、登录、支付、退出等接口适配到联运接口
 */
public class SdkUnion extends DefaultUnion {
	String aid, site, key;

	@Override
	public void setParam(JSONObject jsonObject) {
		// optString gives an empty string for a missing key, so absent config reaches SDKParams as
		// "" rather than null.
		aid = jsonObject.optString("AID");
		site = jsonObject.optString("SITE");
		key = jsonObject.optString("APP_KEY");
		LogUtils.d("aid:" + aid + "site:" + site);
	}

	@Override
	public void onCreate(final Activity activity) {
		LogUtils.d("onCreate");
		DGGameSdkCallBack dgGameSdkCallBack = new DGGameSdkCallBack() {
			@Override
			public void onInitSucc() {
				LogUtils.d("onInitSucc");
				NotifierHelper.getInstance().getInitNotifier().onSuccess();
			}

			@Override
			public void onInitFailed(String desc) {
				LogUtils.d("onInitFailed,desc" + desc);
				NotifierHelper.getInstance().getInitNotifier().onFailed(CodeSet.Init.CHANNEL_ERROR, desc);
			}

			@Override
			public void onLoginSucc(DGUserInfo userInfo) {
				// A null user from the channel is reported as a login failure with CHANNEL_ERROR,
				// instead of continuing to the server login.
				if (userInfo == null) {
					LogUtils.d("DGUserInfo is null");
					NotifierHelper.getInstance().getLoginNotifier().onFailed(CodeSet.Login.CHANNEL_ERROR, "DGUserInfo is null");
				} else {
					// Saved before the server login, so that later payments and role submissions
					// can read the uid and account.
					UserInfoHelper.getInstance().initUserInfo(userInfo);
					LingYuLoginInfo sdkLoginInfo = new LingYuLoginInfo(userInfo.getUid(), userInfo.getToken());
					LoginHelper.login(activity, sdkLoginInfo);
				}
			}

			@Override
			public void onLoginFailed(String desc) {
				LogUtils.e("onLoginFailed,desc:" + desc);
				NotifierHelper.getInstance().getLoginNotifier().onFailed(CodeSet.Login.CHANNEL_ERROR, desc);
			}

			@Override
			public void onCreateOrderSucc(DGOrderInfo dgOrderInfo) {
				// Order creation and a user leaving payment are only logged. No notifier is called
				// from these two callbacks.
				LogUtils.e("onCreateOrderSucc,order:" + dgOrderInfo);
			}

			@Override
			public void onPayUserExit(DGOrderInfo dgOrderInfo) {
				LogUtils.e("onPayUserExit,order:" + dgOrderInfo);
			}

			@Override
			public void onLogoutSucc() {
				LogUtils.d("onLogoutSucc");
				NotifierHelper.getInstance().getLogoutNotifier().onSuccess();
			}

			@Override
			public void onLogoutFailed() {
				LogUtils.d("onLogoutFailed");
				NotifierHelper.getInstance().getLogoutNotifier().onFailed(CodeSet.Logout.CHANNEL_ERROR, "灵羽渠道登出失败");
			}

			@Override
			public void onExitSucc() {
				LogUtils.e("onExitSucc");
				NotifierHelper.getInstance().getExitNotifier().onSuccess();

			}

			@Override
			public void onExitCanceled() {
				// Cancelling exit is only logged, so the ExitNotifier is not told and the game
				// keeps running.
				LogUtils.e("onExitCanceled");

			}
		};

		// The SDK is initialised with the callback before its onCreate is forwarded, and init
		// results come back through onInitSucc or onInitFailed.
		SDKParams sdkParams = new SDKParams(aid, site, key);
		DGGameSdk.getInstance().init(sdkParams, dgGameSdkCallBack);
		DGGameSdk.getInstance().onCreate(activity);

	}

	@Override
	public void onDestroy(Activity activity) {
		LogUtils.d("onDestroy");
		DGGameSdk.getInstance().onDestroy();
	}

	@Override
	public void onPause(Activity activity) {
		LogUtils.d("onPause");
		DGGameSdk.getInstance().onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		LogUtils.d("onResume");
		DGGameSdk.getInstance().onResume(activity);
	}

	@Override
	public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo, PreOrderResult result) {
		LogUtils.d("pay");
		DGPayParams dgPayParams = new DGPayParams();
		// The game's attach data goes into callbackinfo, while ext carries the callback_info
		// returned by the pre-order step.
		dgPayParams.setCallbackinfo(orderInfo.getAttach());
		dgPayParams.setCallbackurl(orderInfo.getNotifyUrl());
		dgPayParams.setCount(orderInfo.getProductCount());
		dgPayParams.setExt(result.getCallback_info());
		dgPayParams.setPname(orderInfo.getProductName());
		dgPayParams.setRoleid(roleInfo.getRoleId());
		dgPayParams.setRolename(roleInfo.getRoleName());
		// The int level is turned into a string by concatenation, for example 12 becomes "12".
		dgPayParams.setRolelevel(roleInfo.getRoleLevel() + "");
		dgPayParams.setUid(UserInfoHelper.getInstance().getUid());
		dgPayParams.setPid(orderInfo.getProductId());
		dgPayParams.setUsername(UserInfoHelper.getInstance().getAccount());
		// The price comes from the pre-order amount, not from OrderInfo. NumberUtil.parseDouble
		// turns a string such as "6.00" into 6.0.
		dgPayParams.setUnitprice(NumberUtil.parseDouble(result.getAmount()));
		dgPayParams.setZoneid(roleInfo.getServerId());
		dgPayParams.setCp_order_id(orderInfo.getCpOrderId());
		LogUtils.e("preOrderResult:" + result.toString());
		DGGameSdk.getInstance().pay(dgPayParams);
	}

	@Override
	public void exit(Activity activity) {
		LogUtils.d("exit");
		DGGameSdk.getInstance().exit();
	}

	@Override
	public boolean isSupportExitDialog() {
		// Both checks are fixed at true for this channel, so callers take the channel's exit and
		// user-center paths.
		return true;
	}

	@Override
	public boolean isSupportUserCenter() {
		return true;
	}

	@Override
	public void enterUserCenter(Activity activity) {
		LogUtils.d("enterUserCenter");
		// 打开渠道的用户中心，初始显示"我的"标签页
		HomeFloatActivity.startActivity(activity, 3);
	}

	@Override
	public void login(Activity activity) {
		LogUtils.d("login");
		// The static login flag is reset to false on every call, just before DGGameSdk.login
		// starts.
		DGAppInfo.isLogining = false;
		DGGameSdk.getInstance().login();
	}

	@Override
	public void logout(Activity activity) {
		LogUtils.d("logout");
		DGGameSdk.getInstance().logout();
	}

	@Override
	public void submitRoleInfoByEvent(EventData eventData) {
		// Role data missing from the event is logged and skipped, and nothing is sent to the
		// channel.
		if (eventData == null) {
			LogUtils.e("eventData is null return");
			return;
		}
		RoleInfo roleInfo = eventData.getRoleInfo();
		if (roleInfo == null) {
			LogUtils.e("roleInfo is null return");
			return;
		}
		String eventType = eventData.getEventType();
		LogUtils.d("eventType = " + eventType);
		// Only the register and enter-game events reach the channel. Every other event type is
		// ignored.
		if ("game_register".equals(eventType) || "enter_game".equals(eventType)) {
			DGGameRoleInfo dgRoleInfo = new DGGameRoleInfo();
			// TextUtils.isEmpty covers both null and "", so a missing balance is sent as "0".
			dgRoleInfo.setGold(TextUtils.isEmpty(roleInfo.getBalance1()) ? "0" : roleInfo.getBalance1());
			dgRoleInfo.setLevel(roleInfo.getRoleLevel() + "");
			dgRoleInfo.setRoleid(roleInfo.getRoleId());
			dgRoleInfo.setRolename(roleInfo.getRoleName());
			dgRoleInfo.setZoneName(roleInfo.getServerName());
			dgRoleInfo.setUid(UserInfoHelper.getInstance().getUid());
			dgRoleInfo.setZoneId(roleInfo.getServerId());
			dgRoleInfo.setUsername(UserInfoHelper.getInstance().getAccount());
			DGGameSdk.getInstance().setGameRoleInfo(dgRoleInfo);
			LogUtils.d("type = " + eventType + ",data:" + dgRoleInfo.toString());
		}

	}
}
