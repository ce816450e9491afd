/*
 * Drives the channel login SDK through Robolectric: each test opens LoginActivity screens, types
 * into views found by resource name, clicks, and then checks toasts, started intents, stored users
 * and the user handed to the game in events.user. Server replies come from ChannelApi and arrive
 * asynchronously, so they are awaited with Wait.until, awaitToast or awaitLogin instead of being
 * asserted at once. Checks that fail locally, such as short passwords or an unticked agreement,
 * produce their toast synchronously and are asserted directly. DGAppInfo flags, UserDao and
 * UserListDao keep their state from one step to the next, so the steps in a test depend on their
 * order. Tests that log in twice set events.user back to null first, so the second awaitLogin only
 * sees the new login.
 */
package com.cyvomex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvomex.sdk.activity.LoginActivity;
import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.db.UserDao;
import com.cyvomex.sdk.db.UserListDao;
import com.cyvomex.sdk.fragment.AgreenmentFragment;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.util.AesUtil;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.DGServerHelper;
import com.cyvomex.sdk.util.LoginSuccUtil;
import com.cyvomex.sdk.util.SharedPreferencesUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ChannelApi;
import testsupport.Wait;

public class DGLoginTest extends ChannelTestBase {

    /**
     * Nothing in this test calls init, so these values must already be in place when it starts.
     */
    @Test
    public void initTakesTheServerSettingsAndLogsActivation() {
        // The agreement link, the contact number and the real-name switch "1" are the settings the
        // init reply is expected to carry.
        assertEquals("https://api.sdk.example/terms", DGAppInfo.AGREENMENT);
        assertEquals("800012345", DGAppInfo.CONTACTQQ);
        assertEquals("1", DGAppInfo.IDCARD);
        // The same tracker app id, 165432, is checked as the tracker aid in ZenvovelCoreTest.
        assertEquals(165432, TeaAgent.config.aid);
        // Activation is reported asynchronously, so it is polled for rather than asserted.
        Wait.until("activation log", () -> DGAppInfo.isActiveSucc);
    }

    @Test
    public void accountLoginNeedsBothWellFormedThenEntersGame() throws Exception {
        String account = newAccount("pass1234").getString("account");
        LoginActivity a = loginScreen();
        type(a, "dgyx_login_account_et", account);
        // "12" has two characters, below the 6 to 16 range named in the toast, so the screen
        // rejects it without calling the server.
        type(a, "dgyx_login_pwd_et", "12");
        click(a, "dgyx_login__btn");
        assertEquals("请输入6-16位的账号和密码", ShadowToast.getTextOfLatestToast());

        later();
        type(a, "dgyx_login_pwd_et", "wrong123");
        click(a, "dgyx_login__btn");
        // "wrong123" passes the local length check and reaches the server, so its refusal arrives
        // later and has to be awaited.
        awaitToast("账号或密码错误");

        later();
        type(a, "dgyx_login_pwd_et", "pass1234");
        click(a, "dgyx_login__btn");
        awaitLogin(account);
        // The uid and token handed to the game must be ones the server itself issued.
        assertTrue(ChannelApi.isValidToken(events.user.getUid(), events.user.getToken()));
        assertTrue(a.isFinishing());
        // The password stored for the last user is the one that succeeded, not one of the earlier
        // attempts.
        assertEquals("pass1234", UserDao.getInstance(app).query().password);
    }

    @Test
    public void fastLoginSendsTheStoredAccountAfterTwoSecondsOrOpensLogin() throws Exception {
        String account = newAccount("pass1234").getString("account");
        LoginSuccUtil.updateDB(account, "pass1234", game);
        // With an account stored by updateDB, login() shows the welcome dialog instead of the
        // login screen.
        sdk.login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView welcome = dialog.findViewById(id("dgyx_fast_account_tv"));
        assertEquals("您好! " + account + " 欢迎回来!", welcome.getText().toString());
        // After 1900 ms nothing has been sent, and 200 ms later the login arrives, so the
        // automatic login fires between 1.9 and 2.1 seconds after the dialog opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(events.user);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        awaitLogin(account);
        assertFalse(dialog.isShowing());
        // The automatic login goes to /api/login over a secure connection.
        assertTrue(ChannelApi.lastWasSecure("/api/login"));

        // Both the delivered user and the in-progress flag are cleared so that the second login()
        // starts afresh.
        events.user = null;
        DGAppInfo.isLogining = false;
        later();
        sdk.login();
        // Pressing the change button opens the login screen in LOGIN mode.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(id("dgyx_fast_change_btn")));
        assertEquals(LoginActivity.LOGIN, nextStarted("login screen").getStringExtra(LoginActivity.TYPE));
        // Three seconds is longer than the 2-second delay, so a null user shows that the change
        // button cancelled the pending automatic login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(events.user);
    }

