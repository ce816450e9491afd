/*
 * Callback for a certification request: success may carry a Health tip, and failure carries a code
 * and a message.
 */
package com.zenvovel.asdk.union.net.callback;

import com.zenvovel.asdk.union.net.entity.Health;

public interface CertificationCallback {
    /**
     * @param health 认证后仍需提示的防沉迷信息，没有则为 null
     */
    void onSuccess(Health health);

    void onFail(int code, String msg);
}
