/*
 * Static entry points the game calls from its Application and main Activity. init fills
 * AppParamsHelper, attachBaseContext loads the tracker plugin, and onApplicationCreate hands
 * config sections to the union and tracker. The Activity callbacks forward to UnionManager, and
 * only onResume and onPause also reach the tracker. onTerminate and onConfigurationChanged only
 * log.
 */
package com.zenvovel.asdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.PluginManager;
import com.zenvovel.asdk.core.plugins.analytics.TrackerManager;
import com.zenvovel.asdk.union.UnionManager;

import org.json.JSONObject;

/**
 * 框架入口：Application 与游戏主 Activity 的生命周期都从这里转给联运插件（UnionManager）和统计插件。
 * 调用顺序：init → attachBaseContext → onApplicationCreate → Activity 的各回调。
 */
public class ZenvovelCore {

    /**
     * 保存 appId、appKey 并读取配置文件 assets/zenvovel_asdk_config.json，须在其他方法之前调用。
     */
    public static void init(Context context, int appId, String appKey) {
        AppParamsHelper.getInstance().init(context, appId, appKey);
        LogUtils.d("init,appId:" + appId);
    }

    /**
     * 按配置文件加载统计插件。
     */
    public static void attachBaseContext(Context base) {
        // The base context argument is not used.
        PluginManager.getInstance().loadTracker();
    }

    /**
     * 把配置文件中的 union_params 交给联运插件，tracker.params 交给统计插件（先 setParam 再 onApplicationOnCreate）。
     */
    public static void onApplicationCreate(Application application) {
        // Replaces the context saved by init with the Application itself.
        AppParamsHelper.getInstance().setContext(application);
        JSONObject config = AppParamsHelper.getInstance().getConfig();
        // optJSONObject gives null when the key is missing or is not an object; then the union
        // gets no parameters, an error is logged, and startup goes on.
        JSONObject unionParams = config.optJSONObject("union_params");
        if (unionParams == null) {
            LogUtils.printE("配置文件缺少union_params");
        } else {
            UnionManager.getInstance().setParam(unionParams);
        }
        // A missing tracker section or params key leads to setParam(null), and
        // onApplicationOnCreate still runs afterwards.
        JSONObject tracker = config.optJSONObject("tracker");
        TrackerManager trackerManager = PluginManager.getInstance().getTrackerManager();
        trackerManager.setParam(tracker == null ? null : tracker.optJSONObject("params"));
        trackerManager.onApplicationOnCreate(application);
    }

    /**
     * Only logs; neither plugin is told about termination.
     */
    public static void onTerminate(Application application) {
        LogUtils.d("onTerminate");
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d("onConfigurationChanged:" + newConfig);
    }

    public static void onCreate(Activity activity) {
        UnionManager.getInstance().onCreate(activity);
    }

    public static void onNewIntent(Intent intent) {
        UnionManager.getInstance().onNewIntent(intent);
    }

    public static void onStart(Activity activity) {
        UnionManager.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        UnionManager.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        UnionManager.getInstance().onResume(activity);
        PluginManager.getInstance().getTrackerManager().onResume(activity);
    }

    public static void onPause(Activity activity) {
        UnionManager.getInstance().onPause(activity);
        PluginManager.getInstance().getTrackerManager().onPause(activity);
    }

    public static void onStop(Activity activity) {
        UnionManager.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        UnionManager.getInstance().onDestroy(activity);
    }

    /**
     * Request code, result code and data are passed to the union unchanged.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UnionManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        UnionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
