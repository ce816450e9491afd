/*
 * Wraps a caller-supplied LoginNotifier so that each login outcome is logged and then forwarded to
 * it on the main thread through the main Handler. On success it also reports the cached user to
 * analytics before forwarding, then starts the heartbeat timer if the cached interval is positive.
 * Both steps read UserCacheHelper, so the login result must already be saved there when onSuccess
 * is called. The wrapped notifier may be null, in which case only the SDK-side work happens.
 */
package com.zenvovel.asdk.union.notifier.imp;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.AnalyticsHelper;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.UserInfo;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.union.antiaddiction.limit.HeartBeatManager;
import com.zenvovel.asdk.union.notifier.LoginNotifier;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

/**
 * 登录Notifier 包装类
 */
public class LoginNotifierImp implements LoginNotifier {

    private static final String TAG = "LoginNotifierImp";

    private LoginNotifier loginNotifier;

    public LoginNotifierImp(LoginNotifier notifier) {
        this.loginNotifier = notifier;
    }

    @Override
    public final void onSuccess(final UserInfo userInfo) {
        LogUtils.d("=>Notifier onSuccess");

        // Built from UserCacheHelper rather than from the userInfo argument, so uid and username
        // are whatever was last saved there.
        SdkUserInfo sdkUserInfo = new SdkUserInfo();
        sdkUserInfo.setUid(UserCacheHelper.getInstance().getUid());
        sdkUserInfo.setUserName(UserCacheHelper.getInstance().getUsername());
        AnalyticsHelper.onSdkLogin(sdkUserInfo);

        if (loginNotifier != null) {
            // Posting defers the callback to a later main-thread turn, so it may run after the
            // heartbeat below has already started.
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    loginNotifier.onSuccess(userInfo);
                }
            });
        }

        // 开启心跳计时
        if (UserCacheHelper.getInstance().getHeartbeat_interval() > 0)
        {
            // The interval is set before start so the timer uses this login's value; a zero or
            // negative interval skips the heartbeat entirely.
            HeartBeatManager.getInstance().setInterval(UserCacheHelper.getInstance().getHeartbeat_interval());
            HeartBeatManager.getInstance().start();
        }

    }

    @Override
    public final void onCancel() {
        LogUtils.d("=>Notifier onCancel");

        if (loginNotifier != null) {
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    loginNotifier.onCancel();
                }
            });
        }
    }

    @Override
    public final void onFailed(final int code, final String msg) {
        LogUtils.d("=>Notifier onFailed code = " + code + ", msg = " + msg);

        if (loginNotifier != null) {
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    loginNotifier.onFailed(code, msg);
                }
            });
        }
    }
}
