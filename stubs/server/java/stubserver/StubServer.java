/*
 * Stand-in for the app's backend (the server behind the app's net/RetrofitApi), for runs
 * and tests on this machine. A plain com.sun.net.httpserver server bound to 127.0.0.1 that keeps
 * its state in memory. Each handler family registers its paths in start(); SMS codes are printed on
 * the console in place of an SMS gateway and can be read back with lastSmsCode(phone).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {
    /** The answer to an unknown token; net/Retrofit.java posts "token failure" on seeing it. */
    public static final String TOKEN_FAILURE = "账户登录状态验证失败";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, String> SMS_OUTBOX = new ConcurrentHashMap<String, String>();

    /** One path of the API: returns a Reply, or any object that is written out as JSON. */
    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    /** A handler family: registers its paths on the server. FIDO handlers come as one more. */
    public interface Family {
        void register(StubServer server);
    }

    final Store store = new Store();
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private HttpServer http;
    private ExecutorService pool;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 13915);
        System.out.println("stand-in backend listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port (see getPort). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        // The FIDO family (Service/FidoRegister, FidoAuthenticate, FidoUnbind) joins this list.
        Family[] families = {Accounts::register, Wallet::register, BusQr::register, Nfc::register, Content::register, PartnerAgent::register, Fido::register};
        for (Family f : families) f.register(s);
        s.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        });
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last issued for a phone number by any running server, or null. */
    public static String lastSmsCode(String phone) {
        return SMS_OUTBOX.get(phone);
    }

    static void smsSent(String phone, String code) {
        SMS_OUTBOX.put(phone, code);
        System.out.println("[SMS] to " + phone + ": 验证码 " + code);
    }

    /** Registers a path (no leading slash); a path ending in '*' matches by prefix. */
    public void route(String path, Endpoint e) {
        routes.put(path, e);
    }


    /** The BaseEntity envelope: {"success", "message", "data"}. */
    static Map<String, Object> envelope(boolean success, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", success);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return envelope(true, "成功", data);
    }

    static Map<String, Object> ok(String message, Object data) {
        return envelope(true, message, data);
    }

    /** Thrown by a handler to answer with a failure body (HTTP 200, success false). */
    static final class Fail extends RuntimeException {
        final Object body;

        Fail(String message, Object body) {
            super(message, null, false, false);
            this.body = body;
        }
    }

    static Fail fail(String message) {
        return new Fail(message, envelope(false, message, null));
    }

    /** A reply written as given: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A parsed request: form fields (query and url-encoded body), a JSON body if one came. */
    public static final class Req {
        public final String method, path, base;
        public final Map<String, String> form = new HashMap<String, String>();
        public final JsonElement json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
            parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") && !body.trim().isEmpty()) {
                json = new JsonParser().parse(body);
            } else {
                json = null;
                if (type.contains("x-www-form-urlencoded")) parseForm(body);
            }
        }

        private void parseForm(String s) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                form.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        /** A form field, trimmed; "" when absent. */
        public String str(String name) {
            String v = form.get(name);
            return v == null ? "" : v.trim();
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }


    private Endpoint find(String path) {
        Endpoint e = routes.get(path);
        if (e != null) return e;
        for (Map.Entry<String, Endpoint> r : routes.entrySet()) {
            String k = r.getKey();
            if (k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1))) return r.getValue();
        }
        return null;
    }

    private static Reply json(Object body) {
        return body instanceof Reply ? (Reply) body
                : new Reply(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply r;
        String path = ex.getRequestURI().getPath();
        try {
            Req req = new Req(ex);
            path = req.path;
            Endpoint e = find(req.path);
            if (e == null) {
                r = new Reply(404, "text/plain; charset=utf-8", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    r = json(e.handle(req)); // written out while the state cannot change
                }
            }
        } catch (Fail f) {
            r = json(f.body);
        } catch (Exception x) {
            x.printStackTrace();
            r = json(envelope(false, "服务器处理失败", null));
        }
        System.out.println(ex.getRequestMethod() + " /" + path + " -> " + r.status);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(r.body);
        os.close();
    }
}
