/*
 * Tests the anti-addiction flow for a fresh channel account that has no real name. It drives the
 * UnionTestBase helpers: start a login, wait for the limit dialog, then either certify or skip.
 * The later steps are checked through the recorded notifier events and the dialogs' views: the
 * login report, trial-time text, heartbeat tips, the exit and the refused pay. Time-based steps
 * move the main looper's clock forward and wait for the stub server to see the heartbeats.
 */
package com.zenvovel.asdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.union.antiaddiction.certification.CertificationDialog;
import com.zenvovel.asdk.union.antiaddiction.certification.CertificationHelper;
import com.zenvovel.asdk.union.antiaddiction.certification.CertificationTermsActivity;
import com.zenvovel.asdk.union.antiaddiction.limit.HeartbeatTipDialogHelper;
import com.zenvovel.asdk.union.antiaddiction.limit.LimitDialog;
import com.zenvovel.asdk.union.net.entity.Health;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.FrameworkApi;
import testsupport.Wait;

/** An account without real name: limit dialog, real name, trial play, tips, pay block. */
public class AntiAddictionTest extends UnionTestBase {
    /**
     * Both the limit and the certification dialogs use these two button ids, so the same names
     * work for either dialog.
     */
    private static final String LEFT = "zenvovel_asdk_dialog_left_btn";
    private static final String RIGHT = "zenvovel_asdk_dialog_right_btn";

