/*
 * Runs one JDK HttpServer on the loopback address that answers every request by its path alone, so
 * the host named in the app's URL never changes the answer, and the app reaches it only through
 * the JVM's http proxy properties. All answers come from one in-memory Store, called under a lock
 * on that Store. Pushes go out as JSON lines on a held-open chunked HTTP response and to an
 * optional in-process hook.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server (not available): a small working replacement, on the JDK's
 * HttpServer, bound to 127.0.0.1. The app's URLs name ten hosts on :8080; the JVM's http.proxyHost /
 * http.proxyPort ({@link #useAsProxy()}) send them all here in proxy form, and this dispatches on the
 * path alone. Answers are the envelope {"errCode","message","data"} computed by {@link Store} from its
 * in-memory state (seeded from seed.json) and the request. Also:
 * <ul>
 * <li>GET /api/socket (header token): a chunked stream, one MsgBaseBean JSON per line
 *     ({"type","data":"&lt;JSON string&gt;","report"}), fed by the state changes; each push also goes to the
 *     {@link #jpush} hook as (registration id, extras JSON), as the app drops a new order its socket brings.</li>
 * <li>/full/*, /thum/* pictures, /download/*.apk, /api/download/config/android (share config XML),
 *     and the web pages the app opens (help, agreement, share, lottery).</li>
 * <li>/admin/* (GET, query params) and the same as Java methods: what passengers and the back office do
 *     (put an order, cancel, pay, force off duty...) and read access to the state for tests.</li>
 * </ul>
 */
public final class Backend {

    /** Called for every push with (the registration id the driver logged in with, extras JSON {"task","orderId"|"lostArticleId"|"messageId","title","message"}), as JPush sends it to that device besides the socket. */
    public static volatile BiConsumer<String, String> jpush;

