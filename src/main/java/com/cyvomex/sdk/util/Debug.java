/*
 * Static helpers forward messages to Android's Log at four levels under one fixed tag, printing
 * only while isDebug is true.
 */
package com.cyvomex.sdk.util;

import android.util.Log;

/**
 * 调试类，用来输出log
 */
public class Debug {
    private static final String TAG = "dgyxgame";
    /**
     * False by default, so every call stays silent until a caller sets it.
     */
    public static boolean isDebug = false;

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }
}
