package com.zenvovel.asdk.core.net;

import org.json.JSONObject;

/**
 * 框架接口的回调，在 OkHttp 的线程上调用。
 * 返回 {"code":0,"msg":"","data":{...}} 时 onSuccess(data)，data 可能为 null；
 * code 不为 0 时 onFailure(code, msg)；网络或 HTTP 错误时 onFailure 收到负数 code。
 */
public abstract class RsaAuthHttpListener {
    public abstract void onSuccess(JSONObject data);

    public abstract void onFailure(int code, String msg);
}
