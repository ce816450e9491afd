/*
 * Runs the login and switch-account flow. It shows a loading dialog, waits for network init
 * through InitApi, sends the login request with the init token, and routes the result to the
 * chosen LoginNotifier and an optional BaseCallBack. On success the user is cached and a new
 * registration is reported to the trackers. Success is then notified at once or, when the result
 * carries Health data, only after the limit dialog's confirm or skip. Every failure path dismisses
 * the loading dialog before notifying.
 */
package com.zenvovel.asdk.union.net;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.zenvovel.asdk.core.config.CoreCacheHelper;
import com.zenvovel.asdk.core.dialog.LoadingDialog;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.AbstractNetApi;
import com.zenvovel.asdk.core.net.init.InitApi;
import com.zenvovel.asdk.core.plugins.PluginManager;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.UserInfo;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.core.util.ToastHelper;
import com.zenvovel.asdk.union.BaseCallBack;
import com.zenvovel.asdk.union.NotifierHelper;
import com.zenvovel.asdk.union.UnionManager;
import com.zenvovel.asdk.union.antiaddiction.attempt.AttemptPlayHelper;
import com.zenvovel.asdk.union.antiaddiction.certification.CertificationDialog;
import com.zenvovel.asdk.union.antiaddiction.limit.HeartBeatManager;
import com.zenvovel.asdk.union.antiaddiction.limit.LimitDialog;
import com.zenvovel.asdk.union.net.callback.LoginCallback;
import com.zenvovel.asdk.union.net.entity.AttemptPlay;
import com.zenvovel.asdk.union.net.entity.BaseLoginInfo;
import com.zenvovel.asdk.union.net.entity.Health;
import com.zenvovel.asdk.union.net.entity.LoginResult;
import com.zenvovel.asdk.union.notifier.LoginNotifier;
import com.zenvovel.asdk.union.notifier.errorcode.CodeSet;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

public class LoginHelper {

    /**
     * Plain login: results go to the login notifier with no extra callback.
     */
    public static void login(Context context, BaseLoginInfo loginInfo) {
        login(context, loginInfo, null, false);
    }

    /**
     * Same flow as login, but results go to the switch-account notifier.
     */
    public static void switchAccount(Context context, BaseLoginInfo loginInfo) {
        login(context, loginInfo, null, true);
    }

