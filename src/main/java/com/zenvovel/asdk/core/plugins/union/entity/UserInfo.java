/*
 * Login result for the game, with the framework uid, the cpToken and its lifetime. The appId is
 * not stored in this object.
 */
package com.zenvovel.asdk.core.plugins.union.entity;

import com.zenvovel.asdk.core.config.AppParamsHelper;

/**
 * 登录成功后交给游戏的用户信息：框架 uid 与给游戏服务端校验的 cpToken。
 */
public class UserInfo {
    private String uId;
    private String cpToken;
    private int cpTokenExpiresIn;

    /**
     * ZenvovelCore.init 传入的 appId。
     */
    public int getAppId() {
        // Read from AppParamsHelper on every call, so it always matches the current init value and
        // never goes stale here.
        return AppParamsHelper.getInstance().getAppId();
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getCpToken() {
        return cpToken;
    }

    public void setCpToken(String cpToken) {
        this.cpToken = cpToken;
    }

    public void setCpTokenExpiresIn(int cpTokenExpiresIn) {
        this.cpTokenExpiresIn = cpTokenExpiresIn;
    }
}
