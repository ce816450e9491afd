/*
 * Runs the whole launch as one test and prints each step to standard output. It builds
 * PermissionActivity from a launcher intent, follows two started activities to the game activity,
 * moving the clock 3 s after each, and waits for the channel's init flag. It then calls init and
 * login, takes the tourist account, answers the limit dialog with its left button and enters a
 * role, printing every message sent to Unity in the order they were recorded.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyvomex.sdk.activity.LoginActivity;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.unity3d.player.UnityPlayer;
import com.zenvovel.asdk.union.antiaddiction.limit.LimitDialog;
import com.zenvovel.fangzhiqibing.PermissionActivity;
import com.zenvovel.fangzhiqibing.UnityPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

/**
 * Starts the app as a launcher would, under Robolectric with the stand-in server: launcher
 * activity, splash, the game activity, then the game's init and login through the channel's
 * tourist account (with the framework's anti-addiction notice: play on trial). Prints each step and what the game receives. README: the start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() {
        Wait.server();
        Activity screen = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Step 0 reads what PermissionActivity started on setup, step 1 what the splash started
        // once its 3 s ran out; the screen left after the loop is cast to the game activity.
        for (int step = 0; step < 2; step++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("start: " + screen.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            // 3 s reaches the splash's 3000 ms timer checked in AppStartTest.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        UnityPlayerActivity game = (UnityPlayerActivity) screen;
        Wait.until("channel init", () -> DGAppInfo.isInitSucc);
        System.out.println("start: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");

        // Same object and message names as GameHarness uses, so messages are sent to SDKManager.
        game.init("SDKManager", "OnLogin", "OnPay", "OnLogout");
        game.login();
        // Assumes the login screen is the next queued start; Robolectric does not build it, so it
        // is set up here.
        Intent loginIntent = shadowOf(app).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        System.out.println("start: login screen, tourist account");
        login.findViewById(id("dgyx_login_tourist_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView account = login.findViewById(id("dgyx_tourist_account_et"));
        Wait.until("tourist account", () -> account.getText().length() > 0);
        login.findViewById(id("dgyx_touristlogin__btn")).performClick();
        Wait.until("limit dialog", () -> ShadowDialog.getLatestDialog() instanceof LimitDialog);
        LimitDialog limit = (LimitDialog) ShadowDialog.getLatestDialog();
        System.out.println("start: anti-addiction: " + ((TextView) limit.findViewById(id("zenvovel_asdk_dialog_limit_msg_tv"))).getText()
                + " -> " + ((TextView) limit.findViewById(id("zenvovel_asdk_dialog_left_btn"))).getText());
        // The left button is taken here, unlike GameHarness.login, which takes the right one into
        // the real-name dialog.
        limit.findViewById(id("zenvovel_asdk_dialog_left_btn")).performClick();
        // Waits for the first message of any kind, taken as the login result.
        Wait.until("login message", () -> !UnityPlayer.messages.isEmpty());
        game.enterGame("1", "role1", "剑客", "1", "100", "1", "0", "0", "0");
        for (String[] m : UnityPlayer.messages) {
            System.out.println("start: UnitySendMessage(" + m[0] + ", " + m[1] + ", " + m[2] + ")");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The unchecked cast relies on the component naming an Activity subclass; a class
            // missing from the classpath becomes an IllegalStateException so the test fails
            // without a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
