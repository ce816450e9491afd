/*
 * Process-wide singleton that hands out one cached device id. The first getDeviceId call reads it,
 * and onPermissionReadPhoneStateGranted reads it again. Both are synchronized, so a read and a
 * refresh cannot interleave.
 */
package com.zenvovel.asdk.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.log.LogUtils;

/**
 * 设备信息。设备 id 读一次后缓存，获得电话权限时重新读取。
 */
public class AppMsgHelper {
    /**
     * null means not read yet. An empty string means a read found nothing, and it stays cached
     * until the permission callback reads again.
     */
    private String deviceId;

    private AppMsgHelper() {
    }

    public static AppMsgHelper getInstance() {
        return AppMsgHelperHolder.instance;
    }

    public synchronized String getDeviceId() {
        // Only null triggers a read, so an empty result is not retried on later calls.
        if (deviceId == null) {
            deviceId = readDeviceId();
        }
        return deviceId;
    }

    /**
     * 用户授予 READ_PHONE_STATE 后调用，之后的设备 id 可能从 ANDROID_ID 变成 IMEI。
     */
    public synchronized void onPermissionReadPhoneStateGranted() {
        deviceId = readDeviceId();
        LogUtils.d("onPermissionReadPhoneStateGranted,deviceId:" + deviceId);
    }

    /**
     * 有电话权限且系统允许（Android 10 起普通应用拿不到 IMEI）时取 IMEI，否则取 ANDROID_ID，都没有时为空串。
     */
    @SuppressWarnings("deprecation")
    private String readDeviceId() {
        Context context = AppParamsHelper.getInstance().getContext();
        String id = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // If getDeviceId throws, for example a SecurityException, the exception is logged and
            // the id falls back to ANDROID_ID.
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm.getDeviceId();
            } catch (Exception e) {
                LogUtils.e("getDeviceId", e);
            }
        }
        // isEmpty catches both a null and an empty IMEI, so either one falls through to
        // ANDROID_ID.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Callers never get null: when there is no IMEI and no ANDROID_ID, the result is "".
        return id == null ? "" : id;
    }

    /**
     * Holder idiom: the instance is built on first getInstance, and class loading makes that
     * thread-safe without locking.
     */
    private static class AppMsgHelperHolder {
        private static final AppMsgHelper instance = new AppMsgHelper();
    }
}
