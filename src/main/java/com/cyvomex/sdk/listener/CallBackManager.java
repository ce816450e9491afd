/*
 * Holds one game-supplied callback in a static field and gives the rest of the SDK static
 * forwarding methods, one per lifecycle event. Each forwarder checks for a null callback, so
 * events raised before initSdkCallBack are dropped. Login success and logout success also update
 * shared DGAppInfo flags, and login success saves the user info before notifying.
 */
package com.cyvomex.sdk.listener;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.modle.DGOrderInfo;
import com.cyvomex.sdk.modle.DGUserInfo;
import com.cyvomex.sdk.util.SharedPreferencesUtil;

public class CallBackManager {
	/**
	 * Null until the game registers a callback; each later initSdkCallBack call replaces it.
	 */
	private static DGGameSdkCallBack sCallBack;

	/**
	 * 设置sdk回调
	 */
	public static void initSdkCallBack(DGGameSdkCallBack callBack) {
		sCallBack = callBack;
	}

	/**
	 * 内部回调管理类
	 */
	public static class DGGameSdkCallBackManager {
		public static void onInitSucc() {
			if (sCallBack != null) {
				sCallBack.onInitSucc();
			}
		}

		public static void onInitFailed(String msg) {
			if (sCallBack != null) {
				sCallBack.onInitFailed(msg);
			}
		}

		public static void onLoginSucc(DGUserInfo userInfo) {
			// The login flag and the saved user record are updated before the game callback, so
			// they change even when no callback is registered.
			DGAppInfo.isLogining = true;
			SharedPreferencesUtil.setObject(Constant.USERINFOSP, userInfo);
			if (sCallBack != null) {
				sCallBack.onLoginSucc(userInfo);
			}
		}

		public static void onLoginFailed(String errmsg) {
			if (sCallBack != null) {
				sCallBack.onLoginFailed(errmsg);
			}
		}

		public static void onCreateOrderSucc(DGOrderInfo orderInfo) {
			if (sCallBack != null) {
				sCallBack.onCreateOrderSucc(orderInfo);
			}
		}

		public static void onPayUserExit(DGOrderInfo orderInfo) {
			if (sCallBack != null) {
				sCallBack.onPayUserExit(orderInfo);
			}
		}

		public static void onLogoutSucc() {
			// Only the login-log flag is reset here; isLogining is cleared by callers such as the
			// switch-account popup.
			DGAppInfo.isLoginLogSucc = false;
			if (sCallBack != null) {
				sCallBack.onLogoutSucc();
			}
		}

		public static void onLogoutFailed() {
			if (sCallBack != null) {
				sCallBack.onLogoutFailed();
			}
		}

		public static void onExitSucc() {
			if (sCallBack != null) {
				sCallBack.onExitSucc();
			}
		}

		public static void onExitCanceled() {
			if (sCallBack != null) {
				sCallBack.onExitCanceled();
			}
		}
	}
}
