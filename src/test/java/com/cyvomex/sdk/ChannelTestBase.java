/*
 * Base class for Robolectric tests of DGGameSdk. Before each test it waits for the test server and
 * resets the SDK's singletons, static flags and the switches shared with ChannelApi. It then
 * builds a FragmentActivity to act as the game and initialises the SDK with an Events recorder,
 * blocking until init is reported. Subclasses drive screens through the static helpers, which find
 * views by resource name through DGResUtil and flush the main looper, and they use Wait.until for
 * asynchronous results. Every SDK callback is appended to events.list as a short string, so tests
 * can assert on the exact order of events.
 */
package com.cyvomex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cyvomex.sdk.activity.LoginActivity;
import com.cyvomex.sdk.db.UserDao;
import com.cyvomex.sdk.db.UserListDao;
import com.cyvomex.sdk.listener.DGGameSdkCallBack;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.modle.DGOrderInfo;
import com.cyvomex.sdk.modle.DGUserInfo;
import com.cyvomex.sdk.modle.SDKParams;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.DGResUtil;
import com.cyvomex.sdk.util.Debug;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ChannelApi;
import testsupport.Wait;

/** A plain game activity hosting DGGameSdk, initialised against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ChannelTestBase {
    /** Records every DGGameSdkCallBack event. */
    static class Events implements DGGameSdkCallBack {
        /**
         * CopyOnWriteArrayList, so the test thread can read the list while callbacks append to it
         * from other threads; entries look like init, login:account or initFailed:message.
         */
        final List<String> list = new CopyOnWriteArrayList<>();
        /**
         * Holds the last logged-in user; volatile so that awaitLogin's polling sees the write.
         */
        volatile DGUserInfo user;
        volatile String idCardAtInit;

        /**
         * Records the value DGAppInfo.IDCARD holds at the moment init succeeds, before anything
         * later in the test changes it.
         */
        public void onInitSucc() { idCardAtInit = DGAppInfo.IDCARD; list.add("init"); }
        public void onInitFailed(String msg) { list.add("initFailed:" + msg); }
        public void onLoginSucc(DGUserInfo u) { user = u; list.add("login:" + u.getAccount()); }
        public void onLoginFailed(String msg) { list.add("loginFailed:" + msg); }
        public void onCreateOrderSucc(DGOrderInfo o) { list.add("order"); }
        public void onPayUserExit(DGOrderInfo o) { list.add("payExit"); }
        public void onLogoutSucc() { list.add("logout"); }
        public void onLogoutFailed() { list.add("logoutFailed"); }
        public void onExitSucc() { list.add("exit"); }
        public void onExitCanceled() { list.add("exitCanceled"); }
    }

    final Events events = new Events();
    final Application app = RuntimeEnvironment.getApplication();
    FragmentActivity game;
    DGGameSdk sdk;

    @Before
    public void startSdk() {
        Wait.server();
        // DGResUtil is set up with the application before id() and the SDK use it to look
        // resources up by name.
        DGResUtil.init(app);
        // Clearing these sInstance fields drops the instances an earlier test created, so database
        // and SDK state from that test is not reused.
        ReflectionHelpers.setStaticField(UserDao.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UserListDao.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DGGameSdk.class, "sInstance", null);
        // Resets the last-click time that the double-tap guard compares against, so clicks from an
        // earlier test do not count against this one.
        ReflectionHelpers.setStaticField(SDKUtil.class, "lastClickTime", -1000L);
        // These flags are static and would otherwise carry over between tests in the same JVM, so
        // all four start false, as in a fresh process.
        DGAppInfo.isInitSucc = DGAppInfo.isActiveSucc = DGAppInfo.isLoginLogSucc = DGAppInfo.isLogining = false;
        // Called here as well, so the switches are at their defaults before init reads them, not
        // only after each test.
        resetSwitches();
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        sdk = DGGameSdk.getInstance();
        sdk.init(new SDKParams("7001", "zenvovel", ChannelApi.appKey()), events);
        sdk.onCreate(game);
        // Blocks until onInitSucc has recorded init, so tests that compare the whole event list
        // can expect init first.
        Wait.until("channel init", () -> events.list.contains("init"));
    }

    /** Leaves the switches other areas' tests share as the stand-in starts them. */
    @After
    public void resetSwitches() {
        // The server copy and the client copy of IDCARD are set to the same value, so a test's
        // change to either one is undone.
        ChannelApi.IDCARD = DGAppInfo.IDCARD = "1";
        // No notice title or content and no init refusal; debug is off, and the client key again
        // matches the server key, which aWrongSignIsRefused changes.
        ChannelApi.noticeTitle = ChannelApi.noticeContent = "";
        ChannelApi.initRefusal = null;
        Debug.isDebug = false;
        DGAppInfo.key = ChannelApi.appKey();
    }

    /**
     * Resolves an id resource by name through DGResUtil; every view helper below depends on it.
     */
    static int id(String name) {
        return DGResUtil.getResId(name, "id");
    }

    static View view(Activity a, String name) {
        return a.findViewById(id(name));
    }

    static String text(Activity a, String name) {
        // Casts to TextView, so the named view must be one, or the call throws ClassCastException;
        // type below has the same rule.
        return ((TextView) view(a, name)).getText().toString();
    }

    static void type(Activity a, String name, String text) {
        ((TextView) view(a, name)).setText(text);
    }

    static void click(View v) {
        // Idling after the click runs whatever the click posted to the main looper, so its effects
        // are visible when click returns.
        v.performClick();
        idle();
    }

    static void click(Activity a, String name) {
        click(view(a, name));
    }

    /** A view on the same pager page as anchor (ids repeat across pages). */
    static View onPage(Activity a, String anchor, String name) {
        // Searches only below the anchor's parent, so the anchor must sit directly in the page
        // view that holds the target.
        return ((View) view(a, anchor).getParent()).findViewById(id(name));
    }

    static void idle() {
        // Runs every task already due on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the double-tap guard (SDKUtil.isFastClick) pass again. */
    static void later() {
        // idleFor moves the main looper clock forward 1100 ms and runs the tasks due by then, so
        // the next click is far enough from the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    LoginActivity loginScreen() {
        // Opens LoginActivity in login mode as if the game had started it; setup() takes it
        // through create, start and resume.
        return show(new Intent(game, LoginActivity.class).putExtra(LoginActivity.TYPE, LoginActivity.LOGIN));
    }

    LoginActivity show(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void awaitToast(String text) {
        // Only the most recent toast is compared, so an earlier toast with the same text also
        // satisfies the wait if none came after it.
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    Intent nextStarted(String what) {
        // Waits for any recorded activity start and then removes it from the queue, so each call
        // takes the oldest start that has not been taken yet.
        Wait.until(what, () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    void awaitLogin(String account) {
        // Waits for any user and then checks the account, so a login of the wrong account fails
        // the assert instead of timing out.
        Wait.until("login of " + account, () -> events.user != null);
        assertEquals(account, events.user.getAccount());
    }

    static String newMobile() {
        // The suffix is eight digits when the remainder is between 0 and 89999999; for example, a
        // remainder of 12345678 gives 13922345678.
        return "139" + (10000000 + System.nanoTime() % 90000000);
    }

    /** Posts a signed form to the stand-in as the SDK does; returns the reply's data. */
    static JSONObject post(String url, String... pairs) throws Exception {
        // Starts from the SDK's common parameters, so the request looks like one the SDK itself
        // sends.
        HashMap<String, String> params = CommonParmas.getBaseParams();
        // pairs alternate key and value, so "account", "u1" adds one entry; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // The sign covers every parameter put before it, so it must be added after all the others.
        params.put("sign", SDKUtil.createSign(params, "SDK"));
        // A one-element array lets the anonymous callback hand back the reply, since it can only
        // capture effectively final locals.
        String[] reply = new String[1];
        UrlHttpUtil.post(url, params, new CallBackUtil.CallBackString() {
            // A failure is turned into an empty data object, so post returns an empty JSONObject
            // instead of leaving the wait to time out.
            public void onFailure(int code, String msg) { reply[0] = "{\"data\":{}}"; }
            public void onResponse(String response) { reply[0] = response; }
        });
        Wait.until("reply of " + url, () -> reply[0] != null);
        // Returns only the data member; a reply without one makes getJSONObject throw
        // JSONException.
        return new JSONObject(reply[0]).getJSONObject("data");
    }

    /** A new account on the stand-in; returns its login data (account, uid, token). */
    static JSONObject newAccount(String password) throws Exception {
        // The account name is u followed by eight digits, built the same way as newMobile's
        // suffix, so repeated runs are unlikely to reuse an account.
        return post("https://api.sdk.example/api/regist",
                "account", "u" + (10000000 + System.nanoTime() % 90000000), "password", password);
    }
}
