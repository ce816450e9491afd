package com.zenvovel.asdk.union.antiaddiction.analytis;

import com.zenvovel.asdk.core.plugins.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 防沉迷弹窗按钮点击上报
 */
public class CertificationTracker {

    /**
     * @param event  事件名，如 health_btn_click
     * @param name   按钮文字
     * @param action 按钮动作
     */
    public static void reportBtnEvent(String event, String name, String action) {
        Map<String, Object> data = new HashMap<>();
        data.put("btn_name", name);
        data.put("btn_action", action);
        AnalyticsHelper.reportAdEvent(event, data);
    }
}
