/*
 * Game-facing exit callback: onSuccess, or onFailed with an error code and message.
 */
package com.zenvovel.asdk.union.notifier;

/**
 * 退出回调
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
