package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the union framework's host (union.zenvovel.example), all but /api/init: login
 * checked against the channel stand-in's tokens, sessions (st_token), heartbeat, real name, the
 * anti-addiction rules, pre-orders and their payment state. Every call first passes
 * FrameworkInitApi.refuse (RSA auth, init token). Orders stay unpaid unless a tester account (one a test marked) pays
 * them through /api/pay (the analog pay) or a test calls markPaid.
 */
public final class FrameworkApi {
    /** Trial play time of an account without real name, in seconds. */
    public static volatile int trialSeconds = 3600;
    /** Heartbeat interval handed out at login, in seconds. */
    public static volatile int heartbeatInterval = 60;

    public static final String TERMS_PATH = "/real_name_terms.html";

    private static final class Account {
        String uid;
        String username;
        boolean realName;
        int played;
        int heartbeats;
    }

    private static final class Order {
        Account owner;
        JSONObject info = new JSONObject();
        int status;
    }

    /**
     * Plain maps and counters held only in memory. serve and the public test hooks take the class
     * lock, and a restart forgets every account, session and order, and restarts the uid and order
     * counters.
     */
    private static final Map<String, Account> ACCOUNTS = new HashMap<>(); // channel uid -> account
    private static final Map<String, Account> SESSIONS = new HashMap<>(); // st_token -> account
    private static final Map<String, Order> ORDERS = new HashMap<>();     // order_sn -> order
    private static final Set<String> TESTERS = new HashSet<>();           // channel account names
    private static int lastUid = 100000;
    private static int lastOrder = 0;

    private FrameworkApi() {
    }

    private interface Api {
        JSONObject handle(JSONObject body) throws Exception;
    }

    static void register() {
        serve("/api/login", FrameworkApi::login);
        serve("/api/logout", FrameworkApi::logout);
        serve("/api/heartbeat", FrameworkApi::heartbeat);
        serve("/api/realNameAuth", FrameworkApi::realNameAuth);
        serve("/api/preOrder", FrameworkApi::preOrder);
        serve("/api/pay", FrameworkApi::pay);
        serve("/api/queryOrders", FrameworkApi::queryOrders);
        StubServer.framework(TERMS_PATH, req -> StubServer.Reply.bytes("text/html; charset=utf-8",
                "<html><body><h3>实名认证条款</h3><p>按照国家规定，游戏用户须使用有效身份信息实名认证。</p></body></html>"
                        .getBytes(StandardCharsets.UTF_8)));
    }

    private static void serve(String path, Api api) {
        StubServer.framework(path, req -> {
            StubServer.Reply refused = FrameworkInitApi.refuse(req);
            if (refused != null) {
                return refused;
            }
            JSONObject body = req.body == null || req.body.isEmpty() ? new JSONObject() : new JSONObject(req.body);
            synchronized (FrameworkApi.class) {
                return StubServer.Reply.json(api.handle(body));
            }
        });
    }

    /** Marks a channel account as a tester (its orders can be paid in the analog pay); for tests. */
    public static synchronized void markTester(String channelAccount) {
        TESTERS.add(channelAccount);
    }

