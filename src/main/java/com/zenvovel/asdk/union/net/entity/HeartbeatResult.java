/*
 * Heartbeat response. getHealth is null unless a notice was filled in, so callers must check it
 * before showing a dialog.
 */
package com.zenvovel.asdk.union.net.entity;

/**
 * 【类注释】心跳返回，到了需要提示的时候带有 health
 */
public class HeartbeatResult {
    private Health health;

    public Health getHealth() {
        return health;
    }

    @Override
    public String toString() {
        return "HeartbeatResult{" +
                "health=" + health +
                '}';
    }
}
