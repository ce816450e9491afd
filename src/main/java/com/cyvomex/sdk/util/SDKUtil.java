/*
 * Static helpers shared by the SDK: a click throttle, manifest meta-data lookup, request signing,
 * input checks, dp conversion and a JSON shape probe. createSign reads the app key from DGAppInfo,
 * so that key has to be set before any signed request.
 */
package com.cyvomex.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.cyvomex.sdk.modle.DGAppInfo;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SDKUtil {
	// 两次点击的最小间隔
	private static final int MIN_CLICK_DELAY_TIME = 1000;
	// 首次点击不受限制
	private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

	/**
	 * 防止重复点击：在上次有效点击之后不足1秒时返回true
	 */
	public static boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		long delta = time - lastClickTime;
		// On the first call lastClickTime is -1000, so delta is at least 1000 and the click
		// passes. A call 300 ms later gives delta 300 and is rejected without moving
		// lastClickTime, so rejected taps do not extend the wait. A delta of 0 or less is let
		// through.
		if (delta > 0 && delta < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 读取AndroidManifest中application下的meta-data，没有时返回空串
	 */
	public static String getMetaDataParams(Activity activity, String key) {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
			// Both the bundle and the key are checked, so an absent entry falls through to the
			// empty string; numbers and booleans come back as their text.
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 签名：类型（SDK接口或LOG日志）在前，参数按名称排序拼成 name=value，用&连接，最后接上应用key，取md5。
	 * 两类接口的签名因此不能互用。
	 */
	public static String createSign(HashMap<String, String> params, String type) {
		StringBuilder sb = new StringBuilder(type);
		// TreeMap sorts keys in natural String order, so {b=2, a=1} with type SDK becomes
		// SDK&a=1&b=2&key=… before hashing; null values become empty.
		for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
			sb.append('&').append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
		}
		sb.append("&key=").append(DGAppInfo.key);
		return md5(sb.toString());
	}

	private static String md5(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 账号和密码：6-16位字母或数字
	 */
	public static boolean verifAccountAndPwd(String text) {
		return text != null && text.matches("[a-zA-Z0-9]{6,16}");
	}

	/**
	 * 大陆手机号：1开头的11位数字
	 */
	public static boolean isCellphone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
		// truncates to 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * json串的类型：0 对象，1 数组，-1 其他
	 */
	public static int getJSONType(String str) {
		String text = str == null ? "" : str.trim();
		if (text.startsWith("{")) {
			return 0;
		} else if (text.startsWith("[")) {
			return 1;
		}
		return -1;
	}
}
