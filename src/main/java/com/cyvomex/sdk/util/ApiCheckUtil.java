/*
 * Warns in debug builds when an SDK API is called off the main thread by showing a UI tip with the
 * API name. In release builds, or on the main thread, it does nothing.
 */
package com.cyvomex.sdk.util;

import android.app.Activity;
import android.os.Looper;

import com.cyvomex.sdk.view.UITip;

public class ApiCheckUtil {
    public static void apiCheck(Activity activity, String apiName) {
        if (!checkThread()) {
            if (Debug.isDebug) {
                UITip.showUITips(activity, apiName);
            }
        }
    }

    private static boolean checkThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
