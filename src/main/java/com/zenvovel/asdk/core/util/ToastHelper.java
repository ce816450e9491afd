/*
 * Static toast helper that keeps at most one visible toast by cancelling the previous one before
 * showing a new one.
 */
package com.zenvovel.asdk.core.util;

import android.widget.Toast;

import com.zenvovel.asdk.core.config.AppParamsHelper;

/**
 * 在主线程显示提示，任何线程都可调用。新的提示替换还在显示的旧提示。
 */
public class ToastHelper {
    /**
     * Read and written only inside the posted runnable, so access stays on the main thread.
     */
    private static Toast toast;

    public static void updateTextOnMainThread(final String msg, final int duration) {
        HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Cancelling first means rapid calls show only the latest message instead of
                // queuing them.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(AppParamsHelper.getInstance().getContext(), msg, duration);
                toast.show();
            }
        });
    }
}
