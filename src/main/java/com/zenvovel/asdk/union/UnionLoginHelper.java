/*
 * Starts the channel's own login UI through IUnion, choosing the quick path or the normal path.
 */
package com.zenvovel.asdk.union;

import android.app.Activity;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.union.api.IUnion;

/**
 * 调起渠道登录。渠道登录成功后由渠道适配层把渠道的 uid/token 交给 LoginHelper 完成联运登录
 */
public class UnionLoginHelper {

    /**
     * @param free 是否为快速登录
     */
    public static void login(IUnion union, Activity activity, boolean free) {
        LogUtils.d("union login, free = " + free);
        // The caller decides on free; this method does not check isSupportFreeLogin.
        if (free) {
            union.freeLogin(activity);
        } else {
            union.login(activity);
        }
    }
}
