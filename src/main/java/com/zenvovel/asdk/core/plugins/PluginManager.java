/*
 * Holds process-wide plugin state: the TrackerManager that all analytics calls pass through and a
 * flag for whether a union plugin is present. loadTracker reads tracker.class from the config and
 * creates that class by reflection with its no-argument constructor. It installs the result, or a
 * plain DefaultTracker when anything fails.
 */
package com.zenvovel.asdk.core.plugins;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.analytics.TrackerManager;
import com.zenvovel.asdk.core.plugins.analytics.api.DefaultTracker;

import org.json.JSONObject;

/**
 * 插件管理：按配置文件 tracker.class 用反射加载统计插件，记录联运插件是否存在
 * （联运插件由 UnionManager 自己加载）。
 */
public class PluginManager {
    private boolean existUnion = false;
    private final TrackerManager trackerManager = new TrackerManager();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return PluginManagerHolder.instance;
    }

    /**
     * 类名为空、类不存在、不是 DefaultTracker 或无法创建时，只打印错误，统计事件交给只记日志的 DefaultTracker。
     */
    public void loadTracker() {
        JSONObject tracker = AppParamsHelper.getInstance().getConfig().optJSONObject("tracker");
        // A missing tracker section gives an empty class name, which makes Class.forName throw and
        // so takes the fallback path.
        String clazz = tracker == null ? "" : tracker.optString("class");
        try {
            // The cast throws ClassCastException for a class that does not extend DefaultTracker,
            // and that is caught like any other failure.
            trackerManager.setTracker((DefaultTracker) Class.forName(clazz).newInstance());
            LogUtils.d("tracker loaded:" + clazz);
        } catch (Exception e) {
            LogUtils.printE("统计插件不存在，映射失败:" + clazz);
            trackerManager.setTracker(new DefaultTracker());
        }
    }

    public boolean isExistUnion() {
        return existUnion;
    }

    public void setExistUnion(boolean existUnion) {
        this.existUnion = existUnion;
    }

    public TrackerManager getTrackerManager() {
        return trackerManager;
    }

    private static class PluginManagerHolder {
        private static final PluginManager instance = new PluginManager();
    }
}
