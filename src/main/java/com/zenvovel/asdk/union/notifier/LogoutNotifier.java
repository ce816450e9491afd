/*
 * Logout callback: success, or failure with an error code and message.
 */
package com.zenvovel.asdk.union.notifier;

/**
 * 登出回调
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
