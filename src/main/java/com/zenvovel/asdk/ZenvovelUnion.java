/*
 * Static entry point for the game. The set methods store result callbacks in the NotifierHelper
 * singleton, and the action and query methods forward to the UnionManager singleton. Results are
 * not returned by the action calls. In SdkUnion, channel events fetch these notifiers from
 * NotifierHelper when init, login, logout or exit results arrive, so each notifier should be
 * registered before the matching action is started. Most action methods take the current Activity,
 * but bind and getBindInfo do not.
 */
package com.zenvovel.asdk;

import android.app.Activity;

import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.union.NotifierHelper;
import com.zenvovel.asdk.union.UnionManager;
import com.zenvovel.asdk.union.notifier.BindUserNotifier;
import com.zenvovel.asdk.union.notifier.ExitNotifier;
import com.zenvovel.asdk.union.notifier.InitNotifier;
import com.zenvovel.asdk.union.notifier.LoginNotifier;
import com.zenvovel.asdk.union.notifier.LogoutNotifier;
import com.zenvovel.asdk.union.notifier.PayNotifier;
import com.zenvovel.asdk.union.notifier.SwitchAccountNotifier;

/**
 * 渠道的相关接口
 */
public class ZenvovelUnion {
	/**
	 * 设置初始化回调
	 */
	public static void setInitNotifier(InitNotifier notifier) {
		NotifierHelper.getInstance().setInitNotifier(notifier);
	}

	/**
	 * 设置登陆回调
	 */
	public static void setLoginNotifier(LoginNotifier notifier) {
		NotifierHelper.getInstance().setLoginNotifier(notifier);
	}

	/**
	 * 设置登出回调
	 */
	public static void setLogoutNotifier(LogoutNotifier notifier) {
		NotifierHelper.getInstance().setLogoutNotifier(notifier);
	}

	/**
	 * 设置退出回调
	 */
	public static void setExitNotifier(ExitNotifier notifier) {
		NotifierHelper.getInstance().setExitNotifier(notifier);
	}

	/**
	 * 设置支付回调
	 */
	public static void setPayNotifier(PayNotifier notifier) {
		NotifierHelper.getInstance().setPayNotifier(notifier);
	}

	/**
	 * 切换账号回调
	 */
	public static void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
		NotifierHelper.getInstance().setSwitchAccountNotifier(notifier);
	}

	/**
	 * 绑定结果回调
	 */
	public static void setBindUserNotifier(BindUserNotifier notifier) {
		NotifierHelper.getInstance().setBindUserNotifier(notifier);
	}

	/**
	 * 调用SDK登录
	 */
	public static void login(Activity activity) {
		// The outcome arrives later through the LoginNotifier, not as a return value. SdkUnion
		// reports channel login failures to it directly and passes a successful channel login on
		// to LoginHelper.login.
		UnionManager.getInstance().login(activity);
	}

	/**
	 * 调用SDK快速登录
	 */
	public static void freeLogin(Activity activity) {
		UnionManager.getInstance().freeLogin(activity);
	}
	
	/**
	 * 当前SDK是否支持快速登录
	 */
	public static boolean isSupportFreeLogin() {
		return UnionManager.getInstance().isSupportFreeLogin();
	}

	/**
	 * 调用SDK登出
	 */
	public static void logout(Activity activity) {
		UnionManager.getInstance().logout(activity);
	}
	
	/**
	 * 当前SDK是否支持用户中心
	 */
	public static boolean isSupportUserCenter() {
		return UnionManager.getInstance().isSupportUserCenter();
	}

	/**
	 * 调用SDK用户中心
	 */
	public static void enterUserCenter(Activity activity) {
		UnionManager.getInstance().enterUserCenter(activity);
	}
	
	/**
	 * 调用SDK支付
	 */
	public static void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
		// Only the order and role are given here. SdkUnion's pay also takes a PreOrderResult,
		// whose amount and callback info fill in the channel payment.
		UnionManager.getInstance().pay(activity, orderInfo, roleInfo);
	}

	/**
	 * 当前SDK是否支持退出对话框
	 */
	public static boolean isSupportExitDialog() {
		return UnionManager.getInstance().isSupportExitDialog();
	}

	/**
	 * 调用SDK退出
	 */
	public static void exit(Activity activity) {
		// If the channel exit succeeds, SdkUnion reports it through the ExitNotifier. If the user
		// cancels, it only logs, so no notifier hears about it.
		UnionManager.getInstance().exit(activity);
	}

	/**
	 * 是否支持绑定操作
	 */
	public static boolean isSupportBind() {
		return UnionManager.getInstance().isSupportBind();
	}

	/**
	 * 发起绑定操作
	 */
	public static void bind(int bindUserType) {
		UnionManager.getInstance().bind(bindUserType);
	}

	/**
	 * 获取绑定信息
	 */
	public static BindUserInfo[] getBindInfo() {
		return UnionManager.getInstance().getBindInfo();
	}
}
