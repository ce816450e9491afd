/*
 * Reports a share outcome as success, failure with a code and message, or cancellation by the
 * user.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

/**
 * 分享结果回调。
 */
public interface ShareListener {
    void onSuccess();

    void onFail(int code, String msg);

    void onCancel();
}
