/*
 * Wraps the game's LogoutNotifier and does the framework's own logout work on success. The server
 * is told first, while st_token is still cached; then the heartbeat stops, the trial prompt is
 * dismissed and the cached user is cleared. Only after that is the game's onSuccess posted to the
 * main thread. Failures are logged and forwarded without touching any of this state.
 */
package com.zenvovel.asdk.union.notifier.imp;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.union.antiaddiction.attempt.AttemptPlayHelper;
import com.zenvovel.asdk.union.antiaddiction.limit.HeartBeatManager;
import com.zenvovel.asdk.union.net.NetControl;
import com.zenvovel.asdk.union.notifier.LogoutNotifier;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

/**
 * 登出Notifier 包装类
 */
public class LogoutNotifierImp implements LogoutNotifier {

    private LogoutNotifier logoutNotifier;

    /**
     * The notifier may be null. onSuccess then still logs out on the framework side, but forwards
     * nothing.
     */
    public LogoutNotifierImp(LogoutNotifier notifier) {
        this.logoutNotifier = notifier;
    }

    @Override
    public final void onSuccess() {
        LogUtils.d("=>LogoutNotifier onSuccess");

        // 通知服务端登出：LogoutInfo 在 NetControl.logout 里创建，读取的是清除前的 st_token
        if (UserCacheHelper.getInstance().isLogin()) {
            // Skipped when no user is cached, so a logout with nobody logged in sends no request.
            NetControl.logout();
        }
        // 停止防沉迷心跳，清除登录信息
        HeartBeatManager.getInstance().stop();
        AttemptPlayHelper.getInstance().dismiss();
        UserCacheHelper.getInstance().clear();

        if (logoutNotifier != null) {
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    logoutNotifier.onSuccess();
                }
            });
        }
    }

    @Override
    public final void onFailed(final int code, final String msg) {
        // A failed logout does none of the cleanup; the heartbeat, the trial prompt and the cached
        // user stay as they were.
        LogUtils.d("=>LogoutNotifier onFailed code = " + code + ", msg = " + msg);

        if (logoutNotifier != null) {
            HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    logoutNotifier.onFailed(code, msg);
                }
            });
        }
    }
}
