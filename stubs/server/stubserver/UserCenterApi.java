package stubserver;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the channel server's user-centre paths: the recommend list (games with a download
 * URL this stand-in serves itself, and the power ranking), the notice list, the gift list, and the
 * games' apk downloads (a Range request gets the rest of the file with status 206). List requests
 * carry the channel's "SDK" sign; a wrong sign is refused.
 */
public final class UserCenterApi {
    /** The games on offer: id, name, package. */
    private static final String[][] GAMES = {
            {"2001", "王者征途", "com.example.kingdom"},
            {"2002", "仙侠奇缘", "com.example.fairy"},
            {"2003", "极速狂飙", "com.example.racing"},
    };
    private static final int APK_SIZE = 256 * 1024;

    /** The Range header of the last download request ("" when it had none). */
    public static volatile String lastRange;

    private UserCenterApi() {
    }

    /** The bytes served for a package's apk. */
    public static byte[] apk(String packageName) {
        byte[] bytes = new byte[APK_SIZE];
        int seed = packageName.hashCode();
        for (int i = 0; i < bytes.length; i++) {
            seed = seed * 1103515245 + 12345;
            bytes[i] = (byte) (seed >>> 16);
        }
        bytes[0] = 'P';
        bytes[1] = 'K';
        return bytes;
    }

    static void register() {
        StubServer.channel("/api/recommend/list", req -> {
            if (!signed(req)) {
                return fail("签名错误");
            }
            JSONArray games = new JSONArray();
            for (String[] g : GAMES) {
                games.put(new JSONObject().put("id", g[0]).put("name", g[1]).put("package", g[2])
                        .put("score", "9.2").put("desc", g[1] + "，好玩不停").put("size", APK_SIZE / 1024 + "KB")
                        .put("url", "http://api.sdk.example/download/" + g[2] + ".apk"));
            }
            JSONArray power = new JSONArray();
            String[] roles = {"风云再起", "剑指天涯", "逍遥子"};
            for (int i = 0; i < roles.length; i++) {
                power.put(new JSONObject().put("ranking", String.valueOf(i + 1)).put("rolename", roles[i])
                        .put("level", String.valueOf(90 - i * 5)).put("power", String.valueOf(988000 - i * 51000)));
            }
            return ok(new JSONObject().put("game", games).put("power", power));
        });
        StubServer.channel("/api/message/list", req -> !signed(req) ? fail("签名错误") : ok(list(
                "停服维护公告", "本周四 6:00-8:00 停服维护。",
                "新服开启", "新服「烽火连城」今日 10:00 开启。")));
        StubServer.channel("/api/gift/list", req -> !signed(req) ? fail("签名错误") : ok(list(
                "新手礼包", "金币x1000，经验药水x5",
                "每日礼包", "体力x50")));
        for (String[] g : GAMES) {
            StubServer.channel("/download/" + g[2] + ".apk", req -> download(req, apk(g[2])));
        }
    }

    private static StubServer.Reply download(StubServer.Request req, byte[] apk) throws Exception {
        String range = req.header("Range");
        lastRange = range == null ? "" : range;
        if (range == null || !range.startsWith("bytes=")) {
            return StubServer.Reply.bytes("application/vnd.android.package-archive", apk);
        }
        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        if (from >= apk.length) {
            return StubServer.Reply.status(416);
        }
        return StubServer.Reply.of(206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
    }

    private static JSONObject list(String... titleContent) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < titleContent.length; i += 2) {
            list.put(new JSONObject().put("title", titleContent[i]).put("content", titleContent[i + 1]));
        }
        return new JSONObject().put("list", list);
    }

    private static StubServer.Reply ok(JSONObject data) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("result", 0).put("data", data));
    }

    private static StubServer.Reply fail(String msg) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("result", 1).put("data", new JSONObject().put("msg", msg)));
    }

    /** The channel's "SDK" sign, as ChannelApi checks it. */
    private static boolean signed(StubServer.Request req) throws Exception {
        return ChannelApi.sign(req.form, "SDK").equals(req.param("sign"));
    }
}
