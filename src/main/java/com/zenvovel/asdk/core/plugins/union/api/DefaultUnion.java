/*
 * Supplies a complete IUnion with fallback behaviour, so a channel plugin extends it and overrides
 * only what its channel supports. Parameter, lifecycle and role-submission callbacks do nothing.
 * Each isSupport query answers false, and getBindInfo returns an empty array. login, logout, pay,
 * freeLogin, exit, enterUserCenter and bind write an error log naming the runtime class.
 */
package com.zenvovel.asdk.core.plugins.union.api;

import android.app.Activity;
import android.content.Intent;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.core.plugins.union.entity.PreOrderResult;

import org.json.JSONObject;

/**
 * 渠道插件基类：生命周期什么也不做，isSupport* 都为 false，getBindInfo 为空数组，
 * 其余调用只记日志。渠道只覆写自己支持的部分。
 */
public class DefaultUnion implements IUnion {

    @Override
    public void setParam(JSONObject jsonObject) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void login(Activity activity) {
        // printE ignores the debug flag, so a channel that lacks this override shows up in release
        // logs too.
        LogUtils.printE(getClass().getSimpleName() + "未实现login");
    }

    @Override
    public boolean isSupportFreeLogin() {
        // Answers false to match freeLogin below, which only logs an error.
        return false;
    }

    @Override
    public void freeLogin(Activity activity) {
        LogUtils.printE(getClass().getSimpleName() + "不支持freeLogin");
    }

    @Override
    public void logout(Activity activity) {
        LogUtils.printE(getClass().getSimpleName() + "未实现logout");
    }

    @Override
    public void submitRoleInfoByEvent(EventData eventData) {
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo, PreOrderResult result) {
        // result is the pre-order answer obtained by the manager; this default ignores every
        // argument.
        LogUtils.printE(getClass().getSimpleName() + "未实现pay");
    }

    @Override
    public boolean isSupportExitDialog() {
        // Answers false to match exit below, which only logs an error.
        return false;
    }

    @Override
    public void exit(Activity activity) {
        LogUtils.printE(getClass().getSimpleName() + "不支持exit");
    }

    @Override
    public boolean isSupportUserCenter() {
        // Answers false to match enterUserCenter below, which only logs an error.
        return false;
    }

    @Override
    public void enterUserCenter(Activity activity) {
        LogUtils.printE(getClass().getSimpleName() + "不支持用户中心");
    }

    @Override
    public boolean isSupportBind() {
        return false;
    }

    @Override
    public void bind(int bindType) {
        LogUtils.printE(getClass().getSimpleName() + "不支持绑定三方账号");
    }

    @Override
    public BindUserInfo[] getBindInfo() {
        // An empty array, not null, so callers can loop over the result without a null check.
        return new BindUserInfo[0];
    }
}
