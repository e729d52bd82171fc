/*
 * Part of the stand-in backend (see AatServer): subjects' books, chapters, knowledge points, question types and
 * papers from the seed; exercise records, answers, scores and reports; collections and wrong questions.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class Exercises {

    private static final int PAGE = 10;
    private final AatServer s;
    final Map<String, JSONObject> tests = new LinkedHashMap<>();
    final Map<String, JSONObject> records = new LinkedHashMap<>();
    private final Map<String, Set<String>> collections = new HashMap<>();
    private final Map<String, Map<String, String>> books = new HashMap<>();
    /** Stands for "no record" where a collected question was never answered. */
    private final JSONObject blank = new JSONObject(AatServer.map("id", "", "answers", new JSONObject(), "style", ""));

    Exercises(AatServer server) {
        s = server;
        for (Object o : s.seed.getJSONArray("tests")) tests.put(((JSONObject) o).getString("id"), (JSONObject) o);
    }

    Object route(String path, AatServer.Req r) {
        JSONObject u = r.user();
        String user = u.getString("userName");
        int subject = r.num("subjectID", 0);
        switch (path) {
            case "user-chapter/get-book.html": return bookVersions(user, subject);
            case "user-chapter/update.html": return saveBook(user, subject, r.get("chapterIDString"));
            case "push-test/get-chapter-list.html": return chapters(user, subject);
            case "default/ajax-kl.html": return klTree(subject, t -> true, user, false);
            case "default/ajax-type.html": return types(subject);
            case "push-test/get-test-paper-style.html": return paperTypes(subject);
            case "default/ajax-doc.html": return papers(r, user, subject);
            case "default/get-record.html": return newRecord(r, u, subject);
            case "exercise/get-test.html": return testProperty(record(r.get("id"), user), user);
            case "exercise/get-test-by-i-d.html":
                return content(test(r.get("id")), record(r.get("recordID"), user), user, false);
            case "exercise/do-answer.html": return answer(r, user);
            case "exercise/do-close.html": return close(r, user, false);
            case "exercise/do-submit.html": return close(r, user, true);
            case "exercise/correct.html":
                test(r.get("testID"));
                if (r.get("correctContent").trim().isEmpty()) throw new AatServer.Fail("请输入纠错内容");
                s.feedbacks.add(new JSONObject(AatServer.map("kind", "correct", "userName", user, "testID", r.get("testID"),
                        "typeID", r.get("typeID"), "content", r.get("correctContent"), "time", AatServer.now())));
                return "感谢您的纠错";
            case "exercise-answer/get-test-info.html":
                return content(test(r.get("testID")), r.get("id").isEmpty() ? blank : record(r.get("id"), user), user, true);
            case "exercise-answer/get-record-test.html": return report(record(r.get("id"), user));
            case "exercise-record/return-record-info.html": return recordList(user, subject, r.num("p", 1));
            case "test-collect/save.html": test(r.get("id")); collected(user).add(r.get("id")); return "收藏成功";
            case "test-collect/del.html": collected(user).remove(r.get("id")); return "已取消收藏";
            case "test-collect/return-kl-info.html": return klTree(subject, collected(user)::contains, user, true);
            case "test-collect/get-test-list.html": return idList(subject, r.get("klID"), collected(user)::contains, user);
            case "test-wrong/return-kl-info.html": return klTree(subject, wrong(user)::containsKey, user, true);
            case "test-wrong/get-test-list.html": return idList(subject, r.get("klID"), wrong(user)::containsKey, user);
            case "user/my-report.html": return s.miJuan.reports(user);
            default: throw new AatServer.Fail("接口不存在: " + path);
        }
    }

    // ---- books and chapters ----

    JSONArray versions(int subject) {
        JSONArray v = s.seed.getJSONObject("books").getJSONArray(String.valueOf(subject));
        return v == null ? new JSONArray() : v;
    }

    String selectedBook(String user, int subject) {
        String id = books.computeIfAbsent(user, k -> new HashMap<>()).get(String.valueOf(subject));
        JSONArray v = versions(subject);
        if (id == null && !v.isEmpty()) id = v.getJSONObject(0).getJSONArray("sub").getJSONObject(0).getString("chapterID");
        return id == null ? "" : id;
    }

    private Object bookVersions(String user, int subject) {
        JSONArray out = new JSONArray();
        for (Object o : versions(subject)) {
            JSONObject v = (JSONObject) o;
            JSONArray sub = new JSONArray();
            for (Object b : v.getJSONArray("sub")) {
                sub.add(AatServer.map("chapterID", ((JSONObject) b).get("chapterID"), "chapterName", ((JSONObject) b).get("chapterName")));
            }
            out.add(AatServer.map("chapterID", v.get("chapterID"), "chapterName", v.get("chapterName"), "sub", sub));
        }
        return AatServer.map("selectedBook", selectedBook(user, subject), "book", out);
    }

    Object saveBook(String user, int subject, String bookID) {
        JSONObject book = AatServer.find(versions(subject), "chapterID", bookID);
        if (book == null || !book.containsKey("chapters")) throw new AatServer.Fail("请选择教材");
        books.computeIfAbsent(user, k -> new HashMap<>()).put(String.valueOf(subject), bookID);
        return "保存成功";
    }

    private Object chapters(String user, int subject) {
        String id = selectedBook(user, subject);
        for (Object o : versions(subject)) {
            JSONObject book = AatServer.find(((JSONObject) o).getJSONArray("sub"), "chapterID", id);
            if (book != null) {
                return AatServer.map("bookName", ((JSONObject) o).getString("chapterName") + " " + book.getString("chapterName"),
                        "chapterList", book.getJSONArray("chapters"));
            }
        }
        return AatServer.map("bookName", "", "chapterList", new JSONArray());
    }

    // ---- knowledge points, types, papers ----

    /** Ids of a node and everything under it. */
    static Set<String> subtree(JSONObject node, String key) {
        Set<String> ids = new HashSet<>();
        ids.add(node.getString(key));
        if (node.getJSONArray("sub") != null) {
            for (Object o : node.getJSONArray("sub")) ids.addAll(subtree((JSONObject) o, key));
        }
        return ids;
    }

    private List<String> testsUnder(int subject, String field, Set<String> ids) {
        List<String> out = new ArrayList<>();
        for (JSONObject t : tests.values()) {
            if (t.getIntValue("subjectID") != subject) continue;
            for (Object id : t.getJSONArray(field)) {
                if (ids.contains(id)) { out.add(t.getString("id")); break; }
            }
        }
        return out;
    }

    /** The subject's knowledge-point tree with question counts; ability from the user's graded answers. */
    private JSONArray klTree(int subject, Predicate<String> keep, String user, boolean prune) {
        JSONArray kl = s.seed.getJSONObject("kl").getJSONArray(String.valueOf(subject));
        JSONArray out = klNodes(kl == null ? new JSONArray() : kl, subject, keep, graded(user), prune);
        if (prune && out.isEmpty()) throw new AatServer.Fail("暂无试题");
        return out;
    }

    private JSONArray klNodes(JSONArray nodes, int subject, Predicate<String> keep, Map<String, Boolean> graded, boolean prune) {
        JSONArray out = new JSONArray();
        if (nodes == null) return out;
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            List<String> all = testsUnder(subject, "kl", subtree(n, "klID"));
            int done = 0, right = 0, count = 0;
            for (String id : all) {
                if (graded.containsKey(id)) { done++; if (graded.get(id)) right++; }
                if (keep.test(id)) count++;
            }
            if (prune && count == 0) continue;
            JSONObject k = new JSONObject(AatServer.map("klID", n.get("klID"), "klName", n.get("klName"), "amount", String.valueOf(count)));
            if (done > 0) k.put("klAbility", String.format("%.1f", right * 6.0 / done - 3));
            if (n.containsKey("sub")) k.put("sub", klNodes(n.getJSONArray("sub"), subject, keep, graded, prune));
            out.add(k);
        }
        return out;
    }

    private JSONArray types(int subject) {
        JSONArray out = new JSONArray();
        JSONArray types = s.seed.getJSONObject("types").getJSONArray(String.valueOf(subject));
        for (Object o : types == null ? new JSONArray() : types) {
            JSONObject t = (JSONObject) o;
            int num = 0;
            for (JSONObject q : tests.values()) {
                if (q.getIntValue("subjectID") == subject && t.getString("TypesID").equals(q.getString("type"))) num++;
            }
            out.add(AatServer.map("TypesID", t.get("TypesID"), "TypesName", t.get("TypesName"), "Num", num,
                    "DScore", t.get("DScore"), "TypesScore", t.get("DScore")));
        }
        return out;
    }

    private JSONArray paperTypes(int subject) {
        JSONArray out = new JSONArray();
        for (Object o : s.seed.getJSONArray("paperTypes")) {
            JSONObject t = (JSONObject) o;
            int count = 0;
            for (Object p : s.seed.getJSONArray("papers")) {
                JSONObject paper = (JSONObject) p;
                if (paper.getIntValue("subjectID") == subject && t.getString("typeID").equals(paper.getString("typeID"))) count++;
            }
            out.add(AatServer.map("typeID", t.get("typeID"), "typeName", t.get("typeName"), "paperCount", count));
        }
        return out;
    }

    private Object papers(AatServer.Req r, String user, int subject) {
        List<Object> found = new ArrayList<>();
        for (Object o : s.seed.getJSONArray("papers")) {
            JSONObject p = (JSONObject) o;
            String doc = p.getString("DocID");
            int times = 0;
            boolean mine = false;
            for (JSONObject rec : records.values()) {
                if (doc.equals(rec.getString("docID"))) { times++; mine |= user.equals(rec.getString("user")); }
            }
            String style = r.get("style");
            if (p.getIntValue("subjectID") != subject
                    || ("mine".equals(style) ? !mine : !style.isEmpty() && !style.equals(p.getString("typeID")))
                    || !r.get("year").isEmpty() && !r.get("year").equals(p.getString("year"))
                    || !p.getString("DocName").contains(r.get("search").trim())) continue;
            found.add(AatServer.map("DocID", doc, "DocName", p.get("DocName"), "aatTestTimes", String.valueOf(times)));
        }
        return AatServer.map("list", page(found, r.num("p", 1)));
    }

    static List<Object> page(List<Object> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    // ---- records ----

    private JSONObject test(String id) {
        JSONObject t = tests.get(id);
        if (t == null) throw new AatServer.Fail("试题不存在");
        return t;
    }

    private JSONObject record(String id, String user) {
        JSONObject rec = records.get(id);
        if (rec == null || !rec.getString("user").equals(user)) throw new AatServer.Fail("练习记录不存在");
        return rec;
    }

    private Object newRecord(AatServer.Req r, JSONObject u, int subject) {
        String user = u.getString("userName");
        if (u.getLongValue("vipUntil") < System.currentTimeMillis()) {
            String today = AatServer.day(System.currentTimeMillis());
            int count = 0;
            for (JSONObject rec : records.values()) {
                if (rec.getString("user").equals(user) && rec.getString("loadTime").startsWith(today)) count++;
            }
            if (count >= s.seed.getIntValue("freeRecordsPerDay")) return AatServer.map("openVip", s.seed.getJSONObject("openVip"));
        }
        String kl = r.get("KID").isEmpty() ? r.get("KlID") : r.get("KID");
        String doc = r.get("DocID").isEmpty() ? r.get("topicPaperID") : r.get("DocID");
        List<String> ids = new ArrayList<>();
        String style;
        switch (r.num("id", 0)) {
            case 1:
                style = "智能练习";
                Map<String, Boolean> graded = graded(user);
                for (JSONObject t : tests.values()) {
                    if (t.getIntValue("subjectID") == subject) ids.add(t.getString("id"));
                }
                ids.sort((a, b) -> Boolean.compare(Boolean.TRUE.equals(graded.get(a)), Boolean.TRUE.equals(graded.get(b))));
                ids = ids.subList(0, Math.min(5, ids.size()));
                break;
            case 3: case 8:
                JSONObject paper = AatServer.find(s.seed.getJSONArray("papers"), "DocID", doc);
                if (paper == null) throw new AatServer.Fail("试卷不存在");
                style = paper.getString("DocName");
                ids.addAll(paper.getJSONArray("tests").toJavaList(String.class));
                break;
            case 4:
                style = "自主组卷";
                List<String> pool = testsUnder(subject, "kl", klIds(subject, kl.split(",")));
                List<String> typeIds = Arrays.asList(r.get("TypesID").split(","));
                String[] nums = r.get("TypesNum").split(",");
                double diff = r.get("Diff").isEmpty() ? 0.5 : Double.parseDouble(r.get("Diff"));
                pool.sort((a, b) -> Double.compare(Math.abs(tests.get(a).getDoubleValue("diff") - diff), Math.abs(tests.get(b).getDoubleValue("diff") - diff)));
                for (int i = 0; i < typeIds.size(); i++) {
                    int want = i < nums.length && !nums[i].isEmpty() ? Integer.parseInt(nums[i].trim()) : 0;
                    for (String id : pool) {
                        if (want > 0 && typeIds.get(i).equals(tests.get(id).getString("type"))) { ids.add(id); want--; }
                    }
                }
                break;
            case 7:
                style = "章节练习";
                JSONObject chapter = null;
                for (Object v : versions(subject)) {
                    for (Object b : ((JSONObject) v).getJSONArray("sub")) {
                        if (chapter == null) chapter = AatServer.find(((JSONObject) b).getJSONArray("chapters"), "chapterID", r.get("chapterID"));
                    }
                }
                if (chapter != null) ids = testsUnder(subject, "chapter", subtree(chapter, "chapterID"));
                break;
            default:
                style = r.num("id", 0) == 6 ? "知识点提升" : "知识点练习";
                ids = testsUnder(subject, "kl", klIds(subject, kl.split(",")));
        }
        if (ids.isEmpty()) throw new AatServer.Fail("暂无试题");
        String id = "R" + (records.size() + 1);
        records.put(id, new JSONObject(AatServer.map("id", id, "user", user, "subjectID", subject, "style", style, "docID", doc,
                "tests", new ArrayList<>(ids), "answers", new JSONObject(), "time", 0, "loadTime", AatServer.now(), "submitted", false)));
        return AatServer.map("record_id", id);
    }

    private Set<String> klIds(int subject, String[] ids) {
        Set<String> out = new HashSet<>();
        for (String id : ids) {
            JSONObject n = AatServer.find(s.seed.getJSONObject("kl").getJSONArray(String.valueOf(subject)), "klID", id.trim());
            if (n != null) out.addAll(subtree(n, "klID"));
        }
        return out;
    }

    private Object testProperty(JSONObject rec, String user) {
        JSONArray list = new JSONArray();
        JSONObject answers = rec.getJSONObject("answers");
        int number = 1;
        for (Object o : rec.getJSONArray("tests")) {
            JSONObject t = test((String) o);
            String aid = rec.getString("id") + "_" + t.getString("id");
            JSONObject bean = new JSONObject(AatServer.map("test_id", t.get("id"), "doc_id", rec.get("docID"), "number", number++,
                    "if_choose", t.get("if_choose"), "is_collect", collected(user).contains(t.getString("id")) ? 1 : 0,
                    "if_answer", answers.containsKey(aid) ? 1 : 0));
            if (t.containsKey("sub")) {
                JSONArray subs = new JSONArray();
                for (int i = 0; i < t.getJSONArray("sub").size(); i++) {
                    subs.add(AatServer.map("if_choose", t.getJSONArray("sub").getJSONObject(i).get("if_choose"),
                            "if_answer", answers.containsKey(aid + "_" + i) ? 1 : 0));
                }
                bean.put("sub", subs);
            }
            list.add(bean);
        }
        return AatServer.map("style", rec.get("style"), "time", rec.get("time"), "test", list);
    }

    /** A question as the app shows it (TestContent), or with answers and analysis (TestAnalysis) when analysis is set. */
    JSONObject content(JSONObject t, JSONObject rec, String user, boolean analysis) {
        String aid = rec.getString("id") + "_" + t.getString("id");
        JSONObject answers = rec.getJSONObject("answers");
        JSONObject c = new JSONObject(AatServer.map("test_id", t.get("id"), "answer_id", aid, "if_choose", t.get("if_choose"),
                "test_title", t.get("title"), "test_options", t.getJSONArray("options") == null ? new JSONArray() : t.get("options"),
                "answer", answers.getString(aid) == null ? "" : answers.getString(aid),
                "is_collect", collected(user).contains(t.getString("id")) ? 1 : 0,
                "testNum", t.containsKey("sub") ? t.getJSONArray("sub").size() : 1));
        if (analysis) {
            JSONArray kls = new JSONArray();
            for (Object k : t.getJSONArray("kl")) {
                JSONObject n = AatServer.find(s.seed.getJSONObject("kl").getJSONArray(t.getString("subjectID")), "klID", (String) k);
                String url = n.containsKey("video") ? s.getBaseUrl() + n.getString("video") : "";
                kls.add(AatServer.map("name", n.get("klName"), "url", url));
            }
            JSONObject paper = AatServer.find(s.seed.getJSONArray("papers"), "DocID", rec.getString("docID"));
            c.putAll(AatServer.map("right_answer", t.getString("answer") == null ? "" : t.get("answer"), "analytic", t.get("analytic"),
                    "doc_name", paper == null ? rec.get("style") : paper.get("DocName"), "kl_list", kls, "Remark", ""));
            if (!t.containsKey("sub")) c.putAll(stats(t, t.getString("id"), aid, answers));
        }
        if (t.containsKey("sub")) {
            JSONArray subs = new JSONArray();
            for (int i = 0; i < t.getJSONArray("sub").size(); i++) {
                JSONObject st = t.getJSONArray("sub").getJSONObject(i);
                String sid = aid + "_" + i;
                JSONObject sub = new JSONObject(AatServer.map("answer_id", sid, "if_choose", st.get("if_choose"), "sub_title", st.get("title"),
                        "sub_options", st.get("options"), "sub_answer", answers.getString(sid) == null ? "" : answers.getString(sid)));
                if (analysis) {
                    sub.putAll(AatServer.map("sub_right_answer", st.get("answer"), "sub_analytic", st.get("analytic"), "Remark", ""));
                    sub.putAll(stats(st, t.getString("id") + "_" + i, sid, answers));
                }
                subs.add(sub);
            }
            c.put("sub", subs);
        }
        return c;
    }

    /** if_right for this answer (2 right, 1 wrong, 0 not answered or not a choice) and the rates over every submitted answer
     *  (records, 密卷 sheets, and twin-question records for the questions they handed in). */
    private Map<String, Object> stats(JSONObject q, String key, String aid, JSONObject answers) {
        int count = 0, right = 0;
        Map<String, Integer> wrongs = new HashMap<>();
        List<JSONObject> handedIn = new ArrayList<>(records.values());
        handedIn.addAll(s.miJuan.sheets.values());
        for (JSONObject rec : handedIn) {
            boolean twinHandedIn = rec.containsKey("twins") && rec.getJSONArray("twins").contains(key.split("_")[0]);
            if (!rec.getBooleanValue("submitted") && !twinHandedIn) continue;
            String a = rec.getJSONObject("answers").getString(rec.getString("id") + "_" + key);
            if (a == null || a.isEmpty()) continue;
            count++;
            if (isRight(q, a)) right++; else wrongs.merge(a, 1, Integer::sum);
        }
        String err = wrongs.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse("");
        String mine = answers.getString(aid);
        int ifRight = q.getIntValue("if_choose") == 0 || mine == null || mine.isEmpty() ? 0 : isRight(q, mine) ? 2 : 1;
        return AatServer.map("if_right", ifRight, "TestAnswerCount", String.valueOf(count),
                "ScoreRate", count == 0 ? "0" : String.valueOf(right * 100 / count), "ErrAnswerText", err);
    }

    static String norm(String answer) {
        String[] parts = answer.replace(" ", "").split(",");
        Arrays.sort(parts);
        return String.join(",", parts);
    }

    static boolean isRight(JSONObject q, String answer) {
        return q.getString("answer") != null && norm(q.getString("answer")).equals(norm(answer));
    }

    private Object answer(AatServer.Req r, String user) {
        String aid = r.get("answer_id");
        JSONObject rec = record(aid.split("_")[0], user);
        if (rec.getBooleanValue("submitted")) throw new AatServer.Fail("本次练习已交卷");
        String[] parts = aid.split("_");
        if (parts.length < 2 || !rec.getJSONArray("tests").contains(parts[1])) throw new AatServer.Fail("试题不存在");
        rec.getJSONObject("answers").put(aid, String.join(",", r.all("answer[]")));
        return "保存成功";
    }

    private Object close(AatServer.Req r, String user, boolean submit) {
        JSONObject rec = record(r.get("TestRecordID"), user);
        if (rec.getBooleanValue("submitted")) throw new AatServer.Fail("本次练习已交卷");
        rec.put("time", r.num("RealTime", rec.getIntValue("time")));
        if (!submit) return "已保存";
        rec.put("submitted", true);
        rec.put("submitTime", AatServer.now());
        int choice = 0, right = 0;
        for (Object[] q : smallQuestions(rec)) {
            JSONObject sq = (JSONObject) q[1];
            if (sq.getIntValue("if_choose") == 0) continue;
            choice++;
            String a = rec.getJSONObject("answers").getString((String) q[0]);
            if (a != null && isRight(sq, a)) right++;
        }
        rec.put("score", choice == 0 ? 0 : right * 100 / choice);
        return "交卷成功";
    }

    /** [answer id, question, big number, order in big] for each small question of a record. */
    private List<Object[]> smallQuestions(JSONObject rec) {
        List<Object[]> out = new ArrayList<>();
        int big = 1;
        for (Object o : rec.getJSONArray("tests")) {
            JSONObject t = test((String) o);
            String aid = rec.getString("id") + "_" + t.getString("id");
            if (!t.containsKey("sub")) out.add(new Object[]{aid, t, big, 1});
            else for (int i = 0; i < t.getJSONArray("sub").size(); i++) out.add(new Object[]{aid + "_" + i, t.getJSONArray("sub").getJSONObject(i), big, i + 1});
            big++;
        }
        return out;
    }

    private Object report(JSONObject rec) {
        if (!rec.getBooleanValue("submitted")) throw new AatServer.Fail("本次练习尚未交卷");
        JSONArray list = new JSONArray();
        for (Object[] q : smallQuestions(rec)) {
            JSONObject sq = (JSONObject) q[1];
            String a = rec.getJSONObject("answers").getString((String) q[0]);
            int ifRight = sq.getIntValue("if_choose") == 0 || a == null || a.isEmpty() ? 0 : isRight(sq, a) ? 2 : 1;
            list.add(AatServer.map("TestID", ((String) q[0]).split("_")[1], "Number", q[2], "OrderID", q[3], "IfRight", ifRight));
        }
        return AatServer.map("LoadTime", rec.get("submitTime"), "style", rec.get("style"), "Time", rec.get("time"),
                "RightRate", rec.get("score"), "TestList", list);
    }

    @SuppressWarnings("unchecked")
    private Object recordList(String user, int subject, int page) {
        List<Object> all = new ArrayList<>();
        for (JSONObject rec : records.values()) {
            if (!rec.getString("user").equals(user) || rec.getIntValue("subjectID") != subject) continue;
            all.add(0, AatServer.map("TestID", rec.get("id"), "Style", rec.get("style"),
                    "Score", rec.getBooleanValue("submitted") ? rec.getIntValue("score") : -1, "RealTime", rec.get("time"),
                    "LoadTime", rec.get("loadTime"), "LoadDate", rec.getString("loadTime").substring(0, 10),
                    "AllAmount", smallQuestions(rec).size()));
        }
        List<Object> shown = page(all, page);
        if (shown.isEmpty()) throw new AatServer.Fail(page > 1 ? "没有更多了" : "暂无练习记录");
        // The app puts a date header before each record with a LoadDate: only a page's first record of each day has one
        for (int i = shown.size() - 1; i > 0; i--) {
            Map<String, Object> rec = (Map<String, Object>) shown.get(i);
            if (rec.get("LoadDate").equals(((Map<?, ?>) shown.get(i - 1)).get("LoadDate"))) rec.put("LoadDate", "");
        }
        return AatServer.map("list", shown);
    }

    // ---- collections and wrong questions ----

    private Set<String> collected(String user) {
        return collections.computeIfAbsent(user, k -> new HashSet<>());
    }

    /** Per question, whether the user's latest graded (submitted, choice) answers to it were all right. */
    private Map<String, Boolean> graded(String user) {
        Map<String, Boolean> out = new HashMap<>();
        for (JSONObject rec : records.values()) {
            if (!rec.getString("user").equals(user) || !rec.getBooleanValue("submitted")) continue;
            Map<String, Boolean> inRecord = new HashMap<>();
            for (Object[] q : smallQuestions(rec)) {
                JSONObject sq = (JSONObject) q[1];
                if (sq.getIntValue("if_choose") == 0) continue;
                String a = rec.getJSONObject("answers").getString((String) q[0]);
                inRecord.merge(((String) q[0]).split("_")[1], a != null && isRight(sq, a), Boolean::logicalAnd);
            }
            out.putAll(inRecord);
        }
        return out;
    }

    /** Wrongly answered questions of the user, each with the last record it was answered in. */
    private Map<String, String> wrong(String user) {
        Map<String, String> out = new HashMap<>();
        Map<String, Boolean> graded = graded(user);
        for (JSONObject rec : records.values()) {
            if (!rec.getString("user").equals(user) || !rec.getBooleanValue("submitted")) continue;
            for (Object id : rec.getJSONArray("tests")) {
                if (Boolean.FALSE.equals(graded.get(id))) out.put((String) id, rec.getString("id"));
            }
        }
        return out;
    }

    private Object idList(int subject, String klID, Predicate<String> keep, String user) {
        JSONObject n = AatServer.find(s.seed.getJSONObject("kl").getJSONArray(String.valueOf(subject)), "klID", klID);
        JSONArray out = new JSONArray();
        if (n == null) return out;
        Map<String, String> wrong = wrong(user);
        for (String id : testsUnder(subject, "kl", subtree(n, "klID"))) {
            if (!keep.test(id)) continue;
            String recordId = wrong.get(id);
            for (JSONObject rec : records.values()) {
                if (recordId == null && rec.getString("user").equals(user) && rec.getJSONArray("tests").contains(id)) recordId = rec.getString("id");
            }
            out.add(AatServer.map("TestID", id, "TestRecordID", recordId == null ? "" : recordId));
        }
        return out;
    }
}
