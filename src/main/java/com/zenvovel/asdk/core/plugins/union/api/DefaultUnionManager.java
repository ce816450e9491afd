/*
 * Every method is abstract, so an implementation must supply all of them. They are the same
 * lifecycle, login, role, payment, exit, user-center and binding calls that DefaultUnion overrides
 * from IUnion. Only pay differs in signature.
 */
package com.zenvovel.asdk.core.plugins.union.api;

import android.app.Activity;
import android.content.Intent;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;

import org.json.JSONObject;

/**
 * 联运管理者要提供给游戏与框架的全部调用。与 IUnion 不同，pay 由管理者先向框架预下单，
 * 所以不带预下单结果。
 */
public abstract class DefaultUnionManager {

    public abstract void setParam(JSONObject jsonObject);

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Same arguments as Activity's permission callback, passed through so the manager can forward
     * them.
     */
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void login(Activity activity);

    public abstract boolean isSupportFreeLogin();

    public abstract void freeLogin(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void submitRoleInfoByEvent(EventData eventData);

    /**
     * Takes only the order and role; the PreOrderResult that the IUnion call needs is produced by
     * the implementation itself.
     */
    public abstract void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo);

    public abstract boolean isSupportExitDialog();

    public abstract void exit(Activity activity);

    public abstract boolean isSupportUserCenter();

    public abstract void enterUserCenter(Activity activity);

    public abstract boolean isSupportBind();

    public abstract void bind(int bindType);

    /**
     * DefaultUnion returns an empty array here instead of null; an implementation that delegates
     * to it keeps that behaviour.
     */
    public abstract BindUserInfo[] getBindInfo();
}
