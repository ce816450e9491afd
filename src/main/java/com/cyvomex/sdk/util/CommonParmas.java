/*
 * Builds the string parameter maps that SDK requests share. getBaseParams supplies the device
 * type, app id, channel mark and a timestamp in seconds, and getCommonDeviceInfo adds device
 * identifiers, resolution, network state, MAC, model and versions on top. Callers add their own
 * fields and then sign the whole map.
 */
package com.cyvomex.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvomex.sdk.modle.DGAppInfo;

import java.util.HashMap;

/**
 * 通用参数
 */
public class CommonParmas {
    public static HashMap<String, String> getCommonDeviceInfo(Activity activity) {
        HashMap<String, String> reqParams = getBaseParams();
        // With a null activity, only the fields below that need no activity are added.
        if (activity != null) {
            // device falls back to the Android ID when the device ID is empty.
            if (TextUtils.isEmpty(SystemUtil.getDeviceId(activity))) {
                reqParams.put("device", SystemUtil.getAndroidId(activity));
            } else {
                reqParams.put("device", SystemUtil.getDeviceId(activity));
            }
            reqParams.put("androidId", SystemUtil.getAndroidId(activity));
            reqParams
                    .put("device_resolution", SystemUtil.getResolvingPower(activity));
            reqParams.put("device_net", NetWorkUtil.getNetWorkStates(activity));
        }
        reqParams.put("mac", SystemUtil.getMac());
        reqParams.put("modeltype", "android");
        reqParams.put("device_model", SystemUtil.getSystemModel());
        reqParams.put("gameversion", "1.3.1");
        reqParams.put("device_version", SystemUtil.getSystemVersion());
        return reqParams;
    }

    public static HashMap<String, String> getBaseParams() {
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("device_type", "android");
        reqParams.put("aid", DGAppInfo.aid);
        reqParams.put("mark", DGAppInfo.site);
        // Unix time in whole seconds; for example, 1700000000123 ms becomes 1700000000.
        reqParams.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return reqParams;
    }
}
