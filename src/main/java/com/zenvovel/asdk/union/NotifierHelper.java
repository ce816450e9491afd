/*
 * Keeps the game's callbacks for init, login, logout, exit, pay, account switch and bind results
 * in one shared instance. The first six setters wrap the given notifier in an Imp class before
 * storing it, while setBindUserNotifier stores its argument as it is. When nothing has been set,
 * each getter builds a fallback that only logs that the notifier is missing, caches it and returns
 * it. Callers such as the pay flow can therefore report results without null checks, and a later
 * setter call replaces the cached fallback.
 */
package com.zenvovel.asdk.union;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.UserInfo;
import com.zenvovel.asdk.union.notifier.BindUserNotifier;
import com.zenvovel.asdk.union.notifier.ExitNotifier;
import com.zenvovel.asdk.union.notifier.InitNotifier;
import com.zenvovel.asdk.union.notifier.LoginNotifier;
import com.zenvovel.asdk.union.notifier.LogoutNotifier;
import com.zenvovel.asdk.union.notifier.PayNotifier;
import com.zenvovel.asdk.union.notifier.SwitchAccountNotifier;
import com.zenvovel.asdk.union.notifier.imp.ExitNotifierImp;
import com.zenvovel.asdk.union.notifier.imp.InitNotifierImp;
import com.zenvovel.asdk.union.notifier.imp.LoginNotifierImp;
import com.zenvovel.asdk.union.notifier.imp.LogoutNotifierImp;
import com.zenvovel.asdk.union.notifier.imp.PayNotifierImp;
import com.zenvovel.asdk.union.notifier.imp.SwitchAccountNotifierImp;

public class NotifierHelper {
    /**
     * Each field stays null until a setter or the matching getter fills it; the getters never hand
     * back null.
     */
    private InitNotifier initNotifier = null;
    private LoginNotifier loginNotifier = null;
    private LogoutNotifier logoutNotifier = null;
    private ExitNotifier exitNotifier = null;
    private PayNotifier payNotifier = null;
    private SwitchAccountNotifier switchAccountNotifier = null;
    private BindUserNotifier bindUserNotifier = null;

    private NotifierHelper() {

    }

    public static NotifierHelper getInstance() {
        return NotifierHelperHolder.instance;
    }

    /**
     * Returns this so that calls can be chained. Passing null still stores a non-null wrapper, so
     * getInitNotifier will not build its logging fallback.
     */
    public NotifierHelper setInitNotifier(InitNotifier initNotifier) {
        // The getter returns this InitNotifierImp wrapper, not the object the caller passed in.
        this.initNotifier = new InitNotifierImp(initNotifier);
        return this;
    }

    public NotifierHelper setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = new LoginNotifierImp(loginNotifier);
        return this;
    }

    public NotifierHelper setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = new LogoutNotifierImp(logoutNotifier);
        return this;
    }

    public NotifierHelper setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = new ExitNotifierImp(exitNotifier);
        return this;
    }

    public NotifierHelper setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = new PayNotifierImp(payNotifier);
        return this;
    }

    public NotifierHelper setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = new SwitchAccountNotifierImp(switchAccountNotifier);
        return this;
    }

    /**
     * Unlike the other setters, this one stores the argument without a wrapper and returns void,
     * so it ends a chain. Passing null lets getBindUserNotifier build its fallback again.
     */
    public void setBindUserNotifier(BindUserNotifier bindUserNotifier) {
        this.bindUserNotifier = bindUserNotifier;
    }

    public InitNotifier getInitNotifier() {
        // Builds the fallback lazily and caches it in the field, so repeated calls return the same
        // object until setInitNotifier replaces it; the error code and message are only dropped,
        // never printed.
        if (initNotifier == null) {
            initNotifier = new InitNotifier() {
                @Override
                public void onSuccess() {
                    LogUtils.printE("初始化成功,InitNotifier未设置！");
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtils.printE("初始化失败,InitNotifier未设置！");
                }
            };
        }
        return initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        if (loginNotifier == null) {
            // The fallback ignores the UserInfo passed to onSuccess and any failure code or
            // message; only the fixed log line is printed.
            loginNotifier = new LoginNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    LogUtils.printE("登录成功，LoginNotifier未设置！");
                }

                @Override
                public void onCancel() {
                    LogUtils.printE("登录取消，LoginNotifier未设置！");
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtils.printE("登录失败，LoginNotifier未设置！");
                }
            };
        }
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        if (logoutNotifier == null) {
            logoutNotifier = new LogoutNotifier() {
                @Override
                public void onSuccess() {
                    LogUtils.printE("登出成功，LogoutNotifier未设置！");
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtils.printE("登出失败，LogoutNotifier未设置！");
                }
            };
        }
        return logoutNotifier;
    }

    public ExitNotifier getExitNotifier() {
        if (exitNotifier == null) {
            exitNotifier = new ExitNotifier() {
                @Override
                public void onSuccess() {
                    LogUtils.printE("退出成功，ExitNotifier未设置！");
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtils.printE("退出失败，ExitNotifier未设置！");
                }
            };
        }
        return exitNotifier;
    }

    public PayNotifier getPayNotifier() {
        // UnionManager.pay and UnionPayHelper report failures through this getter. With no
        // notifier registered, results such as code 1000 or a preorder failure code only reach the
        // log.
        if (payNotifier == null) {
            payNotifier = new PayNotifier() {
                @Override
                public void onSuccess(String cpOrderId, String orderId, String productId) {
                    LogUtils.printE("支付成功，PayNotifier未设置！");
                }

                @Override
                public void onCancel(String cpOrderId) {
                    LogUtils.printE("支付取消，PayNotifier未设置！");
                }

                @Override
                public void onFailed(String cpOrderId, int errorCode, String errorMsg) {
                    LogUtils.printE("支付失败，PayNotifier未设置！");
                }
            };
        }
        return payNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        if (switchAccountNotifier == null) {
            switchAccountNotifier = new SwitchAccountNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    LogUtils.printE("切换账号成功，SwitchAccountNotifier未设置！");
                }

                @Override
                public void onCancel() {
                    LogUtils.printE("切换账号取消，SwitchAccountNotifier未设置！");
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtils.printE("切换账号失败，SwitchAccountNotifier未设置！");
                }
            };
        }
        return switchAccountNotifier;
    }

    public BindUserNotifier getBindUserNotifier() {
        if (bindUserNotifier == null) {
            // The fallback drops the BindUserInfo array and only logs that the bind state is
            // unknown.
            bindUserNotifier = new BindUserNotifier() {
                @Override
                public void onResultBack(BindUserInfo[] bindUserInfos) {
                    LogUtils.printE("绑定三方账号状态未知，BindUserNotifier未设置！");
                }
            };
        }
        return bindUserNotifier;
    }

    /**
     * The holder class creates the single instance on the first getInstance call.
     */
    private static class NotifierHelperHolder {
        private static final NotifierHelper instance = new NotifierHelper();
    }
}
