/*
 * Forwards the game's analytics events to the AppLog reporting library by overriding
 * DefaultTracker hooks, then hands most events on to the superclass. setParam must run before
 * onApplicationOnCreate, because it stores the aid and channel that the AppLog init reads; with no
 * aid, AppLog is never initialised. Registration, login, level, tutorial, checkout and purchase
 * events map onto GameReportHelper calls, ad events go to AppLog.onEventV3 as a JSON object, and
 * activity resume and pause go straight to AppLog. Every payment amount passes through the same
 * rule, which divides by 100, raises a positive result below 1 to 1 and caps it at 6.
 */
package com.zenvovel.asdk.trackersdk.toutiao;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.analytics.api.DefaultTracker;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.util.MapWrapper;
import com.zenvovel.asdk.core.util.NumberUtil;
import com.zenvovel.asdk.core.util.StringUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoTracker extends DefaultTracker {

    private String Tag = "TouTiaoTracker";
    /**
     * Set by setParam, falling back to "default" when the parameter is missing or empty; stays
     * null if setParam never ran.
     */
    private String channel = null;
    /**
     * App id handed to AppLog; while it is null or empty, onApplicationOnCreate skips
     * initialisation.
     */
    private String aid;

    @Override
    public void setParam(JSONObject jsonObject) {
        // A null object returns before anything is stored and before super.setParam, so aid stays
        // unset and onApplicationOnCreate will later skip AppLog setup.
        if (jsonObject == null) {
            LogUtils.e("setParam,param is null return");
            return;
        }

        channel = jsonObject.optString("channel");
        // optString yields an empty string for a missing key, so a missing channel and an empty
        // one both become "default".
        channel = TextUtils.isEmpty(channel) ? "default" : channel;
        aid = jsonObject.optString("aid");
        LogUtils.d("setParam," + aid);
        super.setParam(jsonObject);
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        // Both guards return before super.onApplicationOnCreate, so the superclass hook does not
        // run either when the application is null or aid is empty.
        if (application == null) {
            LogUtils.e("application is null,return");
            return;
        } else if (TextUtils.isEmpty(aid)) {
            LogUtils.e("aid is empty,return");
            return;
        }
        InitConfig config = new InitConfig(aid, channel);
        config.setUriConfig(0);
        // Library log output is printed only in debug mode and only for a non-blank message;
        // anything else is dropped.
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable throwable) {
                if (AppParamsHelper.getInstance().isDebug()) {
                    if (StringUtils.isBlank(msg)) {
                        return;
                    }
                    LogUtils.printE(msg, throwable);
                }
            }
        });
        config.setEnablePlay(true);
        AppLog.init(application, config);
        LogUtils.printI("TouTiaoSpecial init:");
        super.onApplicationOnCreate(application);
    }

    @Override
    public void onGameRegistration(EventData eventData) {
        if (eventData == null) {
            LogUtils.d("onGameRegistration,eventData is null.return");
            return;
        } else if (eventData.getRoleInfo() == null) {
            LogUtils.d("onGameRegistration,eventData.roleInfo is null,return");
            return;
        }
        // A single registration reports both the sign-up and the creation of the role under its
        // role id, which is why roleInfo must be present.
        GameReportHelper.onEventRegister("GAME", true);
        GameReportHelper.onEventCreateGameRole(eventData.getRoleInfo().getRoleId());
        LogUtils.d("onGameRegistration");
        super.onGameRegistration(eventData);
    }

    @Override
    public void onEnterGame(EventData eventData) {
        // eventData is not read here, so the login is reported with the same fixed label for any
        // input.
        GameReportHelper.onEventLogin("onEnterGame", true);
        LogUtils.d("onEnterGame");
        super.onEnterGame(eventData);
    }

    @Override
    public void onLevelUp(EventData eventData) {
        if (eventData == null) {
            LogUtils.d("onLevelUp,eventData is null.return");
            return;
        } else if (eventData.getRoleInfo() == null) {
            LogUtils.d("onLevelUp,eventData.getRoleInfo is null,return");
            return;
        }
        // The role level arrives as a string and is converted by NumberUtil.parseInteger before it
        // is reported.
        GameReportHelper.onEventUpdateLevel(NumberUtil.parseInteger(eventData.getRoleInfo().getRoleLevel()));
        LogUtils.d("onLevelUp");
        super.onLevelUp(eventData);
    }

    @Override
    public void onTutorialCompleted(EventData eventData) {
        if (eventData == null) {
            LogUtils.d("onLevelUp,eventData is null.return");
            return;
        } else if (eventData.getEventParams() == null) {
            LogUtils.d("onLevelUp,eventData.getEventParams is null,return");
            return;
        }
        // Only the completedId parameter is reported; the other quest fields go out as empty
        // strings, zero and true.
        GameReportHelper.onEventQuest(MapWrapper.getStr("completedId", eventData.getEventParams()), "", "", 0, true, "");
        LogUtils.d("onTutorialCompleted");
        super.onTutorialCompleted(eventData);
    }

    @Override
    public void onPayRequest(EventData eventData) {
        if (eventData == null) {
            LogUtils.d("onPayRequest,eventData is null.return");
            return;
        } else if (eventData.getEventParams() == null) {
            LogUtils.d("onPayRequest,eventData.eventParams is null.return");
            return;
        }
        // Example: a currency_amount of 250 gives 250 / 100 = 2, kept as is; 50 gives 0, which
        // becomes 1 because the raw amount is positive; 1500 gives 15, capped to 6; 0 stays 0.
        int amount = MapWrapper.getInt("currency_amount", eventData.getEventParams()) / 100;
        amount = amount > 1 ? amount : MapWrapper.getInt("currency_amount", eventData.getEventParams()) > 0 ? 1 : amount;
        amount = amount > 6 ? 6 : amount;
        String productName = MapWrapper.getStr("product_name", eventData.getEventParams());
        String productId = MapWrapper.getStr("product_id", eventData.getEventParams());
        int num = MapWrapper.getInt("product_num", eventData.getEventParams());
        String currencyType = MapWrapper.getStr("currency_type", eventData.getEventParams());
        GameReportHelper.onEventCheckOut("gameProduct", productName, productId, num, true, "", currencyType, true, amount);
        LogUtils.d("onPayRequest,amount:" + amount + ",num:" + num);
        super.onPayRequest(eventData);
    }

    @Override
    public void onPaySuccessForSdk(List<SdkPaySuccess> list) {
        // Each item is reported inside its own try block, so an exception on one item is printed
        // and the loop moves on to the next; super receives the whole list once, after the loop.
        for (SdkPaySuccess paySuccess : list) {
            try {
                int amount = paySuccess.getAmount() / 100;
                // Same rule as onPayRequest written the other way round: a positive amount under
                // 100 becomes 1, and any quotient above 6 is capped at 6.
                amount = amount < 1 && paySuccess.getAmount() > 0 ? 1 : amount;
                amount = amount > 6 ? 6 : amount;
                GameReportHelper.onEventPurchase("gameProduct", paySuccess.getProduct_name(), paySuccess.getProduct_id(), paySuccess.getNumber(), "",
                        paySuccess.getCurrency_code(), true, amount);
                LogUtils.d("onPaySuccessForSdk,amount:" + amount + ",num:" + paySuccess.getNumber());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onPaySuccessForSdk(list);
    }

    /**
     * 监听广告事件 - 头条版本
     *
     * @param eventType 事件类型
     * @param data 相关参数
     */
    @Override
    public void reportAdEvent(String eventType,Map<String, Object> data) {
        LogUtils.d(eventType);
        JSONObject json = new JSONObject();
        // A null or empty map sends the event with an empty JSON object; a key whose value
        // JSONObject.put rejects is printed and left out while the rest are still copied.
        if (null != data && data.size() > 0){
            for(String key : data.keySet()){
                try {
                    json.put(key,data.get(key));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        // The event type becomes the event name unchanged, and the superclass is not called here.
        AppLog.onEventV3(eventType,json);
    }
    /**
     * sdk 支付
     *
     * @param eventData
     */
    @Override
    public void onPaySuccess(EventData eventData) {
        // The whole report sits in one try block, so a null eventData or any exception from the
        // lookups or the report is printed, and super.onPaySuccess still runs afterwards.
        try {
            // Uses the same divide-by-100 rule as onPayRequest: at least 1 when the raw amount is
            // positive, at most 6.
            int amount = MapWrapper.getInt("currency_amount", eventData.getEventParams()) / 100;
            amount = amount > 1 ? amount : MapWrapper.getInt("currency_amount", eventData.getEventParams()) > 0 ? 1 : amount;
            amount = amount > 6 ? 6 : amount;
            GameReportHelper.onEventPurchase("gameProduct", MapWrapper.getStr("product_name", eventData.getEventParams()), MapWrapper.getStr("product_id", eventData.getEventParams()), MapWrapper.getInt("product_num", eventData.getEventParams()), "",
                    MapWrapper.getStr("currency_type", eventData.getEventParams()), true, amount);
            LogUtils.d("onPaySuccess,amount:" + amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPaySuccess(eventData);
    }


    @Override
    public void onResume(Activity activity) {
        // Only AppLog is notified; the superclass onResume is not called.
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

}
