/*
 * Stand-in for the school's server (see SchoolServer): courses (lists, course page, enrolling) and report cards
 * (teacher's and student's lists, the card with its grades page, the teacher's remark and greeting).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.AccountApi.*;
import static stubserver.SchoolServer.fail;

public class CourseApi {

    /** Report subjects: field and the name the grades page shows. */
    private static final String[][] SUBJECTS = {{"yuwen", "语文"}, {"shuxue", "数学"}, {"yingyu", "英语"}, {"tiyu", "体育"},
            {"kexue", "科学"}, {"yinyue", "音乐"}, {"meishu", "美术"}, {"pinde", "品德"}, {"guoxue", "国学"}, {"xinxi", "信息"},
            {"tizhijiance", "体质监测"}, {"shengming", "生命教育"}};

    static void register(SchoolServer s) {
        //--------------------- courses ---------------------
        s.route("Public/curriculumlist_u", r -> {
            JsonObject u = user(s, r.get("user_id"));
            if (u == null) return fail("用户不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : rows(s, "courses"))
                if (!r.get("enroll_state").equals("1") || enrolment(s, str(u, "user_id"), str(c, "curriculum_id")) != null) list.add(c);
            return courses(s, list, r.get("page"));
        });
        s.route("Public/curriculumlist_t", r -> {
            if (user(s, r.get("user_id")) == null) return fail("用户不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : rows(s, "courses")) if (r.get("grade").isEmpty() || str(c, "grade").equals(r.get("grade"))) list.add(c);
            return courses(s, list, r.get("page"));
        });
        s.route("Public/curriculum_details", r -> {
            JsonObject c = s.find("courses", "curriculum_id", r.get("curriculum_id"));
            if (c == null) return fail("课程不存在");
            JsonObject l = course(s, c);
            JsonObject o = ok("成功");
            o.add("list", l);
            o.addProperty("url", s.savePage("/page/course/" + str(c, "curriculum_id"), str(c, "title"),
                    "<p>主讲老师: " + SchoolServer.esc(str(l, "teacher")) + "</p><p>上课时间: " + SchoolServer.esc(str(c, "ktime"))
                            + "</p><p>适合年级: " + str(c, "grade") + "年级　名额: " + str(c, "num") + "　已报名: " + str(l, "enroll_num")
                            + "</p><p>" + SchoolServer.esc(str(c, "content")) + "</p>"));
            return o;
        });
        s.route("Public/baoming", r -> {
            JsonObject c = s.find("courses", "curriculum_id", r.get("curriculum_id"));
            if (c == null) return fail("课程不存在");
            if (user(s, r.get("user_id")) == null) return fail("用户不存在");
            if (enrolment(s, r.get("user_id"), r.get("curriculum_id")) != null) return fail("您已报名该课程");
            if (num(c, "num") > 0 && s.where("enrolments", "curriculum_id", r.get("curriculum_id")).size() >= num(c, "num"))
                return fail("名额已满");
            JsonObject e = new JsonObject();
            e.addProperty("curriculum_id", r.get("curriculum_id"));
            e.addProperty("user_id", r.get("user_id"));
            e.addProperty("time", now());
            s.table("enrolments").add(e);
            return ok("报名成功");
        });

        //--------------------- report cards ---------------------
        s.route("Public/m_scorelist", r -> {
            JsonObject u = user(s, r.get("user_id"));
            if (u == null || !isTeacher(u)) return fail("只有老师可以查看");
            String classId = r.get("class_id"), batchId = r.get("batch_id");
            List<String> classes = classesOf(u);
            List<JsonObject> rows = new ArrayList<>();
            List<String> batchesOfClass = new ArrayList<>();
            for (JsonObject c : rows(s, "reports")) {
                if (!classes.contains(str(c, "class_id")) || !classId.isEmpty() && !str(c, "class_id").equals(classId)) continue;
                batchesOfClass.add(str(c, "batch_id"));
                if (batchId.isEmpty() || str(c, "batch_id").equals(batchId)) rows.add(c);
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : SchoolServer.page(newestFirst(rows, "id"), r.get("page"))) {
                JsonObject row = e.getAsJsonObject(), student = user(s, str(row, "user_id"));
                JsonObject su = student == null ? new JsonObject() : student.deepCopy();
                for (String k : new String[]{"pass", "appkey", "classes", "role_name"}) su.remove(k);
                su.addProperty("login", str(student, "number"));
                row.add("user", su);
                row.addProperty("title", str(s.find("batches", "id", str(row, "batch_id")), "title"));
                list.add(row);
            }
            JsonArray batchlist = new JsonArray();
            for (JsonObject b : newestFirst(rows(s, "batches"), "id"))
                if (classId.isEmpty() || batchesOfClass.contains(str(b, "id"))) batchlist.add(batch(b));
            JsonObject o = ok("成功");
            o.add("list", list);
            o.add("classlist", classRows(s, u));
            o.add("batchlist", batchlist);
            return o;
        });
        s.route("Public/u_scorelist", r -> {
            if (user(s, r.get("user_id")) == null) return fail("用户不存在");
            JsonArray list = new JsonArray();
            for (JsonObject c : newestFirst(s.where("reports", "user_id", r.get("user_id")), "id")) {
                JsonObject row = c.deepCopy();
                row.add("batch", batch(s.find("batches", "id", str(c, "batch_id"))));
                list.add(row);
            }
            JsonObject o = ok("成功");
            o.add("list", list);
            return o;
        });
        s.route("Public/colligate_details", r -> {
            JsonObject c = s.find("reports", "id", r.get("id"));
            if (c == null || !str(c, "user_id").equals(r.get("user_id"))) return fail("成绩单不存在");
            JsonObject b = s.find("batches", "id", str(c, "batch_id"));
            StringBuilder page = new StringBuilder("<table border=\"1\" cellpadding=\"4\"><tr><th>科目</th><th>成绩</th></tr>");
            for (String[] sub : SUBJECTS)
                page.append("<tr><td>").append(sub[1]).append("</td><td>").append(SchoolServer.esc(str(c, sub[0]))).append("</td></tr>");
            JsonObject yuyan = new JsonObject();
            yuyan.addProperty("jieshu", str(b, "jieshu"));
            yuyan.addProperty("qianming", str(b, "qianming"));
            JsonObject o = ok("成功");
            o.addProperty("url", s.savePage("/page/report/" + str(c, "id"),
                    str(user(s, str(c, "user_id")), "name") + " " + str(b, "title"), page.append("</table>").toString()));
            o.add("list", c.deepCopy());
            o.add("colligateyuyan", yuyan);
            return o;
        });
        s.route("Public/colligate_add", r -> {
            JsonObject c = s.find("reports", "id", r.get("id"));
            if (c == null) return fail("成绩单不存在");
            c.addProperty("beizhu", r.get("beizhu"));
            c.addProperty("jiyu", r.get("jiyu"));
            return ok("保存成功");
        });
    }

    //--------------------- helpers ---------------------

    private static JsonObject enrolment(SchoolServer s, String userId, String courseId) {
        for (JsonObject e : s.where("enrolments", "user_id", userId)) if (str(e, "curriculum_id").equals(courseId)) return e;
        return null;
    }

    /** A course as the lists show it: its teacher and how many have enrolled. */
    private static JsonObject course(SchoolServer s, JsonObject c) {
        JsonObject o = manage(s, c.deepCopy(), str(c, "manage_id"));
        o.addProperty("teacher", str(o, "manage_name"));
        o.addProperty("enroll_num", String.valueOf(s.where("enrolments", "curriculum_id", str(c, "curriculum_id")).size()));
        return o;
    }

    private static JsonObject courses(SchoolServer s, List<JsonObject> list, String page) {
        JsonArray out = new JsonArray();
        for (JsonElement e : SchoolServer.page(newestFirst(list, "curriculum_id"), page)) out.add(course(s, e.getAsJsonObject()));
        JsonObject o = ok("成功");
        o.add("list", out);
        return o;
    }

    private static JsonObject batch(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(b, "id"));
        o.addProperty("title", str(b, "title"));
        return o;
    }
}
