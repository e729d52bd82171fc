/*
 * Stand-in for the app's backend (the Retrofit base ".../aatapi/" and the update check ".../appapi/"), which
 * can't be had: a small working replacement on the JDK's com.sun.net.httpserver, listening on loopback. Form
 * POST in, {"status":1,"data":...} out (errors {"status":0,"data":"message"}), with real in-memory state seeded
 * from stubs/server/seed.json. Start it from a test with new AatServer(0).start() and read getBaseUrl().
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AatServer {

    /** A failed request: answered as {"status":0,"data":message}. */
    static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    /** One request: its form fields (repeated keys keep every value), uploaded files and the signed-in user. */
    class Req {
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String key) {
            List<String> v = fields.get(key);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }

        List<String> all(String key) {
            List<String> v = fields.get(key);
            return v == null ? new ArrayList<>() : v;
        }

        int num(String key, int def) {
            try { return Integer.parseInt(get(key).trim()); } catch (NumberFormatException e) { return def; }
        }

        JSONObject user() {
            String name = tokens.get(get("userCode"));
            if (name == null) throw new Fail("登录已过期，请重新登录");
            return users.get(name);
        }
    }

    final JSONObject seed;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Boolean> codeChecked = new HashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Exercises exercises;
    final MiJuan miJuan;
    final LegacyUsers legacyUsers;
    final LegacyPractice legacyPractice;
    final LegacyHomework legacyHomework;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1000;

    public AatServer(int port) throws IOException {
        seed = loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        for (Object o : seed.getJSONArray("users")) {
            JSONObject s = (JSONObject) o;
            JSONObject u = newUser(s.getString("userName"), s.getString("password"));
            u.put("nickName", s.getString("nickName"));
            setArea(u, s.getString("areaID"));
            setSchool(u, s.getString("schoolID"));
            u.put("gradeID", s.getIntValue("gradeID"));
        }
        exercises = new Exercises(this);
        miJuan = new MiJuan(this);
        legacyUsers = new LegacyUsers(this);
        legacyPractice = new LegacyPractice(this);
        legacyHomework = new LegacyHomework(this);
    }

    public AatServer start() { http.start(); return this; }

    public void stop() { http.stop(0); }

    public int getPort() { return http.getAddress().getPort(); }

    /** e.g. "http://127.0.0.1:PORT"; the app's paths (/aatapi/..., /appapi/...) go after it. */
    public String getBaseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    /** The last SMS code "sent" to a phone, as an SMS gateway's log would show it; null when none. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The billing stand-in answers unpaid; a test's own call marks an order paid (the user becomes VIP). */
    public synchronized void setOrderPaid(String orderID) {
        JSONObject order = orders.get(orderID);
        if (order == null || order.getBooleanValue("paid")) return;
        order.put("paid", true);
        order.put("PayTime", now());
        JSONObject user = users.get(order.getString("user"));
        long from = Math.max(System.currentTimeMillis(), user.getLongValue("vipUntil"));
        user.put("vipUntil", from + order.getLongValue("days") * 86_400_000L);
        order.put("LastTime", day(user.getLongValue("vipUntil")));
    }

    public static void main(String[] args) throws IOException {
        AatServer server = new AatServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("AatServer at " + server.getBaseUrl());
    }

    private static JSONObject loadSeed() throws IOException {
        Path path = Paths.get("stubs/server/seed.json");
        if (Files.exists(path)) return JSON.parseObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), Feature.OrderedField);
        try (InputStream in = AatServer.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IOException("seed.json not found");
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Req req = parse(ex);
            if (path.startsWith("/img/") || path.startsWith("/upload/")) {
                byte[] bytes = path.startsWith("/img/") ? png(path) : uploads.get(path);
                if (bytes == null) throw new Fail("not found");
                body = bytes;
                type = "image/png";
            } else if (path.startsWith("/download/")) {
                body = apk(path.substring(10));
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/page/")) {
                String title = seed.getJSONObject("pages").getString(path.substring(6));
                if (title == null) throw new Fail("not found");
                body = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                        + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Object data;
                synchronized (this) {
                    data = route(path.replaceFirst("^/(aatapi|appapi)/", ""), req);
                }
                body = JSON.toJSONString(data instanceof JSONObject && ((JSONObject) data).containsKey("status")
                        ? data : ok(data)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            if (!(e instanceof Fail)) e.printStackTrace();
            String message = e instanceof Fail ? e.getMessage() : "服务器错误";
            body = JSON.toJSONString(new JSONObject(map("status", 0, "data", message))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject ok(Object data) {
        return new JSONObject(map("status", 1, "data", data));
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, req);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            parseMultipart(body, "--" + ct.replaceFirst(".*boundary=", "").replace("\"", ""), req);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    private static void parseForm(String form, Req req) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            req.fields.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (IOException e) { throw new Fail(e.getMessage()); }
    }

    /** Each part's name from its Content-Disposition; parts with a filename go to files, as a server's uploads do. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = headers.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                req.files.put(name, bytes);
            } else {
                req.fields.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- routes ----

    private Object route(String path, Req r) {
        switch (path) {
            case "default/login.html": return login(r);
            case "default/register-send-code.html": return sendCode(r.get("userName"), false);
            case "default/get-password-send-code.html": return sendCode(r.get("userName"), true);
            case "default/register.html": return register(r);
            case "default/check-get-password-code.html": return checkCode(r);
            case "default/set-password.html": return setPassword(r);
            case "add-user-info/save.html": return addUserInfo(r);
            case "api-user/user-info.html": return userInfo(r);
            case "user/upload-header-img.html": return uploadHeader(r);
            case "default/ajax-area.html": return areas(r.get("id"));
            case "default/ajax-school.html": return schools(r.get("id"));
            case "default/get-app-slide.html": return banners();
            case "default/gk-login.html": return zyUrl(r);
            case "default/set-error-log.html": return saved("errorLog", r, "description", "msg");
            case "user/feedback.html": return saved("feedback", r, "company", "contactWay", "deviceName", "systemName", "network");
            case "user/get-faq.html": return seed.getJSONArray("faq");
            case "member/vip-type.html": r.user(); return seed.getJSONArray("vipTypes");
            case "member/pay-type.html": r.user(); return payWays();
            case "member/get-api.html": return newOrder(r);
            case "member/order-status.html": return orderStatus(r);
            case "member/buy-log.html": return buyLog(r);
            case "default/check-update.html": return checkUpdate(r);
            default:
                if (path.startsWith("mi-juan/")) return miJuan.route(path, r);
                if (path.startsWith("/AatApi/")) return legacy(path.substring("/AatApi/".length()), r);
                return exercises.route(path, r);
        }
    }

    /** The legacy screens' calls, "<Controller>/<action>", each to the part of the backend that answers it. */
    private Object legacy(String path, Req r) {
        switch (path.substring(0, Math.max(0, path.indexOf('/')))) {
            case "ApiUser": case "User": case "UserChapter": return legacyUsers.route(path, r);
            case "MyHomework": case "MyHomeworkAnswer": case "MyHomeworkExercise": return legacyHomework.route(path, r);
            case "Default":
                return path.matches("Default/(ajaxGetTest|ajaxKl|ajaxLevelKl|ajaxType)")
                        ? legacyPractice.route(path, r) : legacyUsers.route(path, r);
            default: return legacyPractice.route(path, r);
        }
    }

    // ---- users ----

    JSONObject newUser(String phone, String password) {
        JSONObject u = new JSONObject(map("userName", phone, "password", password, "userID", String.valueOf(nextUserId++), "nickName", "",
                "areaID", "", "areaName", "", "schoolID", "", "schoolName", "", "gradeID", 0, "userPicSrc", "", "vipUntil", 0L));
        users.put(phone, u);
        return u;
    }

    private Map<String, Object> loginResult(JSONObject u) {
        return map("userName", u.getString("userName"), "userID", u.getString("userID"), "userCode", token(u),
                "isNeedField", u.getString("nickName").isEmpty() || u.getString("schoolID").isEmpty());
    }

    /** A new token (the userCode the app sends) for the user. */
    String token(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getString("userName"));
        return token;
    }

    private Object login(Req r) {
        JSONObject u = users.get(r.get("UserName"));
        if (u == null || !u.getString("password").equals(r.get("Password"))) throw new Fail("用户名或密码错误");
        return loginResult(u);
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
    }

    private Object sendCode(String phone, boolean mustExist) {
        checkPhone(phone);
        if (mustExist && !users.containsKey(phone)) throw new Fail("该手机号尚未注册");
        if (!mustExist && users.containsKey(phone)) throw new Fail("该手机号已注册");
        return newCode(phone);
    }

    /** A new code "texted" to the account (a phone, or a mail address on the legacy screens). */
    String newCode(String account) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(account, code);
        codeChecked.remove(account);
        System.out.println("[sms] " + account + ": 您的验证码是 " + code);
        return "验证码已发送";
    }

    void useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail("验证码错误");
        smsCodes.remove(phone);
    }

    static void checkPassword(String password, String again) {
        if (password.length() < 6) throw new Fail("密码至少6位");
        if (!password.equals(again)) throw new Fail("两次输入的密码不一致");
    }

    private Object register(Req r) {
        String phone = r.get("username");
        checkPhone(phone);
        if (users.containsKey(phone)) throw new Fail("该手机号已注册");
        checkPassword(r.get("password"), r.get("password2"));
        useCode(phone, r.get("phoneCode"));
        return loginResult(newUser(phone, r.get("password")));
    }

    private Object checkCode(Req r) {
        useCode(r.get("userName"), r.get("code"));
        codeChecked.put(r.get("userName"), true);
        return "验证成功";
    }

    private Object setPassword(Req r) {
        String phone = r.get("userName");
        JSONObject u = users.get(phone);
        if (u == null) throw new Fail("该手机号尚未注册");
        if (codeChecked.remove(phone) == null) throw new Fail("请先验证手机验证码");
        checkPassword(r.get("password"), r.get("password1"));
        u.put("password", r.get("password"));
        return loginResult(u);
    }

    void setArea(JSONObject u, String areaID) {
        JSONObject area = find(seed.getJSONArray("areas"), "AreaID", areaID);
        if (area == null) throw new Fail("地区不存在");
        u.put("areaID", areaID);
        u.put("areaName", area.getString("AreaName"));
    }

    void setSchool(JSONObject u, String schoolID) {
        for (Object list : seed.getJSONObject("schools").values()) {
            JSONObject s = find((JSONArray) list, "SchoolID", schoolID);
            if (s != null) {
                u.put("schoolID", schoolID);
                u.put("schoolName", s.getString("SchoolName"));
                return;
            }
        }
        throw new Fail("学校不存在");
    }

    private Object addUserInfo(Req r) {
        JSONObject u = r.user();
        if (r.get("nickname").trim().isEmpty()) throw new Fail("请输入昵称");
        setArea(u, r.get("areaID"));
        setSchool(u, r.get("schoolID"));
        u.put("nickName", r.get("nickname").trim());
        u.put("gradeID", r.num("gradeID", 0));
        return map("userName", u.getString("userName"), "userID", u.getString("userID"), "userCode", r.get("userCode"), "isNeedField", false);
    }

    Object userInfo(Req r) {
        JSONObject u = r.user();
        if ("set".equals(r.get("option"))) {
            String value = r.get("fieldValue");
            switch (r.get("field")) {
                case "areaID": setArea(u, value); break;
                case "schoolID": setSchool(u, value); break;
                case "gradeID": u.put("gradeID", Integer.parseInt(value)); break;
                case "nickName":
                    if (value.trim().isEmpty()) throw new Fail("请输入昵称");
                    u.put("nickName", value.trim());
                    break;
                default: throw new Fail("不支持修改该字段");
            }
            return "修改成功";
        }
        boolean vip = u.getLongValue("vipUntil") > System.currentTimeMillis();
        JSONObject result = new JSONObject(map("isVip", vip ? 1 : 0, "vipLastTime", vip ? day(u.getLongValue("vipUntil")) : ""));
        for (String f : r.get("field").split(",")) {
            if (!f.trim().equals("password") && u.containsKey(f.trim())) result.put(f.trim(), u.get(f.trim()));
        }
        result.keySet().retainAll(java.util.Arrays.asList(r.get("field").replace(" ", "").split(",")));
        return result;
    }

    Object uploadHeader(Req r) {
        JSONObject u = r.user();
        byte[] photo = r.files.get("photo");
        if (photo == null || photo.length == 0) throw new Fail("请选择图片");
        String path = "/upload/" + u.getString("userID") + "-" + System.nanoTime() + ".png";
        uploads.put(path, photo);
        u.put("userPicSrc", getBaseUrl() + path);
        return u.getString("userPicSrc");
    }

    Object areas(String id) {
        JSONArray list = id.isEmpty() || id.equals("0") ? seed.getJSONArray("areas")
                : find(seed.getJSONArray("areas"), "AreaID", id).getJSONArray("sub");
        JSONArray out = new JSONArray();
        for (Object o : list == null ? new JSONArray() : list) {
            JSONObject a = (JSONObject) o;
            out.add(map("AreaID", a.get("AreaID"), "AreaName", a.get("AreaName"), "Last", a.containsKey("sub") ? 0 : 1));
        }
        return out;
    }

    Object schools(String areaID) {
        if (areaID.isEmpty()) return areas("");
        JSONArray list = seed.getJSONObject("schools").getJSONArray(areaID);
        return list == null ? new JSONArray() : list;
    }

    // ---- content, feedback, membership, update ----

    private Object banners() {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("banners")) {
            JSONObject b = (JSONObject) o;
            out.add(map("Name", b.get("Name"), "Path", getBaseUrl() + b.getString("Path"), "Link", getBaseUrl() + b.getString("Link")));
        }
        return out;
    }

    private Object zyUrl(Req r) {
        String url = getBaseUrl() + "/page/zy?userID=" + r.user().getString("userID");
        JSONObject res = ok(map("url", url));
        res.put("url", url);
        return res;
    }

    Object saved(String kind, Req r, String... keys) {
        JSONObject entry = new JSONObject(map("kind", kind, "time", now(), "userName", r.get("userName")));
        for (String k : keys) entry.put(k, r.get(k));
        if (kind.equals("feedback") && r.get("company").trim().isEmpty()) throw new Fail("请输入反馈内容");
        feedbacks.add(entry);
        return kind.equals("feedback") ? "感谢您的反馈" : "已记录";
    }

    private Object payWays() {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("payWays")) {
            JSONObject p = (JSONObject) o;
            out.add(map("PayID", p.get("PayID"), "PayName", p.get("PayName"), "Logo", getBaseUrl() + p.getString("Logo"), "Status", p.get("Status")));
        }
        return out;
    }

    private Object newOrder(Req r) {
        JSONObject u = r.user();
        JSONObject vip = find(seed.getJSONArray("vipTypes"), "VipID", r.get("VipID"));
        JSONObject way = find(seed.getJSONArray("payWays"), "PayID", r.get("PayID"));
        if (vip == null || way == null) throw new Fail("请选择会员类型和支付方式");
        String id = "O" + System.currentTimeMillis() + orders.size();
        orders.put(id, new JSONObject(map("user", u.getString("userName"), "paid", false, "days", vip.getIntValue("ValidTime"),
                "VipName", vip.get("Message"), "PayName", way.get("PayName"), "PayLogo", getBaseUrl() + way.getString("Logo"),
                "TotalFee", vip.get("RealPrice"), "PayTime", "", "LastTime", "")));
        JSONObject param = new JSONObject(map("OrderID", id));
        String payUrl = getBaseUrl() + "/page/pay?order=" + id;
        switch (way.getString("kind")) {
            // Alipay's app payment expects a full signed order string (app_id, method,
            // biz_content, sign and more); this one carries only the trade number and the amount
            // and has no signature, so it does less than a real payment request would.
            case "ALiPay": param.put("ALiPay", "out_trade_no=" + id + "&total_amount=" + vip.get("RealPrice")); break;
            // A real WeChat Pay app payment needs a prepayid issued by WeChat Pay and a sign
            // computed over these fields with the merchant key; here appid and partnerid are fixed
            // to "aat", and prepayid, noncestr and sign all just repeat the order id.
            case "WeiXin": param.put("WeiXin", map("appid", "aat", "partnerid", "aat", "prepayid", id, "packageValue", "Sign=WXPay",
                    "noncestr", id, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", id)); break;
            case "ALiSM": param.put("ALiSM", payUrl); break;
            default: param.put("WxSM", payUrl);
        }
        return param;
    }

    private Object orderStatus(Req r) {
        JSONObject order = orders.get(r.get("orderID"));
        if (order == null || !order.getString("user").equals(r.user().getString("userName"))) throw new Fail("订单不存在");
        if (!order.getBooleanValue("paid")) throw new Fail("订单未支付");
        return "支付成功";
    }

    private Object buyLog(Req r) {
        String name = r.user().getString("userName");
        JSONArray out = new JSONArray();
        for (JSONObject o : orders.values()) {
            if (!o.getString("user").equals(name) || !o.getBooleanValue("paid")) continue;
            out.add(map("VipName", o.get("VipName"), "LastTime", o.get("LastTime"), "PayName", o.get("PayName"),
                    "PayTime", o.get("PayTime"), "PayLogo", o.get("PayLogo"), "TotalFee", o.get("TotalFee")));
        }
        return out;
    }

    /** The seed's newest version when it is newer than the versionCode the app sends; else a failure (the app's parser takes any version data for one). */
    private Object checkUpdate(Req r) {
        JSONObject app = seed.getJSONObject("app");
        if (r.num("versionCode", 0) >= app.getIntValue("versionCode")) throw new Fail("已是最新版本");
        return map("versionCode", app.get("versionCode"), "versionName", app.get("versionName"), "updateContent", app.get("updateContent"),
                "updateType", app.get("updateType"), "fileUrl", getBaseUrl() + "/download/aat-" + app.get("versionCode") + ".apk");
    }

    /** The newest version's package, as checkUpdate names it: a zip that tells its version (no real build can be had). */
    private synchronized byte[] apk(String name) throws IOException {
        JSONObject app = seed.getJSONObject("app");
        if (!name.equals("aat-" + app.get("versionCode") + ".apk")) throw new Fail("not found");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write((app.get("versionCode") + " " + app.get("versionName")).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    /** A plain solid placeholder image for banners and logos (no real art), its colour taken from the path. */
    private static byte[] png(String path) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x4080C0 + (path.hashCode() & 0x3F3F3F);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Fail(e.getMessage());
        }
        return out.toByteArray();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Depth-first search of a tree (children under "sub") for the node whose key equals value. */
    static JSONObject find(JSONArray tree, String key, String value) {
        if (tree == null) return null;
        for (Object o : tree) {
            JSONObject n = (JSONObject) o;
            if (value != null && value.equals(n.getString(key))) return n;
            JSONObject hit = find(n.getJSONArray("sub"), key, value);
            if (hit != null) return hit;
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
