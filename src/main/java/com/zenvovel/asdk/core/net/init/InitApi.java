/*
 * Performs framework network initialization on top of AbstractNetApi. request() posts the app,
 * sub-app, channel and device identifiers to the init URL with RSA auth headers. The returned
 * init_token is stored in CoreCacheHelper before waiting callbacks get onSuccess. A missing data
 * object or an empty token fails with framework error codes, and server or network failures pass
 * through unchanged.
 */
package com.zenvovel.asdk.core.net.init;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.config.CoreCacheHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.AbstractNetApi;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.net.RsaAuthHttpListener;
import com.zenvovel.asdk.core.util.AppMsgHelper;
import com.zenvovel.asdk.union.net.UrlHelper;
import com.zenvovel.asdk.union.notifier.errorcode.CodeSet;

import org.json.JSONObject;

/**
 * 框架网络初始化：向 api/init 换取 init_token，存入 CoreCacheHelper，之后的登录等请求都带上它。
 * 每个进程成功一次即可；失败后下一次 addCallback 重试。
 */
public class InitApi extends AbstractNetApi {

    private InitApi() {
    }

    public static InitApi getInstance() {
        return InitApiHolder.instance;
    }

    @Override
    protected void request() {
        JSONObject body = new JSONObject();
        // A failure while filling the body is only logged; the request still goes out with
        // whatever fields were already set.
        try {
            body.put("app_id", AppParamsHelper.getInstance().getAppId());
            body.put("sub_app_id", AppParamsHelper.getInstance().getSubAppId());
            body.put("channel", AppParamsHelper.getInstance().getChannel());
            body.put("device_id", AppMsgHelper.getInstance().getDeviceId());
        } catch (Exception e) {
            LogUtils.e("init body", e);
        }
        OkHttpUtil.postJsonAsyncRsaAuth(UrlHelper.init(), body.toString(), NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) {
                    notifyFail(CodeSet.Init.INITRESULT_NULL_ERROR, CodeSet.Init.MSG_INITRESULT_NULL);
                    return;
                }
                // optString gives "" when init_token is absent, which the isEmpty check below
                // treats as a failure.
                String initToken = data.optString("init_token");
                if (initToken.isEmpty()) {
                    notifyFail(CodeSet.Init.INIT_TOKEN_EMPTY, CodeSet.Init.MSG_INIT_TOKEN_EMPTY);
                    return;
                }
                LogUtils.d("init success,init_token:" + initToken);
                // The token is stored before notifySuccess, so callbacks that start follow-up
                // requests can already read it.
                CoreCacheHelper.getInstance().setInit_token(initToken);
                notifySuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("init->server->fail,code:" + code + ",msg:" + msg);
                // Codes are forwarded as received, so waiting callers can see negative network or
                // HTTP codes as well as server codes.
                notifyFail(code, msg);
            }
        });
    }

    /**
     * Created once, on the first getInstance call; the single instance is what lets
     * AbstractNetApi's success state last for the process.
     */
    private static class InitApiHolder {
        private static final InitApi instance = new InitApi();
    }
}
