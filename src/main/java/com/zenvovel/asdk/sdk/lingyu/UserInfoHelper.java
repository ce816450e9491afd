/*
 * Keeps one process-wide copy of the uid and account taken from a DGUserInfo, so getUid and
 * getAccount return null until initUserInfo has run with a non-null argument.
 */
package com.zenvovel.asdk.sdk.lingyu;

import com.zenvovel.asdk.core.log.LogUtils;
import com.cyvomex.sdk.modle.DGUserInfo;

public class UserInfoHelper {
    private String uid;
    private String account;

    private UserInfoHelper() {

    }

    public static UserInfoHelper getInstance() {
        return UserInfoHelperHolder.instance;
    }

    public String getAccount() {
        return account;
    }

    public String getUid() {
        return uid;
    }

    public void initUserInfo(DGUserInfo userInfo) {
        // A null argument only logs an error and returns, so any uid and account stored by an
        // earlier call are kept.
        if (userInfo == null) {
            LogUtils.e("灵羽账号初始化失败");
            return;
        }
        this.uid = userInfo.getUid();
        this.account = userInfo.getAccount();
    }

    /**
     * The holder class creates the single instance on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private final static class UserInfoHelperHolder {
        private static final UserInfoHelper instance = new UserInfoHelper();
    }
}
