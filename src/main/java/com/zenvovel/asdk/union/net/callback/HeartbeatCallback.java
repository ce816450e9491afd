/*
 * Callback for one heartbeat request: success passes the server's HeartbeatResult, and failure
 * passes a code and a message.
 */
package com.zenvovel.asdk.union.net.callback;

import com.zenvovel.asdk.union.net.entity.HeartbeatResult;

public interface HeartbeatCallback {
    void onSuccess(HeartbeatResult result);

    void onFail(int code, String msg);
}
