package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the TouTiao analytics SDK (AppLog), which cannot be had outside its vendor.
 * Instead of uploading, it records every call as one line, "name {json params}", in EVENTS,
 * which tests read; init, resume and pause are recorded too. Events before init are recorded
 * like the rest (the SDK caches them until init).
 */
public class AppLog {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        JSONObject params = new JSONObject();
        try {
            params.put("aid", initConfig.aid);
            params.put("channel", initConfig.channel);
            params.put("enable_play", initConfig.enablePlay);
        } catch (Exception ignored) {
            // the keys are plain strings
        }
        record("init", params);
    }

    public static void onEventV3(String event, JSONObject params) {
        record(event, params == null ? new JSONObject() : params);
    }

    public static void onResume(Context context) {
        record("resume", new JSONObject());
    }

    public static void onPause(Context context) {
        record("pause", new JSONObject());
    }

    private static void record(String event, JSONObject params) {
        String line = event + " " + params;
        EVENTS.add(line);
        if (config != null && config.logger != null) {
            config.logger.log("AppLog event:" + line, null);
        }
    }
}
