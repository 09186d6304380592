/*
 * Stand-in for the school server's surveys, assessment periods, teacher record tables and teacher centre
 * (AllSurveyActivity, QuestionSubmitActivity, TableConclusionActivity, StatisticalTableActivity,
 * TeacherCenterActivity). Tables of school_more.json: surveys, survey_questions, survey_answers, examines,
 * examine_scores, train_types, trains, teacher_tiles; it reads users, teachernotices, opened and logistics.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SurveyApi {

    static void register(SchoolServer s) {

        //--------------------- 问卷调查 ---------------------

        s.route("Public/surveylist", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            if (u == null) return SchoolServer.fail("用户不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.table("surveys")) {
                JsonObject sv = e.getAsJsonObject();
                if (!inClass(u, sv.get("class_id").getAsString())) continue;
                JsonObject o = sv.deepCopy();
                o.addProperty("id", o.get("survey_id").getAsString());
                o.add("manage", teacher(s, sv));
                rows.add(0, o);
            }
            JsonObject out = SchoolServer.ok();
            out.add("list", toArray(rows));
            return out;
        });

        s.route("Public/survey_details", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            JsonObject sv = s.find("surveys", "survey_id", r.get("survey_id"));
            if (u == null || sv == null || !inClass(u, sv.get("class_id").getAsString())) return SchoolServer.fail("问卷不存在");
            JsonObject out = SchoolServer.ok();
            out.add("teacher", teacher(s, sv));
            out.add("list", sv.deepCopy());
            JsonArray qs = new JsonArray();
            for (JsonObject q : s.where("survey_questions", "survey_id", sv.get("survey_id").getAsString())) {
                JsonObject o = q.deepCopy();
                for (JsonElement a : o.getAsJsonArray("question_answer")) {
                    a.getAsJsonObject().addProperty("question_id", q.get("question_id").getAsString());
                }
                qs.add(o);
            }
            out.add("question", qs);
            return out;
        });

        // question_id 为 "题号:答案号-题号:答案号-题号:文字"；单选以最后一次为准，多选去重，填空题的文字可含 "-"
        s.route("Public/survey_uadd", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            JsonObject sv = s.find("surveys", "survey_id", r.get("survey_id"));
            if (u == null || sv == null || !inClass(u, sv.get("class_id").getAsString())) return SchoolServer.fail("问卷不存在");
            String sid = sv.get("survey_id").getAsString();
            String text = r.get("question_id");
            if (text.isEmpty()) return SchoolServer.fail("请先作答");
            Map<String, JsonObject> questions = new LinkedHashMap<>();
            for (JsonObject q : s.where("survey_questions", "survey_id", sid)) questions.put(q.get("question_id").getAsString(), q);
            Map<String, List<String>> chosen = new LinkedHashMap<>();
            String lastText = null;
            for (String part : text.split("-", -1)) {
                int c = part.indexOf(':');
                JsonObject q = c < 0 ? null : questions.get(part.substring(0, c));
                if (q == null) {
                    if (lastText == null) {
                        if (part.isEmpty()) continue;
                        return SchoolServer.fail("问卷答案格式有误");
                    }
                    List<String> t = chosen.get(lastText);
                    t.set(0, t.get(0) + "-" + part);
                    continue;
                }
                String qid = q.get("question_id").getAsString(), val = part.substring(c + 1);
                String type = q.get("type").getAsString();
                lastText = type.equals("3") ? qid : null;
                List<String> vals = chosen.computeIfAbsent(qid, k -> new ArrayList<>());
                if (type.equals("3")) {
                    vals.clear();
                    vals.add(val);
                    continue;
                }
                if (answer(q, val) == null) return SchoolServer.fail("问卷答案格式有误");
                if (type.equals("1")) vals.clear();
                if (!vals.contains(val)) vals.add(val);
            }
            // 填空题末尾的 "-" 是分隔符，不是文字；没写文字的填空题不算作答
            for (Map.Entry<String, List<String>> e : chosen.entrySet()) {
                if (questions.get(e.getKey()).get("type").getAsString().equals("3")) {
                    e.getValue().set(0, e.getValue().get(0).replaceAll("-+$", ""));
                }
            }
            chosen.values().removeIf(v -> v.get(0).isEmpty());
            if (chosen.isEmpty()) return SchoolServer.fail("请先作答");
            String uid = u.get("user_id").getAsString();
            JsonArray stored = s.table("survey_answers");
            for (JsonObject old : s.where("survey_answers", "survey_id", sid)) {
                if (old.get("user_id").getAsString().equals(uid)) stored.remove(old);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            for (Map.Entry<String, List<String>> e : chosen.entrySet()) {
                boolean isText = questions.get(e.getKey()).get("type").getAsString().equals("3");
                for (String v : e.getValue()) {
                    JsonObject a = new JsonObject();
                    a.addProperty("id", s.newId());
                    a.addProperty("survey_id", sid);
                    a.addProperty("user_id", uid);
                    a.addProperty("question_id", e.getKey());
                    a.addProperty("answer_id", isText ? "" : v);
                    a.addProperty("content", isText ? v : answer(questions.get(e.getKey()), v).get("content").getAsString());
                    a.addProperty("time", time);
                    stored.add(a);
                }
            }
            JsonObject out = SchoolServer.ok();
            out.addProperty("msg", "提交成功");
            return out;
        });

        //--------------------- 考核时期 ---------------------

        s.route("Public/examine_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.table("examines")) rows.add(0, e.getAsJsonObject());
            JsonObject out = SchoolServer.ok();
            out.add("list", SchoolServer.page(rows, r.get("page")));
            return out;
        });

        s.route("Public/examine_details", r -> {
            if (s.find("examines", "id", r.get("id")) == null) return SchoolServer.fail("考核时期不存在");
            for (JsonObject sc : s.where("examine_scores", "examine_id", r.get("id"))) {
                if (!sc.get("user_id").getAsString().equals(r.get("user_id"))) continue;
                JsonObject out = SchoolServer.ok();
                out.add("list", sc.deepCopy());
                return out;
            }
            return SchoolServer.fail("暂未评分!");
        });

        //--------------------- 统计表 ---------------------

        s.route("Public/train_type_list", r -> {
            JsonObject out = SchoolServer.ok();
            out.add("list", s.table("train_types").deepCopy());
            return out;
        });

        s.route("Public/train", r -> {
            if (s.find("users", "user_id", r.get("user_id")) == null) return SchoolServer.fail("用户不存在");
            if (s.find("train_types", "train_type_id", r.get("train_type_id")) == null) return SchoolServer.fail("没有该类型");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : s.where("trains", "train_type_id", r.get("train_type_id"))) {
                if (!t.get("user_id").getAsString().equals(r.get("user_id"))) continue;
                JsonObject o = t.deepCopy();
                for (String k : new String[]{"name", "time", "content", "danwei", "kanhao", "jibie", "dengji", "title", "kanwu", "class_name", "student_name", "address"}) {
                    if (!o.has(k)) o.addProperty(k, "");
                }
                rows.add(o);
            }
            rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            JsonObject out = SchoolServer.ok();
            out.add("list", SchoolServer.page(rows, r.get("page")));
            return out;
        });

        //--------------------- 教师中心 ---------------------

        s.route("Public/teacher_img", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            if (u == null) return SchoolServer.fail("用户不存在");
            String uid = u.get("user_id").getAsString();
            int unread = NoticeApi.unread(s, u, "teachernotice");
            // 维修人员：待接单的；报修人：自己的待审核的
            boolean staff = u.has("utype") && u.get("utype").getAsString().equals("1");
            int waiting = 0;
            for (JsonElement e : s.table("logistics")) {
                JsonObject l = e.getAsJsonObject();
                String st = l.get("state").getAsString();
                if (staff ? st.equals("0") : st.equals("2") && l.get("manage_id").getAsString().equals(uid)) waiting++;
            }
            JsonObject out = SchoolServer.ok();
            out.add("list", s.table("teacher_tiles").deepCopy());
            out.addProperty("jiaoshi_news", unread > 0 ? 1 : 0);
            out.addProperty("jiaoshi_num", String.valueOf(unread));
            out.addProperty("weixiu_news", waiting > 0 ? 1 : 0);
            out.addProperty("weixiu_num", String.valueOf(waiting));
            return out;
        });
    }

    //--------------------- helpers ---------------------

    /** A parent's own class, or one of a teacher's classes. */
    private static boolean inClass(JsonObject u, String classId) {
        if (u.has("class_id") && u.get("class_id").getAsString().equals(classId)) return true;
        if (u.has("classes")) for (JsonElement c : u.getAsJsonArray("classes")) if (c.getAsString().equals(classId)) return true;
        return false;
    }

    /** The survey's teacher: name, role_name, sex, face. */
    private static JsonObject teacher(SchoolServer s, JsonObject sv) {
        JsonObject t = s.find("users", "user_id", sv.get("manage_id").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("manage_id", sv.get("manage_id").getAsString());
        for (String k : new String[]{"name", "role_name", "sex", "face"}) {
            o.addProperty(k, t != null && t.has(k) ? t.get(k).getAsString() : "");
        }
        return o;
    }

    private static JsonObject answer(JsonObject q, String answerId) {
        for (JsonElement a : q.getAsJsonArray("question_answer")) {
            if (a.getAsJsonObject().get("answer_id").getAsString().equals(answerId)) return a.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }
}
