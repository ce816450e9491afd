/*
 * Process-wide singleton that lazily creates and hands out a Handler bound to the main looper, so
 * other helpers can post UI work from any thread.
 */
package com.zenvovel.asdk.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 提供主线程 Handler，网络回调等子线程通过它回到 UI 线程。
 */
public class HandlerHelper {
    private Handler mainHandler;

    private HandlerHelper() {
    }

    public static HandlerHelper getInstance() {
        return HandlerHelperHolder.instance;
    }

    public synchronized Handler getMainHandler() {
        // Builds the handler on the first call and rebuilds it if a stored handler is not bound to
        // the main looper. Otherwise the same instance is returned.
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static class HandlerHelperHolder {
        private static final HandlerHelper instance = new HandlerHelper();
    }
}
