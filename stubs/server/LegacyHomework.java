/*
 * Part of the stand-in backend (see AatServer): the legacy screens' …/AatApi/<Controller>/<action> calls for
 * school classes, teachers and classmates; homework and guided cases, their
 * answers and records. One backend with the new app's: the same users, tokens and seed.
 * Classes come from the seed's "classes"; a student is an account (by userName) or a seeded name. The stand-in
 * has no teacher side, so an application to join a class (introClass) is granted at once. The class ranking
 * comes from its handed-in results ("results", oldest first, each {"work", "scores": {userName: score}}).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LegacyHomework {

    private final AatServer s;
    final Map<String, JSONObject> classes = new LinkedHashMap<>();

    LegacyHomework(AatServer server) {
        s = server;
        for (Object o : s.seed.getJSONArray("classes")) classes.put(((JSONObject) o).getString("classId"), (JSONObject) o);
    }

    Object route(String path, AatServer.Req r) {
        String user = r.user().getString("userName");
        switch (path) {
            case "MyHomework/getClasses": return myClasses(user);
            case "MyHomework/getClassInfo": return classInfo(myClass(r.get("class_id"), user));
            case "MyHomework/newClass": return search(r.get("class_num").trim(), user);
            case "MyHomework/introClass": return join(r.get("cid"), user);
            default: throw new AatServer.Fail("接口不存在: " + path);
        }
    }

    // ---- classes ----

    static boolean inClass(JSONObject c, String user) {
        return AatServer.find(c.getJSONArray("students"), "userName", user) != null;
    }

    /** The user's classes; none is answered as a failure (the callers then offer the class search). */
    private Object myClasses(String user) {
        JSONArray out = new JSONArray();
        for (JSONObject c : classes.values()) {
            if (inClass(c, user)) out.add(AatServer.map("classId", c.get("classId"), "className", c.get("className")));
        }
        if (out.isEmpty()) throw new AatServer.Fail("您还没有加入班级");
        return out;
    }

    JSONObject myClass(String classId, String user) {
        JSONObject c = classes.get(classId);
        if (c == null || !inClass(c, user)) throw new AatServer.Fail("您不在该班级中");
        return c;
    }

    private Object classInfo(JSONObject c) {
        JSONArray students = new JSONArray(), teachers = new JSONArray();
        for (Object o : c.getJSONArray("students")) students.add(student((JSONObject) o));
        for (Object o : c.getJSONArray("teachers")) {
            JSONObject t = (JSONObject) o;
            teachers.add(AatServer.map("realName", t.get("realName"), "subjectName", t.get("subjectName"), "isCreator", t.getIntValue("isCreator")));
        }
        return AatServer.map("class_info", AatServer.map("className", c.get("className"), "orderNum", c.get("orderNum"),
                "schoolName", school(c), "teacherAmount", String.valueOf(teachers.size()), "studentAll", String.valueOf(students.size())),
                "student", students, "teacher", teachers, "ranking", ranking(c));
    }

    /** A class number or a teacher's phone finds the class; status -1 not in it, 0 in it. */
    private Object search(String key, String user) {
        JSONArray out = new JSONArray();
        for (JSONObject c : classes.values()) {
            if (!key.equals(c.getString("orderNum")) && AatServer.find(c.getJSONArray("teachers"), "userName", key) == null) continue;
            JSONObject creator = AatServer.find(c.getJSONArray("teachers"), "isCreator", "1");
            out.add(AatServer.map("classId", c.get("classId"), "className", c.get("className"), "orderNum", c.get("orderNum"),
                    "SchoolFullName", school(c), "creator", creator == null ? "" : creator.get("realName"), "status", inClass(c, user) ? 0 : -1));
        }
        return out;
    }

    private Object join(String classId, String user) {
        JSONObject c = classes.get(classId);
        if (c == null) throw new AatServer.Fail("班级不存在");
        if (inClass(c, user)) throw new AatServer.Fail("您已在该班级中");
        c.getJSONArray("students").add(new JSONObject(AatServer.map("userName", user)));
        return "已加入班级";
    }

    private String school(JSONObject c) {
        for (Object list : s.seed.getJSONObject("schools").values()) {
            JSONObject school = AatServer.find((JSONArray) list, "SchoolID", c.getString("schoolID"));
            if (school != null) return school.getString("SchoolName");
        }
        return "";
    }

    /** An account's nickname and picture, or the seeded name of a classmate without one. */
    private Map<String, Object> student(JSONObject st) {
        JSONObject u = s.users.get(st.getString("userName"));
        return AatServer.map("realName", u == null ? st.getString("realName") : u.getString("nickName"),
                "userPic", u == null ? "" : u.getString("userPicSrc"));
    }

    /** 最近最佳: best in the latest result; 平均最高: best mean; 进步最大: largest rise on one's result before. */
    private JSONObject ranking(JSONObject c) {
        JSONArray results = c.getJSONArray("results");
        Map<JSONObject, Double> last = new LinkedHashMap<>(), avg = new LinkedHashMap<>(), rise = new LinkedHashMap<>();
        for (Object o : c.getJSONArray("students")) {
            JSONObject st = (JSONObject) o;
            List<Double> marks = new ArrayList<>();
            for (Object res : results) {
                Double mark = ((JSONObject) res).getJSONObject("scores").getDouble(st.getString("userName"));
                if (mark != null) marks.add(mark);
            }
            if (marks.isEmpty()) continue;
            Double latest = results.getJSONObject(results.size() - 1).getJSONObject("scores").getDouble(st.getString("userName"));
            if (latest != null) last.put(st, latest);
            avg.put(st, marks.stream().mapToDouble(Double::doubleValue).average().getAsDouble());
            if (marks.size() > 1) rise.put(st, marks.get(marks.size() - 1) - marks.get(marks.size() - 2));
        }
        return new JSONObject(AatServer.map("last", best(last), "avg", best(avg), "improve", best(rise)));
    }

    private Object best(Map<JSONObject, Double> values) {
        return values.entrySet().stream().max(Map.Entry.comparingByValue())
                .<Object>map(e -> student(e.getKey())).orElse(new JSONObject());
    }
}
