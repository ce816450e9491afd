/*
 * Process-wide static configuration and status flags shared across the SDK, covering init,
 * activation and login state plus values filled in from the init response.
 */
package com.cyvomex.sdk.modle;

/**
 * 应用配置类
 */
public class DGAppInfo {
	public static boolean isInitSucc = false;

	public static boolean isActiveSucc = false;

	public static boolean isLoginLogSucc = false;

	/**
	 * Set true by the login-success forwarder and false by the switch-account logout.
	 */
	public static boolean isLogining = false;
	/**
	 * 渠道标识
	 */
	public static String site;

	/**
	 * Filled from the init response; the string "0" makes login check the user's real-name status.
	 */
	public static String IDCARD = "";
	/**
	 * 应用唯一标识
	 */
	public static String aid;
	public static String AGREENMENT = "";
	public static String CONTACTQQ = "";
	public static String key;
	/**
	 * Set true once an init response carries a non-empty channelConfig.
	 */
	public static boolean open_ttsdk = false;
}
