/*
 * Posts JSON to framework endpoints through one shared OkHttp client and turns every outcome into
 * exactly one listener call. An invalid URL or a connection failure gives NET_ERROR, and a non-2xx
 * status gives the negated status code. An unparseable body gives PARSE_ERROR. Otherwise the
 * listener gets the server's own code and msg, with code zero handing the data object to
 * onSuccess.
 */
package com.zenvovel.asdk.core.net;

import com.zenvovel.asdk.core.log.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 框架接口的网络请求。
 */
public class OkHttpUtil {
    /**
     * 连不上服务器（或地址无效）
     */
    public static final int NET_ERROR = -1;
    /**
     * 返回的不是框架的 JSON 格式
     */
    public static final int PARSE_ERROR = -2;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client is shared by all calls so that connections and threads are reused; a connect or
     * read timeout after 15 seconds reaches the listener as NET_ERROR.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * 异步 POST json，鉴权参数放在请求头里。结果在 OkHttp 的线程上交给 listener：
     * code 为 0 时 onSuccess(data)，否则 onFailure(code, msg)；网络错误为 NET_ERROR，
     * HTTP 状态错误为负的状态码（如 500 得 -500），无法解析为 PARSE_ERROR。
     */
    public static void postJsonAsyncRsaAuth(String url, String json, Map<String, String> authParam, final RsaAuthHttpListener listener) {
        LogUtils.d("post:" + url + ",body:" + json);
        Request request;
        try {
            // Building the URL throws IllegalArgumentException for a malformed address, for
            // example an empty base URL from the config. It is caught below so the listener still
            // gets an answer.
            Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
            if (authParam != null) {
                for (Map.Entry<String, String> entry : authParam.entrySet()) {
                    // Null values are skipped because OkHttp's header() rejects a null value.
                    if (entry.getValue() != null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            LogUtils.printE("请求地址无效:" + url, e);
            // Reported synchronously on the caller's thread, not on an OkHttp thread, since no
            // call was ever enqueued.
            listener.onFailure(NET_ERROR, "请求地址无效");
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("post fail:" + call.request().url(), e);
                listener.onFailure(NET_ERROR, "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject result;
                // try-with-resources closes the body on every path, including the early returns,
                // which releases the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // For example, HTTP 503 reaches the listener as code -503 and the message
                        // "服务器错误:503".
                        listener.onFailure(-response.code(), "服务器错误:" + response.code());
                        return;
                    }
                    String text = body == null ? "" : body.string();
                    LogUtils.d("response:" + call.request().url() + "," + text);
                    // An empty or non-JSON body throws JSONException here and is reported as
                    // PARSE_ERROR.
                    result = new JSONObject(text);
                } catch (JSONException e) {
                    listener.onFailure(PARSE_ERROR, "返回数据解析失败");
                    return;
                }
                // A JSON reply without a code field falls back to PARSE_ERROR instead of counting
                // as success.
                int code = result.optInt("code", PARSE_ERROR);
                if (code == 0) {
                    // optJSONObject yields null when data is missing or is not an object, so the
                    // listener can receive null.
                    listener.onSuccess(result.optJSONObject("data"));
                } else {
                    listener.onFailure(code, result.optString("msg"));
                }
            }
        });
    }
}
