/*
 * Sends the SDK's server requests. Each method turns its argument into JSON with Gson, posts it
 * asynchronously with RSA auth parameters to its UrlHelper endpoint, and maps the JSON reply to an
 * entity for its callback. Login, certification, heartbeat and pre-order pass a transport
 * failure's code and message on unchanged. Parse failures in login, heartbeat and pre-order are
 * mapped to fixed codes. Logout sends an empty LogoutInfo and only logs the outcome.
 */
package com.zenvovel.asdk.union.net;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.net.RsaAuthHttpListener;
import com.zenvovel.asdk.core.plugins.union.entity.PreOrderResult;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.union.net.callback.CertificationCallback;
import com.zenvovel.asdk.union.net.callback.HeartbeatCallback;
import com.zenvovel.asdk.union.net.callback.LoginCallback;
import com.zenvovel.asdk.union.net.callback.OrderQueryCallback;
import com.zenvovel.asdk.union.net.callback.PreOrderCallback;
import com.zenvovel.asdk.union.net.entity.BaseLoginInfo;
import com.zenvovel.asdk.union.net.entity.Certification;
import com.zenvovel.asdk.union.net.entity.Health;
import com.zenvovel.asdk.union.net.entity.Heartbeat;
import com.zenvovel.asdk.union.net.entity.HeartbeatResult;
import com.zenvovel.asdk.union.net.entity.LoginResult;
import com.zenvovel.asdk.union.net.entity.LogoutInfo;
import com.zenvovel.asdk.union.net.entity.OrderQueryInfo;
import com.zenvovel.asdk.union.net.entity.OrderQueryResult;
import com.zenvovel.asdk.union.net.entity.PreOrder;
import com.zenvovel.asdk.union.notifier.errorcode.CodeSet;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetControl {

    public static void login(BaseLoginInfo loginInfo, final LoginCallback callBack) {
        // The body is the whole BaseLoginInfo as JSON, including the init token LoginHelper sets
        // before calling.
        OkHttpUtil.postJsonAsyncRsaAuth(UrlHelper.login(), GsonHelper.getGson().toJson(loginInfo), NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // The whole reply object is mapped onto LoginResult; fields absent from the
                    // reply stay at their defaults.
                    LoginResult loginResult = GsonHelper.getGson().fromJson(jsonObject.toString(), LoginResult.class);
                    LogUtils.d("request login success");
                    callBack.onSuccess(loginResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply Gson cannot map is reported with the login parse-error code instead
                    // of the exception.
                    callBack.onFail(CodeSet.Login.ZENVOVEL_PARSE_ERROR, CodeSet.Login.MSG_PARSE_ERROR);

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("login->server->fail,code:" + code + ",msg:" + msg);
                callBack.onFail(code, msg);
            }
        });
    }

    public static void certification(Certification certification, final CertificationCallback callBack) {
        OkHttpUtil.postJsonAsyncRsaAuth(UrlHelper.certification(), GsonHelper.getGson().toJson(certification), NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                LogUtils.d("request certification success");
                Health health;
                try {
                    LogUtils.d("certification:" + jsonObject);
                    // Only the health object of the reply is used; getJSONObject throws when it is
                    // missing or not an object, and that case is reported as success with a null
                    // Health.
                    JSONObject healthJSon = jsonObject.getJSONObject("health");
                    health = GsonHelper.getGson().fromJson(healthJSon.toString(), Health.class);
                    callBack.onSuccess(health);
                } catch (JSONException e) {
                    callBack.onSuccess(null);

                }

            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("certification->server->fail,code:" + code + ",msg:" + msg);
                callBack.onFail(code, msg);
            }
        });
    }


    public static void heartbeat(Heartbeat heartbeat, final HeartbeatCallback heartbeatCallback) {
        OkHttpUtil.postJsonAsyncRsaAuth(UrlHelper.heartbeat(), GsonHelper.getGson().toJson(heartbeat), NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    HeartbeatResult heartbeatResult = GsonHelper.getGson().fromJson(jsonObject.toString(), HeartbeatResult.class);
                    LogUtils.d("request heartbeat success");
                    LogUtils.d("heartbeatResult:" + heartbeatResult);
                    heartbeatCallback.onSuccess(heartbeatResult);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failure uses the local code -300 and a fixed message, apart from the
                    // server's codes.
                    heartbeatCallback.onFail(-300, "心跳解析失败");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("heartbeat->server->fail,code:" + code + ",msg:" + msg);
                heartbeatCallback.onFail(code, msg);
            }
        });
    }

    /**
     * Fire and forget: no callback, and either outcome is only written to the log.
     */
    public static void logout() {
        LogoutInfo logoutInfo = new LogoutInfo();
        OkHttpUtil.postJsonAsyncRsaAuth(UrlHelper.logout(), GsonHelper.getGson().toJson(logoutInfo), NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtils.d("logout->server->suc");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("logout->server->fail,code:" + code + "msg:" + msg);
            }
        });
    }

    /**
     * 预下单
     *
     * @param preOrder           预下单参数
     * @param preOrderCallBack 预下单回调
     */
    public static void preOrder(PreOrder preOrder, final PreOrderCallback preOrderCallBack) {
        OkHttpUtil.postJsonAsyncRsaAuth(UrlHelper.preOrder(), GsonHelper.getGson().toJson(preOrder), NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    LogUtils.d("request pre order success");
                    PreOrderResult poResult = GsonHelper.getGson().fromJson(jsonObject.toString(), PreOrderResult.class);
                    preOrderCallBack.onSuccess(poResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failure here uses the Pay codes, not the Login ones.
                    preOrderCallBack.onFail(CodeSet.Pay.ZENVOVEL_PARSE_ERROR, CodeSet.Pay.MSG_PARSE_ERROR);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("preOrder->server->fail,code:" + code + ",msg:" + msg);
                preOrderCallBack.onFail(code, msg);
            }
        });
    }

    public static void orderQuery(OrderQueryInfo orderQueryInfo, final OrderQueryCallback orderQueryCallback) {
        OkHttpUtil.postJsonAsyncRsaAuth(UrlHelper.checkOrder(), GsonHelper.getGson().toJson(orderQueryInfo), NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    LogUtils.d("orderQuery  success");
                    // A missing body or a missing order_list counts as no orders and gives an
                    // empty list rather than a failure.
                    if (jsonObject == null) {
                        orderQueryCallback.onSuccess(new ArrayList<OrderQueryResult>());
                        LogUtils.w("orderQuery response data is null");
                    } else {
                        // optJSONArray returns null instead of throwing when the key is missing or
                        // not an array.
                        JSONArray orderList = jsonObject.optJSONArray("order_list");
                        if (orderList == null) {
                            orderQueryCallback.onSuccess(new ArrayList<OrderQueryResult>());
                            LogUtils.w("orderQuery response data is null");
                        } else {
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds OrderQueryResult objects rather than maps.
                            List<OrderQueryResult> poResult = GsonHelper.getGson().fromJson(orderList.toString(), new TypeToken<List<OrderQueryResult>>() {
                            }.getType());
                            orderQueryCallback.onSuccess(poResult);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("orderQuery response ",e);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("orderQuery server->fail,code:" + code + ",msg:" + msg);
            }
        });
    }
}
