/*
 * Process-wide singleton, created by the holder class on the first getInstance call. init stores
 * the context and ids and parses the bundled JSON file; getters then read keys from that object
 * with defaults, so they return values even when the file was missing or malformed.
 */
package com.zenvovel.asdk.core.config;

import android.content.Context;

import com.zenvovel.asdk.core.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 应用参数：ZenvovelCore.init 传入的 appId、appKey，以及 assets 下配置文件 zenvovel_asdk_config.json 的内容。
 * init 之前 debug 为 false、各 id 为 0，配置为空对象。
 */
public class AppParamsHelper {
    private static final String CONFIG_FILE = "zenvovel_asdk_config.json";

    private Context context;
    private int appId;
    private String appKey;
    private JSONObject config = new JSONObject();

    private AppParamsHelper() {
    }

    public static AppParamsHelper getInstance() {
        return AppParamsHelperHolder.instance;
    }

    /**
     * 保存 id 并读取配置文件。读取失败只打印错误，配置保持为空对象，后续按缺省值运行。
     */
    public void init(Context context, int appId, String appKey) {
        // Falls back to the given context when it has no application context yet, as happens
        // during attachBaseContext.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        // try-with-resources closes the asset stream on success and on failure.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is read before parsing; malformed JSON throws and is handled by the
            // catch below.
            config = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            // Resets config, so a failed second init discards what an earlier init had loaded.
            config = new JSONObject();
            LogUtils.printE("配置文件" + CONFIG_FILE + "读取失败", e);
        }
    }

    /**
     * Application 创建后换成它本身，因为 attachBaseContext 时 base 还没有 application context。
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public JSONObject getConfig() {
        return config;
    }

    public boolean isDebug() {
        // A missing debug key gives false.
        return config.optBoolean("debug", false);
    }

    public int getChannel() {
        // optInt gives 0 when channel is absent or not numeric; a numeric string such as "12"
        // gives 12.
        return config.optInt("channel");
    }

    public int getSubAppId() {
        return config.optInt("sub_app_id");
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    private static class AppParamsHelperHolder {
        private static final AppParamsHelper instance = new AppParamsHelper();
    }
}
