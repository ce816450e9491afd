/*
 * Base class for the union tests. Each test gets a fresh activity with UnionManager created on it,
 * notifiers that write each callback as a string into events, and nobody logged in. Setup clears
 * the user cache, the heartbeat and the heartbeat's cached dialog, and resets the server's trial
 * and heartbeat settings. It then waits for channel init to finish and removes its event. The
 * helpers register channel accounts over HTTP, start the framework login, answer the real-name
 * dialogs, pay, and drive the Robolectric main looper. Waits on the stub server poll with
 * Wait.until.
 */
package com.zenvovel.asdk.union;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvomex.sdk.conts.Constant;
import com.cyvomex.sdk.modle.DGAppInfo;
import com.cyvomex.sdk.util.CommonParmas;
import com.cyvomex.sdk.util.SDKUtil;
import com.cyvomex.sdk.util.http.CallBackUtil;
import com.cyvomex.sdk.util.http.UrlHttpUtil;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.core.plugins.union.entity.UserInfo;
import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.sdk.lingyu.LingYuLoginInfo;
import com.zenvovel.asdk.union.antiaddiction.certification.CertificationDialog;
import com.zenvovel.asdk.union.antiaddiction.limit.HeartBeatManager;
import com.zenvovel.asdk.union.antiaddiction.limit.HeartbeatTipDialogHelper;
import com.zenvovel.asdk.union.antiaddiction.limit.LimitDialog;
import com.zenvovel.asdk.union.net.LoginHelper;
import com.zenvovel.asdk.union.notifier.ExitNotifier;
import com.zenvovel.asdk.union.notifier.InitNotifier;
import com.zenvovel.asdk.union.notifier.LoginNotifier;
import com.zenvovel.asdk.union.notifier.LogoutNotifier;
import com.zenvovel.asdk.union.notifier.PayNotifier;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FrameworkApi;
import testsupport.Wait;

