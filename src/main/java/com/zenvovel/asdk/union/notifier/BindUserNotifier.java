/*
 * Single callback that receives the third-party binding results as an array of BindUserInfo.
 */
package com.zenvovel.asdk.union.notifier;

import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;

/**
 * 三方账号绑定结果回调
 */
public interface BindUserNotifier {
    void onResultBack(BindUserInfo[] bindUserInfos);
}
