/*
 * Serves as both the no-op analytics tracker and the base class for real ones. Each callback only
 * writes a debug log naming the runtime subclass and the event, so a plugin overrides just the
 * events it reports. Game events share logEvent, which tolerates a null EventData. The SDK user,
 * order list and ad callbacks read their arguments directly.
 */
package com.zenvovel.asdk.core.plugins.analytics.api;

import android.app.Activity;
import android.app.Application;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统计插件基类。统计插件继承它，只覆写自己上报的事件，其余事件在这里只记日志。
 * 插件类名写在配置文件 tracker.class 中，由 PluginManager 用无参构造创建。
 */
public class DefaultTracker {

    /**
     * 在 onApplicationOnCreate 之前调用，参数来自配置文件 tracker.params。
     */
    public void setParam(JSONObject jsonObject) {
        // getSimpleName of the runtime class shows in the log which plugin received the call, even
        // when it did not override the method.
        LogUtils.d(getClass().getSimpleName() + " setParam:" + jsonObject);
    }

    public void onApplicationOnCreate(Application application) {
        LogUtils.d(getClass().getSimpleName() + " onApplicationOnCreate");
    }

    public void onResume(Activity activity) {
        LogUtils.d(getClass().getSimpleName() + " onResume");
    }

    public void onPause(Activity activity) {
        LogUtils.d(getClass().getSimpleName() + " onPause");
    }

    public void onSdkRegistration(SdkUserInfo sdkUserInfo) {
        // Reads the uid directly, so a null sdkUserInfo throws NullPointerException unless a
        // subclass overrides this method.
        LogUtils.d(getClass().getSimpleName() + " onSdkRegistration,uid:" + sdkUserInfo.getUid());
    }

    public void onSdkLogin(SdkUserInfo sdkUserInfo) {
        LogUtils.d(getClass().getSimpleName() + " onSdkLogin,uid:" + sdkUserInfo.getUid());
    }

    public void onGameRegistration(EventData eventData) {
        logEvent("onGameRegistration", eventData);
    }

    public void onEnterGame(EventData eventData) {
        logEvent("onEnterGame", eventData);
    }

    public void onLevelUp(EventData eventData) {
        logEvent("onLevelUp", eventData);
    }

    public void onTutorialCompleted(EventData eventData) {
        logEvent("onTutorialCompleted", eventData);
    }

    public void onPayRequest(EventData eventData) {
        logEvent("onPayRequest", eventData);
    }

    public void onPaySuccess(EventData eventData) {
        logEvent("onPaySuccess", eventData);
    }

    public void onPaySuccessForSdk(List<SdkPaySuccess> list) {
        // For example, two confirmed orders log "size:2"; a null list throws NullPointerException.
        LogUtils.d(getClass().getSimpleName() + " onPaySuccessForSdk,size:" + list.size());
    }

    public void onEvent(EventData eventData) {
        logEvent("onEvent", eventData);
    }

    public void onAchievementUnlock(EventData eventData) {
        logEvent("onAchievementUnlock", eventData);
    }

    public void reportAdEvent(String eventType, Map<String, Object> data) {
        // Only the type is logged; the data map is never read, so it may be null.
        LogUtils.d(getClass().getSimpleName() + " reportAdEvent:" + eventType);
    }

    private void logEvent(String method, EventData eventData) {
        // A null EventData logs as "null" instead of throwing, and a null event name prints the
        // same way.
        LogUtils.d(getClass().getSimpleName() + " " + method + ":" + (eventData == null ? null : eventData.getEventName()));
    }
}