/** A game activity with the union created on it (channel init against the stand-in), recording notifiers, nobody logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnionTestBase {
    /**
     * Copy-on-write because notifiers can fire from network threads while the test thread reads or
     * streams the list.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    FragmentActivity activity;

    @Before
    public void createUnion() {
        Wait.server();
        resetServer();
        UserCacheHelper.getInstance().clear();
        // Stopped before a new session so no timer from an earlier test keeps sending heartbeats.
        HeartBeatManager.getInstance().stop();
        // Drops the helper's cached dialog. That dialog belongs to an earlier activity, and
        // without this the helper could reuse it.
        ReflectionHelpers.setField(HeartbeatTipDialogHelper.getInstance(), "limitDialog", null);
        NotifierHelper n = NotifierHelper.getInstance();
        // The notifiers must be set before onCreate, or the channel init callback would go
        // unrecorded.
        n.setInitNotifier(new InitNotifier() {
            public void onSuccess() { events.add("init"); }
            public void onFailed(int code, String msg) { events.add("initFailed"); }
        }).setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo u) { events.add("login:" + u.getuId() + ";" + u.getCpToken()); }
            public void onCancel() { events.add("loginCancel"); }
            public void onFailed(int code, String msg) { events.add("loginFailed:" + code); }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { events.add("logout"); }
            public void onFailed(int code, String msg) { events.add("logoutFailed"); }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() { events.add("exit"); }
            public void onFailed(int code, String msg) { events.add("exitFailed"); }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String cp, String sn, String pid) { events.add("paid:" + cp + ";" + sn + ";" + pid); }
            public void onCancel(String cp) { events.add("payCancel:" + cp); }
            public void onFailed(String cp, int code, String msg) { events.add("payFailed:" + cp + ";" + code); }
        });
        // Clears the channel's init flag so onCreate runs channel init again.
        DGAppInfo.isInitSucc = false;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UnionManager.getInstance().onCreate(activity);
        // remove() returns true only once "init" has arrived, and it also takes the entry out.
        // Tests can then read events.get(0) as their own first event.
        Wait.until("channel init", () -> events.remove("init"));
    }

    @After
    public void destroyUnion() {
        UnionManager.getInstance().onDestroy(activity);
        HeartBeatManager.getInstance().stop();
        resetServer();
    }

    private static void resetServer() {
        // Server defaults: a 3600 s trial and a 60 s heartbeat interval. Tests that change them
        // are undone after each test.
        FrameworkApi.trialSeconds = 3600;
        FrameworkApi.heartbeatInterval = 60;
    }

    /** A new account registered on the channel stand-in: {uid, token, account}. */
    String[] channelAccount(String prefix) throws Exception {
        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(activity);
        // A nanosecond-based suffix below 1000000 gives each call a new account name, for example
        // "player" + 482913.
        String name = prefix + (System.nanoTime() % 1000000);
        params.put("account", name);
        params.put("password", "pass1234");
        // The sign is computed over the params as they stand, so it must be added last.
        params.put("sign", SDKUtil.createSign(params, Constant.SDK));
        // A one-element array so the callback can hand the reply to the test thread. A failure
        // stores "{}" so the wait still ends.
        String[] reply = new String[1];
        UrlHttpUtil.post(Constant.REGIST_URL, params, new CallBackUtil.CallBackString() {
            public void onFailure(int code, String msg) { reply[0] = "{}"; }
            public void onResponse(String response) { reply[0] = response; }
        });
        Wait.until("channel account", () -> reply[0] != null);
        JSONObject data = new JSONObject(reply[0]).optJSONObject("data");
        // The account name is returned as well because FrameworkApi.markTester looks an account up
        // by its name.
        return new String[]{data.optString("uid"), data.optString("token"), name};
    }

    /** Starts the framework login of a new channel account, as SdkUnion does after a channel login. */
    void startLogin(String prefix) throws Exception {
        login(channelAccount(prefix));
    }

    private void login(String[] account) {
        LoginHelper.login(activity, new LingYuLoginInfo(account[0], account[1]));
    }

    void loginNew(String prefix) throws Exception {
        startLogin(prefix);
        certifyAtLogin();
        waitFor("login:");
    }

    /** loginNew for an account the stand-in knows as a tester (the analog pay). */
    void loginNewTester() throws Exception {
        String[] account = channelAccount("tester");
        // Marked on the server before the login, so the login response already says tester.
        FrameworkApi.markTester(account[2]);
        login(account);
        certifyAtLogin();
        waitFor("login:");
    }

    /** The limit dialog an account without real name gets at login, answered with an adult's real name. */
    void certifyAtLogin() {
        click(dialog(LimitDialog.class), "zenvovel_asdk_dialog_right_btn");
        // This ID is accepted as an adult's, so the login finishes without a minor's dialog.
        certify(dialog(CertificationDialog.class), "张三", "110105199003071239");
    }

    static void certify(CertificationDialog dialog, String name, String id) {
        ((EditText) dialog.findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_certification_name_et", "id"))).setText(name);
        ((EditText) dialog.findViewById(ResUtils.getIdentifier("zenvovel_asdk_dialog_certification_num_et", "id"))).setText(id);
        click(dialog, "zenvovel_asdk_dialog_right_btn");
    }

    void waitFor(String prefix) {
        Wait.until(prefix, () -> count(prefix) > 0);
    }

    int count(String prefix) {
        return (int) events.stream().filter(e -> e.startsWith(prefix)).count();
    }

    void pay(String cpOrderId) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderId(cpOrderId);
        order.setProductId("gem_60");
        order.setProductName("60钻石");
        order.setProductPrice(600);
        order.setProductCount(1);
        order.setCurrency("CNY");
        UnionManager.getInstance().pay(activity, order, new RoleInfo());
        // Runs the main-looper work that pay posted, so dialogs or failures it raises are in place
        // when pay() returns.
        idle();
    }

    /** Waits until a dialog of that class is showing. */
    <T extends Dialog> T dialog(Class<T> cls) {
        // Both checks are needed. The latest dialog can be an earlier one of another class, or one
        // that was already dismissed.
        Wait.until(cls.getSimpleName(), () -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    static void click(Dialog dialog, String idName) {
        // performClick returns false when the view has no click listener, so a button that is not
        // wired up fails here, named by its id. The looper is then idled so the work the click
        // posted runs before the next step.
        assertTrue(idName, dialog.findViewById(ResUtils.getIdentifier(idName, "id")).performClick());
        idle();
    }

    static String text(Dialog dialog, String idName) {
        return ((TextView) dialog.findViewById(ResUtils.getIdentifier(idName, "id"))).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock, running delayed tasks such as heartbeat and poll
        // timers that are due in that span, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
