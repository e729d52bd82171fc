/*
 * Part of the stand-in backend (see AatServer): the legacy screens' …/AatApi/<Controller>/<action> calls for
 * school classes, teachers and classmates; homework and guided cases, their
 * answers and records. One backend with the new app's: the same users, tokens and seed.
 * Classes come from the seed's "classes"; a student is an account (by userName) or a seeded name. The stand-in
 * has no teacher side, so an application to join a class (introClass) is granted at once. The class ranking
 * comes from its handed-in results ("results", oldest first, each {"work", "scores": {userName: score}}).
 * Its teachers set it works ("works"): homework from the question bank, or a guided case (workType 2) of three
 * forums whose menu items hold lore or questions. A user's sitting of a work is an exercise record (so answers,
 * submits and answer lists are the practice ones) that also holds its work and class; before it is started, a
 * work is sent as "workId-classId". A handed-in sitting adds its score to the class's results.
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
            case "MyHomework/getUndo": return page(undone(user), r, "暂无作业");
            case "MyHomework/getRecord": return page(sittings(user), r, "暂无作业记录");
            case "MyHomework/getDynamic": return page(dynamic(user), r, "暂无班级动态");
            case "MyHomeworkExercise/indexCreate": return sitting(r.get("id"), user).get("id");
            case "MyHomeworkExercise/getTest":
                return s.legacyPractice.route("ApiExercise/getTest", s.legacyPractice.with(r, "id", sitting(r.get("send_id"), user).getString("id")));
            case "MyHomeworkExercise/doAnswer": return s.legacyPractice.route("Exercise/doAnswer", r);
            case "MyHomeworkExercise/doClose": case "MyHomeworkExercise/doSubmit":
                return close(sitting(r.get("send_id"), user), r, path.endsWith("doSubmit"));
            case "MyHomeworkExercise/getCaseContent": return caseContent(sitting(r.get("sendID"), user), "1".equals(r.get("ifAnswer")));
            case "MyHomeworkAnswer/returnTestList":
                return s.legacyPractice.route("ExerciseAnswer/returnTestList", s.legacyPractice.with(r, "id", sitting(r.get("id"), user).getString("id")));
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

    // ---- works ----

    private static Object page(List<Object> all, AatServer.Req r, String none) {
        List<Object> shown = Exercises.page(all, r.num("p", 1));
        if (shown.isEmpty()) throw new AatServer.Fail(r.num("p", 1) > 1 ? "没有更多了" : none);
        return AatServer.map("list", shown);
    }

    /** [work, class] of the works set to the user's classes, newest first. */
    private List<JSONObject[]> works(String user) {
        List<JSONObject[]> out = new ArrayList<>();
        for (JSONObject c : classes.values()) {
            for (Object w : inClass(c, user) ? c.getJSONArray("works") : new JSONArray()) out.add(new JSONObject[]{(JSONObject) w, c});
        }
        out.sort((a, b) -> b[0].getString("loadTime").compareTo(a[0].getString("loadTime")));
        return out;
    }

    private JSONObject work(JSONObject sitting) {
        return AatServer.find(classes.get(sitting.getString("classId")).getJSONArray("works"), "workId", sitting.getString("work"));
    }

    private JSONObject sittingOf(String user, JSONObject work, JSONObject c) {
        for (JSONObject rec : s.exercises.records.values()) {
            if (rec.getString("user").equals(user) && work.get("workId").equals(rec.get("work")) && c.get("classId").equals(rec.get("classId"))) return rec;
        }
        return null;
    }

    /** The user's sitting by its id, or of the work sent as "workId-classId" (started now if it is not yet). */
    private JSONObject sitting(String id, String user) {
        JSONObject rec = s.exercises.records.get(id);
        if (rec != null && rec.containsKey("work") && rec.getString("user").equals(user)) return rec;
        int dash = id.lastIndexOf('-');
        JSONObject c = myClass(id.substring(dash + 1), user);
        JSONObject work = AatServer.find(c.getJSONArray("works"), "workId", id.substring(0, Math.max(0, dash)));
        if (work == null) throw new AatServer.Fail("作业不存在");
        rec = sittingOf(user, work, c);
        if (rec != null) return rec;
        List<String> tests = new ArrayList<>(work.containsKey("tests") ? work.getJSONArray("tests").toJavaList(String.class) : new ArrayList<>());
        for (Object f : work.containsKey("forum") ? work.getJSONArray("forum") : new JSONArray()) {
            for (Object m : ((JSONObject) f).getJSONArray("menu")) {
                if (((JSONObject) m).containsKey("tests")) tests.addAll(((JSONObject) m).getJSONArray("tests").toJavaList(String.class));
            }
        }
        String rid = "H" + (s.exercises.records.size() + 1);
        rec = new JSONObject(AatServer.map("id", rid, "user", user, "subjectID", work.getIntValue("subjectID"), "style", work.get("workName"),
                "docID", "", "tests", tests, "answers", new JSONObject(), "time", 0, "loadTime", AatServer.now(), "submitted", false,
                "work", work.get("workId"), "classId", c.get("classId")));
        s.exercises.records.put(rid, rec);
        return rec;
    }

    private static String flag(JSONObject work) {
        String now = AatServer.now();
        return now.compareTo(work.getString("loadTime")) < 0 ? "no_start" : now.compareTo(work.getString("endTime")) > 0 ? "out_date" : "normal";
    }

    private String subjectName(JSONObject work) {
        return AatServer.find(s.seed.getJSONArray("subjects"), "subject_id", work.getString("subjectID")).getString("subject_name");
    }

    /** Works of the user's classes not handed in yet; a started one by its sitting (send_id). */
    private List<Object> undone(String user) {
        List<Object> out = new ArrayList<>();
        for (JSONObject[] wc : works(user)) {
            JSONObject w = wc[0], rec = sittingOf(user, w, wc[1]);
            if (rec != null && rec.getBooleanValue("submitted")) continue;
            out.add(AatServer.map("classId", wc[1].get("classId"), "workId", w.get("workId"), "idType", rec == null ? "work_id" : "send_id",
                    "sendId", rec == null ? w.get("workId") + "-" + wc[1].get("classId") : rec.get("id"), "flag", flag(w), "workName", w.get("workName"),
                    "subjectName", subjectName(w), "loadDate", w.getString("loadTime").substring(0, 10), "loadTime", w.getString("loadTime").substring(11),
                    "workType", w.get("workType"), "workStyle", "0"));
        }
        return out;
    }

    /** The user's sittings, newest first: status 0 open, 1 handed in (the stand-in has no teacher to correct them). */
    private List<Object> sittings(String user) {
        List<Object> out = new ArrayList<>();
        for (JSONObject rec : s.exercises.records.values()) {
            if (!rec.containsKey("work") || !rec.getString("user").equals(user)) continue;
            JSONObject w = work(rec);
            out.add(0, AatServer.map("sendID", rec.get("id"), "workName", w.get("workName"), "subjectName", subjectName(w),
                    "loadDate", rec.getString("loadTime").substring(0, 10), "loadTime", rec.getString("loadTime").substring(11),
                    "status", rec.getBooleanValue("submitted") ? "1" : "0", "workType", w.get("workType"), "workStyle", "0"));
        }
        return out;
    }

    /** What happened in the user's classes, newest first: works their teachers set, works classmates handed in. */
    private List<Object> dynamic(String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JSONObject[] wc : works(user)) {
            JSONObject teacher = AatServer.find(wc[1].getJSONArray("teachers"), "userName", wc[0].getString("teacher"));
            out.add(AatServer.map("content", teacher.getString("realName") + "布置了" + ("2".equals(wc[0].getString("workType")) ? "导学案" : "作业")
                    + "《" + wc[0].getString("workName") + "》", "time", wc[0].get("loadTime")));
        }
        for (JSONObject rec : s.exercises.records.values()) {
            if (!rec.containsKey("work") || !rec.getBooleanValue("submitted") || !inClass(classes.get(rec.getString("classId")), user)) continue;
            out.add(AatServer.map("content", s.users.get(rec.getString("user")).getString("nickName") + "提交了《" + work(rec).getString("workName") + "》",
                    "time", rec.get("submitTime")));
        }
        out.sort((a, b) -> ((String) b.get("time")).compareTo((String) a.get("time")));
        return new ArrayList<>(out);
    }

    /** A sitting saved (doClose) or handed in (doSubmit); the score handed in joins the class's results for the work. */
    private Object close(JSONObject rec, AatServer.Req r, boolean submit) {
        Object done = s.legacyPractice.route(submit ? "Exercise/doSubmit" : "Exercise/doClose",
                s.legacyPractice.with(r, "TestRecordID", rec.getString("id"), "RealTime", r.get("do_time")));
        if (!submit) return done;
        JSONArray results = classes.get(rec.getString("classId")).getJSONArray("results");
        JSONObject result = AatServer.find(results, "work", rec.getString("work"));
        if (result == null) results.add(result = new JSONObject(AatServer.map("work", rec.get("work"), "scores", new JSONObject())));
        result.getJSONObject("scores").put(rec.getString("user"), rec.getIntValue("score"));
        return done;
    }

    /**
     * A guided case: its three forums (tempForum1..3), each menu item with its lore or its questions, these as the
     * practice screens get them (LegacyPractice) in the case's shape; once handed in (answers), with the right answers,
     * analysis and marks (2 right, 1 wrong, 0 answered and no choice, -1 not answered) and the answer card (exerciseInfo, by question number).
     */
    private Object caseContent(JSONObject rec, boolean answers) {
        JSONObject w = work(rec);
        if (!w.containsKey("forum")) throw new AatServer.Fail("该作业不是导学案");
        if (answers && !rec.getBooleanValue("submitted")) throw new AatServer.Fail("导学案尚未提交");
        JSONArray done = answers ? (JSONArray) ((Map<?, ?>) s.legacyPractice.answers(rec)).get("test") : null;
        JSONObject forums = new JSONObject(true), card = new JSONObject(true);
        int number = 0, lore = 0, right = 0;
        for (int i = 0; i < w.getJSONArray("forum").size(); i++) {
            JSONObject f = w.getJSONArray("forum").getJSONObject(i);
            JSONArray menu = new JSONArray();
            for (Object o : f.getJSONArray("menu")) {
                JSONObject m = (JSONObject) o;
                JSONArray content = new JSONArray();
                for (Object l : m.containsKey("lore") ? m.getJSONArray("lore") : new JSONArray()) {
                    lore++;
                    content.add(AatServer.map("loreID", rec.getString("id") + "_lore" + lore, "lore", ((JSONObject) l).get("lore"),
                            "loreAnswer", ((JSONObject) l).get("loreAnswer"), "number", String.valueOf(lore)));
                }
                for (Object t : m.containsKey("tests") ? m.getJSONArray("tests") : new JSONArray()) {
                    number++;
                    JSONObject q = answers ? done.getJSONObject(number - 1) : s.legacyPractice.question(s.exercises.tests.get(t), rec, number, true);
                    content.add(caseTest(q, answers));
                    int mark = q.getIntValue("if_right");
                    for (Object st : q.containsKey("sub") ? q.getJSONObject("sub").values() : new JSONArray()) mark = Math.min(mark, ((JSONObject) st).getIntValue("if_right"));
                    if (mark == 2) right++;
                    card.put(String.valueOf(number), AatServer.map("if_right", mark));
                }
                menu.add(AatServer.map("title", m.get("title"), "isTest", m.containsKey("tests") ? "1" : "0", "content", content));
            }
            forums.put("tempForum" + (i + 1), AatServer.map("title", f.get("title"), "subTitle", f.get("subTitle"), "menu", menu));
        }
        Map<String, Object> out = AatServer.map("tempName", w.get("workName"), "tempDesc", w.get("tempDesc"), "endTime", w.get("endTime"), "forum", forums);
        if (answers) out.putAll(AatServer.map("exerciseInfo", card, "exerciseAmount", AatServer.map("all", number, "right", right)));
        return out;
    }

    /** A question of a guided case; its options, which the case's screens label themselves, without their letters ("A:"). */
    private static Map<String, Object> caseTest(JSONObject q, boolean answers) {
        JSONArray options = new JSONArray();
        for (Object o : q.getJSONArray("test_options")) options.add(((String) o).substring(Math.min(2, ((String) o).length())));
        JSONObject test = new JSONObject(AatServer.map("title", q.get("test_title"), "options", options));
        Object answer = AatServer.map("number", q.get("number"), "answerID", q.get("answer_id"), "userAnswer", q.get("answer"),
                "rightAnswer", answers ? q.get("right_answer") : null, "ifRight", q.get("if_right"));
        if (q.containsKey("sub")) {
            JSONObject subs = new JSONObject(true), subAnswers = new JSONObject(true);
            for (Map.Entry<String, Object> e : q.getJSONObject("sub").entrySet()) {
                JSONObject st = (JSONObject) e.getValue();
                subs.put(e.getKey(), AatServer.map("title", st.get("sub_title"), "options", st.get("sub_options")));
                subAnswers.put(e.getKey(), AatServer.map("ifChoose", st.get("if_choose"), "number", q.get("number"), "answerID", st.get("answer_id"),
                        "userAnswer", st.get("sub_answer"), "rightAnswer", st.get("sub_right_answer")));
            }
            test.put("sub", subs);
            answer = subAnswers;
        }
        return AatServer.map("testID", q.get("test_id"), "ifChoose", q.get("if_choose"), "test", test, "doAnswer", answer,
                "docName", q.get("doc_name"), "klList", q.get("kl_list"), "analytic", q.get("analytic"));
    }
}
