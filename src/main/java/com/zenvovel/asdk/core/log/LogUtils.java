/*
 * Writes all SDK log output under one Android log tag. d, w and both e overloads ask
 * AppParamsHelper for the debug flag on every call, while printE and printI always write.
 */
package com.zenvovel.asdk.core.log;

import android.util.Log;

import com.zenvovel.asdk.core.config.AppParamsHelper;

/**
 * 日志工具。d、w、e 只在配置文件 debug 为 true 时输出；printE、printI 总是输出，用于接入方必须看到的提示。
 */
public class LogUtils {
    /**
     * Every line uses this tag, so filtering logcat by it shows all SDK output and nothing else.
     */
    private static final String TAG = "ZenvovelSDK";

    public static void d(String msg) {
        // The flag is read on each call and not cached here, so this class keeps no state of its
        // own.
        if (AppParamsHelper.getInstance().isDebug()) {
            // String.valueOf turns a null message into the text "null", so callers may pass null
            // safely.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (AppParamsHelper.getInstance().isDebug()) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (AppParamsHelper.getInstance().isDebug()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (AppParamsHelper.getInstance().isDebug()) {
            Log.e(TAG, String.valueOf(msg), throwable);
        }
    }

    public static void printE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printE(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }

    public static void printI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
