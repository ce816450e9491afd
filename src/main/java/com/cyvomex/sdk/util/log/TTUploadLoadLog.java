/*
 * Forwards to the TeaAgent analytics library. initTt configures it with the app name, a fixed
 * channel and a numeric aid, and keys events to the device id. onResume and onPause pass activity
 * lifecycle events through.
 */
package com.cyvomex.sdk.util.log;

import android.app.Activity;
import android.content.Context;

import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.SystemUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

public class TTUploadLoadLog {

    public static void onResume(Activity context) {
        TeaAgent.onResume(context);
    }

    public static void onPause(Activity context) {
        TeaAgent.onPause(context);
    }

    public static void initTt(String userActivateAdid, Context context) {
        // Integer.valueOf throws NumberFormatException when userActivateAdid is not a decimal
        // integer, which aborts initialisation.
        TeaAgent.init(TeaConfigBuilder.create(context).setAppName(SystemUtil.getAppName(context)).setChannel("toutiao")
                .setAid(Integer.valueOf(userActivateAdid)).createTeaConfig());
        TeaAgent.setUserUniqueID(SystemUtil.getDeviceId(context));
        Debug.d("初始化头条完毕" + "getAppName" + SystemUtil.getAppName(context));
        Debug.d("setAid" + Integer.valueOf(userActivateAdid));
        Debug.d("getDeviceId" + SystemUtil.getDeviceId(context));
    }

    public static void setRegist(String name) {
        // Registration events are sent only while the open_ttsdk flag is set.
        if (DGAppInfo.open_ttsdk) {
            EventUtils.setRegister(name,true);
        }
    }
}
