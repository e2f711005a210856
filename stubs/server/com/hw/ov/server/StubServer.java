// Stands in for the app's back-end server (the "/kilo/apis/<module>/<action>.action" service behind
// com.hw.ov.api.ApiClient), which cannot be had. A small HTTP server on the JDK's com.sun.net.httpserver:
// it checks the sign HttpUtils puts on POSTs, keeps its state in memory (Store) seeded from
// stubs/server/seed.json, and answers in the {code,msg,data} envelope of com.hw.ov.bean.BaseBean.
package com.hw.ov.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** The accessKeyId of com.hw.ov.constant.ApiConfig, which HttpUtils adds to the sign. */
    static final String ACCESS_KEY_ID = com.hw.ov.constant.ApiConfig.accessKeyId;
    static final String CONTEXT = "/kilo";
    /** Whole numbers read from the seed file (doubles in maps) are written back without ".0". */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (d, t, c) ->
                    new JsonPrimitive(d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) d.longValue() : d))
            .create();

    /** One handler per request path ("/apis/<module>/<action>.action"). */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An answer with a code other than A00000; thrown by handlers and sent as the envelope. */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as a web page instead of JSON. */
    static final class Html {
        final String page;

        Html(String page) {
            this.page = page;
        }
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static ExecutorService threads;
    static Store store;

    public static void main(String[] args) throws Exception {
        int port = start(Integer.getInteger("ov.server.port", 8380));
        System.out.println("[server] listening on http://127.0.0.1:" + port + CONTEXT);
    }

    /** Starts the server on the port (0 = a free one) with a fresh state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        store = Store.load();
        ROUTES.clear();
        UserApi.register(ROUTES);
        ContentApi.register(ROUTES);
        SysApi.register(ROUTES);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, StubServer::serve);
        server.createContext(OcrStub.PATH, OcrStub::serve);
        threads = Executors.newFixedThreadPool(8);
        server.setExecutor(threads);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            threads.shutdown();
            server = null;
        }
    }

    /** The last SMS code issued to the phone (it is also printed, since no SMS can be sent). */
    public static String smsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    /** Makes the phone's last SMS code the given one, such as a real server's "012345" (tests only). */
    public static void setSmsCode(String phone, String code) {
        store.smsCodes.put(phone, code);
    }

    // ---------------------------------------------------------------------------------------------

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
        byte[] body;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/files/")) {
                byte[] f = store.files.get(path.substring(7));
                if (f == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    body = f;
                    type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "image/jpeg";
                }
            } else {
                Req r = Req.parse(ex, path);
                Route route = ROUTES.get(path);
                Object answer;
                if (route == null) {
                    System.out.println("[server] unknown path " + path);
                    status = 404;
                    answer = error("E00001", "no such request: " + path);
                } else {
                    answer = answer(route, r);
                }
                if (answer instanceof Html) {
                    type = "text/html;charset=utf-8";
                }
                String text = answer instanceof Html ? ((Html) answer).page : GSON.toJson(answer);
                body = text.replace(Store.HOST, r.base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(error("E00001", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Object answer(Route route, Req r) throws Exception {
        if (!r.signOk()) {
            return error("E00102", "签名错误");
        }
        try {
            synchronized (store) {
                return route.handle(r);
            }
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        }
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "A00000");
        m.put("msg", "");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** A success answer whose msg says what happened, for the screens that show it. */
    static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> m = ok(data);
        m.put("msg", msg);
        return m;
    }

    static Map<String, Object> error(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg == null ? "" : msg);
        return m;
    }

    static ApiError fail(String code, String msg) {
        return new ApiError(code, msg);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request: its fields in the order they came, the uploaded file, and the caller's user. */
    static final class Req {
        final String path;
        final String base;
        final boolean post;
        /** Field name/value pairs in arrival order (the order HttpUtils signed them in). */
        final List<String[]> pairs = new ArrayList<>();
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String fileName;

        private Req(String path, String base, boolean post) {
            this.path = path;
            this.base = base;
            this.post = post;
        }

        static Req parse(HttpExchange ex, String path) throws IOException {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            Req r = new Req(path, "http://" + host + CONTEXT, "POST".equals(ex.getRequestMethod()));
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                r.form(query);
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (ct != null && ct.startsWith("multipart/form-data")) {
                r.multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
            } else if (body.length > 0) {
                r.form(new String(body, StandardCharsets.ISO_8859_1));
            }
            return r;
        }

        private void form(String s) {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) {
                    continue;
                }
                int i = kv.indexOf('=');
                add(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String data = part.substring(headEnd + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                String name = attr(head, "name");
                String fname = attr(head, "filename");
                if (fname != null) {
                    file = data.getBytes(StandardCharsets.ISO_8859_1);
                    fileName = fname;
                } else if (name != null) {
                    String cs = attr(head.replace(";", "; "), "charset");
                    Charset charset = cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
                    add(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), charset));
                }
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[ ;]" + key + "=\"?([^\";\r\n]*)\"?").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private void add(String k, String v) {
            pairs.add(new String[]{k, v});
            p.put(k, v);
        }

        /**
         * HttpUtils signs POSTs: sign = md5(md5("k1=v1&k2=v2...") + accessKeyId) over the non-empty
         * pairs in the order it sent them (sign itself last). GETs carry no sign.
         */
        boolean signOk() {
            if (!post || pairs.isEmpty()) {
                return true;
            }
            String sign = p.get("sign");
            if (sign == null) {
                return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String[] kv : pairs) {
                if (!kv[0].equals("sign") && !kv[1].isEmpty()) {
                    sb.append(kv[0]).append('=').append(kv[1]).append('&');
                }
            }
            if (sb.length() == 0) {
                return false;
            }
            sb.setLength(sb.length() - 1);
            return sign.equals(md5(md5(sb.toString()) + ACCESS_KEY_ID));
        }

        /** The first non-empty of the named fields, or null. */
        String s(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty() && !v.equals("null")) {
                    return v;
                }
            }
            return null;
        }

        String s0(String... names) {
            String v = s(names);
            return v == null ? "" : v;
        }

        long l(long def, String... names) {
            String v = s(names);
            try {
                return v == null ? def : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(int def, String... names) {
            return (int) l(def, names);
        }

        double d(double def, String... names) {
            String v = s(names);
            try {
                return v == null ? def : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String need(String... names) {
            String v = s(names);
            if (v == null) {
                throw fail("E00002", "缺少请求参数" + names[0]);
            }
            return v;
        }

        int page() {
            return Math.max(1, i(1, "page", "pageNum", "pageIndex", "pageNo"));
        }

        int size() {
            int s = i(10, "pageSize", "size", "count", "limit");
            return s < 1 ? 10 : s;
        }

        String cookie() {
            return s("userCookie", "cookie", "user_cookie");
        }

        /** The caller's user: A00001 without a cookie, E00115 for a cookie no session knows. */
        Store.User me() {
            String c = cookie();
            if (c == null) {
                throw fail("A00001", "未登录");
            }
            Store.User u = store.session(c);
            if (u == null) {
                throw fail("E00115", "用户信息过期");
            }
            return u;
        }

        /** The caller's user when it sent a known cookie, else null (a guest). */
        Store.User meOpt() {
            String c = cookie();
            return c == null ? null : store.session(c);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }
}
