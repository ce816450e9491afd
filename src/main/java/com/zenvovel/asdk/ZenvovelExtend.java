/*
 * Device and channel lookups for the game. getDeviceId falls back to getInstallId, which keeps a
 * random id in private SharedPreferences; both this and getChannel depend on AppParamsHelper
 * having been initialised.
 */
package com.zenvovel.asdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.util.AppMsgHelper;

import java.util.UUID;

/**
 * 游戏查询的设备与渠道信息。
 */
public class ZenvovelExtend {
    private static final String SP_NAME = "zenvovel_asdk";
    private static final String KEY_INSTALL_ID = "install_id";

    /**
     * IMEI（有权限且系统允许时）或 ANDROID_ID；都取不到时用安装 id。
     */
    public static String getDeviceId() {
        String deviceId = AppMsgHelper.getInstance().getDeviceId();
        // A null or empty id from AppMsgHelper switches to the install id.
        return TextUtils.isEmpty(deviceId) ? getInstallId() : deviceId;
    }

    /**
     * 配置文件中的 channel。
     */
    public static int getChannel() {
        return AppParamsHelper.getInstance().getChannel();
    }

    /**
     * 首次调用时生成并保存，之后一直返回同一个值，直到应用数据被清除。
     */
    public static synchronized String getInstallId() {
        // Needs the context saved by AppParamsHelper.init; before init that context is null and
        // this call cannot work.
        SharedPreferences sp = AppParamsHelper.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String installId = sp.getString(KEY_INSTALL_ID, null);
        if (installId == null) {
            // A random UUID with its dashes removed, leaving 32 hex characters.
            installId = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background; because the method is synchronized, two first calls
            // in the same process cannot generate different ids.
            sp.edit().putString(KEY_INSTALL_ID, installId).apply();
        }
        return installId;
    }
}
