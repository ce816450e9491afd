package com.cyvomex.sdk.listener;

import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.modle.DGOrderInfo;
import com.cyvomex.sdk.modle.DGUserInfo;
import com.cyvomex.sdk.util.SharedPreferencesUtil;

public class CallBackManager {
	private static DGGameSdkCallBack sCallBack;

	/**
	 * 设置sdk回调
	 */
	public static void initSdkCallBack(DGGameSdkCallBack param) {
		sCallBack = param;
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

		public static void onInitFailed(String code) {
			if (sCallBack != null) {
				sCallBack.onInitFailed(code);
			}
		}

		public static void onLoginSucc(DGUserInfo param) {
			DGAppInfo.isLogining = true;
			SharedPreferencesUtil.setObject("userinfosp", param);
			if (sCallBack != null) {
				sCallBack.onLoginSucc(param);
			}
		}

		public static void onLoginFailed(String param) {
			if (sCallBack != null) {
				sCallBack.onLoginFailed(param);
			}
		}

		public static void onCreateOrderSucc(DGOrderInfo param) {
			if (sCallBack != null) {
				sCallBack.onCreateOrderSucc(param);
			}
		}

		public static void onPayUserExit(DGOrderInfo param) {
			if (sCallBack != null) {
				sCallBack.onPayUserExit(param);
			}
		}

		public static void onLogoutSucc() {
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
