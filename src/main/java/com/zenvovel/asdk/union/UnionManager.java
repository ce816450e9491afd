/*
 * Forwards lifecycle, login, logout, pay, exit, user-center and bind calls to a channel
 * implementation loaded by reflection. The channel is created once in the private constructor. If
 * that fails, union stays null: every method then logs or returns quietly, and the boolean queries
 * answer false. The activity callbacks also drive shared helpers: onCreate records the activity
 * and starts order polling, and onDestroy stops polling and cleans up the heartbeat dialog. Pay
 * checks the cached login state before passing the order to UnionPayHelper, which reports results
 * through NotifierHelper.
 */
package com.zenvovel.asdk.union;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.PluginManager;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.union.api.DefaultUnionManager;
import com.zenvovel.asdk.core.plugins.union.api.IUnion;
import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.core.util.AppMsgHelper;
import com.zenvovel.asdk.union.antiaddiction.limit.HeartbeatTipDialogHelper;
import com.zenvovel.asdk.union.order.OrderQueryManager;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

import org.json.JSONObject;

/**
 * UnionManager提供转发调用，当渠道存在时，调用渠道对应方法
 */
public class UnionManager extends DefaultUnionManager {

    /**
     * Null when the reflected class is missing or cannot be instantiated; every public method
     * checks it before delegating.
     */
    private IUnion union;
    /**
     * Set only in onCreate and only when a channel exists. UnionPayHelper's limit dialog reads it
     * through getActivity, so it is null before onCreate or when there is no channel.
     */
    private Activity activity;

    private JSONObject extra = null;

    private UnionManager() {
        // Class.newInstance needs an accessible no-argument constructor. A missing class, a
        // failing cast to IUnion or a throwing constructor are all caught and logged, and union
        // stays null.
        try {
            String clazz = "com.zenvovel.asdk.sdk.SdkUnion";
            Class cls = Class.forName(clazz);
            union = (IUnion) cls.newInstance();

        } catch (Exception e) {
            LogUtils.printE("联运插件不存在，映射失败");
            e.printStackTrace();
        }

    }

    public static UnionManager getInstance() {
        return UnionPluginManagerHolder.instance;
    }

    @Override
    public void setParam(JSONObject jsonObject) {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，setParam 失败");
            return;
        }
        // The plugin manager is marked as having a channel only when setParam reaches a real
        // channel; otherwise the flag is left as it was.
        PluginManager.getInstance().setExistUnion(true);
        union.setParam(jsonObject);
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (union != null) {
            union.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onCreate(Activity activity) {
        if (union != null) {
            this.activity = activity;
            union.onCreate(activity);
            // Order polling starts only when a channel exists, which matches the stop call in
            // onDestroy.
            OrderQueryManager.getInstance().start();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (union != null) {
            union.onDestroy(activity);
            HeartbeatTipDialogHelper.getInstance().onDestroy();
            OrderQueryManager.getInstance().stop();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (union != null) {
            union.onNewIntent(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (union != null) {
            union.onPause(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (union != null) {
            union.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (union != null) {
            union.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (union != null) {
            union.onResume(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (union != null) {
            union.onStop(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (union != null) {
            // The phone-state check runs before the channel sees the result, and only when a
            // channel exists.
            checkReadPhoneStatePermission(permissions, grantResults);
            union.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Walks the parallel permissions and grantResults arrays looking for READ_PHONE_STATE; if it
     * was granted, notifies AppMsgHelper once and stops. A denial, or no such entry, does nothing.
     * Null arrays, or a grantResults shorter than permissions, throw inside the try and are only
     * logged.
     */
    private void checkReadPhoneStatePermission(String[] permissions, int[] grantResults) {
        try {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppMsgHelper.getInstance().onPermissionReadPhoneStateGranted();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void login(Activity activity) {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用login失败");
            return;
        }
        // false marks an explicit login; freeLogin passes true to the same helper.
        UnionLoginHelper.login(union, activity, false);
    }

    @Override
    public boolean isSupportFreeLogin() {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用isSupportFreeLogin失败");
            return false;
        }
        return union.isSupportFreeLogin();
    }

    @Override
    public void freeLogin(Activity activity) {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用freeLogin失败");
            return;
        }
        UnionLoginHelper.login(union, activity, true);
    }

    @Override
    public void logout(Activity activity) {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用logout失败");
            return;
        }
        union.logout(activity);
    }

    @Override
    public void submitRoleInfoByEvent(EventData eventData) {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用submitRoleInfoByEvent失败");
            return;
        }
        union.submitRoleInfoByEvent(eventData);
    }

    @Override
    public boolean isSupportExitDialog() {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用isSupportExitDialog失败");
            return false;
        }
        return union.isSupportExitDialog();
    }

    @Override
    public void exit(Activity activity) {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用exit失败");
            return;
        }
        union.exit(activity);
    }

    @Override
    public boolean isSupportUserCenter() {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用isSupportUserCenter失败");
            return false;
        }
        return union.isSupportUserCenter();
    }

    @Override
    public void enterUserCenter(Activity activity) {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用enterUserCenter失败");
            return;
        }
        union.enterUserCenter(activity);
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用pay失败");
            return;
        } else if (!UserCacheHelper.getInstance().isLogin()) {
            NotifierHelper.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(), 1000, "用户未登录");
            return;
        }
        UnionPayHelper.prePay(union, activity, orderInfo, roleInfo);
    }

    @Override
    public boolean isSupportBind() {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用isSupportBind失败");
            return false;
        }
        return union.isSupportBind();
    }

    @Override
    public void bind(int bindType) {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用bind失败");
            return;
        }
        union.bind(bindType);
    }

    @Override
    public BindUserInfo[] getBindInfo() {
        if (union == null) {
            LogUtils.printE("联运渠道不存在，调用getBindInfo失败");
            // Returns null when there is no channel, so callers must handle null as well as
            // whatever array the channel returns.
            return null;
        }
        return union.getBindInfo();
    }


    /**
     * The holder class creates the single instance on first use, which also runs the reflective
     * channel lookup at that point.
     */
    private static class UnionPluginManagerHolder {
        private static final UnionManager instance = new UnionManager();
    }

}
