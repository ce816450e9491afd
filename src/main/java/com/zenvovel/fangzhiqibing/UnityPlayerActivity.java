/*
 * Hosts a UnityPlayer view, forwards Android lifecycle, input and memory callbacks to it and to
 * ZenvovelCore, and exposes public methods that the Unity side calls for login, payment, account
 * binding, sharing, analytics events, ads and permissions. Asynchronous results travel back to
 * Unity through UnityPlayer.UnitySendMessage, addressed to the object and method names stored by
 * init or to a callback name passed with the request. Shared state is those names, one RoleInfo
 * that role, level and pay calls update and that analytics events carry, and the pending bind
 * callback name. init should run before any result can be addressed. On each resume, Unity is
 * resumed only after the one-time notification prompt has been answered.
 */
package com.zenvovel.fangzhiqibing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.zenvovel.asdk.ZenvovelAnalytics;
import com.zenvovel.asdk.ZenvovelCore;
import com.zenvovel.asdk.ZenvovelExtend;
import com.zenvovel.asdk.ZenvovelUnion;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.ShareListener;
import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.core.plugins.union.entity.UserInfo;
import com.zenvovel.asdk.share.ZenvovelShare;
import com.zenvovel.asdk.union.notifier.ExitNotifier;
import com.zenvovel.asdk.union.notifier.InitNotifier;
import com.zenvovel.asdk.union.notifier.LoginNotifier;
import com.zenvovel.asdk.union.notifier.LogoutNotifier;
import com.zenvovel.asdk.union.notifier.PayNotifier;
import com.zenvovel.asdk.union.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK calls that open UI (login, logout, bind, pay, and exit from onBackPressed) are posted to the
 * UI thread through UnityPlayer.currentActivity.runOnUiThread, because the public methods are
 * invoked from the Unity side.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Notification prompt. Once shown it stays non-null, which switches checkNotifySetting to its
     * dismiss-and-resume branch.
     */
    private AlertDialog dialog;
    protected UnityPlayer mUnityPlayer;
    /**
     * These four names are set by init. objName is the Unity receiver for every UnitySendMessage.
     * The other three are the method names used by the login, pay and logout/switch notifiers.
     */
    private String objName;
    private String loginSuccess;
    private String paySuccess;
    private String logout;
    /**
     * Current role. It is created lazily by onUpdateInfo, createRole and pay, replaced by
     * enterGame, and cleared on logout success. Events attach it only when it is non-null.
     */
    private RoleInfo roleInfo;
    /**
     * Method name for the pending bind result. bindAccount sets it, and the bind notifier reads it
     * and resets it to "".
     */
    private String bindUserCallbackName;
    /**
     * Created on the first initAdManager call. While it is null, showRewardVideoAd does nothing.
     */
    private AdManager adManager;


    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the Unity view so it receives input from the start.
        mUnityPlayer.requestFocus();
        // Notifiers are registered before ZenvovelCore.onCreate, so they are in place before the
        // core is told the activity exists.
        setNotifier();
        ZenvovelCore.onCreate(this);
    }

    /**
     * Registers one listener per ZenvovelUnion event. Each listener either shows a toast through
     * showHint or forwards the event to Unity under the names stored by init.
     */
    private void setNotifier() {
        ZenvovelUnion.setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                //初始化成功
                showHint(getString(R.string.initSuccess));
            }

            @Override
            public void onFailed(int code, String msg) {
                //初始化失败
                showHint(getString(R.string.initFailed));
            }
        });
        ZenvovelUnion.setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                //UnitySendMessage(name, method, message)
                //name 是接受消息的对象的名字，method 是回调函数的名字，message 是返回的文本信息，
                String info = userInfo.getAppId() + ";" +
                        userInfo.getuId() + ";" +
                        userInfo.getCpToken();

                UnityPlayer.UnitySendMessage(objName,
                        loginSuccess,//约定好的方法名称
                        info);
                showHint(getString(R.string.loginSuccess));
            }

            @Override
            public void onCancel() {
                showHint(getString(R.string.cancelLogin));
            }

            @Override
            public void onFailed(int code, String msg) {
                showHint(getString(R.string.loginFailed) + msg);
            }
        });
        ZenvovelUnion.setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // With the role cleared, later events carry no RoleInfo until enterGame,
                // createRole, onUpdateInfo or pay builds a new one.
                roleInfo = null;
                UnityPlayer.UnitySendMessage(objName,
                        logout,//约定好的方法名称
                        "");
            }

            @Override
            public void onFailed(int code, String msg) {
                showHint(getString(R.string.logoutFailed) + msg);
            }
        });
        ZenvovelUnion.setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A switch is reported with the same logout method and an empty message, so Unity
                // reacts as it does to a logout. Unlike the logout notifier, this keeps the
                // RoleInfo.
                UnityPlayer.UnitySendMessage(objName,
                        logout,//约定好的方法名称
                        "");
                showHint(getString(R.string.switchAccountSuccess));
            }

            @Override
            public void onCancel() {
                showHint(getString(R.string.cancelSwitchAccount));
            }

            @Override
            public void onFailed(int code, String msg) {
                showHint(getString(R.string.switchAccountFailed) + msg);
            }
        });
        ZenvovelUnion.setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String cpOrderId, String orderId, String productId) {
                // Only success reaches Unity, with an empty message. Cancel and failure below send
                // nothing back.
                UnityPlayer.UnitySendMessage(objName,
                        paySuccess,//约定好的方法名称
                        "");
            }

            @Override
            public void onCancel(String cpOrderId) {
            }

            @Override
            public void onFailed(String cpOrderId, int errorCode, String errorMsg) {
            }
        });
        ZenvovelUnion.setExitNotifier(new ExitNotifier() {
            // Success ends the whole process with System.exit(0), so onPause, onStop and onDestroy
            // do not run afterwards.
            @Override
            public void onSuccess() {
                //退出成功
                System.exit(0);
            }

            @Override
            public void onFailed(int code, String msg) {
                //退出失败
                showHint(getString(R.string.quitFailed) + msg);
            }
        });
        // Turns the SDK bind list into a JSON array of {"Type","Result"} objects, with Type mapped
        // back through getAccountType. For example, a bound entry of type 5121 gives
        // [{"Type":1,"Result":true}]. A null list sends nothing and leaves the pending callback
        // name set.
        ZenvovelUnion.setBindUserNotifier(list -> {
            try {
                if (list != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (BindUserInfo info : list) {
                        int type = getAccountType(info.getBindType());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Type", type);
                        jsonObject.put("Result", info.isBind());
                        jsonArray.put(jsonObject);
                    }
                    // The name is read and then cleared before sending. A second notification
                    // without a new bindAccount call therefore targets an empty method name.
                    String name = this.bindUserCallbackName;
                    this.bindUserCallbackName = "";
                    UnityPlayer.UnitySendMessage(objName,
                            name,//约定好的方法名称
                            jsonArray.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this intent instead of the one that launched the
        // activity.
        setIntent(intent);
        ZenvovelCore.onNewIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        // Teardown order: Unity first, then the SDK, then the framework.
        mUnityPlayer.destroy();
        ZenvovelCore.onDestroy(this);
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        ZenvovelCore.onPause(this);
    }

    // Resume Unity
    @Override
    protected void onResume() {
        // Unity is not resumed directly here. checkNotifySetting decides when resumeGame runs, so
        // the game stays paused while the notification prompt is waiting for an answer.
        super.onResume();
        checkNotifySetting();
    }

    /**
     * Resumes Unity, tells the SDK, and reports window focus to Unity. It is called from
     * checkNotifySetting and from both prompt buttons.
     */
    private void resumeGame() {
        mUnityPlayer.resume();
        ZenvovelCore.onResume(this);
        mUnityPlayer.windowFocusChanged(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unity and the SDK start after super.onStart, mirroring onStop, which stops them after
        // super.onStop.
        mUnityPlayer.start();
        ZenvovelCore.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZenvovelCore.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        ZenvovelCore.onStop(this);
    }

    public boolean checkApkExist(String packageName) {
        return isApkExist(this, packageName);
    }

    /**
     * Linear scan of the installed packages with an exact name comparison. A null or empty name
     * returns false without querying the package manager.
     */
    private boolean isApkExist(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty())
            return false;

        // Flags 0 asks for basic package info only, which is enough to compare packageName.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if (packageInfoList != null && !packageInfoList.isEmpty()) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                if (packageName.equals(packageInfoList.get(i).packageName))
                    return true;
            }
        }
        return false;
    }

    public boolean checkNotificationEnable() {
        return this.isNotificationEnabled(this);
    }

    /**
     * Reads the post-notification app-op through reflection on AppOpsManager. It looks up
     * checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION constant, then compares the
     * mode for this uid and package with MODE_ALLOWED. Any reflection failure is logged, and the
     * answer then comes from NotificationManagerCompat.
     */
    private boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored. The boxed Integer is
            // unboxed by the cast.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // invoke returns a boxed Integer, which is unboxed before comparison, so true means
            // the op mode is exactly MODE_ALLOWED.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The hidden op is gone on newer systems: ask the public API instead.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Runs on every resume and uses the boolean "checkNotify" in this activity's private
     * preferences (default false). First launch with notifications off: the prompt is shown and
     * the game stays paused. First launch with them on: true is stored and the game resumes. Once
     * the flag is true and no prompt exists, each resume just resumes the game.
     */
    private void checkNotifySetting() {
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        boolean show = sharedPref.getBoolean("checkNotify", false);
        // A prompt exists only after it was shown in this activity instance. If the flag is now
        // true, for example on return from the settings screen opened by its negative button, the
        // prompt is dismissed and the game resumed.
        if (this.dialog != null) {
            if (show) {
                this.dialog.dismiss();
                resumeGame();
            }
        } else {
            if (!show) {
                SharedPreferences.Editor editor = sharedPref.edit();
                if (!checkNotificationEnable()) {
                    // The positive button, labelled with the cancel string, only resumes and
                    // records the answer. The negative button opens settings first.
                    this.dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.notifyNotOpen)
                            .setMessage(R.string.notifyNotOpenTip)
                            .setPositiveButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            resumeGame();
                                            // Storing the flag makes later resumes and launches
                                            // skip the check entirely.
                                            editor.putBoolean("checkNotify", true);
                                            editor.apply();
                                        }
                                    })
                            .setNegativeButton(R.string.manualPermission, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The app notification settings screen is tried first. The
                                    // package and uid are added both under the android.* extra
                                    // keys and under "app_package"/"app_uid", so one intent
                                    // carries them for each key set that Android versions read.
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                                        intent.putExtra("android.media.tv.extra.CHANNEL_ID", getApplicationInfo().uid);

                                        intent.putExtra("app_package", getPackageName());
                                        intent.putExtra("app_uid", getApplicationInfo().uid);

                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        // If starting that screen throws, the app-details settings
                                        // page for this package is opened instead.
                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    }
                                    // The game resumes and the flag is saved right away. On return
                                    // from settings, the next onResume finds the prompt plus the
                                    // flag and dismisses it.
                                    resumeGame();
                                    editor.putBoolean("checkNotify", true);
                                    // commit writes synchronously here, while the positive button
                                    // uses apply, which writes in the background.
                                    editor.commit();
                                }
                            }).show();
                } else {
                    editor.putBoolean("checkNotify", true);
                    editor.commit();
                    resumeGame();
                }
            } else {
                resumeGame();
            }
        }
    }


    /**
     * Opens the settings screen for this app. On API 9 (GINGERBREAD) and above it uses
     * APPLICATION_DETAILS_SETTINGS with a package: URI. On API 8 and below it targets an explicit
     * settings component, with the package name in an extra.
     */
    public void toNotificationSetting() {
        //跳到应用设置界面
        // 定义一个意图对象
        Intent intent = new Intent();
        // 添加设置标识
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 安卓版本大于等于9时跳转到应用详情界面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // 添加定位到应用详情界面操作
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // 添加要传递的附加信息
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            // 添加定位到应用详情界面操作
            intent.setAction(Intent.ACTION_VIEW);
            // 添加设置在那个包下
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            // 添加应用包的名称
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        // 启动软件设置界面
        startActivity(intent);
    }

    /**
     * Installs a callback on the PermissionManager singleton before requesting the single
     * permission. The result forwarded from onRequestPermissionsResult then reaches Unity as
     * "true" or "false" on the given method of objName.
     */
    public void RequestPermission(String permission, final String callback) {
        PermissionManager.getInstance().setRequestCallback(new PermissionManager.RequestCallback() {
            @Override
            public void onSuccess() {
                UnityPlayer.UnitySendMessage(objName, callback, "true");
            }

            @Override
            public void onFailed(String[] permissions) {
                UnityPlayer.UnitySendMessage(objName, callback, "false");
            }
        });
        PermissionManager.getInstance().requestPermissions(this, new String[]{permission}, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the SDK after the framework has handled them.
        ZenvovelCore.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the SDK first and then to PermissionManager; RequestPermission
        // relies on the second call.
        ZenvovelCore.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the critical running level reaches Unity; lower trim levels are not forwarded.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events (repeated keys or character strings) go straight to Unity,
        // because framework dispatch does not route them to onKeyDown or onKeyUp. Other key events
        // reach Unity through those overrides after normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unity's result is returned directly, so the activity's own key handling is not called
        // for these events.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onBackPressed() {
        // If the SDK supports its own exit dialog, exit is posted to the UI thread of Unity's
        // current activity; otherwise it is called directly. In both cases a successful exit ends
        // the process through the exit notifier.
        boolean supportExitDialog = SDKQuit();
        if (supportExitDialog) {
            UnityPlayer.currentActivity.runOnUiThread(() -> ZenvovelUnion.exit(this));
            return;
        }
        ZenvovelUnion.exit(this);
    }

    /*API12*/
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean enableSDK() {
        return true;
    }

    /**
     * The AdManager is built once, using whatever objName is set at that moment, so init should
     * come first. Later calls only re-run initialize with the new config. Invalid JSON is logged,
     * and initialize is skipped for that call.
     */
    public void initAdManager(String config) {
        if (adManager == null) {
            adManager = new AdManager(objName);
        }
        try {
            adManager.initialize(new JSONObject(config));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the Unity receiver name and three method names. Share, permission and bind results
     * are also sent to this objName.
     */
    public void init(String objName, String loginSuccess, String paySuccess, String logout) {
        this.objName = objName;
        this.loginSuccess = loginSuccess;
        this.paySuccess = paySuccess;
        this.logout = logout;
    }

    /**
     * Updates four fields on the shared RoleInfo, creating it if none exists, then reports a
     * role_level_up event that carries it. Later events reuse these values.
     */
    public void onUpdateInfo(String rolePower, String roleLevel, String vipLevel, String balance) {
        if (this.roleInfo == null) {
            this.roleInfo = new RoleInfo();
        }
        this.roleInfo.setRoleLevel(roleLevel);
        this.roleInfo.setRolePower(rolePower);
        this.roleInfo.setVipLevel(vipLevel);
        this.roleInfo.setBalance1(balance);
        EventData data = new EventData("role_level_up",
                "role_level_up");
        data.setRoleInfo(this.roleInfo);
        ZenvovelAnalytics.onLevelUp(data);
    }

    public String udid() {
        return ZenvovelExtend.getDeviceId();
    }

    public String googleInit() {
        return "";
    }

    public String loginUrl() {
        return "zghyLogin";
    }

    /**
     * zoneTag and channel both return the SDK channel as a string.
     */
    public String zoneTag() {
        return String.valueOf(ZenvovelExtend.getChannel());
    }

    public String channel() {
        return String.valueOf(ZenvovelExtend.getChannel());
    }

    public String imei() {
        return ZenvovelExtend.getInstallId();
    }

    /**
     * onBackPressed uses this to choose how exit is called.
     */
    public boolean SDKQuit() {
        return ZenvovelUnion.isSupportExitDialog();
    }

    public String subChannel() {
        return "";
    }

    public int getLoginProcessType() {
        return 0;
    }

    /**
     * Login runs on the UI thread. The result arrives later through the login notifier, not as a
     * return value.
     */
    public void login() {
        UnityPlayer.currentActivity.runOnUiThread(() -> ZenvovelUnion.login(this));
    }


    public void logout() {
        UnityPlayer.currentActivity.runOnUiThread(() -> ZenvovelUnion.logout(this));
    }

    /**
     * The callback name is stored before the UI-thread task runs, and the bind notifier later
     * sends the result there. If binding is unsupported, only an error is logged, so the name
     * stays set and nothing is sent. Type 1 maps to bind type 5121 and 3 to 5122; other types
     * become -1.
     */
    public void bindAccount(int type, String callBack) {
        bindUserCallbackName = callBack;
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (!ZenvovelUnion.isSupportBind()) {
                Log.e("MainActivity", "不支持绑定三方账号。");
                return;
            }
            ZenvovelUnion.bind(getBindType(type));
        });
    }

    public void unbindAccount(int type, String callBack) {
        Log.e("MainActivity", "不支持绑定三方账号。");
    }

    /**
     * Maps the Unity type through getBindType, then returns true if any SDK bind entry has that
     * type and is bound. For example, type 1 checks entries of type 5121, while type 2 maps to -1
     * and matches only an entry reporting -1.
     */
    public boolean isBind(int type) {
        int bindType = getBindType(type);
        for (BindUserInfo info : ZenvovelUnion.getBindInfo()) {
            if (info.getBindType() == bindType && info.isBind()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSupportAccountBind() {
        return ZenvovelUnion.isSupportBind();
    }

    public void switchAccount(int type, String callBack) {

    }

    /**
     * Opens the SDK user center when supported; otherwise shows a short toast.
     */
    public void enterUserCenter() {
        if (ZenvovelUnion.isSupportUserCenter()) {
            ZenvovelUnion.enterUserCenter(this);
        } else {
            Toast.makeText(this, getString(R.string.notSupportBindUser), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On the UI thread, opens the store page for this package through a market: URI when url is
     * null or empty, and opens url otherwise. If no activity handles that intent, url is tried
     * once more, and any failure there is only logged.
     */
    public void gameUpdate(String url) {
        String my_package_name = getPackageName();
        //页面跳转到商店
        runOnUiThread(() -> {
            try {
                if (url == null || url.isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + my_package_name)));
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (ActivityNotFoundException ex) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onLogin(String userId) {
    }

    public void onRegister(String userId) {

    }

    /**
     * Role fields are updated at once on the calling thread. The order is built and paid later on
     * the UI thread, which reads this.roleInfo at that time. The count is fixed at 1 and the
     * exchange rate at 10. attach is "orderSum;serverId", so orderSum 3 and serverId 12 give
     * "3;12". The outcome returns only through the pay notifier.
     */
    public void pay(String rolePower, String roleLevel, String vipLevel, String balance, int serverId, int orderSum,
                    String productId, String orderNumber, int productPrice, String currency, String productName, String productDesc) {
        if (roleInfo == null) {
            roleInfo = new RoleInfo();
        }
        roleInfo.setRolePower(rolePower);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setVipLevel(vipLevel);
        roleInfo.setBalance1(balance);
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setProductId(productId);
            orderInfo.setProductName(productName);
            orderInfo.setProductDesc(productDesc);
            orderInfo.setCpOrderId(orderNumber);
            orderInfo.setProductPrice(productPrice);
            orderInfo.setProductCount(1);
            orderInfo.setExchangeRate(10);
            orderInfo.setCurrency(currency);
            orderInfo.setAttach(orderSum + ";" + serverId);
            //在主线程中调用，请在主线程调用！！
            ZenvovelUnion.pay(this, orderInfo, this.roleInfo);
        });
    }

    /**
     * Does nothing until initAdManager has created the manager.
     */
    public void showRewardVideoAd(String type, String identification) {
        if (adManager != null) {
            adManager.showRewardVideoAd(type, identification);
        }
    }

    /**
     * Toasts must be shown on the main thread. Calls from other threads are posted with
     * runOnUiThread, while main-thread calls show the toast at once.
     */
    public void showHint(String msg) {
        //判断是否为UI线程(主线程)
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            //子线程处理UI
            runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public void doAction(String action, String subAction, String accountName) {
    }


    //角色
    public void createRole(String serverId, String userId, String userName, String roleGender, String rolePower, String roleLevel,
                           String vipLevel, String balance, String createTime) {
        // Fills the shared RoleInfo, creating it if absent. The server id doubles as server name,
        // and the user id and name double as role id and name. The game_register event then
        // carries this role.
        if (this.roleInfo == null) {
            this.roleInfo = new RoleInfo();
        }
        this.roleInfo.setServerId(serverId);
        this.roleInfo.setServerName(serverId);
        this.roleInfo.setUserId(userId);
        this.roleInfo.setUserName(userName);
        this.roleInfo.setRoleId(userId);
        this.roleInfo.setRoleName(userName);
        this.roleInfo.setRoleGender(roleGender);
        this.roleInfo.setRolePower(rolePower);
        this.roleInfo.setRoleLevel(roleLevel);
        this.roleInfo.setVipLevel(vipLevel);
        this.roleInfo.setCreateTime(createTime);
        this.roleInfo.setBalance1(balance);
        EventData data = new EventData("game_register",
                "game_register");
        data.setRoleInfo(this.roleInfo);
        ZenvovelAnalytics.onGameRegistration(data);
    }

    /**
     * The role is attached only if one exists, after its four changeable fields are refreshed.
     * price fills both product_price and currency_amount, and product_num is fixed at 1.
     */
    public void onChargeFinished(String rolePower, String roleLevel, String vipLevel, String balance, String activityId, String payId,
                                 String productId, String cpOrderId, String sdkOrderId, int price, String currencyType, String productName) {
        EventData data = new EventData("pay_success",
                "pay_success");

        if (roleInfo != null) {
            roleInfo.setRolePower(rolePower);
            roleInfo.setRoleLevel(roleLevel);
            roleInfo.setVipLevel(vipLevel);
            roleInfo.setBalance1(balance);

            data.setRoleInfo(this.roleInfo);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", productId);
        map.put("product_name", productName);
        map.put("product_price", price);
        map.put("product_num", 1);
        map.put("currency_amount", price);
        map.put("cp_order_id", cpOrderId);
        map.put("sdk_order_id", sdkOrderId);
        map.put("currency_type", currencyType);
        map.put("activityId", activityId);
        map.put("payId", payId);
        data.setEventParams(map);

        ZenvovelAnalytics.onPaySuccess(data);
    }

    /**
     * Refreshes and attaches the role only when one exists, then adds the two completion ids as
     * event params.
     */
    public void newGuide(String completedId, String completedSubId, String rolePower, String roleLevel,
                         String vipLevel, String balance) {
        EventData data = new EventData("tutorial_completed",
                "tutorial_completed");

        if (this.roleInfo != null) {
            this.roleInfo.setRolePower(rolePower);
            this.roleInfo.setRoleLevel(roleLevel);
            this.roleInfo.setVipLevel(vipLevel);
            this.roleInfo.setBalance1(balance);

            data.setRoleInfo(this.roleInfo);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("completedId", completedId);
        map.put("completedSubId", completedSubId);
        data.setEventParams(map);

        ZenvovelAnalytics.onTutorialCompleted(data);
    }

    /**
     * Unlike createRole, this always replaces the RoleInfo with a new object, so fields set
     * earlier by other calls are dropped.
     */
    public void enterGame(String serverId, String userId, String userName, String roleGender, String rolePower, String roleLevel,
                          String vipLevel, String balance, String createTime) {
        roleInfo = new RoleInfo();
        roleInfo.setServerId(serverId);
        roleInfo.setServerName(serverId);
        roleInfo.setUserId(userId);
        roleInfo.setUserName(userName);
        roleInfo.setRoleId(userId);
        roleInfo.setRoleName(userName);
        roleInfo.setRoleGender(roleGender);
        roleInfo.setRolePower(rolePower);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setVipLevel(vipLevel);
        roleInfo.setBalance1(balance);
        roleInfo.setCreateTime(createTime);
        EventData data = new EventData("enter_game",
                "enter_game");

        data.setRoleInfo(roleInfo);
        ZenvovelAnalytics.onEnterGame(data);
    }

    /**
     * eventValue must be JSON object text, and each value is stored as a string via getString. For
     * example, {"a":1,"b":"x"} gives params a="1" and b="x". An empty value means no params.
     * Invalid JSON is logged, and the event is still sent without params.
     */
    public void logEvent(String eventId, String eventValue) {
        EventData data = new EventData(eventId, eventId);
        if (this.roleInfo != null) {
            data.setRoleInfo(this.roleInfo);
        }
        if (!eventValue.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(eventValue);
                Map<String, Object> eventParams = new HashMap<>();
                Iterator<String> iterator = jsonObject.keys();

                while (iterator != null && iterator.hasNext()) {
                    String key = iterator.next();
                    eventParams.put(key, jsonObject.getString(key));
                }
                data.setEventParams(eventParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ZenvovelAnalytics.onEvent(data);
    }

    /**
     * Same pattern as newGuide, with unlockType and unlockId as the params.
     */
    public void logAchievement(String rolePower, String roleLevel, String vipLevel, String balance, String unlockType, String unlockId) {
        EventData data = new EventData("achievement_unlock",
                "achievement_unlock");

        if (this.roleInfo != null) {
            this.roleInfo.setRolePower(rolePower);
            this.roleInfo.setRoleLevel(roleLevel);
            this.roleInfo.setVipLevel(vipLevel);
            this.roleInfo.setBalance1(balance);

            data.setRoleInfo(this.roleInfo);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("unlockType", unlockType);
        map.put("unlockId", unlockId);
        data.setEventParams(map);

        ZenvovelAnalytics.onAchievementUnlock(data);
    }

    /**
     * Returns null when the file cannot be opened. decodeStream also yields null for data it
     * cannot decode, and shareImage checks for both cases.
     */
    private Bitmap loadImage(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the image and makes a 200x200 thumbnail (aspect ratio not kept) encoded as PNG bytes.
     * It then shares the full bitmap, its path and the thumbnail. Unity receives "true" on
     * success, and "false" on failure, on cancel or when the image cannot be read.
     */
    public void shareImage(int type, String imagePath, final String callback) {
        Bitmap bitmap = loadImage(imagePath);
        // image could not be loaded: report failure instead of crashing
        if (bitmap == null) {
            UnityPlayer.UnitySendMessage(objName, callback, "false");
            return;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, false);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ZenvovelShare.share(this, new ShareParams.Builder()
                .scene(type)
                .shareType(ShareParams.SHARE_TYPE_IMAGE)
                .imageData(bitmap)
                .imagePath(imagePath)
                .thumbData(byteArray)
                .title("")
                .shareListener(new ShareListener() {
                    @Override
                    public void onSuccess() {
                        UnityPlayer.UnitySendMessage(objName,
                                callback,//约定好的方法名称
                                "true");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        UnityPlayer.UnitySendMessage(objName,
                                callback,//约定好的方法名称
                                "false");
                    }

                    @Override
                    public void onCancel() {
                        UnityPlayer.UnitySendMessage(objName,
                                callback,//约定好的方法名称
                                "false");
                    }
                })
                .build());
    }

    /**
     * Shares a web page with the given title and url. Success sends "true" to callback on objName,
     * while failure or cancel sends "false".
     */
    public void shareWebPage(int type, String title, String url, final String callback) {
        ZenvovelShare.share(this, new ShareParams.Builder()
                .scene(type)
                .shareType(ShareParams.SHARE_TYPE_WEB_PAGE)
                .title(title)
                .url(url)
                .shareListener(new ShareListener() {
                    @Override
                    public void onSuccess() {
                        UnityPlayer.UnitySendMessage(objName,
                                callback,//约定好的方法名称
                                "true");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        UnityPlayer.UnitySendMessage(objName,
                                callback,//约定好的方法名称
                                "false");
                    }

                    @Override
                    public void onCancel() {
                        UnityPlayer.UnitySendMessage(objName,
                                callback,//约定好的方法名称
                                "false");
                    }
                })
                .build());
    }

    /**
     * Inverse of getBindType: SDK bind types 5121 and 5122 become Unity account types 1 and 3, and
     * anything else gives -1.
     */
    private int getAccountType(int bindType) {
        switch (bindType) {
            case 5121:
                return 1;
            case 5122:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Unity account type 1 gives 5121 and 3 gives 5122. Any other type, such as 2, gives -1, which
     * bindAccount and isBind pass on unchanged.
     */
    private int getBindType(int accountType) {
        switch (accountType) {
            case 1:
                return 5121;
            case 3:
                return 5122;
            default:
                return -1;
        }
    }
}
