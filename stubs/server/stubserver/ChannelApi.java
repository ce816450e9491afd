package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the channel SDK's servers (account, SMS, real-name, notice, order and log
 * hosts): the same paths and the same accounts on every channel host, answered from in-memory
 * state. Form posts signed as the client signs them (SDKUtil.createSign) with the app key of
 * the settings file; a wrong sign is refused. Replies {"result":0,"data":{...}}; errors carry
 * result 1 and data.msg.
 */
public final class ChannelApi {
    /** The init reply's real-name switch: "0" asks for real name after login, "1" does not. */
    public static volatile String IDCARD = "1";
    /** The login notice; empty title or content means no notice. */
    public static volatile String noticeTitle = "";
    public static volatile String noticeContent = "";
    /** When set, init is refused with this text as its whole data field (no JSON object). */
    public static volatile String initRefusal;

    private static final class Account {
        final String uid;
        final String name;
        volatile String password;
        volatile String mobile;
        volatile boolean realName;

        Account(String uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    /**
     * Accounts, tokens, codes and requests live only in these in-memory maps, which every channel
     * host shares. Nothing is written to disk, so a restart of the process forgets every account
     * and token.
     */
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_UID = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> INBOX = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> LAST = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> LAST_SECURE = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100000);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String appKey;

    private ChannelApi() {
    }

    /** A token the channel's login handed out for that uid. */
    public static boolean isValidToken(String uid, String token) {
        Set<String> tokens = uid == null ? null : TOKENS.get(uid);
        return tokens != null && tokens.contains(token);
    }

    /** The account name of a uid, or null. */
    public static String accountOf(String uid) {
        Account a = uid == null ? null : BY_UID.get(uid);
        return a == null ? null : a.name;
    }

    /** The last SMS code sent to a number, or null. */
    public static String lastCode(String mobile) {
        return INBOX.get(mobile);
    }

    /** The form of the last request to a path (e.g. "/api/login_log"), or null. */
    public static Map<String, String> lastRequest(String path) {
        return LAST.get(path);
    }

    /** Whether the last request to a path came over TLS. */
    public static boolean lastWasSecure(String path) {
        return Boolean.TRUE.equals(LAST_SECURE.get(path));
    }

    /** The channel sign key: union_params.APP_KEY of the app's settings file. */
    public static synchronized String appKey() {
        if (appKey == null) {
            try {
                // The sign key is read from the app's own settings file, relative to the working
                // directory, so the server has to run from the app module's folder. A missing file
                // or key throws on the first signed request, not at startup.
                String json = new String(Files.readAllBytes(
                        Paths.get("src/main/assets/zenvovel_asdk_config.json")), UTF_8);
                appKey = new JSONObject(json).getJSONObject("union_params").getString("APP_KEY");
            } catch (Exception e) {
                throw new IllegalStateException("no channel key in the settings file", e);
            }
        }
        return appKey;
    }

