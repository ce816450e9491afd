package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for every server the app talks to (the channel's account, pay and log hosts and the
 * union framework's host), run in process on 127.0.0.1 ports 80 and 443. The JVM resolves the
 * code's host names to this machine (-Djdk.net.hosts.file, see pom.xml); the Host header tells
 * the framework's host from the channel's. Each area registers its paths in its own class.
 */
public final class StubServer {
    /** The union framework's host, as the app's settings file names it. */
    public static final String FRAMEWORK_HOST = "union.zenvovel.example";

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** One request: form fields (channel) or the raw body (framework JSON), and the headers. */
    public static final class Request {
        public final String host;
        public final String path;
        public final String body;
        public final Map<String, String> form;
        /** Whether the request came over TLS. */
        public final boolean secure;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, String host, String path, String body) throws Exception {
            this.exchange = exchange;
            this.host = host;
            this.path = path;
            this.body = body;
            this.form = parseForm(body);
            this.secure = exchange instanceof HttpsExchange;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }
    }

    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JSONObject json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply of(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, body);
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    private static final Map<String, Handler> FRAMEWORK = new ConcurrentHashMap<>();
    private static final Map<String, Handler> CHANNEL = new ConcurrentHashMap<>();
    private static boolean started;

    private StubServer() {
    }

    /** A path of the union framework's host, e.g. "/api/login". */
    public static void framework(String path, Handler handler) {
        FRAMEWORK.put(path, handler);
    }

    /** A path served the same on every channel host, e.g. "/api/login". */
    public static void channel(String path, Handler handler) {
        CHANNEL.put(path, handler);
    }

    /** Starts both listeners once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        FrameworkInitApi.register();
        FrameworkApi.register();
        ChannelApi.register();
        UserCenterApi.register();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", StubServer::serve);
            http.start();

            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("target/tls/server.p12")) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", StubServer::serve);
            https.start();
        } catch (BindException e) {
            // Another copy of this class (another test class loader) already listens.
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        started = true;
    }

    private static void serve(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Handler handler = (FRAMEWORK_HOST.equals(host) ? FRAMEWORK : CHANNEL).get(path);
            Reply reply = handler == null ? Reply.status(404)
                    : handler.handle(new Request(ex, host, path, body));
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                ex.getResponseBody().write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        if (body == null || body.isEmpty() || body.startsWith("{")) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
    }
}