    @Test
    public void accountHistoryKeepsFiveNewestAndSelectsOrDeletes() throws Exception {
        UserListDao history = UserListDao.getInstance(app);
        for (int i = 1; i <= 5; i++) {
            // The history is seeded with acct01 to acct05, with passwords encrypted under
            // Constant.SIGNKEY and ids 1001 to 1005.
            history.insert("acct0" + i, AesUtil.encrypt(Constant.SIGNKEY, "pwd00" + i), String.valueOf(1000 + i));
        }
        // A sixth account makes six entries, so the history has to drop one.
        LoginSuccUtil.updateDB("acct06", "pwd006", game);
        ArrayList<UserListDao.User> kept = history.query();
        assertEquals(5, kept.size());
        // query() lists the oldest account first, so acct01 was dropped and acct02 now heads the
        // list.
        assertEquals("acct02", kept.get(0).account);

        LoginActivity a = loginScreen();
        // The login screen opens filled in with the newest account, acct06, and its password.
        assertEquals("pwd006", text(a, "dgyx_login_pwd_et"));
        click(a, "dgyx_login_account_select_rl");
        // The popup lives in the private field "window" of the fragment tagged "flag", so it is
        // read by reflection.
        Object login = a.getSupportFragmentManager().findFragmentByTag("flag");
        PopupWindow popup = ReflectionHelpers.getField(login, "window");
        ListView list = popup.getContentView().findViewById(id("account_select_listview"));
        // The dropdown lists the newest account first: row 0 is acct06, row 1 acct05 and row 2
        // acct04.
        click(list.getAdapter().getView(2, null, list).findViewById(id("root_splash_login")));
        assertEquals("acct04", text(a, "dgyx_login_account_et"));
        assertEquals("pwd004", text(a, "dgyx_login_pwd_et"));
        assertFalse(popup.isShowing());

        click(a, "dgyx_login_account_select_rl");
        // Opening the dropdown again yields a new window, so the field has to be read again.
        popup = ReflectionHelpers.getField(login, "window");
        list = popup.getContentView().findViewById(id("account_select_listview"));
        // Row 0 is acct06, the newest account, so deleting it leaves four entries.
        click(list.getAdapter().getView(0, null, list).findViewById(id("delete_account_iv")));
        assertEquals(4, history.query().size());
        // query() with an unknown account returns an object whose account is null, not null
        // itself.
        assertNull(history.query("acct06").account);
    }

    @Test
    public void touristAccountIsShownSavedEntersGameAndBindsPhone() throws Exception {
        LoginActivity a = loginScreen();
        click(a, "dgyx_login_tourist_btn");
        // The generated tourist account is filled in asynchronously.
        Wait.until("generated account", () -> !text(a, "dgyx_tourist_account_et").isEmpty());
        String account = text(a, "dgyx_tourist_account_et");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the storage permission granted, the dialog's positive button saves a picture of the
        // account.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length > 0);

        click(a, "dgyx_touristlogin__btn");
        awaitLogin(account);
        // Tourist registration is reported to EventUtils with the value true.
        assertTrue(EventUtils.registers.contains("tourist_regist:true"));

        events.user = null;
        click(a, "dgyx_tourist_bind_phone_btn");
        // The bind-phone page opens filled in with the tourist account.
        assertEquals(account, text(a, "dgyx_usercenter_bind_phone_account_et"));
        String mobile = newMobile();
        type(a, "dgyx_usercenter_bind_phone_num_et", mobile);
        // The code button's id is also used on the find-password page, so it is looked up on the
        // page that holds the phone field.
        click(onPage(a, "dgyx_usercenter_bind_phone_num_et", "dgyx_usercenter_find_pwd_get_code_btn"));
        awaitToast("验证码发送成功");
        type(a, "dgyx_usercenter_bind_phone_code_et", ChannelApi.lastCode(mobile));
        click(a, "dgyx_usercenter_bind_phone_btn");
        // A successful binding logs the tourist account in again.
        awaitLogin(account);

        // the login window is closed before the account arrives: the reply is dropped
        SharedPreferencesUtil.putBoolean("dgyx_saveAlbum", false);
        // With debug logging on, the tourist reply leaves a "dgyxgame" log line that the wait
        // below can see.
        Debug.isDebug = true;
        ActivityController<LoginActivity> closed = Robolectric.buildActivity(LoginActivity.class,
                new Intent(game, LoginActivity.class).putExtra(LoginActivity.TYPE, LoginActivity.LOGIN)).setup();
        view(closed.get(), "dgyx_login_tourist_btn").performClick();
        // The pending transaction is run so that the tourist request has started before the screen
        // is destroyed.
        closed.get().getSupportFragmentManager().executePendingTransactions();
        closed.pause().stop().destroy();
        // The test passes once the reply is logged after the screen is gone; nothing more is
        // expected of it.
        Wait.until("tourist reply", () -> ShadowLog.getLogsForTag("dgyxgame").stream()
                .anyMatch(l -> l.msg.equals("defaultaccount response received")));
    }