    /** Marks an order paid, as the channel's pay callback would. */
    public static synchronized void markPaid(String orderSn) {
        Order order = ORDERS.get(orderSn);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderSn);
        }
        order.status = 1;
    }

    /** The order_sn of the latest pre-order with this cp order id, or null. */
    public static synchronized String orderSnOf(String cpOrderId) {
        String found = null;
        for (Map.Entry<String, Order> e : ORDERS.entrySet()) {
            if (cpOrderId.equals(e.getValue().info.optString("cp_order_id"))) {
                found = e.getKey();
            }
        }
        return found;
    }

    /** How many heartbeats the account with this framework uid has sent. */
    public static synchronized int heartbeats(String uid) {
        for (Account a : ACCOUNTS.values()) {
            if (a.uid.equals(uid)) {
                return a.heartbeats;
            }
        }
        return 0;
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", new JSONObject());
    }

    private static JSONObject health(String title, String msg, Object... buttons) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < buttons.length; i += 3) {
            list.put(new JSONObject().put("name", buttons[i]).put("action", buttons[i + 1]).put("index", buttons[i + 2]));
        }
        return new JSONObject().put("title", title).put("msg_v2", msg).put("buttons_v2", list);
    }

    /** The health for an account without real name: trial play while time is left, then real name or exit. */
    private static JSONObject trialHealth(Account a) throws Exception {
        if (a.played < trialSeconds) {
            return health("健康系统提示", "根据国家规定，游戏用户需要实名认证。未实名账号可试玩<font color='#FF7A1A'>"
                            + (trialSeconds - a.played) / 60 + "</font>分钟，请尽快完成实名认证。",
                    "稍后认证", "skip_real_name", 0, "立即认证", "real_name_not_must", 1);
        }
        return health("健康系统提示", "您的试玩时间已用完，完成实名认证后才能继续游戏。",
                "退出游戏", "exit_game", 0, "立即认证", "real_name_must", 1);
    }

    private static boolean isTester(Account a) {
        return a.username != null && TESTERS.contains(a.username);
    }

    private static JSONObject login(JSONObject body) throws Exception {
        String channelUid = body.optString("uid");
        if (!ChannelApi.isValidToken(channelUid, body.optString("token"))) {
            return fail(1001, "渠道登录校验失败");
        }
        Account a = ACCOUNTS.get(channelUid);
        boolean isRegister = a == null;
        if (isRegister) {
            a = new Account();
            a.uid = String.valueOf(++lastUid);
            a.username = ChannelApi.accountOf(channelUid);
            ACCOUNTS.put(channelUid, a);
        }
        String stToken = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(stToken, a);
        JSONObject data = new JSONObject()
                .put("uid", a.uid)
                .put("username", a.username)
                .put("st_token", stToken)
                .put("st_token_expires_in", 7200)
                .put("cp_token", UUID.randomUUID().toString().replace("-", ""))
                .put("cp_token_expires_in", 7200)
                .put("is_register", isRegister)
                .put("is_tester", isTester(a))
                .put("heartbeat_interval", heartbeatInterval)
                .put("real_name_terms", "https://" + StubServer.FRAMEWORK_HOST + TERMS_PATH);
        if (!a.realName) {
            data.put("health", trialHealth(a));
            data.put("attempt_play", new JSONObject()
                    .put("remaining_time", Math.max(0, trialSeconds - a.played))
                    .put("msg", "未实名账号试玩中"));
        }
        return ok(data);
    }

    private static JSONObject logout(JSONObject body) throws Exception {
        return SESSIONS.remove(body.optString("st_token")) == null ? fail(1005, "登录已失效") : ok(new JSONObject());
    }

    private static JSONObject heartbeat(JSONObject body) throws Exception {
        Account a = SESSIONS.get(body.optString("st_token"));
        if (a == null) {
            return fail(1005, "登录已失效");
        }
        a.heartbeats++;
        JSONObject data = new JSONObject();
        if (!a.realName) {
            // Play time grows by one heartbeat interval per heartbeat, whatever time has really
            // passed. With the defaults 3600 and 60, the trial runs out on the 60th heartbeat, and
            // from then on each reply carries the end-of-trial health.
            a.played += heartbeatInterval;
            if (a.played >= trialSeconds) {
                data.put("health", trialHealth(a));
            }
        }
        return ok(data);
    }

    private static JSONObject realNameAuth(JSONObject body) throws Exception {
        Account a = SESSIONS.get(body.optString("st_token"));
        if (a == null) {
            return fail(1005, "登录已失效");
        }
        String name = body.optString("name");
        String id = body.optString("id_num");
        Date birthday = birthday(id);
        if (!name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") || name.length() > 15 || name.length() < 2
                || birthday == null) {
            return fail(1002, "姓名或身份证号有误");
        }
        a.realName = true;
        JSONObject data = new JSONObject();
        // Only the age is looked at: a holder born less than 18 years before today gets the
        // minors' notice once. Later heartbeats treat the account like any other with real name.
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        if (birthday.after(adult.getTime())) {
            data.put("health", health("健康系统提示", "您已完成实名认证。根据国家规定，未成年人仅可在周五、周六、周日和法定节假日的20时至21时进行游戏。",
                    "我知道了", "confirm", 1));
        }
        return ok(data);
    }

    /** The birth date of a valid 18-digit ID number (GB 11643 check digit), else null. */
    private static Date birthday(String id) {
        if (!id.matches("[1-9]\\d{16}[0-9Xx]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(id.substring(6, 14));
            return date.after(new Date()) ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }

    private static JSONObject preOrder(JSONObject body) throws Exception {
        Account a = SESSIONS.get(body.optString("st_token"));
        if (a == null) {
            return fail(1005, "登录已失效");
        }
        if (!a.realName) {
            return fail(407, health("健康系统提示", "根据国家规定，未实名认证的账号不能充值，请先完成实名认证。",
                    "取消", "confirm", 0, "立即认证", "real_name_not_must", 1).toString());
        }
        String orderSn = "ZV" + System.currentTimeMillis() + String.format(Locale.ROOT, "%04d", ++lastOrder);
        int price = body.optInt("product_price");
        int count = body.optInt("product_count");
        Order order = new Order();
        order.owner = a;
        order.info.put("order_sn", orderSn)
                .put("cp_order_id", body.optString("cp_order_id"))
                .put("product_id", body.optString("product_id"))
                .put("product_name", body.optString("product_name"))
                .put("product_count", count)
                .put("amount", price * count)
                .put("currency_code", body.optString("currency_code"));
        ORDERS.put(orderSn, order);
        return ok(new JSONObject()
                .put("order_sn", orderSn)
                .put("amount", String.format(Locale.ROOT, "%.2f", price / 100.0))
                .put("callback_info", orderSn));
    }

    private static JSONObject pay(JSONObject body) throws Exception {
        Account a = SESSIONS.get(body.optString("st_token"));
        if (a == null) {
            return fail(1005, "登录已失效");
        }
        Order order = ORDERS.get(body.optString("order_sn"));
        if (order == null || order.owner != a) {
            return fail(1004, "订单不存在");
        }
        // Besides markPaid, this is the only way an order becomes paid: a session of a tester
        // account paying one of its own orders. No money and no channel are involved.
        if (!isTester(a)) {
            return fail(403, "非测试账号不能模拟支付");
        }
        order.status = 1;
        return ok(new JSONObject());
    }

    private static JSONObject queryOrders(JSONObject body) throws Exception {
        JSONArray asked = body.optJSONArray("order_sn_list");
        JSONArray list = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            Order order = ORDERS.get(asked.optString(i));
            if (order != null) {
                // Each known order is copied with its status, 0 unpaid or 1 paid. Order numbers
                // this host never issued are left out of the list without an error.
                list.put(new JSONObject(order.info.toString()).put("status", order.status));
            }
        }
        return ok(new JSONObject().put("order_list", list));
    }
}
