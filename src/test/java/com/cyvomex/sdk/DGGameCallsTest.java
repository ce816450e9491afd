/*
 * Tests the game-facing DGGameSdk calls once ChannelTestBase has finished init. The cases are
 * logout through its confirmation popup, pay opening the cashier page for a new order, role info
 * sending the login log, the exit dialog, init refused for a wrong sign or a plain-text reason,
 * and init retried on a network change. Each test drives the SDK, waits or idles the main looper,
 * and then checks the recorded events, the static DGAppInfo flags, the last request the server saw
 * through ChannelApi.lastRequest, or Robolectric shadows.
 */
package com.cyvomex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.cyvomex.sdk.activity.PayWebViewActivity;
import com.cyvomex.sdk.db.UserDao;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.modle.DGGameRoleInfo;
import com.cyvomex.sdk.modle.DGPayParams;
import com.cyvomex.sdk.util.DGServerHelper;
import com.cyvomex.sdk.util.LoginSuccUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ChannelApi;
import testsupport.Wait;

public class DGGameCallsTest extends ChannelTestBase {

    @Test
    public void logoutPopupDimsTheGameAndLogsOutOnConfirm() {
        // Stores an account and marks a login in progress, so logout has a user to clear; the last
        // asserts check that both are reset.
        LoginSuccUtil.updateDB("acct07", "pwd007", game);
        DGAppInfo.isLogining = true;
        sdk.logout();
        // The popup is read by reflection from the SDK's private popupWindow field.
        PopupWindow popup = ReflectionHelpers.getField(sdk, "popupWindow");
        assertTrue(popup.isShowing());
        // While the popup shows, the game window is dimmed to alpha 0.7; the 0.001 delta allows
        // for float error.
        assertEquals(0.7f, game.getWindow().getAttributes().alpha, 0.001f);
        click(popup.getContentView().findViewById(id("dgyx_mine_switch_cancle_btn")));
        assertFalse(popup.isShowing());
        assertEquals(1.0f, game.getWindow().getAttributes().alpha, 0.001f);
        // Cancel closes the popup and restores full alpha but records no logout.
        assertFalse(events.list.contains("logout"));

        // Without this, the double-tap guard would treat the second logout as a repeat of the
        // cancel click.
        later();
        sdk.logout();
        click(popup.getContentView().findViewById(id("dgyx_mine_switch_commit_btn")));
        // Commit records logout, clears isLogining and removes the stored account.
        assertTrue(events.list.contains("logout"));
        assertFalse(DGAppInfo.isLogining);
        assertNull(UserDao.getInstance(app).query().account);
    }

    @Test
    public void payOpensTheCashierPageOfTheNewOrder() throws Exception {
        // Registers a fresh account on the server first, so the order carries a real uid and
        // account name.
        JSONObject user = newAccount("pass1234");
        DGPayParams params = new DGPayParams();
        params.setUid(user.getString("uid"));
        params.setUsername(user.getString("account"));
        params.setPname("60钻石");
        params.setPid("diamond60");
        params.setCp_order_id("cp-1");
        // A unit price of 6.0 with a count of 1 reaches the server as the amount string 6.0, which
        // is checked below.
        params.setUnitprice(6.0);
        params.setCount(1);
        params.setRoleid("r1");
        params.setZoneid("s1");
        sdk.pay(params);
        Intent cashier = nextStarted("cashier page");
        assertEquals(PayWebViewActivity.class.getName(), cashier.getComponent().getClassName());
        String url = cashier.getStringExtra("url");
        // The URL is passed as the failure message, so a mismatch shows what was actually started.
        assertTrue(url, url.matches("https://api\\.sdk\\.example/cashier\\?order_sn=DG\\d+&os=android"));
        assertEquals("6.0", ChannelApi.lastRequest("/api/order").get("amount"));
        // Building the page from the same intent checks that its WebView loads exactly that URL.
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, cashier).setup().get();
        WebView web = (WebView) view(page, "dgyx_pay_webview");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void roleInfoSendsTheLoginLogOnce() {
        DGGameRoleInfo role = new DGGameRoleInfo();
        role.setUid("100001");
        role.setUsername("acct08");
        role.setRoleid("r8");
        role.setZoneId("s2");
        sdk.setGameRoleInfo(role);
        // The login log is sent asynchronously, so the test waits for isLoginLogSucc, which
        // startSdk reset to false.
        Wait.until("login log", () -> DGAppInfo.isLoginLogSucc);
        assertEquals("r8", ChannelApi.lastRequest("/api/login_log").get("roleid"));
    }

    @Test
    public void exitDialogConfirmsOrCancels() {
        sdk.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Commit records exit and closes the dialog; a second exit then shows a new dialog, whose
        // cancel button records exitCanceled.
        click(dialog.findViewById(id("dgyx_exit_game_commit_btn")));
        assertFalse(dialog.isShowing());
        sdk.exit();
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(id("dgyx_exit_game_cancle_btn")));
        // Comparing the whole list proves that nothing besides these two events happened after
        // init.
        assertEquals("[init, exit, exitCanceled]", events.list.toString());
    }

    @Test
    public void aWrongSignIsRefused() {
        DGAppInfo.isInitSucc = false;
        // isInitSucc is cleared so initServer runs again; the wrong key makes the server refuse
        // the sign, and its message arrives through onInitFailed.
        DGAppInfo.key = "not-the-key";
        DGServerHelper.initServer(game);
        Wait.until("refusal", () -> events.list.contains("initFailed:签名错误"));
        assertFalse(DGAppInfo.isInitSucc);

        // a refusal whose data is plain text is reported too
        DGAppInfo.key = ChannelApi.appKey();
        ChannelApi.initRefusal = "服务器维护中";
        // Cleared so that get(0) is this run's first event; only the initFailed: prefix is
        // checked.
        events.list.clear();
        DGServerHelper.initServer(game);
        Wait.until("plain refusal", () -> !events.list.isEmpty());
        assertTrue(events.list.get(0).startsWith("initFailed:"));
        assertFalse(DGAppInfo.isInitSucc);
    }

    @Test
    public void networkBackRetriesInitOnlyAfterTheFirstNoticeAndNoNetworkIsToasted() {
        DGAppInfo.isInitSucc = false;
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // With isInitSucc false, the first connectivity broadcast does not retry init, while the
        // second one does, and the wait ends when init succeeds.
        app.sendBroadcast(change);
        idle();
        assertFalse(DGAppInfo.isInitSucc);
        app.sendBroadcast(change);
        Wait.until("init again", () -> DGAppInfo.isInitSucc);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next broadcast shows the no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(change);
        idle();
        assertEquals("当前无网络连接,请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
