/*
 * Stand-in for the school's server (see SchoolServer): the account calls — login, forgotten password, the user's
 * info and profile editor, version check, home page, suggestions — and small helpers the other handlers share.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static stubserver.SchoolServer.fail;

public class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(SchoolServer s) {
        //--------------------- login and password ---------------------
        s.route("Login", r -> {
            JsonObject u = null;
            for (JsonObject o : s.where("users", "number", r.get("number"))) if (str(o, "pass").equals(r.get("pass"))) u = o;
            if (u == null || r.get("pass").isEmpty()) return fail("账号或密码错误");
            u.addProperty("appkey", r.get("appkey"));
            JsonObject info = new JsonObject();
            info.addProperty("user_id", str(u, "user_id"));
            info.addProperty("type", str(u, "type"));
            JsonObject o = ok("登录成功");
            o.add("uinfo", info);
            return o;
        });
        s.route("Register/gain_yzm", r -> {
            if (r.get("phone").isEmpty() || s.find("users", "phone", r.get("phone")) == null) return fail("该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject row = s.find("yzm", "phone", r.get("phone"));
            if (row == null) s.table("yzm").add(row = new JsonObject());
            row.addProperty("phone", r.get("phone"));
            row.addProperty("verify", code);
            row.addProperty("time", now());
            JsonObject o = ok("验证码已发送");
            o.addProperty("verify", code);
            return o;
        });
        s.route("Register/pwd_wjedit", r -> {
            JsonObject u = s.find("users", "phone", r.get("phone"));
            if (r.get("phone").isEmpty() || u == null) return fail("该手机号未注册");
            if (s.find("yzm", "phone", r.get("phone")) == null) return fail("请先获取验证码");
            if (r.get("pass").isEmpty()) return fail("请输入新密码");
            u.addProperty("pass", r.get("pass"));
            s.table("yzm").remove(s.find("yzm", "phone", r.get("phone")));
            return ok("密码修改成功");
        });

        //--------------------- user centre ---------------------
        s.route("User", r -> {
            JsonObject u = user(s, r.get("user_id"));
            if (u == null) return fail("用户不存在");
            JsonObject l = new JsonObject();
            for (String k : new String[]{"name", "face", "sex", "age", "aihao", "height", "appkey"}) l.addProperty(k, str(u, k));
            l.addProperty("login", str(u, "number"));
            l.addProperty("tname", isTeacher(u) ? str(u, "role_name") : str(s.find("classes", "class_id", str(u, "class_id")), "class_name"));
            JsonObject o = ok("成功");
            o.add("list", l);
            return o;
        });
        s.route("User/passedit", r -> {
            JsonObject u = user(s, r.get("user_id"));
            if (u == null) return fail("用户不存在");
            if (!str(u, "pass").equals(r.get("pass_yuan"))) return fail("原密码错误");
            if (r.get("password").isEmpty()) return fail("请输入新密码");
            u.addProperty("pass", r.get("password"));
            return ok("密码修改成功");
        });
        s.route("User/useredit", r -> {
            JsonObject u = user(s, r.get("user_id"));
            if (u == null) return fail("用户不存在");
            for (String k : new String[]{"aihao", "height"}) if (r.fields.containsKey(k)) u.addProperty(k, r.get(k));
            List<byte[]> face = r.files("face");
            if (!face.isEmpty() && face.get(0).length > 0) u.addProperty("face", s.savePicture(face.get(0)));
            return ok("修改成功");
        });
        s.route("Public/gengxin", r -> {
            JsonObject newest = null;
            for (JsonElement e : s.table("versions"))
                if (newest == null || num(e.getAsJsonObject(), "android_url_id") > num(newest, "android_url_id")) newest = e.getAsJsonObject();
            if (newest == null) return fail("暂无版本信息");
            JsonObject l = new JsonObject();
            String url = str(newest, "android_url");
            l.addProperty("android_url", url.startsWith("/") ? "http://" + s.host() + url : url);
            l.addProperty("android_url_id", str(newest, "android_url_id"));
            JsonObject o = ok("成功");
            o.add("list", l);
            return o;
        });

        //--------------------- home ---------------------
        s.route("Public", r -> {
            JsonObject u = user(s, r.get("user_id"));
            if (u == null) return fail("用户不存在");
            JsonObject o = ok("成功");
            JsonArray lunbo = new JsonArray();
            for (JsonObject n : newestFirst(s.where("notices", "lunbo", "1"), "notice_id")) {
                JsonObject b = new JsonObject();
                for (String k : new String[]{"notice_id", "title", "img", "label_title", "ping_state", "lunbo", "browse_num", "time", "manage_id"})
                    b.addProperty(k, str(n, k));
                lunbo.add(b);
            }
            o.add("lunbo", lunbo);
            List<JsonObject> tiles = rows(s, "home_tiles");
            tiles.sort((a, b) -> num(a, "sort") - num(b, "sort"));
            JsonArray img = new JsonArray();
            for (JsonObject t : tiles) img.add(t.deepCopy());
            o.add("img", img);
            String[][] badges = {{"xiaoyuan", "notice"}, {"banji", "classnotice"}, {"weixiu", "teachernotice"}};
            for (String[] b : badges) {
                int n = NoticeApi.unread(s, u, b[1]);
                o.addProperty(b[0] + "_news", n > 0 ? 1 : 0);
                o.addProperty(b[0] + "_num", String.valueOf(n));
            }
            return o;
        });
        s.route("Public/yijianfankui", r -> {
            if (user(s, r.get("user_id")) == null) return fail("用户不存在");
            if (r.get("content").trim().isEmpty()) return fail("请填写意见内容");
            JsonObject row = new JsonObject();
            row.addProperty("id", s.newId());
            row.addProperty("user_id", r.get("user_id"));
            row.addProperty("content", r.get("content"));
            row.addProperty("time", now());
            s.table("suggestions").add(row);
            return ok("感谢您的反馈");
        });
    }

    //--------------------- helpers shared by the handlers ---------------------

    /** The field as text, "" when absent (or when the row is null). */
    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Adds by to a counter field kept as text. */
    static void inc(JsonObject o, String key, int by) {
        o.addProperty(key, String.valueOf(num(o, key) + by));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static JsonObject ok(String msg) {
        JsonObject o = SchoolServer.ok();
        o.addProperty("msg", msg);
        return o;
    }

    /** Every row of a table. */
    static List<JsonObject> rows(SchoolServer s, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject user(SchoolServer s, String id) {
        return id.isEmpty() ? null : s.find("users", "user_id", id);
    }

    static boolean isTeacher(JsonObject u) {
        return str(u, "type").equals("1");
    }

    /** A teacher's classes, or a parent's one class. */
    static List<String> classesOf(JsonObject u) {
        List<String> out = new ArrayList<>();
        if (isTeacher(u)) {
            if (u.has("classes")) for (JsonElement e : u.getAsJsonArray("classes")) out.add(e.getAsString());
        } else if (!str(u, "class_id").isEmpty()) {
            out.add(str(u, "class_id"));
        }
        return out;
    }

    /** The rows of the account's classes. */
    static JsonArray classRows(SchoolServer s, JsonObject u) {
        JsonArray out = new JsonArray();
        for (String c : classesOf(u)) if (s.find("classes", "class_id", c) != null) out.add(s.find("classes", "class_id", c).deepCopy());
        return out;
    }

    /** Puts the poster's manage_name, manage_face, manage_sex and role_name on a row. */
    static JsonObject manage(SchoolServer s, JsonObject into, String manageId) {
        JsonObject m = s.find("users", "user_id", manageId);
        into.addProperty("manage_name", str(m, "name"));
        into.addProperty("manage_face", str(m, "face"));
        into.addProperty("manage_sex", str(m, "sex"));
        into.addProperty("role_name", str(m, "role_name"));
        return into;
    }

    /** Sorts rows newest first: by time, then by the larger id. */
    static List<JsonObject> newestFirst(List<JsonObject> rows, String idKey) {
        rows.sort((a, b) -> {
            int c = str(b, "time").compareTo(str(a, "time"));
            return c != 0 ? c : num(b, idKey) - num(a, idKey);
        });
        return rows;
    }
}
