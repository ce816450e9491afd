/*
 * Login callback with three outcomes: a UserInfo on success, a cancel, or an error code and
 * message.
 */
package com.zenvovel.asdk.union.notifier;

import com.zenvovel.asdk.core.plugins.union.entity.UserInfo;

/**
 * 登录回调
 */
public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(int errorCode, String errorMsg);
}
