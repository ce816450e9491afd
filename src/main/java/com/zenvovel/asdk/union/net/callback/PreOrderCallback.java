package com.zenvovel.asdk.union.net.callback;

import com.zenvovel.asdk.core.plugins.union.entity.PreOrderResult;

public interface PreOrderCallback {
    void onSuccess(PreOrderResult result);

    /**
     * code 407 时 msg 为 Health 的 JSON
     */
    void onFail(int code, String msg);
}
