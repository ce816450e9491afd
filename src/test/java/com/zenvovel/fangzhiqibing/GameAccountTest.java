/*
 * Exercises the game-facing account calls on the activity GameHarness starts with init done and no
 * one logged in. login() walks the tourist login and real-name step and returns the OnLogin text,
 * which the later steps rely on. Pay is tried first without a login and fails with code 1000,
 * then, after login, enterGame and the double-click wait, opens the cashier and reports OnPay only
 * after FrameworkApi marks the order paid. Role and game events are read back from AppLog.EVENTS
 * and the ZenvovelSDK log.
 */
package com.zenvovel.fangzhiqibing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.bytedance.applog.AppLog;
import com.cyvomex.sdk.activity.PayWebViewActivity;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.zenvovel.asdk.ZenvovelUnion;
import com.zenvovel.asdk.union.NotifierHelper;
import com.zenvovel.asdk.union.notifier.PayNotifier;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.FrameworkApi;
import testsupport.Wait;

/** The game's account calls: login, logout (switch-account popup), pay, and the role and game events. */
@RunWith(RobolectricTestRunner.class)
public class GameAccountTest extends GameHarness {

    @Test
    public void loginSendsAppIdUidAndCpToken() {
        // The OnLogin text has three fields split on semicolons: the app id from resources, then
        // two non-empty values.
        String[] info = login().split(";");
        assertEquals(3, info.length);
        assertEquals(app.getString(R.string.ZenvovelSDKAppId), info[0]);
        assertFalse(info[1].isEmpty());
        assertFalse(info[2].isEmpty());
    }

    @Test
    public void logoutConfirmedInTheSwitchAccountPopupTellsTheGame() {
        login();
        // The logout comes right after login, so the clock is moved past the double-click guard
        // first.
        later();
        game.logout();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Showing the popup alone sends nothing; OnLogout arrives, as an empty string, only after
        // the commit button.
        assertNull(message("OnLogout"));
        popup.getContentView().findViewById(id("dgyx_mine_switch_commit_btn")).performClick();
        Wait.until("logout message", () -> "".equals(message("OnLogout")));
        assertFalse(popup.isShowing());
    }

    @Test
    public void payNeedsALoginThenOpensTheCashierAndReportsOnceThePollFindsItPaid() {
        List<Integer> failures = new ArrayList<>();
        PayNotifier gameNotifier = NotifierHelper.getInstance().getPayNotifier();
        // The game's notifier is wrapped so each failure code is recorded while every callback
        // still reaches the game.
        ZenvovelUnion.setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String s, String s1, String s2) {
                gameNotifier.onSuccess(s, s1, s2);
            }

            @Override
            public void onCancel(String s) {
                gameNotifier.onCancel(s);
            }

            @Override
            public void onFailed(String s, int i, String s1) {
                failures.add(i);
                gameNotifier.onFailed(s, i, s1);
            }
        });
        pay("cp-1");
        // Paying with no login gives exactly one failure, with code 1000.
        assertEquals(List.of(1000), failures);

        login();
        // The role is entered before paying, and later() clears the double-click guard left by the
        // login.
        game.enterGame("s1", "r1", "勇者", "1", "100", "5", "0", "60", "1700000000");
        later();
        pay("cp-2");
        Intent cashier = started(PayWebViewActivity.class);
        // The cashier URL must start with http and end with the &os=android parameter, and no new
        // failure is added.
        assertTrue(cashier.getStringExtra("url").startsWith("http"));
        assertTrue(cashier.getStringExtra("url").endsWith("&os=android"));
        assertEquals(List.of(1000), failures);

        // back from the cashier unpaid, the game is told nothing; the poll reports the paid order
        controller.pause().resume();
        // A second of clock time after returning from the cashier still brings no OnPay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(message("OnPay"));
        // The order is found by its cp order id and marked paid; three more seconds let the poll
        // run and report it as an empty string.
        FrameworkApi.markPaid(FrameworkApi.orderSnOf("cp-2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.until("paid order polled", () -> message("OnPay") != null);
        assertEquals("", message("OnPay"));
    }

    @Test
    public void roleAndGameEventsReachTheTrackerAndTheChannel() {
        login();
        // Login events are cleared and the login-log flag reset, so the wait below sees the flag
        // set again after createRole.
        AppLog.EVENTS.clear();
        DGAppInfo.isLoginLogSucc = false;
        game.createRole("s1", "r1", "勇者", "1", "100", "5", "0", "60", "1700000000");
        Wait.until("channel login log of the new role", () -> DGAppInfo.isLoginLogSucc);
        game.enterGame("s1", "r1", "勇者", "1", "100", "5", "0", "60", "1700000000");
        game.onUpdateInfo("120", "6", "0", "60");
        game.newGuide("guide_1", "step_2", "120", "6", "0", "60");
        // The 600 passed here appears as amount 6 in event_purchase, as the regex below checks.
        game.onChargeFinished("120", "6", "1", "66", "act1", "pay1", "gem_60", "cp-9", "sdk-9", 600, "CNY", "60钻石");
        game.logEvent("level_clear", "{\"stage\":\"3\"}");
        game.logAchievement("120", "6", "1", "66", "kill", "boss_1");

        String events = String.join("\n", AppLog.EVENTS);
        assertTrue(events, events.contains("event_register {\"method\":\"GAME\",\"is_success\":true}"));
        assertTrue(events, events.contains("event_create_game_role {\"role_id\":\"r1\"}"));
        assertTrue(events, events.contains("event_login {"));
        assertTrue(events, events.contains("event_update_level {\"level\":6}"));
        assertTrue(events, events.contains("\"quest_id\":\"guide_1\""));
        // (?s) lets .* cross lines, while [^\n]* keeps product_id and amount within a single event
        // line.
        assertTrue(events, events.matches("(?s).*event_purchase \\{[^\n]*\"product_id\":\"gem_60\"[^\n]*\"amount\":6}.*"));
        // Custom events and achievements are checked through the log lines written under the
        // ZenvovelSDK tag.
        String log = ShadowLog.getLogsForTag("ZenvovelSDK").toString();
        assertTrue(log.contains("TouTiaoTracker onEvent:level_clear"));
        assertTrue(log.contains("TouTiaoTracker onAchievementUnlock:achievement_unlock"));
    }

    private void pay(String cpOrderId) {
        // Every order field is fixed except the cp order id; idle runs the work the call posted to
        // the main looper.
        game.pay("100", "5", "0", "60", 1, 6, "gem_60", cpOrderId, 600, "CNY", "60钻石", "60颗钻石");
        idle();
    }
}
