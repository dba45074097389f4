/*
 * Keeps all of the backend's data in fields of one object, filled from seed.json on each start and
 * never written back, so every change is lost when the process ends. Each endpoint method checks
 * the caller's token, reads and changes these fields, and returns a JSON answer or throws Fail.
 * Changes that notify a driver are queued in outbox for Backend to deliver after the call.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend server (not available): its state and its rules.
 * Drivers, orders, messages, lost items, payments, help, version and share config live in memory,
 * seeded from seed.json; every endpoint of catalogue/api.md §2 is a method below that reads the
 * request and the state and answers from them. State changes that the real server would push
 * are queued in {@link #outbox}; {@link Backend} delivers them on the socket or to JPush.
 * Not thread-safe by itself: Backend calls it under one lock.
 */
final class Store {

    static final int KICKED_OUT = 4001;
    static final String KICKED_OUT_MSG = "您在其他地方已登录，请重新登录";
    static final int PAGE = 10;
    static final long RECENT = 24L * 3600 * 1000;         // home feed window: the last day
    static final long GRAB_WINDOW = 30_000;               // countdown of a new order popup

    /** An error answer: errCode, message, optional data. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;
        Fail(int code, String message) { this(code, message, null); }
        Fail(int code, String message, Object data) { super(message); this.code = code; this.data = data; }
    }

    /** One push for one driver: a MsgBaseBean line for the socket, and JPush extras for the device it logged in on. */
    static final class Push {
        final String driverId, registrationId, type, data, report, extras;
        Push(String driverId, String registrationId, String type, String data, String report, String extras) {
            this.driverId = driverId; this.registrationId = registrationId; this.type = type; this.data = data;
            this.report = report; this.extras = extras;
        }
    }

