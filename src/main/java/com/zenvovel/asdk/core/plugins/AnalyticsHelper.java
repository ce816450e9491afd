/*
 * Gives the SDK and the game one static entry per analytics event. Each entry forwards its
 * argument unchanged to the TrackerManager held by the PluginManager singleton. Nothing is checked
 * or buffered here, so an event goes to whatever tracker is set at the time of the call. Before
 * loadTracker runs, that is TrackerManager's initial DefaultTracker, which only logs.
 */
package com.zenvovel.asdk.core.plugins;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;

import java.util.List;
import java.util.Map;

/**
 * 统计事件入口，框架和游戏的事件都经这里交给已加载的统计插件。
 */
public class AnalyticsHelper {

    public static void onSdkLogin(SdkUserInfo sdkUserInfo) {
        PluginManager.getInstance().getTrackerManager().onSdkLogin(sdkUserInfo);
    }

    public static void onGameRegistration(EventData eventData) {
        PluginManager.getInstance().getTrackerManager().onGameRegistration(eventData);
    }

    public static void onEnterGame(EventData eventData) {
        PluginManager.getInstance().getTrackerManager().onEnterGame(eventData);
    }

    public static void onLevelUp(EventData eventData) {
        PluginManager.getInstance().getTrackerManager().onLevelUp(eventData);
    }

    public static void onTutorialCompleted(EventData eventData) {
        PluginManager.getInstance().getTrackerManager().onTutorialCompleted(eventData);
    }

    public static void onPayRequest(EventData eventData) {
        PluginManager.getInstance().getTrackerManager().onPayRequest(eventData);
    }

    public static void onPaySuccess(EventData eventData) {
        PluginManager.getInstance().getTrackerManager().onPaySuccess(eventData);
    }

    /**
     * Takes the SDK's own confirmed orders as a list, unlike the game events, which each take an
     * EventData.
     */
    public static void onPaySuccessForSdk(List<SdkPaySuccess> list) {
        PluginManager.getInstance().getTrackerManager().onPaySuccessForSdk(list);
    }

    public static void onEvent(EventData eventData) {
        PluginManager.getInstance().getTrackerManager().onEvent(eventData);
    }

    public static void onAchievementUnlock(EventData eventData) {
        PluginManager.getInstance().getTrackerManager().onAchievementUnlock(eventData);
    }

    /**
     * The type and map reach the tracker as given; the default tracker logs only the type.
     */
    public static void reportAdEvent(String eventType, Map<String, Object> data) {
        PluginManager.getInstance().getTrackerManager().reportAdEvent(eventType, data);
    }
}
