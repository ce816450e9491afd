/*
 * Runs SDK initialization against the server until it succeeds. Unless DGAppInfo.isInitSucc is
 * already set, it posts the signed base parameters to the init endpoint. A zero result marks init
 * done, stores the real-name switch, terms url and contact value in DGAppInfo, fires onInitSucc,
 * and may start channel logging from channelConfig. A network failure, a non-zero result or JSON
 * that cannot be parsed reports onInitFailed and leaves isInitSucc false, so a later call, such as
 * the one made when the network returns, tries again.
 */
package com.cyvomex.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.listener.CallBackManager;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;
import com.cyvomex.sdk.util.log.TTUploadLoadLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DGServerHelper {
    public static void initServer(final Context mContext) {
        // The guard only checks for a finished success, so two calls made before the first
        // response both send a request.
        if(!DGAppInfo.isInitSucc){
            try {
                HashMap<String, String> params = CommonParmas.getBaseParams();
                String sign = SDKUtil.createSign(params, Constant.SDK);
                params.put("sign", sign);
                UrlHttpUtil.post("http://api.example/api/init", params, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        CallBackManager.DGGameSdkCallBackManager.onInitFailed(errorMessage);
                    }

                    @Override
                    public void onResponse(String response) {
                        Debug.d("INIT_URL=" + response);
                        try {
                            JSONObject result = new JSONObject(response);
                            // data is parsed before result is checked. A response without a valid
                            // data object therefore goes to the JSONException path and reports
                            // onInitFailed even when result is 0.
                            JSONObject resData = new JSONObject(result.optString("data"));
                            if (result.optInt("result") == 0) {
                                DGAppInfo.isInitSucc = true;
                                DGAppInfo.IDCARD = resData.optString("IDCARD");
                                DGAppInfo.AGREENMENT = resData.optString("terms_url");
                                DGAppInfo.CONTACTQQ = resData.optString("CONTACTQQ");
                                // The flags and DGAppInfo fields are set before onInitSucc, so the
                                // game callback already sees them.
                                CallBackManager.DGGameSdkCallBackManager.onInitSucc();
                                String channelConfig = resData.optString("channelConfig");
                                // Any non-empty channelConfig turns on DGAppInfo.open_ttsdk and
                                // passes its app_id along with the context.
                                if (!TextUtils.isEmpty(channelConfig) ) {
                                    JSONObject ttJson = new JSONObject(channelConfig) ;
                                    DGAppInfo.open_ttsdk = true;
                                    TTUploadLoadLog.initTt(ttJson.optString("app_id"),mContext);
                                }
                            } else {
                                // The failure message is read from data.msg, not from a top-level
                                // field.
                                CallBackManager.DGGameSdkCallBackManager.onInitFailed(resData.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CallBackManager.DGGameSdkCallBackManager.onInitFailed(e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
