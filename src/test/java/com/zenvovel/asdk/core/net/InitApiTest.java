/*
 * Tests the framework network init. Each test clears the init singleton's success flag and the
 * cached token, and queues callbacks that append "ok" or "fail ..." to a shared list. The first
 * test shows that callers queued while init runs are answered together by one result, and that a
 * caller added after success is answered on the spot. The second test steers init into three
 * different failures by changing the live config and the app key. It then shows that a failure is
 * not kept, so the next caller starts a new init.
 */
package com.zenvovel.asdk.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.config.CoreCacheHelper;
import com.zenvovel.asdk.core.net.init.InitApi;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FrameworkInitApi;
import testsupport.Wait;

/** Framework network init against the stand-in: the token, the shared wait and the retry after a failure. */
@RunWith(RobolectricTestRunner.class)
public class InitApiTest {
    /**
     * Synchronized because the callbacks can append from a network thread while the test thread
     * reads the size.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    /**
     * This is the live config object, so put() on it changes the base URL the next init request
     * uses.
     */
    private JSONObject config;

    @Before
    public void resetInit() {
        Wait.server();
        config = AppParamsHelper.getInstance().getConfig();
        // InitApi is a singleton. Clearing its success flag makes each test start a fresh init
        // instead of being answered from an earlier test.
        ReflectionHelpers.setField(InitApi.getInstance(), "success", false);
        CoreCacheHelper.getInstance().setInit_token(null);
    }

    @Test
    public void initKeepsTheTokenTheServerHandedOut() {
        // Both callbacks are queued before any answer arrives, so one init run has to answer both
        // of them.
        InitApi.getInstance().addCallback(record());
        InitApi.getInstance().addCallback(record());
        Wait.until("init", () -> results.size() == 2);
        assertEquals("ok", results.get(0));
        assertEquals("ok", results.get(1));
        String token = CoreCacheHelper.getInstance().getInit_token();
        assertTrue(FrameworkInitApi.isInitToken(token));

        // once done, a later caller is answered at once and the token stays
        InitApi.getInstance().addCallback(record());
        // Checked with no wait. Once init has succeeded, addCallback calls back synchronously.
        assertEquals(3, results.size());
        assertEquals(token, CoreCacheHelper.getInstance().getInit_token());
    }

    @Test
    public void eachFailureIsReportedAndTheNextCallerRetries() throws Exception {
        String baseUrl = config.getString("framework_base_url");
        String appKey = AppParamsHelper.getInstance().getAppKey();
        try {
            // An unresolvable host makes the request fail before any HTTP answer, which is
            // reported as OkHttpUtil.NET_ERROR.
            config.put("framework_base_url", "https://nowhere.invalid/");
            assertEquals("fail " + OkHttpUtil.NET_ERROR, next());

            // An unknown path on the real server is reported as code -404, and record() drops the
            // message for it.
            config.put("framework_base_url", baseUrl + "v2/");
            assertEquals("fail -404", next());

            config.put("framework_base_url", baseUrl);
            // A fresh RSA public key stands in as the app key, so the server cannot match the
            // signature and answers 401 with its message.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            ReflectionHelpers.setField(AppParamsHelper.getInstance(), "appKey",
                    Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded()));
            assertEquals("fail 401 签名校验失败", next());
            // No failure may leave a token behind.
            assertEquals(null, CoreCacheHelper.getInstance().getInit_token());
        } finally {
            // Restored in finally, so a failed assertion cannot leave a broken URL or key for
            // later tests.
            config.put("framework_base_url", baseUrl);
            ReflectionHelpers.setField(AppParamsHelper.getInstance(), "appKey", appKey);
        }
        // With the config restored, this caller triggers a new init, which succeeds.
        assertEquals("ok", next());
        assertNotNull(CoreCacheHelper.getInstance().getInit_token());
    }

    /**
     * The list size is noted before queueing, so the answer for this call is the entry at that
     * index. For example, with 2 entries already, the wait ends at 3 and results.get(2) is
     * returned.
     */
    private String next() {
        int before = results.size();
        InitApi.getInstance().addCallback(record());
        Wait.until("init answer", () -> results.size() > before);
        return results.get(before);
    }

    private AbstractNetApi.Callback record() {
        return new AbstractNetApi.Callback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(int code, String msg) {
                // Only a 401 keeps its message, so the test can check the server's signature error
                // text. Other codes compare by number alone.
                results.add(code == 401 ? "fail " + code + " " + msg : "fail " + code);
            }
        };
    }
}
