/*
 * Stand-in for the school server's repair requests (MaintenanceListActivity, AddMaintenanceActivity,
 * MaintenanceDetailActivity). Tables of school_more.json: logistics_labels (kinds), logistics (requests),
 * logistics_imgs, logistics_feedback; it reads users. State: "0" waiting, "1" being repaired, "2" repaired and
 * waiting for the requester's audit, "3" done. Repair staff (utype "1") see every request, others their own.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class RepairApi {

    static void register(SchoolServer s) {

        //--------------------- 报修 ---------------------

        s.route("Public/logistics_add_list", r -> {
            JsonObject out = SchoolServer.ok();
            out.add("list", s.table("logistics_labels").deepCopy());
            return out;
        });

        s.route("Public/logistics_add", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            if (u == null) return SchoolServer.fail("用户不存在");
            for (String k : new String[]{"title", "xiaoqu", "address", "describe"}) {
                if (r.get(k).trim().isEmpty()) return SchoolServer.fail("请填写完整的报修信息");
            }
            if (s.find("logistics_labels", "id", r.get("label")) == null) return SchoolServer.fail("请选择类型");
            Date now = new Date();
            JsonObject l = new JsonObject();
            String id = s.newId();
            l.addProperty("logistics_id", id);
            l.addProperty("number", "BX" + new SimpleDateFormat("yyyyMMdd").format(now) + id);
            for (String k : new String[]{"title", "describe", "address", "xiaoqu", "label"}) l.addProperty(k, r.get(k));
            l.addProperty("jinji", r.get("jinji").equals("1") ? "1" : "0");
            l.addProperty("state", "0");
            l.addProperty("urge", "0");
            l.addProperty("manage_id", u.get("user_id").getAsString());
            l.addProperty("repair_manage_id", "");
            l.addProperty("reply", "");
            l.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
            l.addProperty("time", l.get("addtime").getAsString());
            s.table("logistics").add(l);
            for (byte[] pic : r.files("img")) {
                JsonObject img = new JsonObject();
                img.addProperty("id", s.newId());
                img.addProperty("img", s.savePicture(pic));
                img.addProperty("logistics_id", id);
                s.table("logistics_imgs").add(img);
            }
            JsonObject out = SchoolServer.ok();
            out.addProperty("msg", "报修成功");
            return out;
        });

        //--------------------- 列表与数量 ---------------------

        s.route("Public/logistics_list", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            if (u == null) return SchoolServer.fail("用户不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : view(s, u)) {
                if (!l.get("state").getAsString().equals(r.get("state"))) continue;
                JsonObject o = l.deepCopy();
                String[] at = l.get("addtime").getAsString().split(" ");
                o.addProperty("addtime_day", at[0]);
                o.addProperty("addtime_time", at.length > 1 ? at[1] : "");
                JsonObject label = s.find("logistics_labels", "id", l.get("label").getAsString());
                o.addProperty("label_title", label == null ? "" : label.get("title").getAsString());
                JsonObject m = s.find("users", "user_id", l.get("manage_id").getAsString());
                o.addProperty("manage_name", m == null ? "" : m.get("name").getAsString());
                o.addProperty("manage_face", m == null ? "" : m.get("face").getAsString());
                rows.add(o);
            }
            rows.sort((a, b) -> b.get("addtime").getAsString().compareTo(a.get("addtime").getAsString()));
            JsonObject out = SchoolServer.ok();
            out.add("list", SchoolServer.page(rows, r.get("page")));
            return out;
        });

        s.route("Public/logistics_num", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            if (u == null) return SchoolServer.fail("用户不存在");
            int[] n = new int[4];
            for (JsonObject l : view(s, u)) n[Integer.parseInt(l.get("state").getAsString())]++;
            JsonObject out = SchoolServer.ok();
            out.addProperty("daichuli", n[0] == 0 ? "" : String.valueOf(n[0]));
            out.addProperty("chulizhong", n[1] == 0 ? "" : String.valueOf(n[1]));
            out.addProperty("daishenhe", n[2] == 0 ? "" : String.valueOf(n[2]));
            return out;
        });

        //--------------------- 详情 ---------------------

        s.route("Public/logistics_details", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            JsonObject l = s.find("logistics", "logistics_id", r.get("logistics_id"));
            if (u == null || l == null || !view(s, u).contains(l)) return SchoolServer.fail("报修单不存在");
            JsonObject out = SchoolServer.ok();
            out.addProperty("benren", mine(u, l) ? 1 : 0);
            out.addProperty("utype", staff(u) ? 1 : 0);
            JsonObject list = l.deepCopy();
            JsonObject rep = s.find("users", "user_id", l.get("repair_manage_id").getAsString());
            list.addProperty("repair_manage_name", rep == null ? "" : rep.get("name").getAsString());
            out.add("list", list);
            JsonArray imgs = new JsonArray();
            for (JsonObject i : s.where("logistics_imgs", "logistics_id", r.get("logistics_id"))) imgs.add(i.deepCopy());
            out.add("img", imgs);
            JsonArray fb = new JsonArray();
            for (JsonObject f : s.where("logistics_feedback", "logistics_id", r.get("logistics_id"))) {
                JsonObject o = f.deepCopy();
                JsonObject m = s.find("users", "user_id", f.get("manage_id").getAsString());
                o.addProperty("manage_name", m == null ? "" : m.get("name").getAsString());
                o.addProperty("manage_face", m == null ? "" : m.get("face").getAsString());
                fb.add(o);
            }
            out.add("feedback", fb);
            return out;
        });

        s.route("Public/logistics_feedback", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            JsonObject l = s.find("logistics", "logistics_id", r.get("logistics_id"));
            if (u == null || l == null) return SchoolServer.fail("报修单不存在");
            if (!mine(u, l)) return SchoolServer.fail("您非本人,不可反馈!");
            if (r.get("content").trim().isEmpty()) return SchoolServer.fail("请输入反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("id", s.newId());
            f.addProperty("content", r.get("content"));
            f.addProperty("manage_id", u.get("user_id").getAsString());
            f.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            f.addProperty("logistics_id", l.get("logistics_id").getAsString());
            s.table("logistics_feedback").add(f);
            JsonObject out = SchoolServer.ok();
            out.addProperty("msg", "反馈成功");
            return out;
        });

        //--------------------- 状态流转 ---------------------

        s.route("Public/cuiban", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            JsonObject l = s.find("logistics", "logistics_id", r.get("logistics_id"));
            if (u == null || l == null) return SchoolServer.fail("报修单不存在");
            if (!mine(u, l)) return SchoolServer.fail("您非本人,不可催办!");
            if (state(l) >= 2) return SchoolServer.fail("已维修完成,无需催办!");
            l.addProperty("urge", String.valueOf(Integer.parseInt(l.get("urge").getAsString()) + 1));
            JsonObject out = SchoolServer.ok();
            out.addProperty("msg", "催办成功");
            return out;
        });

        s.route("Public/logistics_orders", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            JsonObject l = s.find("logistics", "logistics_id", r.get("logistics_id"));
            if (u == null || l == null) return SchoolServer.fail("报修单不存在");
            if (!staff(u)) return SchoolServer.fail("非维修人员不可接单!");
            if (state(l) != 0) return SchoolServer.fail("已被接单!");
            l.addProperty("state", "1");
            l.addProperty("repair_manage_id", u.get("user_id").getAsString());
            JsonObject out = SchoolServer.ok();
            out.addProperty("msg", "接单成功");
            return out;
        });

        s.route("Public/logistics_orders_ok", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            JsonObject l = s.find("logistics", "logistics_id", r.get("logistics_id"));
            if (u == null || l == null) return SchoolServer.fail("报修单不存在");
            if (!l.get("repair_manage_id").getAsString().equals(u.get("user_id").getAsString())) return SchoolServer.fail("您不是该单的维修人员!");
            if (state(l) != 1) return SchoolServer.fail(state(l) == 0 ? "还未接单哟!" : "已经完成!");
            l.addProperty("state", "2");
            JsonObject out = SchoolServer.ok();
            out.addProperty("msg", "确认完成");
            return out;
        });

        // state "1" 审核通过 -> "3"；"0" 不通过 -> 退回维修 "1"
        s.route("Public/logistics_examine", r -> {
            JsonObject u = s.find("users", "user_id", r.get("user_id"));
            JsonObject l = s.find("logistics", "logistics_id", r.get("logistics_id"));
            if (u == null || l == null) return SchoolServer.fail("报修单不存在");
            if (!mine(u, l)) return SchoolServer.fail("您非本人,不可操作!");
            if (state(l) != 2) return SchoolServer.fail(state(l) == 3 ? "审核已通过!" : "暂未处理完善!");
            String pass = r.get("state");
            if (!pass.equals("1") && !pass.equals("0")) return SchoolServer.fail("审核状态有误");
            l.addProperty("state", pass.equals("1") ? "3" : "1");
            JsonObject out = SchoolServer.ok();
            out.addProperty("msg", pass.equals("1") ? "审核通过" : "已退回维修");
            return out;
        });
    }

    //--------------------- helpers ---------------------

    private static boolean staff(JsonObject u) {
        return u.has("utype") && u.get("utype").getAsString().equals("1");
    }

    private static boolean mine(JsonObject u, JsonObject l) {
        return l.get("manage_id").getAsString().equals(u.get("user_id").getAsString());
    }

    private static int state(JsonObject l) {
        return Integer.parseInt(l.get("state").getAsString());
    }

    /** The requests this account sees: all for repair staff, else its own. */
    private static List<JsonObject> view(SchoolServer s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("logistics")) {
            JsonObject l = e.getAsJsonObject();
            if (staff(u) || mine(u, l)) out.add(l);
        }
        return out;
    }
}
