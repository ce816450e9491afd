/*
 * Resolves resource ids by name at runtime against the host app's package, via the context kept in
 * AppParamsHelper.
 */
package com.zenvovel.asdk.core.util;

import android.content.Context;

import com.zenvovel.asdk.core.config.AppParamsHelper;

/**
 * 按名称查找资源 id，找不到时返回 0。
 */
public class ResUtils {
    public static int getIdentifier(String name, String type) {
        Context context = AppParamsHelper.getInstance().getContext();
        // Looks only in the app's own package, so the SDK layouts and ids must be merged into the
        // host app. A missing name yields 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