    @Test
    public void phoneAndAccountRegistrationNeedTheAgreement() throws Exception {
        LoginActivity a = loginScreen();
        click(a, "dgyx_login_rgist_tv");
        click(onPage(a, "dgyx_phone_regist_num_et", "dgyx_agreent_content_tv"));
        // The agreement text opens a page that carries AgreenmentFragment as its class name.
        assertEquals(AgreenmentFragment.class.getName(), nextStarted("terms").getStringExtra("classname"));
        String mobile = newMobile();
        type(a, "dgyx_phone_regist_num_et", mobile);
        click(a, "dgyx_phone_regist_getcode_btn");
        awaitToast("验证码发送成功");
        type(a, "dgyx_phone_regist_pwd_et", "pass1234");
        // The typed code is always different from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(a, "dgyx_phone_regist_code_et", "000000".equals(ChannelApi.lastCode(mobile)) ? "111111" : "000000");
        click(a, "dgyx_phone_regist_btn");
        awaitToast("验证码错误");
        View agree = onPage(a, "dgyx_phone_regist_num_et", "dgyx_agreent_select_iv");
        // The agreement box starts ticked, so this click clears it and the next submit is refused
        // with the agree-first toast.
        click(agree);
        type(a, "dgyx_phone_regist_code_et", ChannelApi.lastCode(mobile));
        click(a, "dgyx_phone_regist_btn");
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        // Ticking it again lets the same form go through.
        click(agree);
        click(a, "dgyx_phone_regist_btn");
        awaitLogin(mobile);
        click(a, "dgyx_phone_regist_getcode_btn");
        // After registration the number is bound, so asking for a new code with it is refused.
        awaitToast("该手机号已绑定账号");

        events.user = null;
        LoginActivity b = loginScreen();
        click(b, "dgyx_login_rgist_tv");
        click(b, "dgyx_regist_account_tv");
        type(b, "dgyx_account_regist_account_et", mobile);
        type(b, "dgyx_account_regist_pwd_et", "pass1234");
        click(b, "dgyx_account_regist_commit_btn");
        // Phone registration named the account after the mobile number, so registering that name
        // again is refused.
        awaitToast("账号已存在");
        // A new name is built from the mobile number; for example, 13812345678 gives r12345678.
        String account = "r" + mobile.substring(3);
        type(b, "dgyx_account_regist_account_et", account);
        // As on the phone page, the box starts ticked and the first click clears it.
        click(onPage(b, "dgyx_account_regist_account_et", "dgyx_agreent_select_iv"));
        click(b, "dgyx_account_regist_commit_btn");
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        click(onPage(b, "dgyx_account_regist_account_et", "dgyx_agreent_select_iv"));
        click(b, "dgyx_account_regist_commit_btn");
        awaitLogin(account);
    }