    /** A parsed request: path, params (form, query, multipart fields), uploaded files, token. */
    static final class Req {
        final String path;
        final Map<String, String> p;
        final Map<String, Upload> files;
        final String token;
        Req(String path, Map<String, String> p, Map<String, Upload> files, String token) {
            this.path = path; this.p = p; this.files = files; this.token = token;
        }
        String s(String k) { String v = p.get(k); return v == null ? null : v.trim(); }
        String s(String k, String def) { String v = s(k); return v == null || v.isEmpty() ? def : v; }
        int i(String k, int def) {
            try { return (int) Double.parseDouble(s(k, "" + def)); } catch (NumberFormatException e) { throw new Fail(1, "参数错误：" + k); }
        }
        Double d(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) return null;
            try { return Double.valueOf(v); } catch (NumberFormatException e) { throw new Fail(1, "参数错误：" + k); }
        }
        String need(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) throw new Fail(1, "缺少参数：" + k);
            return v;
        }
    }

    static final class Upload {
        final String field, filename, contentType;
        final byte[] bytes;
        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field; this.filename = filename; this.contentType = contentType; this.bytes = bytes;
        }
    }

    // ------------------------------------------------------------------ entities

    static final class Driver {
        String id, mobile, password, name, plateNum, companyName, userPic, isfirst = "1", note;
        boolean male = true, verified = true, banned;
        double seedScore = 5.0;
        String token, registrationId, smsCode;
        boolean onDuty, onDutyElsewhere;
        Double lat, lng;
        boolean imme = true, pre = true;
        int scope = 5;
        Long shiftStart, shiftEnd;
        int avatarCount;
        long msgSeen;                                          // last time the message centre asked for its count
        final Map<String, JSONObject> addresses = new LinkedHashMap<>();
    }

    static final class Addr {
        String address; double lat, lng;
        Addr(String address, double lat, double lng) { this.address = address; this.lat = lat; this.lng = lng; }
    }

    static final class Order {
        int id, status, passengerCom, driverCom;
        String type = "0", passengerName, passengerMobile, passengerPic, payType, remarks, cancelmsg, driverId;
        String surcharge = "0";
        Addr origin, dest;
        Long departTime, paidOn, arrivedOn;
        long createdOn;
        Double price, fare;
        double couponPrice;
        Double commentScore;
        String commentRemark, commentTags, complaint;
        boolean isReservation() { return "1".equals(type); }
    }

    static final class Msg {
        int id; String msgType, driverId, title, content, url; long createdOn;
    }

    static final class Lost {
        int id; String kind, title, content, pic, name, mobile, posterId, period; double gold; long lostTime, createdOn; boolean finish;
    }

    static final class Pay {
        int id, orderId, cashInId; String driverId, typeName, message; double money; long createdOn;
        boolean withdrawable, income, pending;
    }

    // ------------------------------------------------------------------ state

    final String host;
    final String servicePhone;
    final Map<String, String> companyPhones = new LinkedHashMap<>();
    final Map<String, Driver> drivers = new LinkedHashMap<>();
    final TreeMap<Integer, Order> orders = new TreeMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Lost> losts = new ArrayList<>();
    final List<Pay> pays = new ArrayList<>();
    final List<JSONObject> help = new ArrayList<>();
    final JSONArray complaintTags = new JSONArray();
    final List<JSONObject> feedback = new ArrayList<>();
    final Map<String, JSONObject> pages = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();   // "full/x.png" -> bytes
    int versionNo; boolean versionForced; String versionContent;
    int shareOpen; String shareTitle, shareHost, sharePic;
    boolean lotteryOpen; String lotteryUrl;
    final List<Push> outbox = new ArrayList<>();
    List<String> lastOffered = new ArrayList<>();             // mobiles the last new order was pushed to
    private int seq = 100;

    // ------------------------------------------------------------------ seed

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in != null) return new Store(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<Path> tries = new ArrayList<>();
        String prop = System.getProperty("backend.seed");
        if (prop != null) tries.add(Paths.get(prop));
        tries.add(Paths.get("stubs/backend/seed.json"));
        for (Path p : tries) {
            if (Files.isRegularFile(p)) {
                try {
                    return new Store(JSON.parseObject(Files.readString(p)));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("backend seed.json not found (classpath /backend/seed.json, " + tries + ")");
    }

    Store(JSONObject seed) {
        long base = now();
        host = seed.getString("host");
        servicePhone = seed.getString("servicePhone");
        JSONObject comps = seed.getJSONObject("companies");
        for (String k : comps.keySet()) companyPhones.put(k, comps.getString(k));
        for (Object o : seed.getJSONArray("drivers")) {
            JSONObject j = (JSONObject) o;
            Driver d = new Driver();
            d.id = j.getString("id"); d.mobile = j.getString("mobile"); d.password = j.getString("password");
            d.name = j.getString("name"); d.plateNum = j.getString("plateNum"); d.companyName = j.getString("companyName");
            d.userPic = url(j.getString("userPic")); d.note = j.getString("note");
            d.male = j.getBooleanValue("male"); d.seedScore = j.getDoubleValue("score");
            d.verified = !Boolean.FALSE.equals(j.getBoolean("verified"));
            d.banned = Boolean.TRUE.equals(j.getBoolean("banned"));
            d.isfirst = j.getString("isfirst") == null ? "1" : j.getString("isfirst");
            d.lat = j.getDouble("lat"); d.lng = j.getDouble("lng");
            if (j.containsKey("imme")) d.imme = j.getBooleanValue("imme");
            if (j.containsKey("pre")) d.pre = j.getBooleanValue("pre");
            if (j.containsKey("scope")) d.scope = j.getIntValue("scope");
            JSONArray shift = j.getJSONArray("lastShift");
            if (shift != null) { d.shiftStart = time(shift.get(0), base); d.shiftEnd = time(shift.get(1), base); }
            drivers.put(d.id, d);
            placeholder(d.userPic);
        }
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject j = (JSONObject) o;
            Order r = new Order();
            r.id = j.getIntValue("id");
            r.type = j.getString("type"); r.status = j.getIntValue("status"); r.driverId = j.getString("driver");
            JSONArray pas = j.getJSONArray("passenger");
            r.passengerName = pas.getString(0); r.passengerMobile = pas.getString(1);
            r.passengerPic = url(pas.size() > 2 ? pas.getString(2) : "/full/passenger_" + r.id + ".png");
            placeholder(r.passengerPic);
            r.origin = addr(j.getJSONArray("from")); r.dest = addr(j.getJSONArray("to"));
            r.createdOn = time(j.get("createdOn"), base);
            if (j.containsKey("departTime")) r.departTime = time(j.get("departTime"), base);
            r.price = j.getDouble("price"); r.fare = j.getDouble("fare");
            if (r.fare != null && r.price == null) r.price = r.fare;
            r.couponPrice = j.getDoubleValue("couponPrice");
            r.payType = j.getString("payType"); r.remarks = j.getString("remarks"); r.cancelmsg = j.getString("cancelmsg");
            JSONArray c = j.getJSONArray("comment");
            if (c != null) {
                r.commentScore = c.getDouble(0); r.commentRemark = c.getString(1); r.commentTags = c.getString(2);
                r.passengerCom = 1;
            }
            r.driverCom = j.getIntValue("driverCom");
            orders.put(r.id, r);
            seq = Math.max(seq, r.id);
            if ((r.status == 10 || r.status == 11) && r.driverId != null) {
                long paid = j.containsKey("paidOn") ? time(j.get("paidOn"), base) : r.createdOn + 40 * 60_000L;
                r.paidOn = paid;
                addIncome(r, paid);
            }
        }
        for (Object o : seed.getJSONArray("withdrawals")) {
            JSONObject j = (JSONObject) o;
            addWithdrawal(drivers.get(j.getString("driver")), j.getDoubleValue("money"), j.getString("cardNo"),
                    j.getString("type"), time(j.get("createdOn"), base), j.getBooleanValue("pending"));
        }
        for (Object o : seed.getJSONArray("messages")) {
            JSONObject j = (JSONObject) o;
            addMsg(j.getString("msgType"), j.getString("driver"), j.getString("title"), j.getString("content"),
                    j.getString("url"), time(j.get("createdOn"), base));
        }
        for (Object o : seed.getJSONArray("lost")) {
            JSONObject j = (JSONObject) o;
            Lost l = new Lost();
            l.id = ++seq; l.kind = j.getString("kind"); l.title = j.getString("title"); l.content = j.getString("content");
            l.pic = j.getString("pic") == null ? null : url(j.getString("pic"));
            placeholder(l.pic);
            l.gold = j.getDoubleValue("gold"); l.lostTime = time(j.get("lostTime"), base); l.createdOn = time(j.get("createdOn"), base);
            l.finish = j.getBooleanValue("finish");
            Driver poster = j.getString("driver") == null ? null : drivers.get(j.getString("driver"));
            l.posterId = poster == null ? null : poster.id;
            l.name = poster == null ? j.getString("name") : poster.name;
            l.mobile = poster == null ? j.getString("mobile") : poster.mobile;
            losts.add(l);
        }
        for (Object o : seed.getJSONArray("help")) {
            JSONObject j = ordered();
            j.put("id", help.size() + 1);
            j.put("title", ((JSONObject) o).getString("title"));
            j.put("content", ((JSONObject) o).getString("content"));
            help.add(j);
        }
        for (Object o : seed.getJSONArray("complaintTags")) {
            JSONObject j = ordered();
            j.put("id", complaintTags.size() + 1);
            j.put("content", o);
            complaintTags.add(j);
        }
        JSONObject v = seed.getJSONObject("version");
        versionNo = v.getIntValue("versionNo"); versionForced = v.getBooleanValue("forced"); versionContent = v.getString("content");
        JSONObject s = seed.getJSONObject("share");
        shareOpen = s.getIntValue("open"); shareTitle = s.getString("title"); shareHost = url(s.getString("host")); sharePic = url(s.getString("pic"));
        placeholder(sharePic);
        JSONObject lot = seed.getJSONObject("lottery");
        lotteryOpen = lot.getBooleanValue("open"); lotteryUrl = url(lot.getString("url"));
        JSONObject pg = seed.getJSONObject("pages");
        for (String k : pg.keySet()) pages.put(k, pg.getJSONObject(k));
    }

    private static final Pattern PART = Pattern.compile("(\\d+)([dhms])");

    /** Seed times: a number (ms), "now", or an offset from now like "-1d8h", "+45m". */
    static long time(Object v, long base) {
        if (v == null) return base;
        if (v instanceof Number) return ((Number) v).longValue();
        String s = v.toString().trim();
        if (s.equals("now")) return base;
        int sign = s.startsWith("-") ? -1 : 1;
        long sum = 0;
        Matcher m = PART.matcher(s);
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            switch (m.group(2)) {
                case "d": sum += n * 86_400_000L; break;
                case "h": sum += n * 3_600_000L; break;
                case "m": sum += n * 60_000L; break;
                default: sum += n * 1000L;
            }
        }
        return base + sign * sum;
    }

    private static Addr addr(JSONArray a) { return new Addr(a.getString(0), a.getDoubleValue(1), a.getDoubleValue(2)); }

    String url(String p) { return p == null || p.startsWith("http") ? p : host + p; }

    static long now() { return System.currentTimeMillis(); }

    static JSONObject ordered() { return new JSONObject(true); }

    /** JSON text; the same object may appear twice (no "$ref"), key order as built. */
    static String json(Object o) { return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect); }

    int nextId() { return ++seq; }

    // ------------------------------------------------------------------ helpers on state

    Driver byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Driver d : drivers.values()) if (token.equals(d.token)) return d;
        return null;
    }

    Driver byMobile(String mobile) {
        for (Driver d : drivers.values()) if (d.mobile.equals(mobile)) return d;
        return null;
    }

    Driver needMobile(String mobile) {
        Driver d = byMobile(mobile);
        if (d == null) throw new Fail(1, "没有这个司机：" + mobile);
        return d;
    }

    Driver auth(Req r) {
        Driver d = byToken(r.token);
        if (d == null) throw new Fail(KICKED_OUT, KICKED_OUT_MSG);
        return d;
    }

    Order order(String id) {
        Order o = null;
        try { o = orders.get(Integer.valueOf(id == null ? "" : id.trim())); } catch (NumberFormatException ignored) { }
        if (o == null) throw new Fail(1, "订单不存在");
        return o;
    }

    Order myOrder(Driver d, Req r) {
        Order o = order(r.need("orderId"));
        if (!d.id.equals(o.driverId)) throw new Fail(1, "这不是您的订单");
        return o;
    }

    Lost lost(String id) {
        for (Lost l : losts) if (String.valueOf(l.id).equals(id == null ? null : id.trim())) return l;
        throw new Fail(1, "失物信息不存在");
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }
    static String yuan(double v) { return String.format("%.1f", v); }

    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("MM月dd日 HH:mm");
    static String fmt(DateTimeFormatter f, long ms) { return f.format(Instant.ofEpochMilli(ms).atZone(ZONE)); }
    static long dayStart(LocalDate d) { return d.atStartOfDay(ZONE).toInstant().toEpochMilli(); }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0088, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    void placeholder(String url) {
        String key = fileKey(url);
        if (key != null && !files.containsKey(key)) files.put(key, png(key.hashCode() & 0xffffff));
    }

    /** "http://h/full/a.png" -> "a.png" (stored once, served under /full/ and /thum/). */
    String fileKey(String url) {
        if (url == null) return null;
        int i = url.indexOf("/full/");
        return i < 0 ? null : url.substring(i + 6);
    }

    // ------------------------------------------------------------------ money

    Pay addIncome(Order o, long when) {
        Pay p = new Pay();
        p.id = nextId(); p.driverId = o.driverId; p.orderId = o.id; p.createdOn = when; p.income = true;
        p.money = round2(o.fare == null ? 0 : o.fare);
        p.withdrawable = !"0".equals(o.payType);
        p.typeName = p.withdrawable ? "订单收入" : "现金收入";
        p.message = "订单" + o.id + "（" + o.origin.address + "→" + o.dest.address + "）乘客已支付" + yuan(p.money) + "元";
        pays.add(p);
        return p;
    }

    Pay addWithdrawal(Driver d, double money, String cardNo, String type, long when, boolean pending) {
        Pay p = new Pay();
        p.id = nextId(); p.cashInId = p.id; p.driverId = d.id; p.createdOn = when; p.withdrawable = true; p.pending = pending;
        p.money = -round2(money);
        String tail = cardNo == null || cardNo.length() < 4 ? "" : cardNo.substring(cardNo.length() - 4);
        p.typeName = "2".equals(type) ? "提现到翼支付" : "提现到银行卡";
        p.message = p.typeName + (tail.isEmpty() ? "" : "（尾号" + tail + "）") + yuan(money) + "元";
        pays.add(p);
        return p;
    }

    List<Pay> paysOf(Driver d, Predicate<Pay> f) {
        List<Pay> l = new ArrayList<>();
        for (Pay p : pays) if (p.driverId.equals(d.id) && f.test(p)) l.add(p);
        l.sort((a, b) -> Long.compare(b.createdOn, a.createdOn));
        return l;
    }

    double sum(List<Pay> l) { double s = 0; for (Pay p : l) s += p.money; return round2(s); }

    double withdrawable(Driver d) { return sum(paysOf(d, p -> p.withdrawable)); }

    double incomeSum(Driver d) { return sum(paysOf(d, p -> p.income)); }

    // ------------------------------------------------------------------ JSON views (property names = the app's setter names)

    JSONObject driverJson(Driver d, boolean self) {
        JSONObject j = ordered();
        j.put("id", d.id);
        j.put("name", d.name);
        j.put("mobile", d.mobile);
        j.put("plateNum", d.plateNum);
        j.put("companyName", d.companyName);
        j.put("userPic", d.userPic);
        j.put("male", d.male);
        j.put("score", score(d));
        j.put("successNum", successNum(d));
        j.put("incomeStr", yuan(incomeSum(d)));
        j.put("isfirst", d.isfirst);
        if (d.lat != null && d.lng != null) { j.put("lat", d.lat); j.put("lng", d.lng); }
        if (self) j.put("userToken", d.token);
        return j;
    }

    List<Order> rated(Driver d) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders.descendingMap().values()) if (d.id.equals(o.driverId) && o.commentScore != null) l.add(o);
        return l;
    }

    double score(Driver d) {
        List<Order> l = rated(d);
        if (l.isEmpty()) return d.seedScore;
        double s = 0; for (Order o : l) s += o.commentScore;
        return Math.round(s / l.size() * 10) / 10.0;
    }

    int successNum(Driver d) {
        int n = 0;
        for (Order o : orders.values()) if (d.id.equals(o.driverId) && (o.status == 10 || o.status == 11)) n++;
        return n;
    }

    JSONObject impressJson(Driver d, boolean self, int page) {
        JSONObject j = driverJson(d, self);
        Map<String, Integer> tags = new LinkedHashMap<>();
        List<JSONObject> comments = new ArrayList<>();
        for (Order o : rated(d)) {
            if (o.commentTags != null)
                for (String t : o.commentTags.split("[,，]")) if (!t.trim().isEmpty()) tags.merge(t.trim(), 1, Integer::sum);
            JSONObject c = ordered();
            c.put("score", o.commentScore);
            c.put("name", o.passengerName);
            c.put("comment", o.commentRemark != null && !o.commentRemark.isEmpty() ? o.commentRemark : o.commentTags);
            comments.add(c);
        }
        JSONArray mst = new JSONArray();
        tags.forEach((k, n) -> { JSONObject t = ordered(); t.put("comment", k); t.put("num", n); mst.add(t); });
        j.put("mstList", mst);
        j.put("commentList", page(comments, page));
        return j;
    }

    static <T> JSONArray page(List<T> all, int nowPage) {
        JSONArray a = new JSONArray();
        int from = Math.max(0, (nowPage - 1) * PAGE);
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) a.add(all.get(i));
        return a;
    }

    static JSONObject addrJson(Addr a) {
        JSONObject j = ordered();
        j.put("address", a.address); j.put("lat", a.lat); j.put("lng", a.lng);
        return j;
    }

    JSONObject orderJson(Order o) {
        JSONObject j = ordered();
        j.put("id", String.valueOf(o.id));
        j.put("status", o.status);
        j.put("type", o.type);
        // overTime is always "0", whatever the order's times are.
        j.put("overTime", "0");
        j.put("passengerCom", o.passengerCom);
        j.put("driverCom", o.driverCom);
        j.put("price", o.price == null ? 0.0 : o.price);
        j.put("fare", o.fare == null ? 0.0 : o.fare);
        j.put("couponPrice", o.couponPrice);
        j.put("surcharge", o.surcharge);
        if (o.payType != null) j.put("payType", o.payType);
        if (o.departTime != null) j.put("departTime", o.departTime);
        j.put("createdOn", o.createdOn);
        // The countdown is always the fixed 30 000 ms for a new order, however long ago the order
        // was created. For any other status it is 0.
        j.put("countdown", o.status == 1 ? GRAB_WINDOW : 0L);
        JSONObject pas = ordered();
        pas.put("name", o.passengerName); pas.put("mobile", o.passengerMobile); pas.put("userPic", o.passengerPic);
        j.put("passenger", pas);
        Driver d = o.driverId == null ? null : drivers.get(o.driverId);
        if (d != null) j.put("driver", driverJson(d, false));
        j.put("origin", addrJson(o.origin));
        j.put("dest", addrJson(o.dest));
        if (o.commentScore != null) {
            JSONObject c = ordered();
            c.put("score", String.valueOf(o.commentScore)); c.put("remark", o.commentRemark); c.put("comment", o.commentTags);
            j.put("comment", c);
        }
        if (o.remarks != null) j.put("remarks", o.remarks);
        if (o.cancelmsg != null) j.put("cancelmsg", o.cancelmsg);
        return j;
    }

    JSONObject payJson(Pay p) {
        JSONObject j = ordered();
        j.put("id", p.id);
        j.put("userId", Integer.parseInt(p.driverId));
        j.put("orderId", p.orderId);
        j.put("cashInId", p.cashInId);
        j.put("money", p.money);
        j.put("createdOn", p.createdOn);
        j.put("updatedOn", p.createdOn);
        j.put("updatedBy", 0L);
        j.put("typeName", p.typeName + (p.pending ? "（处理中）" : ""));
        j.put("message", p.message);
        j.put("moneyStr", (p.money > 0 ? "+" : "") + yuan(p.money));
        return j;
    }

    JSONObject lostJson(Lost l) {
        JSONObject j = ordered();
        j.put("id", l.id);
        j.put("title", l.title);
        j.put("content", l.content);
        if (l.pic != null) j.put("pic", l.pic);
        j.put("name", l.name);
        j.put("mobile", l.mobile);
        j.put("gold", l.gold);
        j.put("lostTime", l.lostTime);
        j.put("period", l.period != null ? l.period : period(l.lostTime));
        j.put("status", l.finish ? 1 : 0);
        j.put("createdOn", l.createdOn);
        j.put("message", ("found".equals(l.kind) ? "司机" + l.name + "拾到" : "乘客" + l.name + "丢失了") + l.title
                + (l.gold > 0 ? "，感谢金" + yuan(l.gold) + "元" : ""));
        return j;
    }

    JSONObject msgJson(Msg m) {
        JSONObject j = ordered();
        j.put("id", m.id);
        j.put("msgType", m.msgType);
        j.put("title", m.title);
        j.put("content", m.content);
        j.put("message", m.content);
        if (m.url != null) j.put("url", m.url);
        j.put("time", fmt(DATETIME, m.createdOn));
        j.put("createdOn", m.createdOn);
        return j;
    }

    /** 上午 / 下午 / 晚上 of a time. */
    static String period(long ms) {
        int h = Instant.ofEpochMilli(ms).atZone(ZONE).getHour();
        return h < 12 ? "上午" : h < 18 ? "下午" : "晚上";
    }

    Msg addMsg(String msgType, String driverId, String title, String content, String url, long when) {
        Msg m = new Msg();
        m.id = nextId(); m.msgType = msgType; m.driverId = driverId; m.title = title; m.content = content;
        m.url = url(url); m.createdOn = when;
        msgs.add(m);
        return m;
    }

    List<Msg> msgsOf(Driver d, String msgType) {
        List<Msg> l = new ArrayList<>();
        for (Msg m : msgs)
            if ((m.driverId == null || m.driverId.equals(d.id)) && (msgType == null || msgType.equals(m.msgType))) l.add(m);
        l.sort((a, b) -> Long.compare(b.createdOn, a.createdOn));
        return l;
    }

    // ------------------------------------------------------------------ pushes

    /** Queues a push of a MsgBaseBean type with data (an object, sent as a JSON string) for one driver. */
    void push(Driver d, String type, JSONObject data, String report, JSONObject extras) {
        if (d == null || d.token == null) return;   // nobody logged in: nothing to deliver to
        // Every JPush extras object gets the same fixed title, and its message is the report text
        // of the socket line.
        extras.put("title", "互联打的");
        extras.put("message", report);
        outbox.add(new Push(d.id, d.registrationId, type, json(data), report, json(extras)));
    }

    static JSONObject extras(String task, String key, Object id) {
        JSONObject e = ordered();
        e.put("task", task);
        if (key != null) e.put(key, String.valueOf(id));
        return e;
    }

    boolean listensTo(Driver d, Order o) {
        if (d.token == null || d.banned || !d.onDuty && !o.isReservation()) return false;   // reservations reach drivers off duty too (the app's "收车后接收预约单推送")
        if (o.isReservation() ? !d.pre : !d.imme) return false;
        if (d.lat != null && d.lng != null) return km(d.lat, d.lng, o.origin.lat, o.origin.lng) <= d.scope;
        return true;
    }

    List<String> offer(Order o) {
        List<String> to = new ArrayList<>();
        JSONObject data = orderJson(o);
        String report = o.isReservation()
                ? "预约," + fmt(SHORT, o.departTime) + "出发,从" + o.origin.address + "到" + o.dest.address
                : "从" + o.origin.address + "到" + o.dest.address;
        for (Driver d : drivers.values()) {
            if (listensTo(d, o)) {
                push(d, "1", data, report, extras("1", "orderId", o.id));
                to.add(d.mobile);
            }
        }
        lastOffered = to;
        return to;
    }

    // ================================================================== endpoints (api.md §2)

    Object api(Req r) {
        switch (r.path) {
            // auth / profile
            case "/api/driver/driverLogin": return login(r);
            case "/api/driver/sendSmsCode": return sendCode(r);
            case "/api/driver/resetPassword": return resetPassword(r);
            case "/api/driver/setPassword": return setPassword(r);
            case "/api/driver/changePassword": return changePassword(r);
            case "/api/userinfo/getInfo": return getInfo(r);
            case "/api/userinfo/avatar": return avatar(r);
            case "/api/common/logout": return logout(r);
            // home / duty
            case "/api/driver/homePageMessage": return homePage(r);
            case "/api/driver/getStatuById": return homeStatus(r);
            case "/api/driver/turnoutVehicle": return turnout(r, false);
            case "/api/driver/forceTurnoutVehicle": return turnout(r, true);
            case "/api/driver/forceTurninVehicle": return turnin(r);
            case "/api/common/updatePosition": return updatePosition(r);
            case "/api/driver/setListenMode": return setListenMode(r);
            // orders
            case "/api/order/orderDetail": auth(r); return orderJson(order(r.need("orderId")));
            case "/api/order/grabSingle": return grab(r);
            case "/api/order/setStatus": return setStatus(r);
            case "/api/order/insFare": return insFare(r);
            case "/api/order/endOrder": return endOrder(r);
            case "/api/order/cancel": return cancel(r);
            case "/api/order/getStatusById": return orderStatus(r);
            case "/api/order/refreshOrder": return refreshOrder(r);
            case "/api/order/orderList": return trips(r);
            case "/api/order/complaintTags": auth(r); return complaintTags;
            case "/api/order/complaint": return complaint(r);
            case "/api/passenger/surcharge": return surcharge(r);
            case "/api/passenger/littleWords": return littleWords(r);
            // income / messages / misc
            case "/api/driver/myIncome": return myIncome(r);
            case "/api/userinfo/cashOn": return cashOn(r);
            case "/api/common/message": return messages(r);
            case "/api/common/getMessageSum": return messageSum(r);
            case "/api/common/activity": return activity(r);
            case "/api/userinfo/feedback": return feedback(r);
            case "/api/common/newAddress": return newAddress(r);
            case "/api/common/version": return version(r);
            case "/api/common/helpList": return helpList(r);
            // lost & found
            case "/api/lostArticle/list": return lostList(r, null);
            case "/api/lostArticle/findLostByTitle": return lostList(r, r.s("title", ""));
            case "/api/lostArticle/getMyList": return myLost(r);
            case "/api/lostArticle/info": auth(r); return lostJson(lost(r.need("lostArticleId")));
            case "/api/lostArticle/setLostStatus": return setLostStatus(r);
            case "/api/lostArticle/issue": return issueLost(r);
            default: throw new Fail(404, "没有这个接口：" + r.path);
        }
    }

    /** Success whose message is not the default "ok". */
    static final class Answer {
        final String message; final Object data;
        Answer(String message, Object data) { this.message = message; this.data = data; }
    }

    // --- auth / profile

    Object login(Req r) {
        String mobile = r.s("mobile", "");
        Driver d = byMobile(mobile);
        if (d == null) throw new Fail(2001, "您的手机号未经过公司验证");
        if (!d.password.equals(r.s("password", ""))) throw new Fail(2002, "密码错误，请重新输入");
        if (!d.verified) throw new Fail(2001, "您的手机号未经过公司验证");
        if (d.banned) throw new Fail(2004, "您的账号已被封，如有疑问请联系客服" + servicePhone);
        d.token = UUID.randomUUID().toString().replace("-", "");
        d.registrationId = r.s("registrationId");
        Double lat = r.d("lat"), lng = r.d("lng");
        if (lat != null && lng != null) { d.lat = lat; d.lng = lng; }
        return new Answer("登录成功", driverJson(d, true));
    }

    Object sendCode(Req r) {
        Driver d = byMobile(r.need("mobile"));
        if (d == null || !d.verified) throw new Fail(2001, "您的手机号未经过公司验证");
        // No SMS is sent, although the answer says the code was sent. The six-digit code is kept
        // only on the driver, and a test can read it through the admin lastSmsCode call. Each new
        // request replaces the previous code, and a successful reset clears it.
        d.smsCode = String.format("%06d", new Random().nextInt(1_000_000));
        return new Answer("验证码已发送至" + d.mobile.substring(0, 3) + "****" + d.mobile.substring(d.mobile.length() - 4), null);
    }

    static void checkNewPassword(String p) {
        if (p == null || p.length() < 6 || p.length() > 16) throw new Fail(1, "密码应为6-16位");
    }

    Object resetPassword(Req r) {
        Driver d = byMobile(r.need("mobile"));
        if (d == null) throw new Fail(2001, "您的手机号未经过公司验证");
        if (d.smsCode == null || !d.smsCode.equals(r.s("code"))) throw new Fail(1, "验证码错误");
        String p = r.s("password");
        checkNewPassword(p);
        d.password = p; d.smsCode = null; d.isfirst = "1";
        return new Answer("密码已重置，请重新登录", null);
    }

    /** First login: the token is not saved yet, so it comes as the userToken param. */
    Object setPassword(Req r) {
        Driver d = byToken(r.s("userToken", ""));
        if (d == null) throw new Fail(KICKED_OUT, KICKED_OUT_MSG);
        String p = r.s("password");
        checkNewPassword(p);
        d.password = p; d.isfirst = "1";
        return new Answer("密码设置成功", driverJson(d, true));
    }

    Object changePassword(Req r) {
        Driver d = auth(r);
        if (!d.password.equals(r.s("oldPassword", ""))) throw new Fail(2002, "原密码错误");
        String p = r.s("password");
        checkNewPassword(p);
        if (p.equals(d.password)) throw new Fail(1, "新密码不能与原密码相同");
        d.password = p;
        return new Answer("密码修改成功", null);
    }

    Object getInfo(Req r) {
        Driver me = auth(r);
        String id = r.s("driverId");
        Driver d = id == null || id.isEmpty() ? me : drivers.get(id);
        if (d == null) throw new Fail(1, "司机不存在");
        return impressJson(d, d == me, r.i("nowPage", 1));
    }

    Object avatar(Req r) {
        Driver d = auth(r);
        Upload u = r.files.get("avatar");
        if (u == null && !r.files.isEmpty()) u = r.files.values().iterator().next();
        if (u == null || u.bytes.length == 0) throw new Fail(1, "没有收到图片");
        String name = "avatar_" + d.id + "_" + (++d.avatarCount) + ext(u.filename);
        // An uploaded avatar is stored only in the in-memory files map under a new name per
        // upload. It is then served under both /full/ and /thum/ at its original size, with no
        // thumbnail made.
        files.put(name, u.bytes);
        d.userPic = host + "/full/" + name;
        return new Answer("头像设置成功", driverJson(d, true));
    }

    static String ext(String filename) {
        String f = filename == null ? "" : filename.toLowerCase();
        return f.endsWith(".png") ? ".png" : f.endsWith(".jpeg") ? ".jpeg" : ".jpg";
    }

    Object logout(Req r) {
        Driver d = auth(r);
        if (d.onDuty) { d.onDuty = false; d.shiftEnd = now(); }
        d.token = null;
        return new Answer("已退出登录", null);
    }

    // --- home / duty

    Object homePage(Req r) {
        Driver d = auth(r);
        long now = now(), since = now - RECENT;
        JSONObject j = ordered();
        JSONObject rec = ordered();
        long start = d.shiftStart == null ? 0 : d.shiftStart;
        long end = d.shiftStart == null ? 0 : d.onDuty || d.shiftEnd == null ? now : d.shiftEnd;
        int count = 0;
        for (Order o : orders.values())
            if (d.id.equals(o.driverId) && o.createdOn >= start && o.createdOn <= end && o.status != 22 && o.status != 23) count++;
        double income = sum(paysOf(d, p -> p.income && p.createdOn >= start && p.createdOn <= end));
        rec.put("orderCount", String.valueOf(count));
        rec.put("orderIncome", yuan(income));
        rec.put("startTime", start);
        rec.put("endTime", end);
        j.put("lastDrivingRecord", json(rec));
        List<String> fresh = new ArrayList<>(), appoint = new ArrayList<>(), pay = new ArrayList<>(),
                lost = new ArrayList<>(), sys = new ArrayList<>();
        for (Order o : orders.descendingMap().values()) {
            if (o.status == 1 && o.isReservation()) fresh.add(json(orderJson(o)));   // real-time orders go by socket and JPush
            else if (o.status == 2 && o.isReservation() && d.id.equals(o.driverId)) appoint.add(json(orderJson(o)));
        }
        for (Pay p : paysOf(d, p -> p.income && p.createdOn >= since)) pay.add(json(payJson(p)));
        for (Lost l : sortedLost(l -> "lost".equals(l.kind) && !l.finish && l.createdOn >= since)) lost.add(json(lostJson(l)));
        for (Msg m : msgsOf(d, "0")) {
            if (m.createdOn < since) continue;
            JSONObject s = ordered();
            s.put("message", m.content); if (m.url != null) s.put("url", m.url); s.put("createdOn", m.createdOn);
            sys.add(json(s));
        }
        j.put("newOrderList", fresh);
        j.put("appointmentList", appoint);
        j.put("payMsgList", pay);
        j.put("lostArticleList", lost);
        j.put("sysMsgList", sys);
        return j;
    }

    /** "2": an order is under way (resume it); "4": a reservation starts within the hour; "0": nothing. */
    Object homeStatus(Req r) {
        Driver d = auth(r);
        long now = now();
        Order going = null, soon = null;
        for (Order o : orders.values()) {
            if (!d.id.equals(o.driverId)) continue;
            if (o.status == 3 || o.status == 4 || (o.status == 2 && !o.isReservation())) going = o;
            else if (o.status == 2 && o.departTime != null && o.departTime - now <= 3_600_000L && (soon == null || o.departTime < soon.departTime)) soon = o;
        }
        JSONObject j = ordered();
        j.put("status", going != null ? "2" : soon != null ? "4" : "0");
        if (going != null || soon != null) j.put("order", orderJson(going != null ? going : soon));
        return j;
    }

    Object turnout(Req r, boolean force) {
        Driver d = auth(r);
        if (d.banned) throw new Fail(2004, "您的账号已被封，不能出车");
        if (d.onDutyElsewhere && !force) {
            JSONObject info = ordered();
            info.put("name", d.name);
            info.put("plateNum", d.plateNum);
            throw new Fail(3001, "司机" + d.name + "已驾驶" + d.plateNum + "在其他设备上出车，是否强制出车？",
                    json(info));
        }
        d.onDutyElsewhere = false;
        if (!d.onDuty) { d.onDuty = true; d.shiftStart = now(); d.shiftEnd = null; }
        return new Answer(force ? "已强制出车" : "出车成功", null);
    }

    Object turnin(Req r) {
        Driver d = auth(r);
        if (d.onDuty) { d.onDuty = false; d.shiftEnd = now(); }
        return new Answer("已收车", null);
    }

    Object updatePosition(Req r) {
        Driver d = auth(r);
        Double lat = r.d("lat"), lng = r.d("lng");
        if (lat == null || lng == null) throw new Fail(1, "缺少位置");
        d.lat = lat; d.lng = lng;
        return null;
    }

    Object setListenMode(Req r) {
        Driver d = auth(r);
        if (r.s("imme") != null) d.imme = "1".equals(r.s("imme")) || "true".equals(r.s("imme"));
        if (r.s("pre") != null) d.pre = "1".equals(r.s("pre")) || "true".equals(r.s("pre"));
        if (r.s("scope") != null) {
            int s = r.i("scope", d.scope);
            if (s <= 0) throw new Fail(1, "范围应大于0");
            d.scope = s;
        }
        return new Answer("设置成功", listenJson(d));
    }

    JSONObject listenJson(Driver d) {
        JSONObject j = ordered();
        j.put("imme", d.imme ? "1" : "0"); j.put("pre", d.pre ? "1" : "0"); j.put("scope", String.valueOf(d.scope));
        return j;
    }

    // --- orders

    Object grab(Req r) {
        Driver d = auth(r);
        Order o;
        try { o = order(r.need("orderId")); } catch (Fail f) { throw new Fail(5001, f.getMessage()); }
        if (d.id.equals(o.driverId) && o.status == 2) return new Answer("抢单成功", orderJson(o)); // a repeated POST
        if (d.banned) throw new Fail(5001, "您的账号已被封，不能抢单");
        if (o.status != 1) {
            throw new Fail(5001, o.status == 22 ? "乘客已取消订单" : o.status == 23 ? "订单已关闭" : "订单已被其他司机抢走");
        }
        o.status = 2; o.driverId = d.id;
        return new Answer("抢单成功", orderJson(o));
    }

    Object setStatus(Req r) {
        Driver d = auth(r);
        Order o = myOrder(d, r);
        int to = r.i("status", -1);
        if (o.status < 2 || o.status > 4 || to != o.status + 1)
            throw new Fail(1, "订单当前状态为" + o.status + "，不能改为" + to);
        o.status = to;
        if (to == 5) o.arrivedOn = now();
        return new Answer("状态已更新", null);
    }

    Object insFare(Req r) {
        return fare(myOrder(auth(r), r), r.d("price"));
    }

    /** The fare on the meter, entered in the passenger's app (insFare there; admin enterFare here). */
    JSONObject fare(Order o, Double price) {
        if (o.status != 5) throw new Fail(1, "订单当前状态为" + o.status + "，不能输入车费");
        if (price == null || price <= 0) throw new Fail(1, "请输入正确的车费");
        o.price = round2(price);
        o.fare = round2(price + Double.parseDouble(o.surcharge));
        JSONObject j = ordered();
        j.put("isAvailable", true);
        j.put("orderId", String.valueOf(o.id));
        j.put("price", o.price);
        j.put("surcharge", Double.parseDouble(o.surcharge));
        j.put("fare", o.fare);
        j.put("money", round2(o.fare - o.couponPrice));
        // cashBack and newCashBack are fixed zeros. The amount due (money) is the fare minus the
        // coupon, for example 25.5 fare and 3 coupon give 22.5.
        j.put("cashBack", 0.0);
        j.put("newCashBack", "0");
        return j;
    }

    /** The driver confirms the passenger paid in cash. */
    Object endOrder(Req r) {
        Driver d = auth(r);
        Order o = myOrder(d, r);
        if (o.status != 5) throw new Fail(1, "订单当前状态为" + o.status + "，不能确认收款");
        if (o.fare == null || o.fare <= 0) throw new Fail(1, "乘客还没有输入车费");
        o.status = 10; o.payType = "0"; o.paidOn = now();
        Pay p = addIncome(o, o.paidOn);
        addMsg("1", d.id, "现金收款", p.message, null, o.paidOn);
        return orderJson(o);
    }

    Object cancel(Req r) {
        Driver d = auth(r);
        Order o = order(r.need("orderId"));
        String msg = r.s("cancelMsg", "");
        if ("0".equals(r.s("type", "1"))) {            // cancel while waiting (passenger side)
            if (o.status != 1) throw new Fail(1, "订单已被接单，不能取消");
        } else {
            if (!d.id.equals(o.driverId)) throw new Fail(1, "这不是您的订单");
            if (o.status < 2 || o.status > 3) throw new Fail(1, "订单当前状态为" + o.status + "，不能取消");
        }
        o.status = 22; o.cancelmsg = msg.isEmpty() ? "司机取消了订单" : msg;
        return new Answer("订单已取消", null);
    }

    Object orderStatus(Req r) {
        auth(r);
        Order o = order(r.need("orderId"));
        JSONObject j = ordered();
        j.put("orderId", String.valueOf(o.id)); j.put("status", o.status);
        return j;
    }

    /** Passenger "call again": the order goes back to new and is offered again. */
    Object refreshOrder(Req r) {
        auth(r);
        Order o = order(r.need("orderId"));
        if (o.status != 1 && o.status != 22) throw new Fail(1, "订单当前状态为" + o.status + "，不能重新叫车");
        o.status = 1; o.driverId = null; o.createdOn = now(); o.cancelmsg = null;
        offer(o);
        return orderJson(o);
    }

    Object surcharge(Req r) {
        auth(r);
        Order o = order(r.need("orderId"));
        Double p = r.d("price");
        if (p == null || p < 0) throw new Fail(1, "请输入正确的金额");
        o.surcharge = String.valueOf(round2(p));
        return null;
    }

    Object littleWords(Req r) {
        auth(r);
        order(r.need("orderId")).remarks = r.s("content", "");
        return null;
    }

    /** Trips: orders under way (first page only) and finished ones, 10 a page, newest first. */
    Object trips(Req r) {
        Driver d = auth(r);
        int page = r.i("nowPage", 1);
        List<JSONObject> doing = new ArrayList<>(), done = new ArrayList<>();
        for (Order o : orders.descendingMap().values()) {
            if (!d.id.equals(o.driverId)) continue;
            if (o.status >= 2 && o.status <= 5) { if (page == 1) doing.add(orderJson(o)); }
            else done.add(orderJson(o));
        }
        JSONObject j = ordered();
        j.put("orderDoing", doing);
        j.put("orderDone", page(done, page));
        return j;
    }

    // --- income / messages / misc

    Object myIncome(Req r) {
        Driver d = auth(r);
        LocalDate today = LocalDate.now(ZONE);
        JSONObject j = ordered();
        j.put("incomeSum", incomeSum(d));
        long month = dayStart(today.withDayOfMonth(1));
        j.put("incomeMon", sum(paysOf(d, p -> p.income && p.createdOn >= month)));
        j.put("incomeExt", withdrawable(d));
        List<Integer> five = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            long a = dayStart(today.minusDays(i)), b = dayStart(today.minusDays(i - 1));
            five.add((int) Math.round(sum(paysOf(d, p -> p.income && p.createdOn >= a && p.createdOn < b))));
        }
        j.put("fiveIncome", five);
        List<JSONObject> list = new ArrayList<>();
        for (Pay p : paysOf(d, p -> true)) list.add(payJson(p));
        j.put("paymentList", page(list, r.i("nowPage", 1)));
        return j;
    }

    Object cashOn(Req r) {
        Driver d = auth(r);
        Double cash = r.d("cash");
        if (cash == null || round2(cash) <= 0) throw new Fail(1, "提现金额应大于0");
        double max = withdrawable(d);
        if (round2(cash) > max) throw new Fail(1, "提现金额不能超过可提现余额" + yuan(max) + "元");
        if (!d.password.equals(r.s("password", ""))) throw new Fail(1, "密码错误");
        String card = r.s("cardNo", "");
        if (card.length() < 6) throw new Fail(1, "请填写正确的卡号");
        // No money is moved: the withdrawal is recorded as a negative, pending payment that lowers
        // the withdrawable balance at once. It stays marked pending until the admin cashoutDone
        // call clears every pending withdrawal of that driver.
        Pay p = addWithdrawal(d, cash, card, r.s("type", "1"), now(), true);
        addMsg("1", d.id, "提现申请已提交", p.message + "，预计1-3个工作日到账", null, p.createdOn);
        JSONObject j = ordered();
        j.put("cashInId", p.cashInId); j.put("cash", -p.money); j.put("incomeExt", withdrawable(d));
        return new Answer("提现申请已提交", j);
    }

    Object messages(Req r) {
        Driver d = auth(r);
        List<Msg> all = msgsOf(d, r.s("msgType", "0"));
        JSONArray page = page(all, r.i("nowPage", 1));
        if (page.isEmpty()) throw new Fail(1, "没更多消息");
        JSONArray list = new JSONArray();
        for (Object o : page) list.add(msgJson((Msg) o));
        JSONObject j = ordered();
        j.put("list", list);
        j.put("count", all.size());
        return j;
    }

    /** The badge on the order-message tab: order messages that came since the message centre was last opened. */
    Object messageSum(Req r) {
        Driver d = auth(r);
        int n = 0;
        for (Msg m : msgsOf(d, "1")) if (m.createdOn > d.msgSeen) n++;
        d.msgSeen = now();
        return n;
    }

    /** Lottery switch: data "1"/"0", message = the lottery page URL. */
    Object activity(Req r) {
        auth(r);
        // The lottery switch only reflects the lotteryOpen flag, which the admin setLotteryOpen
        // call sets. The message field carries the page URL instead of a text.
        return new Answer(lotteryUrl, lotteryOpen ? "1" : "0");
    }

    Object complaint(Req r) {
        Driver d = auth(r);
        Order o = order(r.need("orderId"));
        if (!d.id.equals(o.driverId)) throw new Fail(1, "不是您的订单");
        if (r.s("tags", "").isEmpty() && r.s("content", "").isEmpty()) throw new Fail(1, "请选择或填写投诉原因");
        o.driverCom = 1;
        o.complaint = r.s("tags", "") + "|" + r.s("content", "");
        return new Answer("投诉已提交", null);
    }

    Object feedback(Req r) {
        Driver d = auth(r);
        String c = r.s("content", "");
        if (c.isEmpty()) throw new Fail(1, "请输入反馈内容");
        JSONObject f = ordered();
        f.put("mobile", d.mobile); f.put("name", d.name); f.put("content", c); f.put("isDriver", r.s("isDriver")); f.put("createdOn", now());
        feedback.add(f);
        return new Answer("感谢您的反馈", null);
    }

    Object newAddress(Req r) {
        Driver d = auth(r);
        String type = r.s("type", "0");
        if (!type.equals("0") && !type.equals("1")) throw new Fail(1, "地址类型错误");
        JSONObject a = ordered();
        for (String k : new String[]{"province", "city", "district", "title", "address"}) a.put(k, r.s(k, ""));
        a.put("lat", r.d("lat")); a.put("lng", r.d("lng"));
        d.addresses.put(type.equals("0") ? "home" : "company", a);
        return new Answer("保存成功", a);
    }

    Object version(Req r) {
        int mine = r.i("versionNo", 0);
        JSONObject j = ordered();
        boolean update = mine < versionNo;
        j.put("update", update);
        j.put("versionNo", versionNo);
        if (update) {
            j.put("isUsed", !versionForced);
            j.put("updUrl", host + "/download/" + apkName());
            j.put("fileSize", (apk().length + 1023) / 1024);
            j.put("updContent", versionContent);
        }
        return j;
    }

    Object helpList(Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject h : help) {
            JSONObject j = ordered();
            j.put("title", h.getString("title")); j.put("url", host + "/help/" + h.getIntValue("id") + ".html");
            a.add(j);
        }
        return a;
    }

    // --- lost & found

    List<Lost> sortedLost(Predicate<Lost> f) {
        List<Lost> l = new ArrayList<>();
        for (Lost x : losts) if (f.test(x)) l.add(x);
        l.sort((a, b) -> Long.compare(b.createdOn, a.createdOn));
        return l;
    }

    static boolean truthy(String v) { return v == null || v.equals("1") || v.equalsIgnoreCase("true"); }

    /** A driver sees passengers' open lost notices, a passenger sees drivers' open found notices. */
    Object lostList(Req r, String title) {
        auth(r);
        String kind = truthy(r.s("isDriver")) ? "lost" : "found";
        String key = title == null ? null : title.toLowerCase();
        List<JSONObject> l = new ArrayList<>();
        for (Lost x : sortedLost(x -> kind.equals(x.kind) && !x.finish && (key == null || x.title.toLowerCase().contains(key)))) l.add(lostJson(x));
        return page(l, r.i("nowPage", 1));
    }

    Object myLost(Req r) {
        Driver d = auth(r);
        List<JSONObject> l = new ArrayList<>();
        for (Lost x : sortedLost(x -> d.id.equals(x.posterId))) l.add(lostJson(x));
        return page(l, r.i("nowPage", 1));
    }

    Object setLostStatus(Req r) {
        Driver d = auth(r);
        Lost l = lost(r.need("lostArticleId"));
        if (!d.id.equals(l.posterId)) throw new Fail(1, "只能处理自己发布的信息");
        if (l.finish) throw new Fail(1, "该物品已被认领");
        l.finish = true;
        return new Answer("已经找到失物", lostJson(l));
    }

    /** A driver posts a found item (form or multipart: title, content, lostTime ms, period, gold; optional file part pic). */
    Object issueLost(Req r) {
        Driver d = auth(r);
        Lost l = new Lost();
        l.id = nextId(); l.kind = "found"; l.title = r.need("title"); l.content = r.s("content", "");
        l.gold = r.d("gold") == null ? 0 : r.d("gold");
        String lt = r.s("lostTime");
        try {
            l.lostTime = lt == null || lt.isEmpty() ? now() : (long) Double.parseDouble(lt);
        } catch (NumberFormatException e) {
            throw new Fail(1, "参数错误：lostTime");
        }
        l.period = r.s("period");
        l.createdOn = now(); l.posterId = d.id; l.name = d.name; l.mobile = d.mobile;
        Upload u = r.files.get("pic");
        if (u == null && !r.files.isEmpty()) u = r.files.values().iterator().next();
        if (u != null && u.bytes.length > 0) {
            String name = "lost_" + l.id + ext(u.filename);
            files.put(name, u.bytes);
            l.pic = host + "/full/" + name;
        }
        // The found item is only added to the list, and no push goes to other drivers. driverCount
        // just counts the other drivers who currently hold a token.
        losts.add(l);
        int others = 0;
        for (Driver x : drivers.values()) if (x != d && x.token != null) others++;
        JSONObject j = ordered();
        j.put("lostArticleId", l.id); j.put("driverCount", others);
        return new Answer("发布成功", j);
    }

    // ================================================================== admin (what the real server's back office and passengers do)

    int putOrder(Map<String, String> p) {
        Order o = new Order();
        o.id = nextId();
        o.type = p.getOrDefault("type", "0");
        if (!o.type.equals("0") && !o.type.equals("1")) throw new Fail(1, "type应为0或1");
        o.status = 1;
        o.createdOn = now();
        o.passengerName = p.getOrDefault("passenger", "乘客" + o.id);
        o.passengerMobile = p.getOrDefault("passengerMobile", "1390000" + String.format("%04d", o.id % 10000));
        o.passengerPic = host + "/full/passenger_" + o.id + ".png";
        placeholder(o.passengerPic);
        o.origin = new Addr(p.getOrDefault("from", "厦门火车站"), dbl(p, "fromLat", 24.4686), dbl(p, "fromLng", 118.1174));
        o.dest = new Addr(p.getOrDefault("to", "厦门高崎国际机场"), dbl(p, "toLat", 24.5440), dbl(p, "toLng", 118.1280));
        if (o.isReservation()) o.departTime = o.createdOn + (long) (dbl(p, "departIn", 60) * 60_000L);
        o.remarks = p.get("remarks");
        if (p.get("surcharge") != null) o.surcharge = String.valueOf(round2(dbl(p, "surcharge", 0)));
        orders.put(o.id, o);
        offer(o);
        return o.id;
    }

    static double dbl(Map<String, String> p, String k, double def) {
        String v = p.get(k);
        try { return v == null || v.isEmpty() ? def : Double.parseDouble(v); } catch (NumberFormatException e) { throw new Fail(1, "参数错误：" + k); }
    }

    Order adminOrder(int id) {
        Order o = orders.get(id);
        if (o == null) throw new Fail(1, "订单不存在：" + id);
        return o;
    }

    void passengerCancel(int id, String msg) {
        Order o = adminOrder(id);
        if (o.status >= 5) throw new Fail(1, "订单当前状态为" + o.status + "，乘客不能取消");
        o.status = 22;
        o.cancelmsg = msg == null || msg.isEmpty() ? "乘客取消了订单" : msg;
        Driver d = o.driverId == null ? null : drivers.get(o.driverId);
        if (d != null) {
            JSONObject data = ordered();
            data.put("orderId", String.valueOf(o.id)); data.put("cancelMsg", o.cancelmsg); data.put("cancelmsg", o.cancelmsg);
            addMsg("1", d.id, "订单已取消", "订单" + o.id + "乘客已取消：" + o.cancelmsg, null, now());
            push(d, "2", data, "乘客已取消订单，" + o.cancelmsg, extras("2", "orderId", o.id));
        }
    }

    void closeOrder(int id) {
        Order o = adminOrder(id);
        if (o.status >= 10) throw new Fail(1, "订单当前状态为" + o.status + "，不能关闭");
        o.status = 23;
        Driver d = o.driverId == null ? null : drivers.get(o.driverId);
        if (d != null) {
            JSONObject data = ordered();
            data.put("orderId", String.valueOf(o.id));
            data.put("companyPhone", companyPhones.getOrDefault(d.companyName, servicePhone));
            addMsg("1", d.id, "订单已关闭", "订单" + o.id + "已被系统关闭，如有疑问请联系公司", null, now());
            push(d, "12", data, "订单已被关闭", extras("12", "orderId", o.id));
        }
    }

    /** The passenger pays online (money defaults to the fare the driver entered). */
    void payOrder(int id, Double money, String payType) {
        Order o = adminOrder(id);
        if (o.status != 5) throw new Fail(1, "订单当前状态为" + o.status + "，不能支付");
        if (money != null) { o.price = round2(money); o.fare = round2(money + Double.parseDouble(o.surcharge)); }
        if (o.fare == null || o.fare <= 0) throw new Fail(1, "乘客还没有输入车费");
        o.status = 10; o.payType = payType == null || payType.isEmpty() ? "1" : payType; o.paidOn = now();
        Pay p = addIncome(o, o.paidOn);
        Driver d = drivers.get(o.driverId);
        addMsg("1", d.id, "乘客已支付", p.message, null, o.paidOn);
        JSONObject data = ordered();
        data.put("orderId", String.valueOf(o.id)); data.put("message", p.message); data.put("money", p.money);
        push(d, "5", data, "乘客已支付车费" + yuan(p.money) + "元", extras("5", "orderId", o.id));
    }

    int addLostItem(Map<String, String> p) {
        Lost l = new Lost();
        l.id = nextId(); l.kind = "lost"; l.title = p.getOrDefault("title", "遗失物品"); l.content = p.getOrDefault("content", "");
        l.name = p.getOrDefault("name", "乘客"); l.mobile = p.getOrDefault("mobile", "13900000000");
        l.gold = dbl(p, "gold", 0); l.createdOn = now(); l.lostTime = l.createdOn - (long) (dbl(p, "lostMinutesAgo", 60) * 60_000L);
        if (p.get("pic") != null) { l.pic = url(p.get("pic")); placeholder(l.pic); }
        losts.add(l);
        JSONObject data = lostJson(l);
        for (Driver d : drivers.values()) if (!d.banned) push(d, "6", data, data.getString("message"), extras("6", "lostArticleId", l.id));
        return l.id;
    }

    int addSystemMessage(String title, String content, String url) {
        Msg m = addMsg("0", null, title == null ? "系统消息" : title, content, url, now());
        JSONObject data = ordered();
        data.put("message", m.content);
        if (m.url != null) data.put("url", m.url);
        for (Driver d : drivers.values()) if (!d.banned) push(d, "7", data, m.content, extras("7", "messageId", m.id));
        return m.id;
    }

    void remind(int id, int minutes) {
        Order o = adminOrder(id);
        if (!o.isReservation() || o.status != 2 || o.driverId == null) throw new Fail(1, "只能提醒已接单的预约单");
        String type = minutes == 30 ? "8" : "10";
        push(drivers.get(o.driverId), type, orderJson(o),
                minutes == 30 ? "您的预约订单将在30分钟后出发，从" + o.origin.address + "到" + o.dest.address
                        : "接近预约时间，现在前往" + o.dest.address, extras(type, "orderId", o.id));
    }

    void forceOffDuty(String mobile) {
        Driver d = needMobile(mobile);
        if (d.onDuty) { d.onDuty = false; d.shiftEnd = now(); }
        JSONObject data = ordered();
        data.put("name", d.name); data.put("plateNum", d.plateNum);
        data.put("message", "司机" + d.name + "（" + d.plateNum + "）已被系统强制收车，如有疑问请联系公司");
        push(d, "9", data, data.getString("message"), extras("9", null, null));
    }

    void cashoutDone(String mobile) {
        Driver d = needMobile(mobile);
        int n = 0;
        for (Pay p : pays) if (p.driverId.equals(d.id) && p.pending) { p.pending = false; n++; }
        if (n == 0) throw new Fail(1, "没有处理中的提现");
        Msg m = addMsg("1", d.id, "提现已到账", "您的" + n + "笔提现已处理完成", null, now());
        JSONObject data = ordered();
        data.put("message", m.content);
        push(d, "13", data, m.content, extras("13", "messageId", m.id));
    }

    JSONObject driverState(String mobile) {
        Driver d = needMobile(mobile);
        JSONObject j = ordered();
        j.put("id", d.id); j.put("mobile", d.mobile); j.put("name", d.name); j.put("note", d.note);
        j.put("token", d.token); j.put("isfirst", d.isfirst); j.put("verified", d.verified); j.put("banned", d.banned);
        j.put("onDuty", d.onDuty); j.put("onDutyElsewhere", d.onDutyElsewhere);
        j.put("lat", d.lat); j.put("lng", d.lng);
        j.put("listenMode", listenJson(d));
        j.put("withdrawable", withdrawable(d)); j.put("incomeSum", incomeSum(d));
        j.put("userPic", d.userPic); j.put("registrationId", d.registrationId); j.put("smsCode", d.smsCode);
        j.put("addresses", d.addresses);
        return j;
    }

    JSONObject orderState(int id) {
        Order o = adminOrder(id);
        JSONObject j = orderJson(o);
        Driver d = o.driverId == null ? null : drivers.get(o.driverId);
        j.put("driverMobile", d == null ? null : d.mobile);
        return j;
    }

    // ================================================================== files, pages

    String apkName() { return "elsara-driver-" + versionNo + ".apk"; }

    /** A small but real zip (an APK is a zip) whose content depends on the version; over 16 KB. */
    byte[] apk() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                z.setLevel(Deflater.NO_COMPRESSION);
                z.putNextEntry(new ZipEntry("assets/version.txt"));
                z.write(("versionNo=" + versionNo + "\n" + versionContent + "\n").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
                z.putNextEntry(new ZipEntry("classes.dex"));
                byte[] b = new byte[16 * 1024];
                new Random(versionNo).nextBytes(b);
                z.write(b);
                z.closeEntry();
            }
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String configXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n"
                + "  <open>" + shareOpen + "</open>\n"
                + "  <title>" + esc(shareTitle) + "</title>\n"
                + "  <host>" + esc(shareHost) + "</host>\n"
                + "  <pic>" + esc(sharePic) + "</pic>\n"
                + "</config>\n";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A web page the app opens (help, agreement, share, lottery), or null. */
    String page(String path, Map<String, String> q) {
        String title, body;
        Matcher m = Pattern.compile("/help/(\\d+)\\.html").matcher(path);
        if (m.matches()) {
            int i = Integer.parseInt(m.group(1));
            if (i < 1 || i > help.size()) return null;
            title = help.get(i - 1).getString("title"); body = "<p>" + esc(help.get(i - 1).getString("content")) + "</p>";
        } else if (path.equals("/driHelp.html")) {
            title = pages.containsKey(path) ? pages.get(path).getString("title") : "使用帮助";
            StringBuilder b = new StringBuilder("<ul>");
            for (JSONObject h : help)
                b.append("<li><a href=\"/help/").append(h.getIntValue("id")).append(".html\">").append(esc(h.getString("title"))).append("</a></li>");
            body = b.append("</ul>").toString();
        } else if (shareHost != null && shareHost.endsWith(path)) {
            if (shareOpen != 1) return null;
            title = shareTitle;
            String mobile = q.getOrDefault("mobile", ""), invite = shareHost + "?mobile=" + mobile;
            body = "<p>" + esc(shareTitle) + "</p><p>邀请人：" + esc(mobile) + "</p><button onclick=\"share()\">立即分享</button>"
                    + "<script>function share(){NativeObject.shareAwards(" + json(new String[]{sharePic, shareTitle,
                    "司机" + mobile + "邀请您加入互联打的", invite}) + ");}</script>";   // [img, title, content, url], as NativeObject reads them
        } else if (lotteryUrl != null && lotteryUrl.endsWith(path)) {
            Driver d = byToken(q.get("token"));
            title = "我的抽奖";
            // The lottery page draws nothing. It always tells a logged-in driver they have one
            // draw left today, says the activity has ended when lotteryOpen is false, and asks for
            // a login when the token in the query matches no driver.
            body = !lotteryOpen ? "<p>活动已结束</p>" : d == null ? "<p>请先登录</p>" : "<p>" + esc(d.name) + "，您今天还有1次抽奖机会</p>";
        } else if (pages.containsKey(path)) {
            title = pages.get(path).getString("title"); body = "<p>" + esc(pages.get(path).getString("body")) + "</p>";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** A solid 16x16 PNG of one colour (placeholder pictures named in the seed). */
    static byte[] png(int rgb) {
        int w = 16, h = 16;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) { raw.write(rgb >> 16 & 0xff); raw.write(rgb >> 8 & 0xff); raw.write(rgb & 0xff); }
            }
            Deflater def = new Deflater();
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            def.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) { return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}; }
}
