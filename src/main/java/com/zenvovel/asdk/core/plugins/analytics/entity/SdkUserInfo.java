/*
 * Holds the SDK account's uid and user name for the login and registration tracker events; the
 * default tracker logs only the uid.
 */
package com.zenvovel.asdk.core.plugins.analytics.entity;

/**
 * SDK 账号信息，登录和注册事件交给统计插件。
 */
public class SdkUserInfo {
    private String uid;
    private String userName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
