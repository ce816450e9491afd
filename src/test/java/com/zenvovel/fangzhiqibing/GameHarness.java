/*
 * Base for the game tests: before each test it starts the server, clears the static state left by
 * earlier tests, builds UnityPlayerActivity through setup, calls init with the SDKManager object
 * and message names, and waits for the channel's init flag. After each test the activity is
 * paused, stopped and destroyed. The helpers read the last Unity message for a method, run or
 * advance the main looper, wait for a started activity of a class, click views by resource name,
 * and walk a full tourist login with real-name entry.
 */
package com.zenvovel.fangzhiqibing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvomex.sdk.activity.LoginActivity;
import com.cyvomex.sdk.db.UserDao;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.unity3d.player.UnityPlayer;
import com.zenvovel.asdk.union.antiaddiction.limit.LimitDialog;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Wait;

/** Starts the game activity as Unity would, with its callback object set, and no one logged in. */
abstract class GameHarness {
    /**
     * Every message() lookup filters on this object name, which init passes to the activity.
     */
    static final String OBJ = "SDKManager";
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<UnityPlayerActivity> controller;
    UnityPlayerActivity game;

    @Before
    public void startGame() {
        Wait.server();
        UnityPlayer.messages.clear();
        // Clears the cached user, the logging-in flag and the stored user rows, so each test logs
        // in as a new tourist account.
        UserCacheHelper.getInstance().clear();
        DGAppInfo.isLogining = false;
        UserDao.getInstance(app).delete();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = controller.get();
        game.init(OBJ, "OnLogin", "OnPay", "OnLogout");
        Wait.until("channel init", () -> DGAppInfo.isInitSucc);
        // Intents started during setup and init are dropped so started() sees only what the test
        // causes.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stopGame() {
        controller.pause().stop().destroy();
    }

    int id(String name) {
        // getIdentifier returns 0 for an unknown name, so a mistyped id makes the later
        // findViewById return null.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The last text sent to the game's object through method, or null. */
    static String message(String method) {
        // Keeps overwriting text so the last match wins: answers true then false for OnPermission
        // give false. The list is read under its own lock.
        String text = null;
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                if (OBJ.equals(m[0]) && method.equals(m[1])) {
                    text = m[2];
                }
            }
        }
        return text;
    }

    static void idle() {
        // Runs everything due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second pass the channel's double-click guard. */
    static void later() {
        // 1100 ms moves the clock just over one second, running tasks that fall due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Waits for the next started activity of that class, skipping others. */
    Intent started(Class<? extends Activity> cls) {
        // One-element array so the lambda can hand the match out.
        Intent[] found = new Intent[1];
        Wait.until(cls.getSimpleName() + " started", () -> {
            Intent next;
            // Drains the queue, so intents of other classes read on the way are lost to later
            // checks; implicit intents have no component and are skipped.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    void click(Activity activity, String name) {
        // performClick is true only when a click listener ran, so a view without one fails the
        // test by name; idle then runs what the click posted.
        assertTrue(name, activity.findViewById(id(name)).performClick());
        idle();
    }

    void click(Dialog dialog, String name) {
        assertTrue(name, dialog.findViewById(id(name)).performClick());
        idle();
    }

    /** init + login through the channel's tourist account, the framework login and its real-name step. */
    String login() {
        // Moves past the double-click guard so a login right after init or another call is not
        // dropped.
        later();
        game.login();
        // Robolectric only records the start, so the login screen is built here from the started
        // intent.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        click(screen, "dgyx_login_tourist_btn");
        TextView account = screen.findViewById(id("dgyx_tourist_account_et"));
        // The tourist account field is filled asynchronously; its login button is pressed only
        // once it has text.
        Wait.until("tourist account", () -> account.getText().length() > 0);
        click(screen, "dgyx_touristlogin__btn");
        // a new account has no real name: the framework's limit dialog, then real name as an adult
        Wait.until("limit dialog", () -> ShadowDialog.getLatestDialog() instanceof LimitDialog);
        // The right button leads from the limit dialog to the certification dialog read next.
        click(ShadowDialog.getLatestDialog(), "zenvovel_asdk_dialog_right_btn");
        Dialog certification = ShadowDialog.getLatestDialog();
        ((EditText) certification.findViewById(id("zenvovel_asdk_dialog_certification_name_et"))).setText("张三");
        ((EditText) certification.findViewById(id("zenvovel_asdk_dialog_certification_num_et"))).setText("110105199003071239");
        // The name and ID number are values CertificationUtilsTest accepts.
        click(certification, "zenvovel_asdk_dialog_right_btn");
        Wait.until("loginSuccess message", () -> message("OnLogin") != null);
        assertTrue(screen.isFinishing());
        // Returns the last OnLogin text once the login screen is finishing.
        return message("OnLogin");
    }
}
