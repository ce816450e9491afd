/*
 * Read-only trial-play data from the login response. Nothing here assigns the fields, so an
 * unfilled instance reports 0 seconds and a null message.
 */
package com.zenvovel.asdk.union.net.entity;

/**
 * 【类注释】未实名账号的试玩信息
 */
public class AttemptPlay {
    private int remaining_time; // 剩余试玩时长（秒）
    private String msg;         // 提示文字

    public int getRemaining_time() {
        return remaining_time;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "AttemptPlay{" +
                "remaining_time=" + remaining_time +
                ", msg='" + msg + '\'' +
                '}';
    }
}
