/*
 * Stand-in for the school's server (see SchoolServer): school notices, class (home-school) notices and teacher
 * notices — lists, details with their page, comments — and a teacher posting a class notice.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.AccountApi.*;
import static stubserver.SchoolServer.fail;

public class NoticeApi {

    /** One kind of notice: its name in "opened", table, id field, picture list key and calls. */
    private static class Kind {
        final String name, table, id, imgKey, list, details, ping;

        Kind(String name, String table, String id, String imgKey, String list, String details, String ping) {
            this.name = name;
            this.table = table;
            this.id = id;
            this.imgKey = imgKey;
            this.list = list;
            this.details = details;
            this.ping = ping;
        }
    }

    private static final Kind[] KINDS = {
            new Kind("notice", "notices", "notice_id", "notice_img", "Public/noticelist", "Public/notice_details", "Public/notice_add_ping"),
            new Kind("classnotice", "classnotices", "classnotice_id", "classnotice_img", "Public/classnoticelist", "Public/classnotice_details", "Public/classnotice_ping_add"),
            new Kind("teachernotice", "teachernotices", "teachernotice_id", "notice_img", "Public/teachernotice_list", "Public/teachernotice_details", "Public/teachernotice_ping_add")};

    static void register(SchoolServer s) {
        // the app appends the reader's user_id to a notice's page: opening it marks the notice read
        s.onPageVisit = (path, userId) -> {
            String[] part = path.split("/");
            JsonObject u = user(s, userId);
            if (part.length == 4 && part[1].equals("page") && u != null
                    && (part[2].equals("notice") || part[2].equals("classnotice") || part[2].equals("teachernotice")))
                markOpened(s, u, part[2], part[3]);
        };
        for (Kind k : KINDS) {
            //--------------------- list ---------------------
            s.route(k.list, r -> {
                JsonObject u = user(s, r.get("user_id"));
                if (u == null) return fail("用户不存在");
                JsonArray list = new JsonArray();
                for (JsonElement e : SchoolServer.page(visible(s, u, k), r.get("page"))) list.add(shape(s, e.getAsJsonObject(), k));
                JsonObject o = ok("成功");
                o.add("list", list);
                return o;
            });
            //--------------------- details: a browse, opened, its page ---------------------
            s.route(k.details, r -> {
                String id = r.get(k.id);
                JsonObject n = s.find(k.table, k.id, id);
                if (n == null || id.isEmpty()) return fail("该通知不存在");
                JsonObject u = user(s, r.get("user_id"));
                if (u == null && !r.get("user_id").isEmpty()) return fail("用户不存在");
                inc(n, "browse_num", 1);
                if (u != null) markOpened(s, u, k.name, id);
                StringBuilder body = new StringBuilder("<p>" + SchoolServer.esc(str(n, "time")) + "</p><p>"
                        + SchoolServer.esc(str(n, "content")).replace("\n", "<br>") + "</p>");
                for (JsonElement p : pics(n)) body.append("<img src=\"").append(p.getAsString()).append("\" width=\"120\"> ");
                List<JsonObject> comments = new ArrayList<>();
                for (JsonObject c : s.where("comments", "kind", k.name)) if (str(c, "notice_id").equals(id)) comments.add(c);
                body.append("<h4>评论 (").append(comments.size()).append(")</h4>");
                for (JsonObject c : newestFirst(comments, "comment_id"))
                    body.append("<p><b>").append(SchoolServer.esc(str(user(s, str(c, "user_id")), "name"))).append("</b> ")
                            .append(SchoolServer.esc(str(c, "time"))).append("<br>").append(SchoolServer.esc(str(c, "content"))).append("</p>");
                JsonObject o = ok("成功");
                o.add("list", manage(s, new JsonObject(), str(n, "manage_id")));
                o.addProperty("url", s.savePage("/page/" + k.name + "/" + id, str(n, "title"), body.toString()));
                return o;
            });
            //--------------------- comment ---------------------
            s.route(k.ping, r -> {
                String id = r.get(k.id);
                JsonObject n = s.find(k.table, k.id, id);
                if (n == null || id.isEmpty()) return fail("该通知不存在");
                if (user(s, r.get("user_id")) == null) return fail("用户不存在");
                if (str(n, "ping_state").equals("0")) return fail("该通知不可评论");
                if (r.get("content").trim().isEmpty()) return fail("请填写评论内容");
                JsonObject c = new JsonObject();
                c.addProperty("comment_id", s.newId());
                c.addProperty("kind", k.name);
                c.addProperty("notice_id", id);
                c.addProperty("user_id", r.get("user_id"));
                c.addProperty("content", r.get("content"));
                c.addProperty("time", now());
                s.table("comments").add(c);
                inc(n, "ping_num", 1);
                return ok("评论成功");
            });
        }

        //--------------------- a teacher posts a class notice ---------------------
        s.route("Public/classnotice_addlist", r -> {
            JsonObject u = user(s, r.get("user_id"));
            if (u == null || !isTeacher(u)) return fail("只有老师可以发布通知");
            if (classesOf(u).isEmpty()) return fail("您没有任教的班级");
            JsonObject m = new JsonObject();
            m.addProperty("manage_id", str(u, "user_id"));
            for (String key : new String[]{"name", "role_name", "sex", "age", "face", "phone"}) m.addProperty(key, str(u, key));
            JsonObject o = ok("成功");
            o.add("manage", m);
            o.add("classlist", classRows(s, u));
            return o;
        });
        s.route("Public/classnotice_add", r -> {
            JsonObject u = user(s, r.get("user_id"));
            if (u == null || !isTeacher(u)) return fail("只有老师可以发布通知");
            if (r.get("title").trim().isEmpty()) return fail("请填写标题");
            if (r.get("content").trim().isEmpty()) return fail("请填写内容");
            List<String> classes = r.all("class_id");
            classes.remove("");
            if (classes.isEmpty()) return fail("请选择班级");
            if (!classesOf(u).containsAll(classes)) return fail("只能发布到您任教的班级");
            JsonArray pics = new JsonArray();
            for (byte[] f : r.files("img")) if (f.length > 0) pics.add(s.savePicture(f));
            for (String c : classes) {
                JsonObject n = new JsonObject();
                String id = s.newId();
                n.addProperty("classnotice_id", id);
                n.addProperty("class_id", c);
                n.addProperty("title", r.get("title"));
                n.addProperty("content", r.get("content"));
                n.addProperty("ping_state", "1");
                n.addProperty("ping_num", "0");
                n.addProperty("browse_num", "0");
                n.addProperty("time", now());
                n.addProperty("manage_id", str(u, "user_id"));
                n.add("pics", pics.deepCopy());
                s.table("classnotices").add(n);
                JsonObject seen = new JsonObject();
                seen.addProperty("user_id", str(u, "user_id"));
                seen.addProperty("kind", "classnotice");
                seen.addProperty("id", id);
                s.table("opened").add(seen);
            }
            return ok("发布成功");
        });
    }

    //--------------------- helpers ---------------------

    private static Kind kind(String name) {
        for (Kind k : KINDS) if (k.name.equals(name)) return k;
        throw new IllegalArgumentException(name);
    }

    /** The notices of a kind that the account sees, newest first: school notices all, class notices of its
     *  classes, teacher notices for teachers. */
    private static List<JsonObject> visible(SchoolServer s, JsonObject u, Kind k) {
        List<JsonObject> out = new ArrayList<>();
        List<String> classes = classesOf(u);
        for (JsonObject n : rows(s, k.table)) {
            if (k.name.equals("classnotice") ? classes.contains(str(n, "class_id")) : !k.name.equals("teachernotice") || isTeacher(u))
                out.add(n);
        }
        return newestFirst(out, k.id);
    }

    static void markOpened(SchoolServer s, JsonObject u, String kind, String id) {
        if (opened(s, u, kind, id)) return;
        JsonObject row = new JsonObject();
        row.addProperty("user_id", str(u, "user_id"));
        row.addProperty("kind", kind);
        row.addProperty("id", id);
        s.table("opened").add(row);
    }

    static boolean opened(SchoolServer s, JsonObject u, String kind, String id) {
        for (JsonObject o : s.where("opened", "user_id", str(u, "user_id")))
            if (str(o, "kind").equals(kind) && str(o, "id").equals(id)) return true;
        return false;
    }

    /** How many notices of the kind ("notice", "classnotice", "teachernotice") the account sees and has not opened. */
    static int unread(SchoolServer s, JsonObject u, String kind) {
        int n = 0;
        Kind k = kind(kind);
        for (JsonObject row : visible(s, u, k)) if (!opened(s, u, kind, str(row, k.id))) n++;
        return n;
    }

    private static JsonArray pics(JsonObject n) {
        return n.has("pics") ? n.getAsJsonArray("pics") : new JsonArray();
    }

    /** A notice row as the lists show it: the poster's fields and its pictures under imgKey. */
    private static JsonObject shape(SchoolServer s, JsonObject n, Kind k) {
        JsonObject o = n.deepCopy();
        o.remove("pics");
        manage(s, o, str(n, "manage_id"));
        JsonArray imgs = new JsonArray();
        int i = 1;
        for (JsonElement p : pics(n)) {
            JsonObject img = new JsonObject();
            img.addProperty("id", String.valueOf(i++));
            img.addProperty("img", p.getAsString());
            img.addProperty(k.imgKey.replace("_img", "_id"), str(n, k.id));
            imgs.add(img);
        }
        o.add(k.imgKey, imgs);
        return o;
    }
}
