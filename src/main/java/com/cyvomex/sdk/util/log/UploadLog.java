/*
 * Posts signed activation and login logs to a log server. Each request starts from the common
 * device parameters, then adds a sign computed over them with the LOG constant. A response whose
 * result is 0 sets a static DGAppInfo flag, and later calls return without sending once it is set.
 * Failures and unparsable responses are only logged and leave the flag unset, so a later call
 * tries again.
 */
package com.cyvomex.sdk.util.log;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.modle.DGGameRoleInfo;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLog {
    /**
     * 上传激活日志
     */
    public static void startUploadActive(Activity activity) {
        // The flag is set only when a successful response arrives, so calls made while a post is
        // still pending send again.
        if (DGAppInfo.isActiveSucc) {
            return;
        }
        if (activity == null) {
            return;
        }
        sendActiveLogToServer(activity);
    }

    private static void sendActiveLogToServer(Activity activity) {
        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(activity);
        // The sign is computed before it is added, so it covers every other parameter but not
        // itself.
        String sign = SDKUtil.createSign(params, Constant.LOG);
        params.put("sign", sign);

        UrlHttpUtil.post("https://api.logserver.example/api/activate_log", params, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(int code, String errorMessage) {
                Debug.d("ACTIVATE_LOG onFailure = " + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                Debug.d("ACTIVATE_LOG response = " + response);
                //{"result":0}
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when "result" is absent, so a JSON object without that key
                    // also counts as success.
                    int result = jsonObject.optInt("result");
                    if (result == 0) {
                        DGAppInfo.isActiveSucc = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传登录日志
     */
    public static void sendLoginLogToServer(Activity activity, DGGameRoleInfo dgGameRoleInfo) {
        if (DGAppInfo.isLoginLogSucc) {
            return;
        }
        // Without role info nothing is sent and the flag stays false.
        if (dgGameRoleInfo == null) {
            return;
        }

        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(activity);
        params.put("sid", dgGameRoleInfo.getZoneId());
        params.put("sname", dgGameRoleInfo.getZoneName());
        params.put("uid", dgGameRoleInfo.getUid());
        params.put("roleid", dgGameRoleInfo.getRoleid());
        params.put("rolename", dgGameRoleInfo.getRolename());
        params.put("level", dgGameRoleInfo.getLevel());
        params.put("gold", dgGameRoleInfo.getGold());

        // An empty username abandons the request after the role fields have been filled, so no
        // login log goes out and the flag stays unset.
        if (TextUtils.isEmpty(dgGameRoleInfo.getUsername())) {
            Debug.d("username is empty");
            return;
        }

        params.put("username", dgGameRoleInfo.getUsername());
        // Signing comes after username is added, so the sign covers it.
        String sign = SDKUtil.createSign(params, Constant.LOG);
        params.put("sign", sign);
        UrlHttpUtil.post("https://api.logserver.example/api/login_log", params, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(int code, String errorMessage) {
                Debug.d("GAME_LOGIN_LOG onFailure = " + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                Debug.d("GAME_LOGIN_LOG response = " + response);
                //{"result":0}
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.optInt("result");
                    if (result == 0) {
                        DGAppInfo.isLoginLogSucc = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
