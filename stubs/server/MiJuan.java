/*
 * Part of the stand-in backend (see AatServer): 密卷 codes, 文/理 choice, A/B answer sheets, answers entered per
 * question, scores, levels, rankings and reports computed from them; AB尖子 twin questions.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MiJuan {

    private final AatServer s;
    private final JSONObject mj;
    private final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, String> wlChoice = new HashMap<>();
    /** Answer sheets by id "M{userID}-{TopicID}-{SubjectID}", and twin-question records by "TW{userID}-{tbID}". */
    final Map<String, JSONObject> sheets = new LinkedHashMap<>();

    MiJuan(AatServer server) {
        s = server;
        mj = s.seed.getJSONObject("mj");
    }

    Object route(String path, AatServer.Req r) {
        JSONObject u = r.user();
        String topic = r.get("TopicID"), subject = r.get("SubjectID");
        switch (path) {
            case "mi-juan/code-validate.html": return validate(u, r.get("Code").trim());
            case "mi-juan/choose-w-l.html": return chooseWL(u, topic);
            case "mi-juan/answer-enter.html": return ansSheet(sheet(u, topic, subject));
            case "mi-juan/do-answer.html": return topic.isEmpty() ? twinsAnswer(u, r) : answer(sheet(u, topic, subject), r);
            case "mi-juan/submit.html": return submit(u, topic, subject);
            case "mi-juan/user-score-rank.html": return level(u, topic);
            case "mi-juan/get-report.html": return report(u, topic);
            case "mi-juan/score-rank.html": return ranking(u, topic, r.num("p", 1));
            case "mi-juan/get-subject-report.html": return subjectReport(sheet(u, topic, subject));
            case "mi-juan/test-list.html": return testList(sheet(u, topic, subject), r.num("isError", 0) == 1);
            case "mi-juan/answer-detail.html": return analysis(u, r.get("RecordID"), r.get("TestID"));
            case "mi-juan/get-alphabet.html": return twins(u, r.get("tbID"));
            case "mi-juan/alphabet-submit.html": return twinsSubmit(u, r.get("RecordID"), r.get("TestID"));
            default: throw new AatServer.Fail("接口不存在: " + path);
        }
    }

    // ---- codes and sheets ----

    private Object validate(JSONObject u, String code) {
        JSONObject wl = mj.getJSONObject("codes").getJSONObject(code);
        if (wl == null) throw new AatServer.Fail("密卷码无效，请核对后重新输入");
        lastCode.put(u.getString("userName"), code);
        String chosen = wlChoice.get(u.getString("userName") + "|" + code);
        if (chosen != null) return topics(u, wl.getJSONArray(chosen));
        JSONArray out = new JSONArray();
        for (String name : wl.keySet()) out.add(AatServer.map("TopicID", "", "Name", name, "Value", code + "|" + name));
        return out;
    }

    /** The value is a "Value" from validate ("code|文科"), or a 文/理 name or position for the last validated code. */
    private Object chooseWL(JSONObject u, String value) {
        String code = value.contains("|") ? value.substring(0, value.indexOf('|')) : lastCode.get(u.getString("userName"));
        JSONObject wl = code == null ? null : mj.getJSONObject("codes").getJSONObject(code);
        if (wl == null) throw new AatServer.Fail("请先输入密卷码");
        String name = value.substring(value.indexOf('|') + 1);
        if (name.matches("\\d+") && Integer.parseInt(name) < wl.size()) name = new ArrayList<>(wl.keySet()).get(Integer.parseInt(name));
        if (!wl.containsKey(name)) throw new AatServer.Fail("请选择文理科");
        wlChoice.put(u.getString("userName") + "|" + code, name);
        return topics(u, wl.getJSONArray(name));
    }

    private JSONObject topic(String id) {
        JSONObject t = AatServer.find(mj.getJSONArray("topics"), "TopicID", id);
        if (t == null) throw new AatServer.Fail("密卷不存在");
        return t;
    }

    private Object topics(JSONObject u, JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject t = topic((String) id);
            JSONArray subjects = new JSONArray();
            boolean all = true;
            for (Object p : t.getJSONArray("papers")) {
                JSONObject sheet = sheet(u, (String) id, mj.getJSONObject("papers").getJSONObject((String) p).getString("SubjectID"));
                all &= sheet.getBooleanValue("submitted");
                subjects.add(subjectBean(u, sheet));
            }
            out.add(AatServer.map("TopicID", id, "TopicName", t.get("TopicName"), "CanReadReport", all ? 1 : 0, "SubjectList", subjects));
        }
        return out;
    }

    private JSONObject sheet(JSONObject u, String topic, String subject) {
        JSONObject paper = null;
        for (Object p : topic(topic).getJSONArray("papers")) {
            JSONObject candidate = mj.getJSONObject("papers").getJSONObject((String) p);
            if (candidate.getString("SubjectID").equals(subject)) paper = candidate;
        }
        if (paper == null) throw new AatServer.Fail("该科目不在此密卷中");
        String id = "M" + u.getString("userID") + "-" + topic + "-" + subject;
        JSONObject found = paper;
        return sheets.computeIfAbsent(id, k -> new JSONObject(AatServer.map("id", id, "user", u.getString("userName"), "topic", topic,
                "paper", found, "answers", new JSONObject(), "submitted", false, "style", topic(topic).getString("TopicName"))));
    }

    private JSONObject subjectBean(JSONObject u, JSONObject sheet) {
        JSONObject paper = sheet.getJSONObject("paper");
        JSONArray report = new JSONArray();
        for (Object p : topic(sheet.getString("topic")).getJSONArray("papers")) {
            JSONObject other = sheet(u, sheet.getString("topic"), mj.getJSONObject("papers").getJSONObject((String) p).getString("SubjectID"));
            if (other.getBooleanValue("submitted")) {
                report.add(AatServer.map("SubjectID", other.getJSONObject("paper").get("SubjectID"), "SubjectName", other.getJSONObject("paper").get("SubjectName")));
            }
        }
        boolean done = sheet.getBooleanValue("submitted");
        return new JSONObject(AatServer.map("SubjectID", paper.get("SubjectID"), "SubjectName", paper.get("SubjectName"),
                "Score", done ? fmt(score(sheet)) : "", "LoadTime", done ? sheet.get("loadTime") : "", "IsSubmit", done, "Report", report));
    }

    /** Entry kind: 3 single choice, 2 multiple choice, 0 scored by the student (everything else). */
    private int kind(JSONObject test) {
        int c = test.getIntValue("if_choose");
        return c == 2 || c == 3 ? c : 0;
    }

    private Object ansSheet(JSONObject sheet) {
        Map<String, JSONArray> blocks = new LinkedHashMap<>();
        JSONObject answers = sheet.getJSONObject("answers");
        int i = 1;
        for (Object o : sheet.getJSONObject("paper").getJSONArray("tests")) {
            JSONObject e = (JSONObject) o, t = s.exercises.tests.get(e.getString("test"));
            String aid = sheet.getString("id") + "_" + t.getString("id"), a = answers.getString(aid);
            boolean scored = kind(t) == 0;
            blocks.computeIfAbsent(e.getString("Level"), k -> new JSONArray()).add(AatServer.map("TestNumID", String.valueOf(i++),
                    "IfChoose", kind(t), "Score", e.get("Score"), "Step", e.getFloatValue("Step") > 0 ? e.getFloatValue("Step") : 1f,
                    "OptionNum", t.getJSONArray("options") == null ? 0 : t.getJSONArray("options").size(), "AnswerID", aid,
                    "AnswerText", scored || a == null ? "" : a, "AnswerScore", !scored || a == null ? "" : a));
        }
        JSONArray test = new JSONArray();
        blocks.forEach((name, list) -> test.add(AatServer.map("LevelName", name, "TestList", list)));
        return AatServer.map("TestNum", i - 1, "AnswerNum", answers.size(), "Test", test);
    }

    private Object answer(JSONObject sheet, AatServer.Req r) {
        if (sheet.getBooleanValue("submitted")) throw new AatServer.Fail("该科目已提交");
        String aid = r.get("AnswerID");
        JSONObject entry = entry(sheet, aid);
        String value;
        if (kind(s.exercises.tests.get(entry.getString("test"))) == 0) {
            value = r.get("AnswerScore").isEmpty() ? r.get("AnswerText[]") : r.get("AnswerScore");
            float v;
            try { v = Float.parseFloat(value); } catch (NumberFormatException e) { throw new AatServer.Fail("请输入得分"); }
            if (v < 0 || v > entry.getFloatValue("Score")) throw new AatServer.Fail("得分超出范围");
        } else {
            value = String.join(",", r.all("AnswerText[]"));
        }
        if (value.isEmpty()) sheet.getJSONObject("answers").remove(aid); else sheet.getJSONObject("answers").put(aid, value);
        return AatServer.map("AnswerNum", sheet.getJSONObject("answers").size());
    }

    private JSONObject entry(JSONObject sheet, String aid) {
        for (Object o : sheet.getJSONObject("paper").getJSONArray("tests")) {
            if ((sheet.getString("id") + "_" + ((JSONObject) o).getString("test")).equals(aid)) return (JSONObject) o;
        }
        throw new AatServer.Fail("答题数据不存在");
    }

    /** Points for one entry: full for a right choice, half for a multiple choice missing options only, the entered score otherwise. */
    private float points(JSONObject sheet, JSONObject e) {
        JSONObject t = s.exercises.tests.get(e.getString("test"));
        String a = sheet.getJSONObject("answers").getString(sheet.getString("id") + "_" + t.getString("id"));
        float full = e.getFloatValue("Score");
        if (a == null || a.isEmpty()) return 0;
        if (kind(t) == 0) return Float.parseFloat(a);
        if (Exercises.isRight(t, a)) return full;
        boolean partial = kind(t) == 2;
        for (String part : a.split(",")) partial &= ("," + Exercises.norm(t.getString("answer")) + ",").contains("," + part.trim() + ",");
        return partial ? full / 2 : 0;
    }

    private float score(JSONObject sheet) {
        float sum = 0;
        for (Object o : sheet.getJSONObject("paper").getJSONArray("tests")) sum += points(sheet, (JSONObject) o);
        return sum;
    }

    private static float full(JSONObject paper) {
        float sum = 0;
        for (Object o : paper.getJSONArray("tests")) sum += ((JSONObject) o).getFloatValue("Score");
        return sum;
    }

    private static String fmt(float f) {
        return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
    }

    private Object submit(JSONObject u, String topic, String subject) {
        JSONObject sheet = sheet(u, topic, subject);
        if (sheet.getBooleanValue("submitted")) throw new AatServer.Fail("该科目已提交");
        sheet.put("submitted", true);
        sheet.put("loadTime", AatServer.now());
        return subjectBean(u, sheet);
    }

    // ---- scores, ranking, reports ----

    /** Everyone's total on a topic, best first: users with submitted sheets and the seed's earlier takers. */
    private List<JSONObject> standings(String topic) {
        Map<String, JSONObject> byUser = new LinkedHashMap<>();
        for (JSONObject sheet : sheets.values()) {
            if (!sheet.getString("topic").equals(topic) || !sheet.getBooleanValue("submitted")) continue;
            JSONObject u = s.users.get(sheet.getString("user"));
            JSONObject row = byUser.computeIfAbsent(u.getString("userName"), k -> new JSONObject(AatServer.map("user", k,
                    "UserName", u.getString("nickName").isEmpty() ? k : u.getString("nickName"), "UserPic", u.get("userPicSrc"),
                    "AreaName", u.get("areaName"), "total", 0f)));
            row.put("total", row.getFloatValue("total") + score(sheet));
        }
        List<JSONObject> rows = new ArrayList<>(byUser.values());
        for (Object o : mj.getJSONArray("priorResults")) {
            JSONObject p = (JSONObject) o;
            if (!p.getString("TopicID").equals(topic)) continue;
            float total = 0;
            for (Object v : p.getJSONObject("scores").values()) total += ((Number) v).floatValue();
            rows.add(new JSONObject(AatServer.map("user", "", "UserName", p.get("nickName"), "UserPic", "", "AreaName", p.get("AreaName"), "total", total)));
        }
        rows.sort((a, b) -> Float.compare(b.getFloatValue("total"), a.getFloatValue("total")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("Rank", i + 1);
        return rows;
    }

    private JSONObject mine(JSONObject u, List<JSONObject> rows) {
        for (JSONObject row : rows) if (row.getString("user").equals(u.getString("userName"))) return row;
        throw new AatServer.Fail("请先提交答题卡");
    }

    private JSONObject userBean(JSONObject row, JSONObject u) {
        return new JSONObject(AatServer.map("UserName", row.get("UserName"), "Score", fmt(row.getFloatValue("total")), "UserPic", row.get("UserPic"),
                "Rank", row.get("Rank"), "IsRed", row.getString("user").equals(u.getString("userName")) ? 1 : 0, "AreaName", row.get("AreaName")));
    }

    private float topicFull(String topic) {
        float sum = 0;
        for (Object p : topic(topic).getJSONArray("papers")) sum += full(mj.getJSONObject("papers").getJSONObject((String) p));
        return sum;
    }

    private JSONObject level(JSONObject u, String topic) {
        List<JSONObject> rows = standings(topic);
        JSONObject me = mine(u, rows);
        float full = topicFull(topic), rate = me.getFloatValue("total") / full;
        int below = 0;
        for (JSONObject row : rows) if (row.getFloatValue("total") < me.getFloatValue("total")) below++;
        JSONObject lv = null;
        for (Object o : mj.getJSONArray("levels")) if (lv == null && rate >= ((JSONObject) o).getFloatValue("min")) lv = (JSONObject) o;
        return new JSONObject(AatServer.map("Rank", String.valueOf(me.get("Rank")), "Score", fmt(me.getFloatValue("total")), "TotalScore", (int) full,
                "RankRate", (rows.size() > 1 ? below * 100 / (rows.size() - 1) : 100) + "%", "Level", lv.get("Level"), "LevelName", lv.get("LevelName"),
                "Suggest", lv.get("Suggest"), "UserName", me.get("UserName"), "UserPic", me.get("UserPic")));
    }

    private Object report(JSONObject u, String topic) {
        JSONObject level = level(u, topic);
        List<JSONObject> rows = standings(topic);
        float rate = Float.parseFloat(level.getString("Score")) / level.getIntValue("TotalScore"), projected = rate * 750;
        JSONArray subjects = new JSONArray(), top3 = new JSONArray(), colleges = new JSONArray();
        float lost = 0;
        for (Object p : topic(topic).getJSONArray("papers")) {
            JSONObject sheet = sheet(u, topic, mj.getJSONObject("papers").getJSONObject((String) p).getString("SubjectID"));
            if (!sheet.getBooleanValue("submitted")) continue;
            JSONObject paper = sheet.getJSONObject("paper");
            subjects.add(AatServer.map("SubjectID", paper.get("SubjectID"), "SubjectName", paper.get("SubjectName"), "Score", fmt(score(sheet)),
                    "LoadTime", sheet.get("loadTime"), "TotalScore", (int) full(paper)));
            for (Object o : paper.getJSONArray("tests")) {
                JSONObject e = (JSONObject) o;
                if (s.exercises.tests.get(e.getString("test")).getFloatValue("diff") <= 0.6f) lost += e.getFloatValue("Score") - points(sheet, e);
            }
        }
        for (JSONObject row : rows.subList(0, Math.min(3, rows.size()))) top3.add(userBean(row, u));
        JSONObject best = null;
        for (Object o : mj.getJSONArray("colleges")) {
            JSONObject c = (JSONObject) o;
            int percent = Math.max(5, Math.min(95, 50 + (int) (projected - c.getFloatValue("min_score")) / 2));
            colleges.add(AatServer.map("university_name", c.get("university_name"), "batch_name", c.get("batch_name"), "matriculate_percent", String.valueOf(percent)));
            if (best == null && projected >= c.getFloatValue("min_score")) best = c;
        }
        if (best == null) best = mj.getJSONArray("colleges").getJSONObject(mj.getJSONArray("colleges").size() - 1);
        return AatServer.map("SelectTime", AatServer.now(), "Title", topic(topic).get("TopicName"), "Hint", "本报告根据已提交的答题卡生成",
                "UserScoreRank", level, "SubjectScore", subjects, "ScoreRank", top3,
                "LiftScheme", lost > 0 ? "先巩固容易和中等难度题中的失分点，预计可提高" + fmt(lost) + "分。" : "基础题已全部得分，可挑战难题。",
                "LiftSpace", AatServer.map("Score", Float.parseFloat(level.getString("Score")), "CanProScore", lost,
                        "Summary", "容易和中等难度题失分" + fmt(lost) + "分"),
                "GXYG", AatServer.map("summary", "按当前得分率估算高考成绩约" + (int) projected + "分", "university_name", best.get("university_name"),
                        "batch_name", best.get("batch_name"), "top", colleges, "map", mj.getJSONArray("batchLines")));
    }

    private Object ranking(JSONObject u, String topic, int page) {
        List<JSONObject> rows = standings(topic);
        JSONArray data = new JSONArray();
        for (int i = Math.max(0, (page - 1) * 10); i < Math.min(rows.size(), page * 10); i++) data.add(userBean(rows.get(i), u));
        if (data.isEmpty() && page > 1) throw new AatServer.Fail("没有更多了");
        return AatServer.map("Page", page, "SelectTime", AatServer.now(), "Data", data);
    }

    private String klName(JSONObject t, boolean parent) {
        JSONArray tree = s.seed.getJSONObject("kl").getJSONArray(t.getString("subjectID"));
        String id = t.getJSONArray("kl").getString(0);
        for (Object o : tree) {
            JSONObject top = (JSONObject) o, leaf = AatServer.find(top.getJSONArray("sub"), "klID", id);
            if (leaf != null || top.getString("klID").equals(id)) return parent || leaf == null ? top.getString("klName") : leaf.getString("klName");
        }
        return "";
    }

    private static String diffName(float diff) {
        return diff <= 0.3f ? "容易" : diff <= 0.6f ? "中等" : "困难";
    }

    private Object subjectReport(JSONObject sheet) {
        if (!sheet.getBooleanValue("submitted")) throw new AatServer.Fail("请先提交该科目");
        Map<String, float[]> byLevel = new LinkedHashMap<>(), byKl = new LinkedHashMap<>(), byDiff = new LinkedHashMap<>();
        for (String d : new String[]{"容易", "中等", "困难"}) byDiff.put(d, new float[4]);
        for (Object o : sheet.getJSONObject("paper").getJSONArray("tests")) {
            JSONObject e = (JSONObject) o, t = s.exercises.tests.get(e.getString("test"));
            float got = points(sheet, e), full = e.getFloatValue("Score");
            for (float[] acc : new float[][]{byLevel.computeIfAbsent(e.getString("Level"), k -> new float[4]),
                    byKl.computeIfAbsent(klName(t, true), k -> new float[4]), byDiff.get(diffName(t.getFloatValue("diff")))}) {
                acc[0]++;
                acc[1] += got == full ? 1 : 0;
                acc[2] += full;
                acc[3] += got;
            }
        }
        JSONArray rates = new JSONArray(), caps = new JSONArray(), diffs = new JSONArray();
        byLevel.forEach((k, a) -> rates.add(AatServer.map("Name", k, "TestNum", (int) a[0], "RightNum", (int) a[1], "TotalScore", fmt(a[2]),
                "RightScore", fmt(a[3]), "ScoreRate", (int) (a[3] * 100 / a[2]) + "%")));
        byKl.forEach((k, a) -> caps.add(AatServer.map("CapacityName", k, "Rate", a[3] * 100 / a[2])));
        byDiff.forEach((k, a) -> diffs.add(AatServer.map("Name", k, "Get", a[3], "Lose", (int) (a[2] - a[3]))));
        float rate = score(sheet) / full(sheet.getJSONObject("paper"));
        String suggest = rate >= 0.85f ? "整体掌握很好，注意保持。" : rate >= 0.6f ? "基础较好，请巩固失分题型。" : "基础薄弱，请从错题入手复习。";
        return AatServer.map("ScoreRate", AatServer.map("suggest", suggest, "list", rates),
                "Capacity", AatServer.map("Summary", "得分率" + (int) (rate * 100) + "%", "Analysis", suggest, "Data", caps),
                "Diff", AatServer.map("Suggest", suggest, "List", diffs), "ErrorTest", testList(sheet, true));
    }

    private Object testList(JSONObject sheet, boolean wrongOnly) {
        JSONArray list = new JSONArray(), ids = new JSONArray();
        int order = 1;
        for (Object o : sheet.getJSONObject("paper").getJSONArray("tests")) {
            JSONObject e = (JSONObject) o, t = s.exercises.tests.get(e.getString("test"));
            int num = order++;
            if (wrongOnly && (!sheet.getBooleanValue("submitted") || points(sheet, e) >= e.getFloatValue("Score"))) continue;
            ids.add(t.get("id"));
            list.add(AatServer.map("RecordID", sheet.get("id"), "TestID", t.get("id"), "OrderID", num, "TestNumID", String.valueOf(num),
                    "Level1", klName(t, true), "Level2", klName(t, false), "Diff", diffName(t.getFloatValue("diff")), "IsBKD", e.getIntValue("IsBKD")));
        }
        return AatServer.map("TestNum", list.size(), "TopicPaperName", sheet.getString("style") + "(" + sheet.getJSONObject("paper").getString("SubjectName") + ")",
                "TestIDArr", ids, "TestList", list);
    }

    private Object analysis(JSONObject u, String recordId, String testId) {
        JSONObject sheet = sheets.get(recordId);
        if (sheet == null || !sheet.getString("user").equals(u.getString("userName"))) throw new AatServer.Fail("答题卡不存在");
        int num = 1;
        for (Object o : sheet.getJSONObject("paper").getJSONArray("tests")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("test").equals(testId)) {
                JSONObject c = s.exercises.content(s.exercises.tests.get(testId), sheet, u.getString("userName"), true);
                c.put("TestNumID", String.valueOf(num));
                c.put("AnswerScore", fmt(points(sheet, e)));
                return c;
            }
            num++;
        }
        throw new AatServer.Fail("试题不存在");
    }

    /** 密卷 reports of a user (user/my-report): the topics with a submitted sheet. */
    Object reports(String user) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (JSONObject sheet : sheets.values()) {
            if (sheet.getString("user").equals(user) && sheet.getBooleanValue("submitted") && !sheet.containsKey("twins")) {
                out.put(sheet.getString("topic"), AatServer.map("TopicID", sheet.get("topic"), "TopicName", sheet.get("style"), "LoadTime", sheet.get("loadTime")));
            }
        }
        return new ArrayList<>(out.values());
    }

    // ---- twin questions ----

    private JSONObject twinsRecord(JSONObject u, String recordId) {
        JSONObject rec = sheets.get(recordId);
        if (rec == null || !rec.containsKey("twins") || !rec.getString("user").equals(u.getString("userName"))) throw new AatServer.Fail("记录不存在");
        return rec;
    }

    private Object twins(JSONObject u, String tbID) {
        JSONObject tb = s.seed.getJSONObject("twins").getJSONObject(tbID);
        if (tb == null) throw new AatServer.Fail("二维码无效");
        String id = "TW" + u.getString("userID") + "-" + tbID;
        JSONObject rec = sheets.computeIfAbsent(id, k -> new JSONObject(AatServer.map("id", id, "user", u.getString("userName"), "twins", new JSONArray(),
                "answers", new JSONObject(), "style", tb.getString("Title"), "topic", "", "submitted", false)));
        JSONArray list = new JSONArray();
        for (Object t : tb.getJSONArray("tests")) {
            JSONObject c = s.exercises.content(s.exercises.tests.get((String) t), rec, u.getString("userName"), true);
            c.put("is_submit", rec.getJSONArray("twins").contains(t) ? 1 : 0);
            list.add(c);
        }
        return AatServer.map("TestNum", list.size(), "Title", tb.get("Title"), "RecordID", id, "TestList", list);
    }

    private Object twinsAnswer(JSONObject u, AatServer.Req r) {
        String[] parts = r.get("AnswerID").split("_");
        JSONObject rec = twinsRecord(u, parts[0]);
        JSONObject t = parts.length > 1 ? s.exercises.tests.get(parts[1]) : null;
        if (t == null) throw new AatServer.Fail("试题不存在");
        if (rec.getJSONArray("twins").contains(parts[1])) throw new AatServer.Fail("该题已提交");
        JSONObject q = parts.length > 2 ? t.getJSONArray("sub").getJSONObject(Integer.parseInt(parts[2])) : t;
        String answer = String.join(",", r.all("AnswerText[]"));
        rec.getJSONObject("answers").put(r.get("AnswerID"), answer);
        return Exercises.isRight(q, answer) ? 2 : 1;
    }

    private Object twinsSubmit(JSONObject u, String recordId, String testId) {
        JSONObject rec = twinsRecord(u, recordId);
        if (!rec.getJSONObject("answers").keySet().stream().anyMatch(k -> k.startsWith(recordId + "_" + testId))) throw new AatServer.Fail("请先作答");
        if (!rec.getJSONArray("twins").contains(testId)) rec.getJSONArray("twins").add(testId);
        return "提交成功";
    }
}
