/*
 * Callback with a parameterless success and a failure that carries an int code and a message.
 */
package com.zenvovel.asdk.union;

/**
 * 通用结果回调
 */
public interface BaseCallBack {
    void onSuccess();

    void onFailed(int code, String msg);
}
