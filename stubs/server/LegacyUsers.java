/*
 * Part of the stand-in backend (see AatServer): the legacy screens' …/AatApi/<Controller>/<action> calls for
 * accounts (login, register, codes, password), user info, avatar, feedback,
 * version check, error log, areas, schools, subjects and the user's books. One backend with the new app's: the same users, tokens and seed.
 * The legacy realName is the one name the backend keeps (the new app's nickName); a legacy account may be a mail address.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LegacyUsers {

    private final AatServer s;
    /** Each user's books per subject as the legacy book screen saves them (several at once; the new app keeps one). */
    private final Map<String, Map<Integer, List<String>>> books = new HashMap<>();

    LegacyUsers(AatServer server) {
        s = server;
    }

    Object route(String path, AatServer.Req r) {
        switch (path) {
            case "ApiUser/login": return login(r);
            case "ApiUser/sendCode": return sendCode(r);
            case "ApiUser/register": return register(r);
            case "ApiUser/findPassword": return findPassword(r);
            case "ApiUser/userInfo": return "set".equals(r.get("option")) ? setInfo(r) : pick(profile(r.user()), r.all("field[]"));
            case "User/feedback": return s.saved("feedback", r, "company", "contactWay", "deviceName", "systemName", "network");
            case "User/uploadHeaderImg": return s.uploadHeader(r);
            case "Default/checkVersion": return checkVersion();
            case "Default/setErrorLog": return s.saved("errorLog", r, "description", "msg");
            case "Default/ajaxArea": return s.areas(r.get("id"));
            case "Default/ajaxSchool":
                if (r.get("id").isEmpty()) throw new AatServer.Fail("请先选择地区");
                return s.schools(r.get("id"));
            case "Default/ajaxSubject": return subjects();
            case "UserChapter/getType": return versions(r.num("subjectID", 0));
            case "UserChapter/getUserSubjectAndChapter": return userBooks(r.user().getString("userName"));
            case "UserChapter/getBook": return book(r.user().getString("userName"), r.get("id"));
            case "UserChapter/update": return update(r.user().getString("userName"), r.num("subjectID", 0), r.all("chapterIDString[]"));
            default: throw new AatServer.Fail("接口不存在: " + path);
        }
    }

    // ---- accounts ----

    private static String account(AatServer.Req r) {
        String account = r.get("account").trim();
        if (!account.matches("1\\d{10}|[a-z0-9_.-]+@[\\da-z.-]+\\.[a-z.]{2,6}")) throw new AatServer.Fail("请输入正确的手机号或邮箱");
        return account;
    }

    private Object login(AatServer.Req r) {
        JSONObject u = s.users.get(r.get("account").trim());
        if (u == null || !u.getString("password").equals(r.get("password"))) throw new AatServer.Fail("用户名或密码错误");
        JSONObject result = profile(u);
        result.put("userName", u.getString("userName"));
        result.put("userCode", s.token(u));
        return result;
    }

    /** A code for registering (the caller sends regType) or for a lost password. */
    private Object sendCode(AatServer.Req r) {
        String account = account(r);
        boolean registering = !r.get("regType").isEmpty();
        if (registering == s.users.containsKey(account)) throw new AatServer.Fail(registering ? "该账号已注册" : "该账号尚未注册");
        return s.newCode(account);
    }

    private Object register(AatServer.Req r) {
        String account = account(r);
        if (s.users.containsKey(account)) throw new AatServer.Fail("该账号已注册");
        if (r.get("nickName").trim().isEmpty()) throw new AatServer.Fail("请输入昵称");
        AatServer.checkPassword(r.get("password"), r.get("password"));
        s.useCode(account, r.get("verifyCode"));
        s.newUser(account, r.get("password")).put("nickName", r.get("nickName").trim());
        return "注册成功，请登录";
    }

    private Object findPassword(AatServer.Req r) {
        JSONObject u = s.users.get(account(r));
        if (u == null) throw new AatServer.Fail("该账号尚未注册");
        AatServer.checkPassword(r.get("password"), r.get("password"));
        s.useCode(u.getString("userName"), r.get("code"));
        u.put("password", r.get("password"));
        return "密码已重置，请登录";
    }

    // ---- user info ----

    /** The user's fields as the legacy screens read them. */
    private JSONObject profile(JSONObject u) {
        String user = u.getString("userName");
        Set<String> types = new LinkedHashSet<>();
        for (Object o : s.seed.getJSONArray("subjects")) types.addAll(names(user, ((JSONObject) o).getIntValue("subject_id"), true));
        return new JSONObject(AatServer.map("realName", u.get("nickName"), "userPicSrc", u.get("userPicSrc"),
                "areaID", u.get("areaID"), "areaName", u.get("areaName"), "schoolID", u.get("schoolID"), "schoolName", u.get("schoolName"),
                "gradeID", u.getString("gradeID"), "gradeName", name("grades", u.getString("gradeID")),
                "versionName", name("versions", u.getString("version")), "chapterVersion", String.join("、", types)));
    }

    private String name(String list, String id) {
        String name = id == null ? null : s.seed.getJSONObject(list).getString(id);
        return name == null ? "" : name;
    }

    private static JSONObject pick(JSONObject all, List<String> fields) {
        JSONObject out = new JSONObject();
        for (String f : fields) if (all.containsKey(f)) out.put(f, all.get(f));
        return out;
    }

    /** Saves one field; area, school and grade as the new app saves them. */
    private Object setInfo(AatServer.Req r) {
        JSONObject u = r.user();
        String value = r.get("fieldValue");
        switch (r.get("field")) {
            case "realName":
                if (value.trim().isEmpty()) throw new AatServer.Fail("请输入姓名");
                u.put("nickName", value.trim());
                return "修改成功";
            case "version":
                if (name("versions", value).isEmpty()) throw new AatServer.Fail("版本不存在");
                u.put("version", value);
                return "修改成功";
            case "password":
                if (!u.getString("password").equals(r.get("oldPassword"))) throw new AatServer.Fail("原密码错误");
                AatServer.checkPassword(value, value);
                u.put("password", value);
                return "密码修改成功";
            default:
                return s.userInfo(r);
        }
    }

    // ---- version check ----

    /** The seed's newest version and its package (the callers compare its versionCode with their own). */
    private Object checkVersion() {
        JSONObject app = s.seed.getJSONObject("app");
        return AatServer.map("versionCode", String.valueOf(app.getIntValue("versionCode")), "versionName", app.get("versionName"),
                "updateContent", app.get("updateContent"), "updateType", String.valueOf(app.getIntValue("updateType")),
                "fileUrl", s.getBaseUrl() + "/download/aat-" + app.get("versionCode") + ".apk");
    }

    // ---- subjects and books ----

    /** The subjects keyed by their ids ("12", "13", …). */
    private Object subjects() {
        JSONObject out = new JSONObject(true);
        for (Object o : s.seed.getJSONArray("subjects")) out.put(((JSONObject) o).getString("subject_id"), o);
        return out;
    }

    /** A subject's textbook versions. */
    private Object versions(int subject) {
        JSONArray out = new JSONArray();
        for (Object o : s.exercises.versions(subject)) {
            out.add(AatServer.map("chapterID", ((JSONObject) o).get("chapterID"), "chapterName", ((JSONObject) o).get("chapterName")));
        }
        return out;
    }

    /** The user's books of a subject: those the legacy screen saved while the new app's one book is among them, else that one. */
    private List<String> chosen(String user, int subject) {
        String one = s.exercises.selectedBook(user, subject);
        List<String> saved = books.computeIfAbsent(user, k -> new HashMap<>()).get(subject);
        if (saved != null && saved.contains(one)) return saved;
        return one.isEmpty() ? new ArrayList<>() : Collections.singletonList(one);
    }

    /** For each chosen book of the subject its version's name (version true) or its own name. */
    private List<String> names(String user, int subject, boolean version) {
        List<String> out = new ArrayList<>();
        for (String id : chosen(user, subject)) {
            for (Object o : s.exercises.versions(subject)) {
                JSONObject book = AatServer.find(((JSONObject) o).getJSONArray("sub"), "chapterID", id);
                if (book != null) out.add((version ? (JSONObject) o : book).getString("chapterName"));
            }
        }
        return out;
    }

    private Object userBooks(String user) {
        JSONObject out = new JSONObject(true);
        for (Object o : s.seed.getJSONArray("subjects")) {
            int subject = ((JSONObject) o).getIntValue("subject_id");
            out.put(String.valueOf(subject), AatServer.map("subjectID", subject,
                    "typeName", String.join("、", new LinkedHashSet<>(names(user, subject, true))),
                    "bookName", String.join("、", names(user, subject, false))));
        }
        return out;
    }

    /** The books of a textbook version, the user's own checked. */
    private Object book(String user, String versionID) {
        for (Object o : s.seed.getJSONArray("subjects")) {
            int subject = ((JSONObject) o).getIntValue("subject_id");
            for (Object v : s.exercises.versions(subject)) {
                if (!versionID.equals(((JSONObject) v).getString("chapterID"))) continue;
                JSONArray out = new JSONArray();
                for (Object b : ((JSONObject) v).getJSONArray("sub")) {
                    String id = ((JSONObject) b).getString("chapterID");
                    out.add(AatServer.map("chapterID", id, "chapterName", ((JSONObject) b).get("chapterName"),
                            "isCheck", chosen(user, subject).contains(id)));
                }
                return AatServer.map("book", out);
            }
        }
        throw new AatServer.Fail("教材不存在");
    }

    /** Saves the chosen books; the new app's one book of the subject becomes the first of them. */
    private Object update(String user, int subject, List<String> ids) {
        if (ids.isEmpty()) throw new AatServer.Fail("请选择教材");
        for (int i = ids.size() - 1; i >= 0; i--) s.exercises.saveBook(user, subject, ids.get(i));
        books.computeIfAbsent(user, k -> new HashMap<>()).put(subject, new ArrayList<>(ids));
        return "保存成功";
    }
}