    static void register() {
        api("/api/init", req -> initRefusal != null
                ? StubServer.Reply.json(new JSONObject().put("result", 1).put("data", initRefusal)) : ok(new JSONObject()
                .put("terms_url", "https://api.sdk.example/terms")
                .put("CONTACTQQ", "800012345")
                .put("IDCARD", IDCARD)
                .put("channelConfig", new JSONObject().put("app_id", 165432))));
        api("/api/login", req -> {
            Account a = ACCOUNTS.get(req.param("account"));
            return a == null || !a.password.equals(req.param("password"))
                    ? error("账号或密码错误") : login(a, null);
        });
        api("/api/regist", req -> {
            if (!req.param("account").matches("[a-zA-Z0-9]{6,16}")
                    || !req.param("password").matches("[a-zA-Z0-9]{6,16}")) {
                return error("请输入6-16位的账号和密码");
            }
            Account a = create(req.param("account"), req.param("password"));
            return a == null ? error("账号已存在") : login(a, null);
        });
        api("/api/defaultaccount", req -> {
            Account a = null;
            while (a == null) {
                a = create("yk" + (10000000 + RANDOM.nextInt(90000000)), randomText(8));
            }
            return login(a, a.password);
        });
        api("/api/checkbind", req -> mobileOwner(req.param("mobile")) != null
                ? error("该手机号已绑定账号") : ok(new JSONObject()));
        api("/api/user/mobilecode/send", req -> {
            String mobile = req.param("mobile");
            if (!mobile.matches("1[3-9]\\d{9}")) {
                return error("请输入正确的手机号码");
            }
            if ("4".equals(req.param("type")) && mobileOwner(mobile) == null) {
                return error("该手机号未绑定账号");
            }
            // No text message goes out: the six-digit code, from 100000 to 999999, is only stored
            // for lastCode to read. A second request to the same number replaces the first code.
            INBOX.put(mobile, String.valueOf(100000 + RANDOM.nextInt(900000)));
            return ok(new JSONObject());
        });
        api("/api/user/mobile/register", req -> {
            String mobile = req.param("mobile");
            if (!codeMatches(mobile, req.param("code"))) {
                return error("验证码错误");
            }
            if (mobileOwner(mobile) != null) {
                return error("该手机号已注册");
            }
            Account a = create(mobile, req.param("password"));
            if (a == null) {
                return error("该手机号已注册");
            }
            a.mobile = mobile;
            INBOX.remove(mobile);
            return login(a, null);
        });
        api("/api/user/bindmobile", req -> {
            Account a = ACCOUNTS.get(req.param("account"));
            String mobile = req.param("mobile");
            if (a == null || !a.password.equals(req.param("password"))) {
                return error("账号或密码错误");
            }
            if (!codeMatches(mobile, req.param("code"))) {
                return error("验证码错误");
            }
            if (mobileOwner(mobile) != null) {
                return error("该手机号已绑定账号");
            }
            a.mobile = mobile;
            INBOX.remove(mobile);
            return login(a, null);
        });
        api("/api/user/changepwd", req -> {
            Account a = ACCOUNTS.get(req.param("account"));
            if (a == null || !a.password.equals(req.param("old_password"))) {
                return error("账号或原密码错误");
            }
            a.password = req.param("new_password");
            return login(a, null);
        });
        api("/api/user/findpwd", req -> {
            Account a = ACCOUNTS.get(req.param("account"));
            String mobile = req.param("mobile");
            if (a == null || !mobile.equals(a.mobile)) {
                return error("账号与绑定的手机号不符");
            }
            if (!codeMatches(mobile, req.param("code"))) {
                return error("验证码错误");
            }
            a.password = req.param("new_password");
            INBOX.remove(mobile);
            return login(a, null);
        });
        api("/api/user/realname", req -> {
            Account a = BY_UID.get(req.param("uid"));
            if (a == null) {
                return error("用户不存在");
            }
            if (req.param("name").isEmpty() || !req.param("idCard").matches("\\d{17}[\\dXx]")) {
                return error("身份证号码不正确");
            }
            a.realName = true;
            return ok(new JSONObject());
        });
        api("/api/user/getuserinfo", req -> {
            Account a = BY_UID.get(req.param("uid"));
            return a == null ? error("用户不存在") : ok(new JSONObject()
                    .put("account", a.name)
                    .put("mobile", a.mobile == null ? "" : a.mobile)
                    .put("idCard_status", a.realName ? 1 : 0));
        });
        api("/api/message/getNotice", req -> noticeTitle.isEmpty() || noticeContent.isEmpty()
                ? ok(new JSONArray())
                : ok(new JSONObject().put("title", noticeTitle).put("content", noticeContent)));
        api("/api/order", req -> {
            if (BY_UID.get(req.param("uid")) == null) {
                return error("用户不存在");
            }
            double amount;
            try {
                amount = Double.parseDouble(req.param("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                return error("金额不正确");
            }
            // The order is not stored on this host. Its URL only opens the fixed cashier page
            // registered below, which always shows the order as pending, so nothing on the channel
            // side ever pays it.
            String orderSn = "DG" + System.currentTimeMillis() + RANDOM.nextInt(1000);
            return ok(new JSONObject().put("order_sn", orderSn)
                    .put("url", "https://api.sdk.example/cashier?order_sn=" + orderSn));
        });
        // The activation and login logs are only signed, checked and recorded by api for
        // lastRequest and lastWasSecure; nothing else keeps them.
        api("/api/activate_log", req -> ok(new JSONObject()));
        api("/api/login_log", req -> ok(new JSONObject()));
        StubServer.channel("/terms", req -> html("用户协议", "请阅读并同意本用户协议后使用游戏服务。"));
        StubServer.channel("/cashier", req -> html("收银台", "订单待支付"));
    }

    /** Registers a signed form API: the sign is checked before the handler runs. */
    private static void api(String path, StubServer.Handler handler) {
        StubServer.channel(path, req -> {
            LAST.put(path, req.form);
            LAST_SECURE.put(path, req.secure);
            String type = path.endsWith("_log") ? "LOG" : "SDK";
            if (!sign(req.form, type).equals(req.param("sign"))) {
                return error("签名错误");
            }
            return handler.handle(req);
        });
    }

    /** The client's sign: type, then name=value of the sorted fields joined by '&', then the key. */
    static String sign(Map<String, String> form, String type) throws Exception {
        StringBuilder sb = new StringBuilder(type);
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        sb.append("&key=").append(appKey());
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }

    private static synchronized Account create(String name, String password) {
        if (ACCOUNTS.containsKey(name)) {
            return null;
        }
        Account a = new Account(String.valueOf(NEXT_UID.incrementAndGet()), name, password);
        ACCOUNTS.put(name, a);
        BY_UID.put(a.uid, a);
        return a;
    }

    private static Account mobileOwner(String mobile) {
        for (Account a : ACCOUNTS.values()) {
            if (mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private static boolean codeMatches(String mobile, String code) {
        return !code.isEmpty() && code.equals(INBOX.get(mobile));
    }

    /** A login reply: a new token for the account; the password only for a generated account. */
    private static StubServer.Reply login(Account a, String password) throws Exception {
        String token = randomText(32);
        TOKENS.computeIfAbsent(a.uid, k -> ConcurrentHashMap.newKeySet()).add(token);
        JSONObject data = new JSONObject().put("account", a.name).put("uid", a.uid)
                .put("token", token)
                .put("expired", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600));
        if (password != null) {
            data.put("password", password);
        }
        return ok(data);
    }

    private static String randomText(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static StubServer.Reply ok(Object data) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("result", 0).put("data", data));
    }

    private static StubServer.Reply error(String msg) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("result", 1)
                .put("data", new JSONObject().put("msg", msg)));
    }

    private static StubServer.Reply html(String title, String body) {
        return StubServer.Reply.bytes("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>")
                .getBytes(UTF_8));
    }
}