    /**
     * 登录实现
     *
     * @param loginInfo   登录参数
     * @param isSwitch    是否切换账号
     */
    public static void login(final Context context, final BaseLoginInfo loginInfo, final BaseCallBack baseCallBack, boolean isSwitch) {
        final LoginNotifier notifier;
        if (isSwitch) {
            notifier = NotifierHelper.getInstance().getSwitchAccountNotifier();
        } else {
            notifier = NotifierHelper.getInstance().getLoginNotifier();
        }

        //打开菊花
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        // Dismissed on each outcome: init failure, login failure, and login success including a
        // null result.
        loadingDialog.show();

        //网络初始化回调
        AbstractNetApi.Callback initCallback = new AbstractNetApi.Callback() {
            @Override
            public void onSuccess() {
                //请求登录
                loginInfo.setInit_token(CoreCacheHelper.getInstance().getInit_token());
                //登录回调
                LoginCallback loginCallback = new LoginCallback() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        //取消菊花
                        loadingDialog.dismiss();
                        onLoginSuc(notifier, baseCallBack, loginResult);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        //取消菊花
                        loadingDialog.dismiss();
                        notifyLoginFail(notifier, baseCallBack, code, msg);
                    }
                };
                // Runs only after init has succeeded, so the init token set just above is the
                // current one.
                NetControl.login(loginInfo, loginCallback);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.d("code:" + code + ",msg:" + msg);
                //取消菊花
                loadingDialog.dismiss();
                notifyLoginFail(notifier, baseCallBack, code, msg);
            }
        };

        //请求初始化
        InitApi.getInstance().addCallback(initCallback);
    }

    /**
     * 登录成功
     */
    private static void onLoginSuc(final LoginNotifier loginNotifier, final BaseCallBack baseCallBack, final LoginResult loginResult) {
        // A null result counts as a failure with the null-result code, not as a success.
        if (loginResult == null) {
            notifyLoginFail(loginNotifier, baseCallBack, CodeSet.Login.LOGINRESULT_NULL_ERROR, CodeSet.Login.MSG_LOGINRESULT_NULL);
            return;
        }
        //停止防沉迷心跳
        HeartBeatManager.getInstance().stop();
        LogUtils.d(loginResult.toString());
        //保存用户信息
        UserCacheHelper.getInstance().save(loginResult);

        // The UserInfo handed to the notifier carries only the uid and the CP token with its
        // expiry.
        final UserInfo userInfo = new UserInfo();
        userInfo.setuId(loginResult.getUid());
        userInfo.setCpToken(loginResult.getCp_token());
        userInfo.setCpTokenExpiresIn(loginResult.getCp_token_expires_in());
        //新注册通过事件回传告诉CP
        if (loginResult.isIs_register()) {
            SdkUserInfo sdkUserInfo = new SdkUserInfo();
            sdkUserInfo.setUid(loginResult.getUid());
            sdkUserInfo.setUserName(loginResult.getUsername());
            PluginManager.getInstance().getTrackerManager().onSdkRegistration(sdkUserInfo);
        }
        Health health = loginResult.getHealth();
        final AttemptPlay attemptPlay = loginResult.getAttempt_play();
        // Without Health data success is reported at once; the attempt-play view is dismissed only
        // when there is no attempt-play data either, and is otherwise left as it is.
        if (health == null) {
            notifyLoginSuc(loginNotifier, baseCallBack, userInfo);
            if (attemptPlay == null) {
                AttemptPlayHelper.getInstance().dismiss();
            }
        } else {
            //显示对应的强弹
            showLimitDialog(loginNotifier, baseCallBack, userInfo, health, attemptPlay);
        }

    }

    /**
     * 显示防沉迷弹窗
     */
    private static void showLimitDialog(final LoginNotifier loginNotifier, final BaseCallBack baseCallBack, final UserInfo userInfo, final Health health, final AttemptPlay attemptPlay) {
        // Posted to the main handler so the dialog is built and shown on the main thread, whatever
        // thread delivered the login result.
        Handler handler = HandlerHelper.getInstance().getMainHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                LimitDialog limitDialog = new LimitDialog(UnionManager.getInstance().getActivity(), health);
                limitDialog.setCertificationListener(new CertificationDialog.CertificationListener() {
                    @Override
                    public void onSuccess() {
                        // Confirm, or a finished certification, reports login success.
                        notifyLoginSuc(loginNotifier, baseCallBack, userInfo);
                    }

                    @Override
                    public void onSkip() {
                        // Skipping also reports success, then shows the attempt-play view and a
                        // long toast with the limit notice.
                        notifyLoginSuc(loginNotifier, baseCallBack, userInfo);
                        AttemptPlayHelper.getInstance().show(attemptPlay);

                        final String msg ="【健康系统】根据国家规定，未实名账号游戏体验时长累计不能超过1小时。请游戏玩家尽快完成实名认证";
                        ToastHelper.updateTextOnMainThread(msg, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
                limitDialog.show();
            }
        });

    }

    /**
     * Notifies the LoginNotifier first, then the BaseCallBack only if it is not null.
     */
    private static void notifyLoginSuc(LoginNotifier loginNotifier, BaseCallBack baseCallBack, UserInfo userInfo) {
        //登录成功提示结果
        loginNotifier.onSuccess(userInfo);
        if (baseCallBack != null) {
            baseCallBack.onSuccess();
        }
    }


    private static void notifyLoginFail(LoginNotifier loginNotifier, BaseCallBack baseCallBack, int code, String msg) {
        loginNotifier.onFailed(code, msg);
        if (baseCallBack != null) {
            baseCallBack.onFailed(code, msg);
        }
    }
}