    @Test
    public void forgotPasswordChangesOrFindsItBySms() throws Exception {
        String account = newAccount("pass1234").getString("account");
        LoginActivity a = loginScreen();
        click(a, "dgyx_login_forgotPwd_tv");
        type(a, "dgyx_usercenter_change_pwd_account_et", account);
        type(a, "dgyx_usercenter_change_pwd_old_et", "pass1234");
        type(a, "dgyx_usercenter_change_pwd_new_et", "newpass1");
        type(a, "dgyx_usercenter_change_pwd_sure_new_et", "newpass2");
        click(a, "dgyx_usercenter_change_pwd_btn");
        // The mismatch between the two new passwords is caught locally, so the toast is immediate.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, "dgyx_usercenter_change_pwd_sure_new_et", "newpass1");
        click(a, "dgyx_usercenter_change_pwd_btn");
        // A successful change logs the account in, and the new password replaces the stored one.
        awaitLogin(account);
        assertEquals("newpass1", UserDao.getInstance(app).query().password);

        String mobile = newMobile();
        // The phone account is registered straight through the API, with send type "1", rather
        // than through the screens.
        post(Constant.SEND_CODE, "mobile", mobile, "type", "1");
        post(Constant.MOBLIE_VERIF_REGIST, "mobile", mobile, "code", ChannelApi.lastCode(mobile), "password", "pass1234");
        events.user = null;
        LoginActivity b = loginScreen();
        click(b, "dgyx_login_forgotPwd_tv");
        click(b, "dgyx_usercenter_find_pwd_tv");
        // Registration names the account after the mobile number, so the same value goes into both
        // fields.
        type(b, "dgyx_usercenter_find_pwd_account_et", mobile);
        type(b, "dgyx_usercenter_find_pwd_phone_num_et", mobile);
        click(onPage(b, "dgyx_usercenter_find_pwd_phone_num_et", "dgyx_usercenter_find_pwd_get_code_btn"));
        awaitToast("验证码发送成功");
        type(b, "dgyx_usercenter_find_pwd_code_et", ChannelApi.lastCode(mobile));
        type(b, "dgyx_usercenter_find_pwd_sure_new_et", "found123");
        click(b, "dgyx_usercenter_find_pwd_btn");
        awaitLogin(mobile);
        assertEquals("found123", UserDao.getInstance(app).query().password);
    }

    @Test
    public void realNameStepThenNoticeThenGame() throws Exception {
        // The server now reports real-name checking as "0", and clearing isInitSucc lets init run
        // again to pick that up.
        ChannelApi.IDCARD = "0";
        DGAppInfo.isInitSucc = false;
        DGServerHelper.initServer(game);
        // The new switch is only reliable once init has reported it to the game.
        Wait.until("real-name switch, set when init is reported", () -> "0".equals(events.idCardAtInit));
        ChannelApi.noticeTitle = "维护公告";
        ChannelApi.noticeContent = "今晚22点停服维护";
        JSONObject user = newAccount("pass1234");
        LoginActivity a = loginScreen();
        type(a, "dgyx_login_account_et", user.getString("account"));
        type(a, "dgyx_login_pwd_et", "pass1234");
        click(a, "dgyx_login__btn");

        // With the switch at "0", a successful login opens the real-name screen and closes the
        // login screen, instead of entering the game.
        Intent realName = nextStarted("real-name screen");
        assertEquals(LoginActivity.REALNAME, realName.getStringExtra(LoginActivity.TYPE));
        assertTrue(a.isFinishing());
        LoginActivity r = show(realName);
        type(r, "dgyx_realname_name_et", "张三");
        // A 10-digit number is rejected locally; the 18-character number ending in X is then
        // accepted.
        type(r, "dgyx_realname_num_et", "1101051949");
        click(r, "dgyx_reanlname_btn");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(r, "dgyx_realname_num_et", "11010519491231002X");
        click(r, "dgyx_reanlname_btn");

        LoginActivity n = show(nextStarted("notice screen"));
        assertTrue(r.isFinishing());
        assertEquals("维护公告", text(n, "dgyx_notice_title_tv"));
        assertEquals("今晚22点停服维护", text(n, "dgyx_notice_content_tv"));
        // The game gets no user while the notice is showing.
        assertNull(events.user);
        click(n, "dgyx_notice_close_iv");
        // Closing the notice is what finally hands the login to the game.
        awaitLogin(user.getString("account"));
        assertTrue(n.isFinishing());
    }
}
