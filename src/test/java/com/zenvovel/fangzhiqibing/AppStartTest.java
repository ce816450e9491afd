/*
 * Drives the launch path under Robolectric: PermissionActivity asks for READ_PHONE_STATE, its
 * answer finishes it and starts SplashActivity, and the splash starts UnityPlayerActivity after
 * 3000 ms and finishes. setUp pins the static SDK_INT to 28 and tearDown puts back the value read
 * when the test object was built, because the field is shared by every test in the JVM. Other
 * tests cover a stored refusal, SDK 29 skipping the request, and the notification-settings dialog
 * the game activity shows once when notifications are off.
 */
package com.zenvovel.fangzhiqibing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;

import com.cyvomex.sdk.modle.DGAppInfo;
import com.ss.android.common.applog.TeaAgent;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Wait;

/** Launcher → runtime permission → 3 s splash → game activity with the channel initialised. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read at construction, before setUp changes it, so it holds the runtime's own SDK level.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() {
        Wait.server();
        // The message list and the init flag are static, so values left by an earlier test are
        // cleared here.
        UnityPlayer.messages.clear();
        DGAppInfo.isInitSucc = false;
        // 28 is inside the range where PermissionActivity asks; permissionIsAskedOnlyOnApi23To28
        // raises it to 29 to see it skip.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Answers the pending request with one grant code and returns the intent it started; asserts
     * that the first permission asked is READ_PHONE_STATE, that the activity finishes and that the
     * next screen is SplashActivity whichever answer is given.
     */
    private Intent answer(PermissionActivity activity, int grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant});
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Empties the application's queue of started intents so later reads in the test do not see
        // this splash intent again.
        shadowOf(app).clearNextStartedActivities();
        return next;
    }

    @Test
    public void grantedPermissionLeadsThroughTheSplashToTheInitialisedGame() {
        Intent splashIntent = answer(Robolectric.setupActivity(PermissionActivity.class), PackageManager.PERMISSION_GRANTED);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // The id is looked up by name at runtime; the splash image must have a drawable by the end
        // of setup.
        ImageView image = splash.findViewById(app.getResources().getIdentifier("zenvovel_asdk_splash_activity_iv", "id", app.getPackageName()));
        assertNotNull(image.getDrawable());
        // The game starts at the 3000 ms mark: nothing after 2900 ms, then the intent after
        // another 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent gameIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), gameIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // setup runs create, start and resume, after which the activity must be
        // UnityPlayer.currentActivity and its player focused.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, gameIntent).setup();
        UnityPlayerActivity game = controller.get();
        assertSame(game, UnityPlayer.currentActivity);
        assertTrue(game.mUnityPlayer.isFocused());
        // Polls until the init toast, whose text reads initialisation succeeded, has been shown.
        Wait.until("channel init reported by InitNotifier", () -> ShadowToast.showedToast("初始化成功"));
        // a pause without a stop is followed by the channel's resume
        int resumed = TeaAgent.resumed;
        // The tracker's resume count read just above must be unchanged by a pause and resume that
        // skip onStop.
        controller.pause().resume();
        assertEquals(resumed, TeaAgent.resumed);
    }

    @Test
    public void refusalIsRememberedAndNeverAskedAgain() {
        // A denial still leads to the splash, and is stored as isRefused in the private
        // preferences file share.
        answer(Robolectric.setupActivity(PermissionActivity.class), PackageManager.PERMISSION_DENIED);
        assertTrue(app.getSharedPreferences("share", 0).getBoolean("isRefused", false));

        // A second launch finds the stored refusal: no request, straight to SplashActivity.
        PermissionActivity again = Robolectric.setupActivity(PermissionActivity.class);
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionIsAskedOnlyOnApi23To28() {
        // 29 is one past the asking range, so the activity goes straight to the splash without a
        // request.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        PermissionActivity activity = Robolectric.setupActivity(PermissionActivity.class);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedNotificationsAskForTheSettingsOnce() {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // Setting the post-notification app-op to ignored for this app's uid and package makes
        // notifications read as closed.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_POST_NOTIFICATION, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        UnityPlayerActivity game = Robolectric.setupActivity(UnityPlayerActivity.class);
        // checkNotificationEnable reports the ignored app-op as false.
        assertFalse(game.checkNotificationEnable());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title reads that the notification permission is not turned on.
        assertEquals("通知权限未开启", shadowOf(dialog).getTitle().toString());
        // The negative button is the one that leads to settings; idling lets any work the click
        // posted run before the started intent is read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(game).getNextStartedActivity();
        // The app's notification settings page is opened with the package passed in the
        // app_package extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("app_package"));

        // A new game activity shows no further dialog: the latest dialog is still the one from the
        // first launch.
        UnityPlayerActivity next = Robolectric.setupActivity(UnityPlayerActivity.class);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Called directly, toNotificationSetting opens the app details page, addressed by a
        // package: URI rather than an extra.
        next.toNotificationSetting();
        Intent details = shadowOf(next).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }
}
