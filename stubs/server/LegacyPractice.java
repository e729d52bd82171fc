/*
 * Part of the stand-in backend (see AatServer): the legacy screens' …/AatApi/<Controller>/<action> calls for
 * knowledge points, chapters, question types and papers; tests
 * made from what was chosen, answers, submits and scores, answer lists, records, reports, collections and wrong
 * questions. One backend with the new app's: the same users, tokens and seed.
 * Most calls are the new app's (Exercises) under their legacy names: the request is renamed and passed on. The
 * legacy screens parse knowledge point, chapter and paper ids as numbers: they see the seed's ids with the letters
 * and dashes taken out ("k13-21" is 1321) and send those back.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class LegacyPractice {

    private final AatServer s;

    LegacyPractice(AatServer server) {
        s = server;
    }

    Object route(String path, AatServer.Req r) {
        JSONObject u = r.user();
        String user = u.getString("userName");
        String subject = r.get("subjectID").isEmpty() ? r.get("SubjectID") : r.get("subjectID");
        switch (path) {
            case "Default/ajaxKl": return numbered(ex(r, "default/ajax-kl.html", "subjectID", subject), "klID");
            case "Default/ajaxLevelKl": return levelKl(kl(subject), "abcde".indexOf(r.get("level")));
            case "Default/ajaxType": return ex(r, "default/ajax-type.html", "subjectID", subject);
            case "Default/ajaxGetTest": return newRecord(r, subject);
            case "PushTest/getChapterList":
                return numbered(((Map<?, ?>) ex(r, "push-test/get-chapter-list.html", "subjectID", subject)).get("chapterList"), "chapterID");
            case "PushTest/getTestPaperStyle": return ex(r, "push-test/get-test-paper-style.html", "subjectID", subject);
            case "PushTest/getTestPaper":
                return numbered(((Map<?, ?>) ex(r, "default/ajax-doc.html", "subjectID", subject, "style", r.get("typeID"))).get("list"), "DocID");
            case "ApiExercise/getTest": return test(record(r.get("id"), user), !"1".equals(r.get("ifShowID")));
            case "ApiExercise/uploadImage": return upload(r, u);
            case "Exercise/getTestByID": {
                JSONObject rec = record(r.get("recordID"), user);
                int number = rec.getJSONArray("tests").indexOf(r.get("id")) + 1;
                if (number == 0) throw new AatServer.Fail("试题不存在");
                return question(s.exercises.tests.get(r.get("id")), rec, number, true);
            }
            case "Exercise/doAnswer": return answer(r, user);
            case "Exercise/doSubmit": case "Exercise/doClose": {
                // the legacy screens time each sitting from 0 and send that: it adds to the time of the sittings before
                int before = record(r.get("TestRecordID"), user).getIntValue("time");
                return ex(r, path.equals("Exercise/doSubmit") ? "exercise/do-submit.html" : "exercise/do-close.html",
                        "RealTime", String.valueOf(before + r.num("RealTime", 0)));
            }
            case "Exercise/correct": return ex(r, "exercise/correct.html");
            case "ExerciseAnswer/returnTestList": return answers(submitted(r.get("id"), user));
            case "ExerciseAnswer/evaluateTest": return evaluate(submitted(r.get("recordId"), user), r.get("answerId"), r.get("score"));
            case "ExerciseRecord/returnRecordInfo": return records(ex(r, "exercise-record/return-record-info.html", "subjectID", subject));
            case "ExerciseReport/returnExerciseInfo": return exerciseInfo(submitted(r.get("id"), user));
            case "ExerciseReport/returnScores": {
                JSONArray out = new JSONArray();
                for (JSONObject rec : done(user, subject)) out.add(0, AatServer.map("Score", rec.get("score"), "LoadTime", rec.get("submitTime")));
                return out;
            }
            case "ExerciseReport/returnKlInfo": return klRates(kl(subject), Collections.singletonList(submitted(r.get("id"), user)), true);
            case "ApiReport/data": return report(u, subject);
            case "TestCollect/save": return ex(r, "test-collect/save.html");
            case "TestCollect/del": return ex(r, "test-collect/del.html");
            case "TestCollect/returnKlInfo": return numbered(ex(r, "test-collect/return-kl-info.html", "subjectID", subject), "klID");
            case "TestWrong/returnKlInfo": return numbered(ex(r, "test-wrong/return-kl-info.html", "subjectID", subject), "klID");
            default: throw new AatServer.Fail("接口不存在: " + path);
        }
    }

    /** The new app's call of the same meaning, with the request's fields and these (name, value) in place of theirs. */
    private Object ex(AatServer.Req r, String path, Object... kv) {
        return s.exercises.route(path, with(r, kv));
    }

    /** A copy of the request with these (name, value) in place of its own. */
    AatServer.Req with(AatServer.Req r, Object... kv) {
        AatServer.Req q = s.new Req();
        q.fields.putAll(r.fields);
        q.files.putAll(r.files);
        for (int i = 0; i < kv.length; i += 2) {
            q.fields.put((String) kv[i], kv[i + 1] instanceof List ? (List<String>) kv[i + 1] : new ArrayList<>(Arrays.asList((String) kv[i + 1])));
        }
        return q;
    }

    // ---- ids ----

    static String num(String id) {
        return id == null ? "" : id.replaceAll("\\D", "");
    }

    /** A copy of a tree (or list) with the ids under key given as numbers. */
    private static JSONArray numbered(Object tree, String key) {
        JSONArray out = JSON.parseArray(JSON.toJSONString(tree));
        for (Object o : out) {
            JSONObject n = (JSONObject) o;
            n.put(key, num(n.getString(key)));
            if (n.containsKey("sub")) n.put("sub", numbered(n.get("sub"), key));
        }
        return out;
    }

    /** The seed id of the node whose id, or number, is given; null when there is none. */
    private static String seedId(JSONArray tree, String key, String id) {
        for (Object o : tree == null ? new JSONArray() : tree) {
            JSONObject n = (JSONObject) o;
            if (id.equals(n.getString(key)) || id.equals(num(n.getString(key)))) return n.getString(key);
            String hit = seedId(n.getJSONArray("sub"), key, id);
            if (hit != null) return hit;
        }
        return null;
    }

    private JSONArray kl(String subject) {
        JSONArray kl = s.seed.getJSONObject("kl").getJSONArray(subject);
        return kl == null ? new JSONArray() : kl;
    }

    // ---- trees and papers ----

    /** Level "e" (基础巩固) to "a" (冲刺满分): the questions under each knowledge point up to that difficulty. */
    private JSONArray levelKl(JSONArray nodes, int level) {
        double most = 1 - level * 0.2;
        JSONArray out = new JSONArray();
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            int amount = 0;
            for (JSONObject t : s.exercises.tests.values()) {
                if (t.getDoubleValue("diff") <= most + 1e-9 && !Collections.disjoint(t.getJSONArray("kl"), Exercises.subtree(n, "klID"))) amount++;
            }
            JSONObject k = new JSONObject(AatServer.map("kl_id", num(n.getString("klID")), "name", n.get("klName"), "amount", String.valueOf(amount)));
            if (n.containsKey("sub")) k.put("sub", levelKl(n.getJSONArray("sub"), level));
            out.add(k);
        }
        return out;
    }

    /** id 1 smart, 2 knowledge points, 3 paper, 4 own paper, 5 stage, 6 target score, 7 chapter, 8 secret paper. */
    private Object newRecord(AatServer.Req r, String subject) {
        String doc = r.get("DocID").isEmpty() ? r.get("topicPaperID") : r.get("DocID");
        doc = Objects.toString(seedId(s.seed.getJSONArray("papers"), "DocID", doc), doc);
        JSONObject paper = AatServer.find(s.seed.getJSONArray("papers"), "DocID", doc);
        if (subject.isEmpty() && paper != null) subject = paper.getString("subjectID");
        // a secret paper is done once: scanned again, it opens the answers of the sitting handed in
        for (JSONObject rec : s.exercises.records.values()) {
            if ("8".equals(r.get("id")) && rec.getString("user").equals(r.user().getString("userName")) && doc.equals(rec.getString("docID"))
                    && rec.getBooleanValue("submitted")) return AatServer.map("id", rec.get("id"), "ifNotDo", false);
        }
        List<String> kls = new ArrayList<>();
        for (String id : (r.get("KID").isEmpty() ? r.get("KlID") : r.get("KID")).split(",")) kls.add(Objects.toString(seedId(kl(subject), "klID", id.trim()), id));
        JSONArray chapters = new JSONArray();
        JSONArray books = s.seed.getJSONObject("books").getJSONArray(subject);
        for (Object v : books == null ? new JSONArray() : books) {
            for (Object b : ((JSONObject) v).getJSONArray("sub")) chapters.addAll(((JSONObject) b).getJSONArray("chapters"));
        }
        Map<?, ?> made = (Map<?, ?>) ex(r, "default/get-record.html", "subjectID", subject, "KID", "", "KlID", String.join(",", kls),
                "chapterID", Objects.toString(seedId(chapters, "chapterID", r.get("chapterID")), ""), "DocID", doc);
        if (made.containsKey("openVip")) throw new AatServer.Fail(((JSONObject) made.get("openVip")).getString("Str2"));
        switch (r.get("id")) {
            case "1": case "4": return AatServer.map("id", made.get("record_id"));
            case "8": return AatServer.map("id", made.get("record_id"), "ifNotDo", true);
            default: return made;
        }
    }

    // ---- tests and answers ----

    private JSONObject record(String id, String user) {
        JSONObject rec = s.exercises.records.get(id);
        if (rec == null || !rec.getString("user").equals(user)) throw new AatServer.Fail("练习记录不存在");
        return rec;
    }

    private JSONObject submitted(String id, String user) {
        JSONObject rec = record(id, user);
        if (!rec.getBooleanValue("submitted")) throw new AatServer.Fail("本次练习尚未交卷");
        return rec;
    }

    /** A whole paper is done in exam style (aatTestStyle 1): a submit is confirmed, answers that are no choice are self-judged. */
    private static String examStyle(JSONObject rec) {
        return rec.getString("docID").isEmpty() ? "0" : "1";
    }

    private Object test(JSONObject rec, boolean content) {
        JSONArray list = new JSONArray();
        for (Object id : rec.getJSONArray("tests")) list.add(question(s.exercises.tests.get(id), rec, list.size() + 1, content));
        return AatServer.map("style", rec.get("style"), "aatTestStyle", examStyle(rec), "test", list);
    }

    /**
     * A seed question as the legacy screens read it, numbered in its record, with the record's answers: the ids and
     * kinds only, or with its text, options and answer (content). Small questions under "sub", keyed "1", "2", ...
     */
    JSONObject question(JSONObject t, JSONObject rec, int number, boolean content) {
        String aid = rec.getString("id") + "_" + t.getString("id");
        JSONObject q = new JSONObject(AatServer.map("test_id", t.get("id"), "answer_id", aid, "number", number, "if_choose", t.get("if_choose"),
                "doc_id", num(rec.getString("docID")), "test_type", t.get("type")));
        if (content) {
            q.putAll(AatServer.map("test_title", t.get("title"), "test_options", t.containsKey("options") ? t.get("options") : new JSONArray(),
                    "right_answer", t.getString("answer") == null ? "" : t.get("answer"), "answer", answerOf(rec, aid), "answerImage", images(rec, aid)));
        }
        if (t.containsKey("sub")) {
            JSONObject subs = new JSONObject(true);
            for (int i = 0; i < t.getJSONArray("sub").size(); i++) {
                JSONObject st = t.getJSONArray("sub").getJSONObject(i);
                String sid = aid + "_" + i;
                JSONObject sub = new JSONObject(AatServer.map("answer_id", sid, "if_choose", st.getString("if_choose"), "order", String.valueOf(i + 1),
                        "sub_title", st.get("title")));
                if (content) sub.putAll(AatServer.map("sub_options", st.get("options"), "sub_answer", answerOf(rec, sid), "subAnswerImage", images(rec, sid)));
                subs.put(String.valueOf(i + 1), sub);
            }
            q.put("sub", subs);
        }
        return q;
    }

    private static String answerOf(JSONObject rec, String aid) {
        String a = rec.getJSONObject("answers").getString(aid);
        return a == null ? "" : a;
    }

    private static JSONArray images(JSONObject rec, String aid) {
        JSONObject all = rec.getJSONObject("images");
        return all == null || all.getJSONArray(aid) == null ? new JSONArray() : all.getJSONArray(aid);
    }

    /** [answer id, question, its whole question] of each small question of a record. */
    private List<Object[]> smalls(JSONObject rec) {
        List<Object[]> out = new ArrayList<>();
        for (Object id : rec.getJSONArray("tests")) {
            JSONObject t = s.exercises.tests.get(id);
            String aid = rec.getString("id") + "_" + id;
            if (!t.containsKey("sub")) out.add(new Object[]{aid, t, t});
            else for (int i = 0; i < t.getJSONArray("sub").size(); i++) out.add(new Object[]{aid + "_" + i, t.getJSONArray("sub").getJSONObject(i), t});
        }
        return out;
    }

    private Object[] small(JSONObject rec, String aid) {
        for (Object[] q : smalls(rec)) if (q[0].equals(aid)) return q;
        throw new AatServer.Fail("试题不存在");
    }

    /** A choice is sent as its letters ("B", "[AC]", or an "answer" each), kept as the new app keeps it ("A,C"); the "answer"s are joined. */
    private Object answer(AatServer.Req r, String user) {
        String aid = r.get("answer_id");
        JSONObject rec = record(aid.split("_")[0], user);
        String answer = String.join("", r.all("answer"));
        List<String> parts = new ArrayList<>();
        if (((JSONObject) small(rec, aid)[1]).getIntValue("if_choose") >= 2) {
            for (char c : answer.replaceAll("[^A-Z]", "").toCharArray()) parts.add(String.valueOf(c));
        } else if (!answer.isEmpty()) {
            parts.add(answer);
        }
        Object saved = ex(r, "exercise/do-answer.html", "answer_id", aid, "answer[]", parts);
        ((JSONObject) rec.computeIfAbsent("images", k -> new JSONObject())).put(aid, new JSONArray(new ArrayList<>(r.all("answerImage[]"))));
        return saved;
    }

    private Object upload(AatServer.Req r, JSONObject u) {
        byte[] photo = r.files.get("photo");
        if (photo == null || photo.length == 0) throw new AatServer.Fail("请选择图片");
        String path = "/upload/answer-" + u.getString("userID") + "-" + System.nanoTime() + ".png";
        s.uploads.put(path, photo);
        return s.getBaseUrl() + path;
    }

    // ---- scores ----

    /** Full marks of a question of this type (the type's DScore), each small question alike. */
    private double full(JSONObject t) {
        JSONObject type = AatServer.find(s.seed.getJSONObject("types").getJSONArray(t.getString("subjectID")), "TypesID", t.getString("type"));
        return type == null ? 0 : type.getDoubleValue("DScore");
    }

    /** 2 right, 1 wrong, 0 answered and no choice, -1 not answered. */
    private static int ifRight(JSONObject q, String answer) {
        return answer.isEmpty() ? -1 : q.getIntValue("if_choose") == 0 ? 0 : Exercises.isRight(q, answer) ? 2 : 1;
    }

    /** Marks got: a right choice its full marks, an answer that is no choice what its user judged it (-1 until then). */
    private double got(JSONObject rec, Object[] q) {
        String answer = answerOf(rec, (String) q[0]);
        int right = ifRight((JSONObject) q[1], answer);
        JSONObject judged = rec.getJSONObject("judged");
        if (right != 0) return right == 2 ? full((JSONObject) q[2]) : 0;
        return judged != null && judged.containsKey(q[0]) ? judged.getDoubleValue((String) q[0]) : -1;
    }

    private Object evaluate(JSONObject rec, String aid, String score) {
        Object[] q = small(rec, aid);
        if (ifRight((JSONObject) q[1], answerOf(rec, aid)) != 0) throw new AatServer.Fail("该题不需要自评");
        double value;
        try { value = Double.parseDouble(score); } catch (NumberFormatException e) { value = -1; }
        if (value < 0 || value > full((JSONObject) q[2])) throw new AatServer.Fail("分数不正确");
        ((JSONObject) rec.computeIfAbsent("judged", k -> new JSONObject())).put(aid, value);
        return "评分成功";
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private Map<String, Object> judged(JSONObject rec, Object[] q) {
        return AatServer.map("if_right", ifRight((JSONObject) q[1], answerOf(rec, (String) q[0])), "answer_score", fmt(got(rec, q)));
    }

    Object answers(JSONObject rec) {
        JSONArray list = new JSONArray();
        for (Object o : rec.getJSONArray("tests")) {
            JSONObject t = s.exercises.tests.get(o);
            JSONObject q = question(t, rec, list.size() + 1, true);
            JSONObject paper = AatServer.find(s.seed.getJSONArray("papers"), "DocID", rec.getString("docID"));
            StringBuilder kls = new StringBuilder();
            for (Object k : t.getJSONArray("kl")) {
                JSONObject n = AatServer.find(kl(t.getString("subjectID")), "klID", (String) k);
                kls.append(n.containsKey("video") ? "<a onclick=\"loadVideo(" + s.getBaseUrl() + n.getString("video") + "," + n.getString("klName") + ")\">"
                        + n.getString("klName") + "</a> " : n.getString("klName") + " ");
            }
            q.putAll(AatServer.map("doc_name", paper == null ? rec.get("style") : paper.get("DocName"), "analytic", t.get("analytic"),
                    "kl_list", kls.toString().trim(), "point", "1", "score", fmt(full(t)), "answer", html(q.getString("answer"))));
            String aid = q.getString("answer_id");
            if (!t.containsKey("sub")) q.putAll(judged(rec, new Object[]{aid, t, t}));
            for (int i = 0; t.containsKey("sub") && i < t.getJSONArray("sub").size(); i++) {
                JSONObject st = t.getJSONArray("sub").getJSONObject(i);
                q.getJSONObject("sub").getJSONObject(String.valueOf(i + 1)).fluentPutAll(judged(rec, new Object[]{aid + "_" + i, st, t}))
                        .fluentPutAll(AatServer.map("score", fmt(full(t)), "sub_analytic", st.get("analytic"), "sub_right_answer", st.get("answer"),
                                "sub_answer", html(answerOf(rec, aid + "_" + i))));
            }
            list.add(q);
        }
        return AatServer.map("style", rec.get("style"), "test", list, "exercise_info_amount",
                AatServer.map("aatTestStyle", examStyle(rec), "evaluateDescription", "请对照参考答案和解析，给自己的解答打分。"));
    }

    /** A typed answer as the answers screens read it, as HTML: the text it was typed as. */
    private static String html(String answer) {
        return answer.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** This user's submitted records of the subject, oldest first. */
    private List<JSONObject> done(String user, String subject) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rec : s.exercises.records.values()) {
            if (rec.getString("user").equals(user) && rec.getString("subjectID").equals(subject) && rec.getBooleanValue("submitted")) out.add(rec);
        }
        return out;
    }

    private double[] marks(JSONObject rec) {
        double got = 0, all = 0;
        for (Object[] q : smalls(rec)) {
            got += Math.max(0, got(rec, q));
            all += full((JSONObject) q[2]);
        }
        return new double[]{got, all};
    }

    private Object exerciseInfo(JSONObject rec) {
        double mine = marks(rec)[0], sum = 0;
        int others = 0, beaten = 0;
        for (JSONObject other : s.exercises.records.values()) {
            if (!other.getBooleanValue("submitted") || !other.getString("style").equals(rec.getString("style"))
                    || !other.getString("subjectID").equals(rec.getString("subjectID"))) continue;
            double m = marks(other)[0];
            sum += m;
            if (other != rec) { others++; if (m < mine) beaten++; }
        }
        return AatServer.map("style", rec.get("style"), "this_score", fmt(mine), "total_score", fmt(marks(rec)[1]),
                "avg_score", String.format("%.1f", sum / (others + 1)), "real_time", String.valueOf((rec.getIntValue("time") + 59) / 60),
                "end_time", rec.get("submitTime"), "rank", AatServer.map("percent", String.valueOf(others == 0 ? 100 : beaten * 100 / others)));
    }

    /** Per knowledge point (and the points under it) of the records' questions: how many (Amount) and the right rate (Rate, %). */
    private JSONArray klRates(JSONArray nodes, List<JSONObject> recs, boolean deep) {
        JSONArray out = new JSONArray();
        for (Object o : nodes == null ? new JSONArray() : nodes) {
            JSONObject n = (JSONObject) o;
            int amount = 0, graded = 0, right = 0;
            for (JSONObject rec : recs) {
                for (Object[] q : smalls(rec)) {
                    if (Collections.disjoint(((JSONObject) q[2]).getJSONArray("kl"), Exercises.subtree(n, "klID"))) continue;
                    amount++;
                    int r = ifRight((JSONObject) q[1], answerOf(rec, (String) q[0]));
                    if (((JSONObject) q[1]).getIntValue("if_choose") > 0) graded++;
                    if (r == 2) right++;
                }
            }
            if (amount == 0) continue;
            JSONObject k = new JSONObject(AatServer.map("KlID", num(n.getString("klID")), "KlName", n.get("klName"), "Amount", String.valueOf(amount),
                    "Rate", String.valueOf(graded == 0 ? 0 : right * 100 / graded)));
            if (deep) k.put("sub", klRates(n.getJSONArray("sub"), recs, false));
            out.add(k);
        }
        return out;
    }

    private Object records(Object list) {
        JSONArray items = JSON.parseArray(JSON.toJSONString(((Map<?, ?>) list).get("list")));
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            JSONObject rec = s.exercises.records.get(item.getString("TestID"));
            int right = 0;
            for (Object[] q : smalls(rec)) if (ifRight((JSONObject) q[1], answerOf(rec, (String) q[0])) == 2) right++;
            item.put("RightAmount", String.valueOf(right));
            if (rec.getBooleanValue("submitted")) item.put("Score", fmt(marks(rec)[0]));
        }
        return AatServer.map("list", items);
    }

    /**
     * The ability report of a subject from the user's submitted records: the right rate per knowledge point in each of
     * the last three (radar), each record's score (exercise line) and the score of the whole subject forecast from the
     * right rate so far (forecast line).
     */
    private Object report(JSONObject u, String subject) {
        List<JSONObject> recs = done(u.getString("userName"), subject);
        int total = Arrays.asList("12", "13", "14").contains(subject) ? 150 : 100, sum = 0, answered = 0, graded = 0, right = 0, forecast = 0;
        JSONArray exerciseLine = new JSONArray(), forecastLine = new JSONArray(), indicator = new JSONArray(), series = new JSONArray();
        for (JSONObject rec : recs) {
            sum += rec.getIntValue("score");
            for (Object[] q : smalls(rec)) {
                int r = ifRight((JSONObject) q[1], answerOf(rec, (String) q[0]));
                if (r != -1) answered++;
                if (((JSONObject) q[1]).getIntValue("if_choose") > 0) graded++;
                if (r == 2) right++;
            }
            forecast = graded == 0 ? 0 : total * right / graded;
            exerciseLine.add(AatServer.map("LoadTime", rec.get("submitTime"), "ExerciseScore", rec.get("score")));
            forecastLine.add(AatServer.map("LoadTime", rec.get("submitTime"), "ForecastScore", forecast));
        }
        for (Object o : recs.isEmpty() ? new JSONArray() : kl(subject)) indicator.add(((JSONObject) o).get("klName"));
        for (JSONObject rec : recs.subList(Math.max(0, recs.size() - 3), recs.size())) {
            JSONArray rates = new JSONArray();
            for (Object o : kl(subject)) {
                JSONArray one = klRates(new JSONArray(Collections.singletonList(o)), Collections.singletonList(rec), false);
                rates.add(one.isEmpty() ? 0 : one.getJSONObject(0).getIntValue("Rate"));
            }
            series.add(rates);
        }
        return AatServer.map("userName", u.get("nickName"), "time", AatServer.now(), "totalScore", total,
                "exerciseScore", recs.isEmpty() ? 0 : sum / recs.size(), "forecastScore", forecast, "allAmount", answered,
                "indicator", indicator, "series", series, "exerciseLine", exerciseLine, "forecastLine", forecastLine);
    }
}
