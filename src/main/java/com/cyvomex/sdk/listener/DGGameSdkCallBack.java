/*
 * Defines the callbacks a game implements to get SDK results for init, login, order creation,
 * payment exit, logout and exit. It is registered through CallBackManager.initSdkCallBack and
 * called through its forwarders.
 */
package com.cyvomex.sdk.listener;

import com.cyvomex.sdk.modle.DGOrderInfo;
import com.cyvomex.sdk.modle.DGUserInfo;

public interface DGGameSdkCallBack {
    void onInitSucc();
    void onInitFailed(String msg);
    void onLoginSucc(DGUserInfo userInfo);
    void onLoginFailed(String errmsg);
    void onCreateOrderSucc(DGOrderInfo orderInfo);
    void onPayUserExit(DGOrderInfo orderInfo);
    void onLogoutSucc();
    void onLogoutFailed();
    void onExitSucc();
    void onExitCanceled();
}
