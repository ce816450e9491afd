/*
 * Static device and app queries: phone and Android ids, resolution, the wlan0 MAC, model, OS
 * version, app label and a channel name embedded in the apk. It also launches an apk install or
 * another installed app. getDeviceId, getMac and getLogicChannel return a fixed fallback instead
 * of throwing.
 */
package com.cyvomex.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 设备与应用信息
 */
public class SystemUtil {
	// 分包工具写入apk的渠道文件：META-INF/dgyxchannel_渠道号
	private static final String CHANNEL_PREFIX = "META-INF/dgyxchannel_";

	/**
	 * IMEI，没有电话权限或系统不再提供时为空串
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			return deviceId == null ? "" : deviceId;
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 屏幕分辨率，如 1080*1920
	 */
	public static String getResolvingPower(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * wlan0 的MAC地址，取不到时为系统的默认值
	 */
	public static String getMac() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Only wlan0 is read; other interfaces are skipped, and a null hardware address
				// moves on to the next one.
				byte[] mac = "wlan0".equalsIgnoreCase(nif.getName()) ? nif.getHardwareAddress() : null;
				if (mac != null) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						sb.append(String.format("%02X:", b));
					}
					// Each byte prints as two uppercase hex digits plus a colon, and the trailing
					// colon is cut, so six bytes give 17 characters.
					return sb.substring(0, sb.length() - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "02:00:00:00:00:00";
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * 分包渠道号，包内没有渠道文件时为空串
	 */
	public static String getLogicChannel(Context context) {
		ZipFile zipFile = null;
		try {
			// The installed apk is opened as a zip and its entry names are scanned; the channel is
			// the text after the prefix, so META-INF/dgyxchannel_abc gives abc.
			zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				// If several entries match, the first one in the zip's order wins.
				if (name.startsWith(CHANNEL_PREFIX)) {
					return name.substring(CHANNEL_PREFIX.length());
				}
			}
		} catch (Exception e) {
			Debug.d("getLogicChannel: " + e.getMessage());
		} finally {
			// Runs on every path, including the early return from inside the loop.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * 安装下载好的apk
	 */
	public static void startInstall(Context context, String path) {
		File file = new File(path);
		if (!file.exists()) {
			Debug.w("apk not found: " + path);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(file);
		// 7.0起不能把file://交给其他应用，改由FileProvider授权读取
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority is the package name plus .fileprovider; it must match a provider
			// declared in the manifest, or getUriForFile throws.
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 打开已安装的应用
	 */
	public static void startApp(Context context, String packageName) {
		// Null when the package is absent or has no launcher activity; that case is logged and
		// nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Debug.w("app not installed: " + packageName);
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
