/*
 * Forwards every analytics and lifecycle call to a single replaceable DefaultTracker. Callers hold
 * one stable object while the plugin behind it can change. The tracker starts as a plain
 * DefaultTracker that only writes debug logs, and setTracker swaps it. Each call goes to whichever
 * tracker is set at that moment.
 */
package com.zenvovel.asdk.core.plugins.analytics;

import android.app.Activity;
import android.app.Application;

import com.zenvovel.asdk.core.plugins.analytics.api.DefaultTracker;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 把统计事件转给 PluginManager 加载的统计插件；没有插件时是只记日志的 DefaultTracker。
 */
public class TrackerManager {
    /**
     * Starts non-null, so events sent before a plugin is loaded are logged instead of failing.
     */
    private DefaultTracker tracker = new DefaultTracker();

    /**
     * A null here would make every later call throw NullPointerException; loadTracker passes
     * either the loaded plugin or a new DefaultTracker.
     */
    public void setTracker(DefaultTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * DefaultTracker expects this before onApplicationOnCreate; that order is the caller's job and
     * is not enforced here.
     */
    public void setParam(JSONObject jsonObject) {
        tracker.setParam(jsonObject);
    }

    public void onApplicationOnCreate(Application application) {
        tracker.onApplicationOnCreate(application);
    }

    public void onResume(Activity activity) {
        tracker.onResume(activity);
    }

    public void onPause(Activity activity) {
        tracker.onPause(activity);
    }

    public void onSdkRegistration(SdkUserInfo sdkUserInfo) {
        tracker.onSdkRegistration(sdkUserInfo);
    }

    public void onSdkLogin(SdkUserInfo sdkUserInfo) {
        tracker.onSdkLogin(sdkUserInfo);
    }

    public void onGameRegistration(EventData eventData) {
        tracker.onGameRegistration(eventData);
    }

    public void onEnterGame(EventData eventData) {
        tracker.onEnterGame(eventData);
    }

    public void onLevelUp(EventData eventData) {
        tracker.onLevelUp(eventData);
    }

    public void onTutorialCompleted(EventData eventData) {
        tracker.onTutorialCompleted(eventData);
    }

    public void onPayRequest(EventData eventData) {
        tracker.onPayRequest(eventData);
    }

    public void onPaySuccess(EventData eventData) {
        tracker.onPaySuccess(eventData);
    }

    /**
     * The default tracker reads list.size(), so a null list throws unless the installed plugin
     * overrides this.
     */
    public void onPaySuccessForSdk(List<SdkPaySuccess> list) {
        tracker.onPaySuccessForSdk(list);
    }

    public void onEvent(EventData eventData) {
        tracker.onEvent(eventData);
    }

    public void onAchievementUnlock(EventData eventData) {
        tracker.onAchievementUnlock(eventData);
    }

    public void reportAdEvent(String eventType, Map<String, Object> data) {
        tracker.reportAdEvent(eventType, data);
    }
}
