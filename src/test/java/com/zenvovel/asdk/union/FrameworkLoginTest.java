/*
 * Tests the framework login that follows a channel login: the login report and its cp token, the
 * registration log and the heartbeat start. It also covers a repeat login of the same account, a
 * refused forged token, a pay with no login, and the logout clearing the session. Registrations
 * are counted from the SDK's log output, and heartbeats from the stub server's per-uid count.
 */
package com.zenvovel.asdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvovel.asdk.sdk.lingyu.LingYuLoginInfo;
import com.zenvovel.asdk.union.net.LoginHelper;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stubserver.FrameworkApi;
import testsupport.Wait;

/** Framework login after a channel login, its failure, pay without a login, and the framework logout. */
public class FrameworkLoginTest extends UnionTestBase {

    /**
     * Counts the "onSdkRegistration" log lines for this uid. A new account should give one, and a
     * repeat login should add none.
     */
    private static long registrations(String uid) {
        return ShadowLog.getLogsForTag("ZenvovelSDK").stream()
                .filter(l -> l.msg.endsWith("onSdkRegistration,uid:" + uid)).count();
    }

    @Test
    public void channelLoginLogsInToTheFrameworkAndStartsTheHeartbeat() throws Exception {
        String[] account = channelAccount("player");
        LoginHelper.login(activity, new LingYuLoginInfo(account[0], account[1]));
        certifyAtLogin();
        waitFor("login:");
        UserCacheHelper cache = UserCacheHelper.getInstance();
        String uid = cache.getUid();
        assertTrue(cache.isLogin());
        assertFalse(cache.isIs_tester());
        // The login event is built as "login:" + uid + ";" + cpToken in the base class, so this
        // checks that the game got the cached uid and token.
        assertEquals("login:" + uid + ";" + cache.getCp_token(), events.get(0));
        assertFalse(cache.getCp_token().isEmpty());
        assertEquals(1, registrations(uid));

        idleFor(60000);
        // The heartbeat starts with the login and first reaches the server after one 60 s interval
        // of looper time.
        Wait.until("heartbeat", () -> FrameworkApi.heartbeats(uid) == 1);

        // the same account again: a login, not a registration, and no limit dialog once it has a real name
        LoginHelper.login(activity, new LingYuLoginInfo(account[0], account[1]));
        // No certifyAtLogin() here. The account already has a real name, so the login finishes
        // without a dialog.
        Wait.until("second login", () -> count("login:") == 2);
        assertEquals(uid, cache.getUid());
        assertEquals(1, registrations(uid));
    }

    @Test
    public void aTokenTheChannelNeverGaveIsRefused() throws Exception {
        String[] account = channelAccount("player");
        // The real uid with a token the channel never issued. The framework refuses it with 1001
        // and leaves the cache logged out.
        LoginHelper.login(activity, new LingYuLoginInfo(account[0], "forged"));
        waitFor("loginFailed:");
        assertEquals("loginFailed:1001", events.get(0));
        assertFalse(UserCacheHelper.getInstance().isLogin());
    }

    @Test
    public void payWithoutALoginFailsWith1000() {
        pay("cp-none");
        // Read right after pay() with no wait. With nobody logged in, the failure with code 1000
        // is reported straight away.
        assertEquals("payFailed:cp-none;1000", events.get(0));
    }

    @Test
    public void frameworkLogoutClearsTheLoginAndStopsTheHeartbeat() throws Exception {
        loginNew("player");
        String uid = UserCacheHelper.getInstance().getUid();
        // Calls the logout notifier held by NotifierHelper directly, and it has to clear the
        // session and report "logout" to the game.
        NotifierHelper.getInstance().getLogoutNotifier().onSuccess();
        idle();
        assertTrue(events.contains("logout"));
        assertFalse(UserCacheHelper.getInstance().isLogin());
        assertNull(UserCacheHelper.getInstance().getSt_token());

        // Two heartbeat intervals of looper time, plus a short real sleep for any request already
        // sent. Zero heartbeats shows the timer stopped with the logout.
        idleFor(120000);
        Thread.sleep(300);
        assertEquals(0, FrameworkApi.heartbeats(uid));
    }
}
