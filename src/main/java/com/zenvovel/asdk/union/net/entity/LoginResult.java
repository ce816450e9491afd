/*
 * Login response with the account identity, two tokens and their lifetimes, flags, the heartbeat
 * interval, and optional notice, trial and extra data. No constructor or setter assigns any field,
 * so an instance carries data only when it is filled reflectively, for example by a JSON mapper
 * that matches these field names. Renaming a field would then silently leave its value at null, 0
 * or false.
 */
package com.zenvovel.asdk.union.net.entity;

import java.util.Map;

/**
 * 【类注释】登录返回
 */
public class LoginResult {
    private String uid;
    private String username;
    // 运营服token
    private String st_token;
    private int st_token_expires_in;
    // CPtoken
    private String cp_token;
    private int cp_token_expires_in;

    private boolean is_register;        // 是否为新注册账号
    private boolean is_tester;          // 是否为内测用户
    private int heartbeat_interval;     // 心跳间隔（秒）
    private String real_name_terms;     // 实名认证条款链接
    private Health health;              // 防沉迷提示，没有则为 null
    private AttemptPlay attempt_play;   // 试玩信息，没有则为 null
    private Map<String, Object> extra;  // 额外参数

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getSt_token() {
        return st_token;
    }

    public int getSt_token_expires_in() {
        return st_token_expires_in;
    }

    public String getCp_token() {
        return cp_token;
    }

    public int getCp_token_expires_in() {
        return cp_token_expires_in;
    }

    /**
     * The doubled prefix follows the bean rule of putting "is" before a boolean getter name, and
     * this field is already named is_register.
     */
    public boolean isIs_register() {
        return is_register;
    }

    public boolean isIs_tester() {
        return is_tester;
    }

    /**
     * Returns 0 when the response left the field out, because nothing here supplies a default
     * interval.
     */
    public int getHeartbeat_interval() {
        return heartbeat_interval;
    }

    public String getReal_name_terms() {
        return real_name_terms;
    }

    /**
     * Callers must null-check this before they build the anti-addiction dialog.
     */
    public Health getHealth() {
        return health;
    }

    public AttemptPlay getAttempt_play() {
        return attempt_play;
    }

    /**
     * Returns the map itself, not a copy, so any change a caller makes is seen by every other
     * holder of this result.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // The tokens are logged too; the log is only written in debug builds.
        return "LoginResult{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", st_token='" + st_token + '\'' +
                ", st_token_expires_in=" + st_token_expires_in +
                ", cp_token='" + cp_token + '\'' +
                ", cp_token_expires_in=" + cp_token_expires_in +
                ", is_register=" + is_register +
                ", is_tester=" + is_tester +
                ", heartbeat_interval=" + heartbeat_interval +
                ", real_name_terms='" + real_name_terms + '\'' +
                ", health=" + health +
                ", attempt_play=" + attempt_play +
                ", extra=" + extra +
                '}';
    }
}
