/*
 * Starts a payment. beginPay builds the order parameters from common device info plus the pay
 * params, signs them, and posts them to the order endpoint. When the response's result is "0", the
 * returned url gets an os suffix and opens in PayWebViewActivity. Any other outcome opens nothing
 * and sends no callback to the game.
 */
package com.cyvomex.sdk.payment;

import android.app.Activity;
import android.content.Intent;

import com.cyvomex.sdk.activity.PayWebViewActivity;
import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.modle.DGPayParams;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理类
 */
public class ChargeManager {
    public static void beginPay(final Activity activity, DGPayParams payParams) {
        HashMap<String, String> orderParams = getOrderParams(activity, payParams);
        // The sign is computed over every parameter before the sign field is added, so the sign is
        // never part of its own input.
        String sign = SDKUtil.createSign(orderParams, Constant.SDK);
        orderParams.put("sign", sign);
        UrlHttpUtil.post("http://api.example/api/order", orderParams, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    // A response that is not a JSON object is only logged.
                    handlerPayOrderResult(activity, new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void handlerPayOrderResult(Activity activity,JSONObject result){
        try {
            // The result is compared as a string; optString turns a numeric 0 into "0", so a
            // number matches as well.
            if("0".equals(result.optString("result"))){
                // data is parsed from its string form, so it works whether the server sends a
                // nested object or a JSON text string.
                JSONObject resData = new JSONObject(result.optString("data"));
                String url = resData.optString("url");
                // The suffix always starts with an ampersand. For example, an empty or missing url
                // becomes "&os=android".
                url += "&os=android";
                Intent intent = new Intent(activity, PayWebViewActivity.class);
                intent.putExtra("url",url);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static HashMap<String, String> getOrderParams(Activity activity, DGPayParams payParams) {
        HashMap<String, String> orderParams = CommonParmas.getCommonDeviceInfo(activity);
        orderParams.put("uid", payParams.getUid());
        orderParams.put("username", payParams.getUsername());
        orderParams.put("pname", payParams.getPname());
        orderParams.put("cp_order_id", payParams.getCp_order_id());
        // amount is the unit price and gold is the count, both turned into strings by
        // concatenation; sid carries the zone id.
        orderParams.put("amount", payParams.getUnitprice() + "");
        orderParams.put("roleid", payParams.getRoleid());
        orderParams.put("rolename", payParams.getRolename());
        orderParams.put("sid", payParams.getZoneid());
        orderParams.put("gold", payParams.getCount() + "");
        orderParams.put("level", payParams.getRolelevel());
        orderParams.put("pid", payParams.getPid());
        orderParams.put("ext", payParams.getExt());
        return orderParams;
    }
}
