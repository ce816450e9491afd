/*
 * Each method passes the same EventData first to AnalyticsHelper; for the three role events it
 * then passes it to UnionManager, but only when PluginManager reports a union plugin. Without one,
 * events are still tracked.
 */
package com.zenvovel.asdk;

import com.zenvovel.asdk.core.plugins.AnalyticsHelper;
import com.zenvovel.asdk.core.plugins.PluginManager;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.union.UnionManager;

/**
 * 游戏事件上报：都交给统计插件；角色相关的（创角、进入游戏、升级）也交给联运渠道，
 * 渠道按事件类型决定是否上报角色信息。
 */
public class ZenvovelAnalytics {

    public static void onGameRegistration(EventData eventData) {
        AnalyticsHelper.onGameRegistration(eventData);
        submitRoleInfo(eventData);
    }

    public static void onEnterGame(EventData eventData) {
        AnalyticsHelper.onEnterGame(eventData);
        submitRoleInfo(eventData);
    }

    public static void onLevelUp(EventData eventData) {
        AnalyticsHelper.onLevelUp(eventData);
        submitRoleInfo(eventData);
    }

    public static void onTutorialCompleted(EventData eventData) {
        AnalyticsHelper.onTutorialCompleted(eventData);
    }

    public static void onPaySuccess(EventData eventData) {
        AnalyticsHelper.onPaySuccess(eventData);
    }

    public static void onEvent(EventData eventData) {
        AnalyticsHelper.onEvent(eventData);
    }

    public static void onAchievementUnlock(EventData eventData) {
        AnalyticsHelper.onAchievementUnlock(eventData);
    }

    /**
     * The union check runs on every call rather than being cached.
     */
    private static void submitRoleInfo(EventData eventData) {
        if (PluginManager.getInstance().isExistUnion()) {
            UnionManager.getInstance().submitRoleInfoByEvent(eventData);
        }
    }
}
