/*
 * Game-facing init callback: success, or failure with an error code and message.
 */
package com.zenvovel.asdk.union.notifier;

/**
 * 初始化回调
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
