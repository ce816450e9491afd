/*
 * Carries one game event to the tracker: type and name are fixed at construction, while role and
 * parameters are set afterwards and may stay null.
 */
package com.zenvovel.asdk.core.plugins.analytics.entity;

import java.util.Map;

/**
 * 游戏事件：类型、名称、当前角色和事件参数。角色和参数都可能为 null。
 */
public class EventData {
    private String eventType;
    private String eventName;
    private RoleInfo roleInfo;
    /**
     * The map is stored by reference, so changes the caller makes later are seen by any tracker
     * that still holds this event.
     */
    private Map<String, Object> eventParams;

    public EventData(String eventType, String eventName) {
        this.eventType = eventType;
        this.eventName = eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public Map<String, Object> getEventParams() {
        return eventParams;
    }

    public void setEventParams(Map<String, Object> eventParams) {
        this.eventParams = eventParams;
    }
}
