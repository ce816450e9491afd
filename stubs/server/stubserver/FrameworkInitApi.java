package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the union framework server's network init (POST /api/init on the framework host)
 * and for the request check every framework endpoint runs first (refuse). A request passes when
 * its "sign" header, decrypted with the framework's RSA private key below, reads
 * "app-id|timestamp" as its headers say and the timestamp is within five minutes; a JSON body
 * that carries "init_token" must carry one that /api/init handed out. Replies
 * {"code":0,"msg":"","data":{...}}, errors {"code":N,"msg":"..."}.
 */
public final class FrameworkInitApi {
    /** Test-only key pair made for this stand-in; its public half is the app key, the app's ZenvovelSDKAppKey string. */
    private static final String PRIVATE_KEY =
            "MIIEvwIBADANBgkqhkiG9w0BAQEFAASCBKkwggSlAgEAAoIBAQC4H9wOL54UinSe6MUCXdXCP+Medbo2W/kuQcKkKZCuvvza" +
            "D9gwIVQFK/VJ7dotCYIizsYV5ipxiurP0/CI7PTHrwLVDSHK1Eb0aFnme9+KURTprOlLC+6igyOw0DYP5KB7wgQDUnDrdgxc" +
            "rCxRx+qkgiu9+H5DqoaVe6vGlKY+XEfsN2i5lJ8MR4mYPOhkdahxKV0gsjRhaLyJ2XvvrloVf5OUTmLXZw0aaZhdBn+Z+oxI" +
            "7r9k2MS0h+RBjS5mIYKAJyLgZPjzArL9oAomBS8zsktsbUUEtLd2DSMCppgYcbNxMM7zun+M8srowd1EAP8zv1t9QmCtXfHE" +
            "v9B0BRwxAgMBAAECggEAB4W5slSssy8i65kb72hRAuIkT8rEhFMGn6atIpLWJ+WCpBAQp4q9CYcNuur+RmfEitKC0kM4ibIA" +
            "vOPuSFHSAFR8m6KxNj2s9nBK9/konViJr7BSSbAfnEEaVK90/fo7ukKnclFMbrpAcArStrahtf3hdp3v3qjZXcMTNgY9sn91" +
            "uFWui/MK1ErzrewJhUycGAcjByz3vy9MzhhrLla+IrKRJMME6S+Ly34KzbN/PEhqYSPx4OQjvJtrVx8ZbrBPt97RS47xobWn" +
            "AzC+4VTMg+yk3h8oyARenecxMYEH+cFwSyJ/aGR3STQRRmWPr9vRuNl/vMgrB2nQj/1sxolSAQKBgQD85wRAXUNCjj1aURGg" +
            "t1+0MQH2mxaCJ2j+ezRHhSDIirWlEBSl9EwBBpm2D1KYBnubjnXPropLxOO/lLlbAHK0Mc1jVrzMMBXek7Leg7GhiJestNkw" +
            "23E/4zLlf9zKBH00kJ94PucVil3Mo1SIaTXZrK2YqXcld9Ri1M7v9qYC8QKBgQC6YTADiaETIFBFR92NobIM24ArpKJxuNLC" +
            "FTicgzpjjwYuo/P5AdlQ6f9f6fN+CsHB35Yk1w1AydwUwHs8ito48YIg1Zj0Vf8SAK5lCp8Z6MIagjl+/YG+xzfVtK0TXnHW" +
            "c028vAI/KO+u0kdRX1vAWrt2mRjvC/YUbgGJJvotQQKBgQCradmT1qK0BbzH7pLIIAIaG+18vHlxFk0vz0oL/8vMoVek3VVh" +
            "dkfdmh+tKo2MxTgao2But5q86GKFg8RuTctxHyBa6Htm2mC4T9u4vgIzvmUvhhR/7PzBlLj2nMeFla1XZ37u/ZObIgGZpkqx" +
            "er4pH8U56AL9vk6R/jOUqdSzwQKBgQCHxFwxd4Q6ZoOStDMUBQGqlArdv+QFa1k7wDGo8X8LHxilyRDkBxDC/HHm8IlK+5MB" +
            "I1pAI9enpmQHSd97zroAWQ0t1erBshNIje579CzJtuAOZ2Zyt0BYNM7bge3B+j56tSufnGUWlT9j3hHNmOVBTdbZIdUj7Vao" +
            "symzOw1rAQKBgQCVV+oThtMLZEHUzDw3+5co0lCpdkx9Ofkido65hoTl41J3mNglim74wkAOUCmCOh+fHEbBz9L4oZV5+IAW" +
            "/2GZqlqQ0Yjkq5LyEj2DdAbxpTXmruCXX269sLXCRi+ehqFBkGk3GAv1IvzUHOSBtg6GlmMJdPvUEv/eIAf4HqerEw==";
    private static final long MAX_SKEW_SECONDS = 300;
    private static final Set<String> INIT_TOKENS = ConcurrentHashMap.newKeySet();

    private FrameworkInitApi() {
    }

    static void register() {
        StubServer.framework("/api/init", req -> {
            StubServer.Reply refused = refuse(req);
            if (refused != null) {
                return refused;
            }
            String token = UUID.randomUUID().toString();
            INIT_TOKENS.add(token);
            JSONObject reply = new JSONObject().put("code", 0).put("msg", "")
                    .put("data", new JSONObject().put("init_token", token));
            return StubServer.Reply.json(reply);
        });
    }

    /** Null when the request's RSA auth (and init token, where the body carries one) is good, else the error reply to send. */
    public static StubServer.Reply refuse(StubServer.Request req) {
        if (!signOk(req.header("app-id"), req.header("timestamp"), req.header("sign"))) {
            return error(401, "签名校验失败");
        }
        if (req.body.startsWith("{")) {
            try {
                JSONObject body = new JSONObject(req.body);
                if (body.has("init_token") && !isInitToken(body.optString("init_token"))) {
                    return error(402, "init_token无效");
                }
            } catch (JSONException e) {
                return error(400, "请求格式错误");
            }
        }
        return null;
    }

    /** True for a token /api/init handed out. */
    public static boolean isInitToken(String token) {
        return token != null && INIT_TOKENS.contains(token);
    }

    private static boolean signOk(String appId, String timestamp, String sign) {
        if (appId == null || timestamp == null || sign == null || sign.isEmpty()) {
            return false;
        }
        try {
            long skew = Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(timestamp));
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            String plain = new String(cipher.doFinal(Base64.getDecoder().decode(sign)), UTF_8);
            return skew <= MAX_SKEW_SECONDS && plain.equals(appId + "|" + timestamp);
        } catch (Exception e) {
            return false;
        }
    }

    private static StubServer.Reply error(int code, String msg) {
        try {
            return StubServer.Reply.json(new JSONObject().put("code", code).put("msg", msg));
        } catch (JSONException e) {
            return StubServer.Reply.status(500);
        }
    }
}