    @Test
    public void realNameFromTheLimitDialogThenTheLoginIsReported() throws Exception {
        startLogin("player");
        LimitDialog limit = dialog(LimitDialog.class);
        // While the limit dialog is open, the login is held back and nothing has been reported to
        // the game.
        assertEquals(0, count("login:"));
        assertEquals("立即认证", text(limit, RIGHT));
        click(limit, RIGHT);

        CertificationDialog cert = dialog(CertificationDialog.class);
        assertTrue(CertificationHelper.getInstance().isShowing());
        click(cert, "zenvovel_asdk_dialog_certification_terms_tip");
        // The terms link starts an activity instead of a dialog, and the intent carries the terms
        // URL cached for the user.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificationTermsActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(UserCacheHelper.getInstance().getReal_name_terms(), terms.getStringExtra("certification_terms_url"));
        // This ID differs from the accepted one only in its last character. It is rejected in the
        // dialog with a toast and an inline error, and the dialog stays open.
        certify(cert, "张三", "110105199003071238");
        assertEquals("请输入正确的姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals("身份证号有误", text(cert, "zenvovel_asdk_dialog_certification_num_error_tip"));

        certify(cert, "张三", "110105199003071239");
        waitFor("login:");
        assertFalse(cert.isShowing());
        // Exactly one login report: the rejected attempt reported nothing.
        assertEquals(1, count("login:"));
    }

    @Test
    public void aMinorIsToldTheLimitsAndConfirmsIntoTheGame() throws Exception {
        startLogin("player");
        click(dialog(LimitDialog.class), RIGHT);
        certify(dialog(CertificationDialog.class), "李小明", "11010520150601456X");
        LimitDialog minor = dialog(LimitDialog.class);
        assertTrue(text(minor, "zenvovel_asdk_dialog_limit_msg_tv").contains("未成年人"));
        // For this ID the limit message is about minors and the left button is hidden, so
        // confirming is the only way into the game.
        assertEquals(View.GONE, minor.findViewById(ResUtils.getIdentifier(LEFT, "id")).getVisibility());
        click(minor, RIGHT);
        waitFor("login:");
    }

    @Test
    public void skipShowsTheTrialTimeAndTheHeartbeatTipsWhenItEnds() throws Exception {
        // Set before the login so the server grants 120 s of trial play. The base class resets it
        // to 3600 after each test.
        FrameworkApi.trialSeconds = 120;
        startLogin("player");
        // The left button skips real name, so the login goes on as trial play.
        click(dialog(LimitDialog.class), LEFT);
        waitFor("login:");
        idle();
        TextView trial = activity.findViewById(ResUtils.getIdentifier("zenvovel_asdk_attempt_play_tv", "id"));
        // The 120 s grant is shown as mm:ss, so it reads 02:00.
        assertTrue(trial.getText().toString(), trial.getText().toString().endsWith("剩余试玩时间 02:00"));

        String uid = UserCacheHelper.getInstance().getUid();
        // Advancing the main looper by the 60 s heartbeat interval fires the first heartbeat,
        // which the stub server counts.
        idleFor(60000);
        Wait.until("first heartbeat", () -> FrameworkApi.heartbeats(uid) == 1);
        // A second interval brings the total to 120 s, which uses up the trial, so the heartbeat
        // answer brings up the tip dialog.
        idleFor(60000);
        LimitDialog tip = dialog(LimitDialog.class);
        assertTrue(text(tip, "zenvovel_asdk_dialog_limit_msg_tv").contains("试玩时间已用完"));
        idleFor(3000);
        assertEquals("试玩时间已结束，请尽快完成实名认证", trial.getText().toString());

        // real name is a must now: the certification dialog offers only to leave the game
        click(tip, RIGHT);
        CertificationDialog cert = dialog(CertificationDialog.class);
        // The expected label includes the trailing space exactly as the dialog shows it.
        assertEquals("退出游戏 ", text(cert, LEFT));
        click(cert, LEFT);
        waitFor("exit");
    }

    @Test
    public void limitDialogButtonsReachTheirNotifiers() {
        // Each pass shows a dialog with one button carrying a different action. That single button
        // sits in the right slot, and clicking it must close the dialog.
        for (String action : new String[]{"confirm", "logout", "exit_game"}) {
            Health health = GsonHelper.getGson().fromJson("{\"title\":\"健康系统提示\",\"msg_v2\":\"提示\",\"buttons_v2\":"
                    + "[{\"name\":\"好\",\"action\":\"" + action + "\",\"index\":0}]}", Health.class);
            LimitDialog dialog = new LimitDialog(activity, health);
            dialog.setCertificationListener(new CertificationDialog.CertificationListener() {
                public void onSuccess() { events.add("confirmed"); }
                public void onFail(int code, String msg) { }
                public void onSkip() { events.add("skipped"); }
            });
            dialog.show();
            click(dialog, RIGHT);
            assertFalse(dialog.isShowing());
        }
        // The order matches the loop. "confirm" reaches the certification listener's onSuccess,
        // "logout" reaches the logout notifier and "exit_game" reaches the exit notifier. None of
        // them calls onSkip.
        assertEquals("[confirmed, logout, exit]", events.toString());

        // the heartbeat's reused dialog shows the left button again for a two-button payload
        HeartbeatTipDialogHelper tips = HeartbeatTipDialogHelper.getInstance();
        // Clears any heartbeat dialog left over, so the first show below creates a new one with
        // only the right button.
        tips.onDestroy();
        tips.show(GsonHelper.getGson().fromJson("{\"buttons_v2\":[{\"name\":\"好\",\"action\":\"confirm\",\"index\":0}]}", Health.class));
        tips.show(GsonHelper.getGson().fromJson("{\"buttons_v2\":[{\"name\":\"稍后\",\"action\":\"skip_real_name\",\"index\":0},"
                + "{\"name\":\"认证\",\"action\":\"real_name_must\",\"index\":1}]}", Health.class));
        LimitDialog tip = dialog(LimitDialog.class);
        // After a one-button payload, a two-button payload makes the left button visible again,
        // and index 0 goes on the left.
        assertEquals(View.VISIBLE, tip.findViewById(ResUtils.getIdentifier(LEFT, "id")).getVisibility());
        assertEquals("稍后", text(tip, LEFT));
        // Cleared again so this dialog cannot be reused by a later test.
        tips.onDestroy();
    }

    @Test
    public void payWithoutRealNameIsRefusedWithTheLimitDialog() throws Exception {
        startLogin("player");
        click(dialog(LimitDialog.class), LEFT);
        waitFor("login:");
        // The account is in trial play without real name, so the pay is stopped before any order
        // is placed and the limit dialog opens instead.
        pay("cp-limit");
        LimitDialog limit = dialog(LimitDialog.class);
        assertTrue(text(limit, "zenvovel_asdk_dialog_limit_msg_tv").contains("不能充值"));
        click(limit, LEFT);
        waitFor("payFailed:");
        // Closing that dialog with the left button reports the pay as failed with code -201.
        assertEquals("payFailed:cp-limit;-201", events.get(events.size() - 1));
    }
}
