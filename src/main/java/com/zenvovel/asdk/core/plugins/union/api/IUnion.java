/*
 * Contract a channel plugin implements so the framework can drive any channel the same way. The
 * host Activity's lifecycle, new-intent, activity-result and permission callbacks are forwarded to
 * it, and it carries out login, free login, logout, role-event reporting, payment, exit, user
 * center and account binding. Four boolean queries sit beside their actions: isSupportFreeLogin
 * with freeLogin, isSupportExitDialog with exit, isSupportUserCenter with enterUserCenter, and
 * isSupportBind with bind. UnionLoginHelper chooses between login and freeLogin from a single
 * flag.
 */
package com.zenvovel.asdk.core.plugins.union.api;

import android.app.Activity;
import android.content.Intent;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.core.plugins.union.entity.PreOrderResult;

import org.json.JSONObject;

/**
 * 联运渠道插件接口。渠道实现类由 UnionManager 按类名反射创建，结果经 NotifierHelper 回调。
 */
public interface IUnion {

    /**
     * 渠道参数，来自配置文件 union_params，在 onCreate 之前调用。
     */
    void setParam(JSONObject jsonObject);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void login(Activity activity);

    boolean isSupportFreeLogin();

    void freeLogin(Activity activity);

    void logout(Activity activity);

    /**
     * 游戏角色事件（创角、进入游戏、升级等），渠道按 eventType 决定是否上报。
     */
    void submitRoleInfoByEvent(EventData eventData);

    /**
     * 框架预下单成功后调用，result 带框架订单号与金额。
     */
    void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo, PreOrderResult result);

    boolean isSupportExitDialog();

    void exit(Activity activity);

    boolean isSupportUserCenter();

    void enterUserCenter(Activity activity);

    boolean isSupportBind();

    void bind(int bindType);

    BindUserInfo[] getBindInfo();
}
