/*
 * Holds the current login session in one process-wide instance. save copies the fields of a
 * LoginResult and marks the user as logged in, and clear resets every field to null, zero or
 * false. The getters expose these values to other classes such as PreOrder, which reads the token,
 * and LoginNotifierImp, which reads the uid, username and heartbeat interval. The instance is
 * created by the holder-class idiom on the first getInstance call.
 */
package com.zenvovel.asdk.union.utility;

import com.zenvovel.asdk.core.plugins.union.entity.UserInfo;
import com.zenvovel.asdk.union.net.entity.LoginResult;

import java.util.Map;

/**
 * 【类注释】用户信息缓存工具
 */
public class UserCacheHelper {

    /**
     * Private, so the holder's instance is the only one.
     */
    private UserCacheHelper() { }

    public static UserCacheHelper getInstance() {
        // The holder class is initialized on first access, so the JVM creates the instance once at
        // that point.
        return UserCacheHelperHolder.instance;
    }

    private static class UserCacheHelperHolder {
        private static final UserCacheHelper instance = new UserCacheHelper();
    }

    /**
     * 是否已经登录
     */
    private boolean isLogin = false;

    /**
     * A null result is ignored and leaves the previous session, including isLogin, unchanged.
     * Otherwise every field is overwritten with whatever the result holds, even null, so old
     * values are replaced, not merged.
     */
    public void save(LoginResult loginResult) {
        if (null != loginResult) {
            this.isLogin = true;

            this.uid = loginResult.getUid();
            this.username = loginResult.getUsername();
            this.st_token = loginResult.getSt_token();
            this.st_token_expires_in = loginResult.getSt_token_expires_in();
            this.cp_token = loginResult.getCp_token();
            this.cp_token_expires_in = loginResult.getCp_token_expires_in();
            this.heartbeat_interval = loginResult.getHeartbeat_interval();
            this.real_name_terms = loginResult.getReal_name_terms();
            this.is_tester = loginResult.isIs_tester();
            this.extra = loginResult.getExtra();
        }
    }

    /**
     * Restores the state of a fresh instance: isLogin false, references null, numbers zero.
     */
    public void clear() {
        this.isLogin = false;

        this.uid = null;
        this.username = null;
        this.st_token = null;
        this.st_token_expires_in = 0;
        this.cp_token = null;
        this.cp_token_expires_in = 0;
        this.heartbeat_interval = 0;
        this.real_name_terms = null;
        this.is_tester = false;
        this.extra = null;
    }

    /**
     * Builds a new UserInfo from uid and the CP token only; username and st_token are not
     * included. Called before login, it carries a null uid and token and a zero expiry.
     */
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setuId(uid);
        userInfo.setCpToken(cp_token);
        userInfo.setCpTokenExpiresIn(cp_token_expires_in);
        return userInfo;
    }


    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        return isLogin;
    }

    // 以下字段均由登录返回
    private String uid;
    private String username;
    // 运营服token
    private String st_token;
    // 运营服token过期时间
    private int st_token_expires_in;
    // CPtoken
    private String cp_token;
    // CPtoken过期时间
    private int cp_token_expires_in;

    /**
     * LoginNotifierImp starts the heartbeat only when this is above zero, so the zero left by
     * clear or by a fresh instance means no heartbeat.
     */
    private int heartbeat_interval;     // 心跳间隔
    private String real_name_terms;
    private boolean is_tester;          // 是否为内测用户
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

    public boolean isIs_tester() {
        return is_tester;
    }

    public String getReal_name_terms() {
        return real_name_terms;
    }

    public int getHeartbeat_interval() {
        return heartbeat_interval;
    }

    /**
     * Returns the map exactly as stored from LoginResult, not a copy.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }
}