    private final Store store;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Stream> streams = new ConcurrentHashMap<>();
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-heartbeat");
        t.setDaemon(true);
        return t;
    });

    private static final class Stream {
        final String driverId, token;
        final HttpExchange ex;
        final OutputStream out;
        Stream(String driverId, String token, HttpExchange ex) {
            this.driverId = driverId; this.token = token; this.ex = ex; this.out = ex.getResponseBody();
        }
    }

    private Backend(int port) throws IOException {
        store = Store.load();
        AtomicInteger n = new AtomicInteger();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
        heartbeat.scheduleWithFixedDelay(this::beat, 2, 2, TimeUnit.SECONDS);
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** Closes the streams, the server and its threads. */
    public void stop() {
        heartbeat.shutdownNow();
        for (Stream s : new ArrayList<>(streams.values())) drop(s);
        server.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Points every http:// request of this JVM at this server (no exceptions, not even localhost). */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.port());
        System.out.println("backend listening on 127.0.0.1:" + b.port()
                + "  (curl -x http://127.0.0.1:" + b.port() + " http://www.taxi-portal.example:8080/api/...)");
    }

    // ================================================================== HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getPath();
            String path = raw == null || raw.isEmpty() ? "/" : raw;
            Map<String, String> q = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            if (path.equals("/api/socket")) {
                openStream(ex);
            } else if (path.startsWith("/admin/")) {
                answer(ex, call(() -> admin(path.substring(7), q)));
            } else if (path.equals("/api/download/config/android")) {
                send(ex, 200, "application/xml;charset=UTF-8", call(store::configXml).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                Store.Req r = request(ex, path, q);
                answer(ex, call(() -> store.api(r)));
            } else if (path.startsWith("/full/") || path.startsWith("/thum/")) {
                byte[] b = call(() -> store.files.get(path.substring(6)));
                if (b == null) notFound(ex, path);
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
            } else if (path.startsWith("/download/")) {
                byte[] b = call(() -> path.equals("/download/" + store.apkName()) ? store.apk() : null);
                if (b == null) notFound(ex, path);
                else send(ex, 200, "application/vnd.android.package-archive", b);
            } else {
                String html = call(() -> store.page(path, q));
                if (html == null) notFound(ex, path);
                else send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Store.Fail f) {
            answerFail(ex, f.code == 404 ? 404 : 200, f.code, f.getMessage(), f.data);
        } catch (RuntimeException e) {
            answerFail(ex, 500, 500, "服务器错误：" + e, null);
        }
    }

    /** Runs f under the state lock, then delivers the pushes it queued (outside the lock). */
    private <T> T call(Supplier<T> f) {
        List<Store.Push> out;
        T result;
        Store.Fail fail = null;
        synchronized (store) {
            try {
                result = f.get();
            } catch (Store.Fail e) {
                result = null;
                fail = e;
            }
            out = new ArrayList<>(store.outbox);
            store.outbox.clear();
            for (Stream s : streams.values()) {                // a token replaced or logged out: its stream ends
                Store.Driver d = store.drivers.get(s.driverId);
                if (d == null || !s.token.equals(d.token)) drop(s);
            }
        }
        for (Store.Push p : out) deliver(p);
        if (fail != null) throw fail;
        return result;
    }

    private Store.Req request(HttpExchange ex, String path, Map<String, String> params) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Store.Upload> files = new LinkedHashMap<>();
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, ct, params, files);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Store.Req(path, params, files, ex.getRequestHeaders().getFirst("token"));
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data as HttpUploader writes it: field parts, then file parts with a filename. */
    private static void multipart(byte[] body, String ct, Map<String, String> params, Map<String, Store.Upload> files) {
        String boundary = null;
        for (String part : ct.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) next = body.length;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attr(head, "name"), filename = attr(head, "filename"), type = "application/octet-stream";
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (name != null) {
                if (filename != null) files.put(name, new Store.Upload(name, filename, type, content));
                else params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next >= body.length ? -1 : next + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void answer(HttpExchange ex, Object result) throws IOException {
        JSONObject env = Store.ordered();
        env.put("errCode", 0);
        if (result instanceof Store.Answer) {
            env.put("message", ((Store.Answer) result).message);
            if (((Store.Answer) result).data != null) env.put("data", ((Store.Answer) result).data);
        } else {
            env.put("message", "成功");
            if (result != null) env.put("data", result);
        }
        send(ex, 200, "application/json;charset=UTF-8", Store.json(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void answerFail(HttpExchange ex, int status, int code, String message, Object data) throws IOException {
        JSONObject env = Store.ordered();
        env.put("errCode", code);
        env.put("message", message);
        if (data != null) env.put("data", data);
        send(ex, status, "application/json;charset=UTF-8", Store.json(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex, String path) throws IOException {
        answerFail(ex, 404, 404, "没有这个地址：" + path, null);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    // ================================================================== socket

    private void openStream(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        ex.getRequestBody().readAllBytes();
        Store.Driver d;
        synchronized (store) {
            d = store.byToken(token);
        }
        if (d == null) {
            answerFail(ex, 200, Store.KICKED_OUT, Store.KICKED_OUT_MSG, null);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);                       // chunked, open until stop() or a failed write
        ex.getResponseBody().flush();
        Stream s = new Stream(d.id, token, ex);
        Stream old = streams.put(d.id, s);
        if (old != null) drop(old);
    }

    private void drop(Stream s) {
        streams.remove(s.driverId, s);
        try {
            s.out.close();
        } catch (IOException ignored) {
            // the peer is gone
        }
        s.ex.close();
    }

    /** An empty line on every stream every 2 s: finds streams whose client is gone, and lets a client end its read. */
    private void beat() {
        for (Stream s : new ArrayList<>(streams.values())) {
            synchronized (s) {
                try {
                    s.out.write('\n');
                    s.out.flush();
                } catch (IOException e) {
                    drop(s);
                }
            }
        }
    }

    private void deliver(Store.Push p) {
        // JPush is only imitated here: the push's registration id and extras go to an in-process
        // hook, and nothing is sent to a device. With no hook set, a push reaches the app only
        // over its open /api/socket stream, and a cash-out push (type 13), which is never written
        // to the stream, reaches nothing.
        BiConsumer<String, String> hook = jpush;             // JPush reaches the device too; the app drops what its socket has
        if (hook != null && p.registrationId != null) hook.accept(p.registrationId, p.extras);
        // the app's socket handler has no case for a cash-out (type 13, MsgType.Comm.Cashout): it only comes by JPush
        Stream s = "13".equals(p.type) ? null : streams.get(p.driverId);
        if (s != null) {
            JSONObject line = Store.ordered();                // type before data: MsgBaseBean parses data in setData()
            line.put("type", p.type);
            line.put("data", p.data);
            line.put("report", p.report);
            byte[] b = (Store.json(line) + "\n").getBytes(StandardCharsets.UTF_8);
            synchronized (s) {
                try {
                    s.out.write(b);
                    s.out.flush();
                } catch (IOException e) {
                    drop(s);
                }
            }
        }
    }

    // ================================================================== admin

    private Object admin(String name, Map<String, String> q) {
        switch (name) {
            case "putOrder": {
                int id = store.putOrder(q);
                JSONObject j = Store.ordered();
                j.put("orderId", id);
                j.put("offeredTo", store.lastOffered);
                return j;
            }
            case "grabAs": {                                   // another driver's app grabs (logged in there if not yet)
                Store.Driver d = store.needMobile(need(q, "mobile"));
                if (d.token == null) d.token = java.util.UUID.randomUUID().toString().replace("-", "");
                return store.grab(new Store.Req("/api/order/grabSingle", Map.of("orderId", need(q, "orderId")), Map.of(), d.token));
            }
            case "passengerCancel": store.passengerCancel(intParam(q, "orderId"), q.get("msg")); return store.orderState(intParam(q, "orderId"));
            case "closeOrder": store.closeOrder(intParam(q, "orderId")); return store.orderState(intParam(q, "orderId"));
            case "enterFare": return store.fare(store.adminOrder(intParam(q, "orderId")), Store.dbl(q, "price", 0));
            case "payOrder":
                store.payOrder(intParam(q, "orderId"), q.get("money") == null ? null : Double.valueOf(q.get("money")), q.get("payType"));
                return store.orderState(intParam(q, "orderId"));
            case "addLostItem": return store.addLostItem(q);
            case "addSystemMessage": return store.addSystemMessage(q.get("title"), q.getOrDefault("content", ""), q.get("url"));
            case "remind30": store.remind(intParam(q, "orderId"), 30); return null;
            case "remind10": store.remind(intParam(q, "orderId"), 10); return null;
            case "forceOffDuty": store.forceOffDuty(need(q, "mobile")); return store.driverState(need(q, "mobile"));
            case "setOnDutyElsewhere":
                store.needMobile(need(q, "mobile")).onDutyElsewhere = Store.truthy(q.get("value"));
                return store.driverState(need(q, "mobile"));
            case "setNewestVersion":
                store.versionNo = intParam(q, "versionNo");
                store.versionForced = Store.truthy(q.getOrDefault("forced", "false"));
                if (q.get("content") != null) store.versionContent = q.get("content");
                return store.version(new Store.Req("", Map.of("versionNo", "0"), Map.of(), null));
            case "setShareOpen": store.shareOpen = Store.truthy(q.get("open")) ? 1 : 0; return store.configXml();
            case "setLotteryOpen": store.lotteryOpen = Store.truthy(q.get("open")); return store.lotteryOpen;
            case "cashoutDone": store.cashoutDone(need(q, "mobile")); return store.driverState(need(q, "mobile"));
            case "lastSmsCode": return store.needMobile(need(q, "mobile")).smsCode;
            case "driver": return store.driverState(need(q, "mobile"));
            case "order": return store.orderState(intParam(q, "orderId"));
            case "feedback": return new JSONArray(new ArrayList<>(store.feedback));
            case "streams": {
                JSONArray a = new JSONArray();
                for (String id : streams.keySet()) a.add(store.drivers.get(id).mobile);
                return a;
            }
            default: throw new Store.Fail(404, "没有这个管理接口：" + name);
        }
    }

    private static String need(Map<String, String> q, String k) {
        String v = q.get(k);
        if (v == null || v.isEmpty()) throw new Store.Fail(1, "缺少参数：" + k);
        return v;
    }

    private static int intParam(Map<String, String> q, String k) {
        try {
            return Integer.parseInt(need(q, k).trim());
        } catch (NumberFormatException e) {
            throw new Store.Fail(1, "参数错误：" + k);
        }
    }
}
