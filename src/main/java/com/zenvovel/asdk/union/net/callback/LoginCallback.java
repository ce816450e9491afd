/*
 * Callback for the framework login request: success passes the parsed LoginResult, and failure
 * passes a code and a message.
 */
package com.zenvovel.asdk.union.net.callback;

import com.zenvovel.asdk.union.net.entity.LoginResult;

public interface LoginCallback {
    void onSuccess(LoginResult result);

    void onFail(int code, String msg);
}
