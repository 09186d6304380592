/*
 * Exercises repair requests in the "logistics" table, with state 0 waiting, 1 under way, 2
 * awaiting audit and 3 finished, as the state checks after each step show. The submitting teacher,
 * user 2, files requests, urges them, leaves feedback and audits finished work. Repair staff user
 * 3 accepts and finishes the work, and steps that do not fit the state or the account are refused
 * by toasts without changing any rows. The helpers log in before each screen, open the detail
 * screen's popup menu, and read list rows from the laid-out children.
 */
package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.activity.AddMaintenanceActivity;
import com.a1b1.primaryschoolreport.activity.MaintenanceDetailActivity;
import com.a1b1.primaryschoolreport.activity.MaintenanceListActivity;
import com.a1b1.primaryschoolreport.activity.TeacherCenterActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Repair requests through the teacher centre's maintenance tile. */
public class RepairJobsTest extends AppTest {

    //--------------------- list ---------------------

    @Test
    public void listShowsEachStateWithCountsAndUrgesOne() {
        // User 2 has 2 waiting requests, 1 under way and 1 awaiting audit, and the list opens on
        // the waiting tab.
        MaintenanceListActivity list = openList("2");
        assertEquals("2", text(list, R.id.maintenance_waite_num));
        assertEquals("1", text(list, R.id.maintenance_underway_num));
        assertEquals("1", text(list, R.id.maintenance_audit_num));
        assertEquals("黑板灯闪烁", rowText(list, 0, R.id.maintenance_title));
        assertEquals("水电维修", rowText(list, 0, R.id.maintenance_state));
        // The waiting tab's adapter holds exactly the 2 rows that its count shows.
        assertEquals(2, rows(list).getAdapter().getCount());

        tab(list, R.id.maintenance_underway, "水龙头漏水");
        tab(list, R.id.maintenance_audit, "投影仪无信号");
        tab(list, R.id.maintenance_finish, "网络断开");
        // Finished rows keep the urge button's space but hide it.
        assertEquals(View.INVISIBLE, rows(list).getChildAt(0).findViewById(R.id.maintenance_quick).getVisibility());

        tab(list, R.id.maintenance_waite, "黑板灯闪烁");
        // The first waiting row is request 9, whose urge count goes from 0 to 1.
        assertTrue(rows(list).getChildAt(0).findViewById(R.id.maintenance_quick).performClick());
        waitForToast("催办成功");
        assertEquals("1", server.find("logistics", "logistics_id", "9").get("urge").getAsString());
    }

    //--------------------- new request ---------------------

    @Test
    public void filesRequestWithKindUrgencyAndPictures() throws Exception {
        AddMaintenanceActivity add = openAdd();
        type(add, R.id.question_title, "饮水机不出水");
        type(add, R.id.question_qu, "东校区");
        type(add, R.id.question_address, "教学楼一楼");
        type(add, R.id.question_question, "按下开关没有水。");
        click(add, R.id.question_style);
        ListView kinds = add.findViewById(R.id.question_lv);
        assertEquals(View.VISIBLE, kinds.getVisibility());
        // Kind row 0 is the one stored as label "1", and its name replaces the button text.
        tapRow(kinds, 0);
        assertEquals("水电维修", text(add, R.id.question_style));
        // Toggling urgency is stored as jinji "1".
        add.findViewById(R.id.question_quickly).performClick();
        pick(add, R.id.question_01);
        // Picking the first picture reveals the second slot.
        assertEquals(View.VISIBLE, add.findViewById(R.id.question_02).getVisibility());
        pick(add, R.id.question_02);

        click(add, R.id.question_submit);
        waitForToast("报修成功");
        assertTrue(add.isFinishing());
        JsonObject l = server.find("logistics", "title", "饮水机不出水");
        assertEquals("1", l.get("label").getAsString());
        assertEquals("1", l.get("jinji").getAsString());
        assertEquals("0", l.get("state").getAsString());
        assertEquals("2", l.get("manage_id").getAsString());
        assertEquals("东校区|教学楼一楼|按下开关没有水。",
                l.get("xiaoqu").getAsString() + "|" + l.get("address").getAsString() + "|" + l.get("describe").getAsString());
        // New requests start waiting (state "0") under the filer's id, with a generated number
        // that starts with "BX".
        assertTrue(l.get("number").getAsString().startsWith("BX"));
        List<JsonObject> imgs = server.where("logistics_imgs", "logistics_id", l.get("logistics_id").getAsString());
        assertEquals(2, imgs.size());
        // Each picture row points to uploaded bytes that the server keeps, and these must not be
        // empty.
        assertTrue(server.pictures.get(imgs.get(0).get("img").getAsString()).length > 0);
    }

    @Test
    public void addRefusesEachEmptyField() {
        AddMaintenanceActivity add = openAdd();
        int before = server.table("logistics").size();
        // The first entry is 0, so the first submit has nothing filled in; each round fills one
        // more field and expects the toast for the next missing one, ending with no type chosen.
        int[] filled = {0, R.id.question_title, R.id.question_qu, R.id.question_address, R.id.question_question};
        String[] said = {"请输入标题", "请输入校区", "请输入地址", "请输入问题详情", "请选择类型"};
        for (int i = 0; i < said.length; i++) {
            if (filled[i] != 0) type(add, filled[i], "x");
            click(add, R.id.question_submit);
            assertEquals(said[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submits added a row.
        assertEquals(before, server.table("logistics").size());
    }

    //--------------------- detail ---------------------

    @Test
    public void detailShowsPicturesTakesFeedbackAndUrgeThenRunsItsLife() {
        MaintenanceListActivity list = openList("2");
        // List row 1 is request 1, which the later server checks read.
        tapRow(rows(list), 1);
        Intent open = started(list, MaintenanceDetailActivity.class);
        MaintenanceDetailActivity d = start(MaintenanceDetailActivity.class, open);
        waitFor(() -> "教室灯管不亮".equals(text(d, R.id.details_reason)));
        // The banner's first child is the pager, and it shows both of the request's pictures.
        assertEquals(2, ((ViewPager) ((ViewGroup) d.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.feedback_ll).getVisibility());
        click(d, R.id.details_quick);
        waitForToast("催办成功");
        // Urging from the detail screen raises request 1's count to 2.
        assertEquals("2", server.find("logistics", "logistics_id", "1").get("urge").getAsString());
        type(d, R.id.details_feedback, "灯还是不亮");
        click(d, R.id.details_submit);
        // Submitting feedback closes the detail screen.
        waitFor(d::isFinishing);
        assertEquals("灯还是不亮", server.where("logistics_feedback", "logistics_id", "1").get(0).get("content").getAsString());
        MaintenanceDetailActivity again = detail("2", open);
        // When the detail is opened again, it shows the feedback block and lists the text just
        // sent.
        assertEquals(View.VISIBLE, again.findViewById(R.id.details_tv).getVisibility());
        assertEquals("灯还是不亮", rowOf(again));

        MaintenanceDetailActivity staff = detail("3", open);
        menu(staff, R.id.staff, "一键接单", "接单成功!");
        // When staff user 3 accepts the request, it moves to state 1 with user 3 recorded as the
        // repairer.
        assertEquals("1|3", state("1") + "|" + server.find("logistics", "logistics_id", "1").get("repair_manage_id").getAsString());
        menu(staff, R.id.finished, "确认完成", "确认完成!");
        assertEquals("2", state("1"));
        // Rejecting the audit sends the request back to state 1; a second finish and an approval
        // then take it to state 3.
        audit(detail("2", open), R.id.no, "已退回维修");
        assertEquals("1", state("1"));
        menu(detail("3", open), R.id.finished, "确认完成", "确认完成!");
        audit(detail("2", open), R.id.yes, "审核通过");
        assertEquals("3", state("1"));
    }

    @Test
    public void callsThatDoNotFitStateOrAccountAreRefused() {
        // Request 1 is still waiting, so the submitter may not accept, audit or finish it, and
        // staff may not finish it before accepting it.
        Intent open = new Intent(app(), MaintenanceDetailActivity.class).putExtra("logistics_id", "1");
        MaintenanceDetailActivity d = detail("2", open);
        menu(d, R.id.staff, "待接单", "非维修人员不可接单!");
        menu(d, R.id.audit, "审核", "维修人员暂未接单!");
        menu(d, R.id.finished, "待处理", "非维修人员不可操作!");
        menu(detail("3", open), R.id.finished, "待处理", "还未接单哟!");

        // Request 5 is already finished and awaiting audit, so staff cannot finish it again, audit
        // it or accept it.
        open.putExtra("logistics_id", "5");
        d = detail("3", open);
        menu(d, R.id.finished, "确认完成", "已经完成!");
        menu(d, R.id.audit, "待审核", "维修人员不可操作!");
        menu(d, R.id.staff, "已接单", "已被接单!");
        // User 5 is given the staff type but did not take request 3, so finishing it is refused.
        user("5").addProperty("utype", "1");
        open.putExtra("logistics_id", "3");
        menu(detail("5", open), R.id.finished, "确认完成", "您不是该单的维修人员!");
        assertEquals("1", state("3"));
        // None of the refused calls changed either request's state.
        assertEquals("2", state("5"));

        MaintenanceListActivity list = openList("3");
        // Staff user 3 sees all 3 waiting requests, including ones filed by other users.
        assertEquals("3", text(list, R.id.maintenance_waite_num));
        assertTrue(rows(list).getChildAt(0).findViewById(R.id.maintenance_quick).performClick());
        waitForToast("您非本人,不可催办!");
        // Urging another user's request is refused and the count stays at 0.
        assertEquals("0", server.find("logistics", "logistics_id", "9").get("urge").getAsString());
    }

    @Test
    public void refusedDetailSaysSoAndItsMenuStillOpens() {
        login("2", "1");
        MaintenanceDetailActivity d = start(MaintenanceDetailActivity.class,
                new Intent(app(), MaintenanceDetailActivity.class).putExtra("logistics_id", "2"));
        // Request 2 is refused by the server, and the screen reports that with a toast.
        waitForToast("报修单不存在");
        // The loading dialog is closed even on refusal, so the screen is not left blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(d, R.id.details_mu);
        // The menu button still opens its popup without any loaded detail.
        assertTrue(d.mPopWindow.isShowing());
    }

    //--------------------- helpers ---------------------

    /** TeacherCenterActivity's maintenance tile opens the list; waits for its rows and counts. */
    private MaintenanceListActivity openList(String uid) {
        login(uid, "1");
        // A bare Intent is enough because the centre reads the saved login rather than any extras.
        TeacherCenterActivity center = start(TeacherCenterActivity.class, new Intent());
        MaintenanceListActivity list = open(center, R.id.maintenance, MaintenanceListActivity.class);
        // Both the rows and the waiting count load asynchronously, so the wait covers both.
        waitFor(() -> rows(list).getChildCount() > 0 && !text(list, R.id.maintenance_waite_num).isEmpty());
        return list;
    }

    private AddMaintenanceActivity openAdd() {
        AddMaintenanceActivity add = open(openList("2"), R.id.maintenance_add, AddMaintenanceActivity.class);
        // The 4 request kinds load after the screen opens, and tests tap that list, so it is
        // awaited first.
        waitFor(() -> ((ListView) add.findViewById(R.id.question_lv)).getAdapter().getCount() == 4);
        return add;
    }

    private MaintenanceDetailActivity detail(String uid, Intent open) {
        login(uid, "1");
        // Each start gets its own copy, so later putExtra calls on the caller's intent do not
        // change screens already started.
        MaintenanceDetailActivity d = start(MaintenanceDetailActivity.class, new Intent(open));
        // The reason text fills only once the detail has arrived.
        waitFor(() -> !text(d, R.id.details_reason).isEmpty());
        return d;
    }

    /** Opens the detail's menu, checks the item's label, taps it and waits for the toast. */
    private void menu(MaintenanceDetailActivity d, int item, String label, String toast) {
        click(d, R.id.details_mu);
        // Menu items live in the popup content view that the activity keeps as a field.
        TextView v = d.contentView.findViewById(item);
        assertEquals(label, v.getText().toString());
        v.performClick();
        waitForToast(toast);
    }

    private void audit(MaintenanceDetailActivity d, int answer, String toast) {
        click(d, R.id.details_mu);
        d.contentView.findViewById(R.id.audit).performClick();
        // The audit item opens a second popup with the yes and no answers.
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        assertTrue(p.getContentView().findViewById(answer).performClick());
        waitForToast(toast);
        // The detail screen closes after either answer.
        assertTrue(d.isFinishing());
    }

    private static String rowOf(MaintenanceDetailActivity d) {
        ListView fb = d.findViewById(R.id.details_flv);
        // Row 0 is drawn straight from the adapter, so it does not depend on the list having been
        // laid out.
        return text(fb.getAdapter().getView(0, null, fb), R.id.feedback_content);
    }

    private static String state(String id) {
        return server.find("logistics", "logistics_id", id).get("state").getAsString();
    }

    private static void tab(MaintenanceListActivity list, int id, String firstTitle) {
        click(list, id);
        // The chosen tab's button is disabled while its tab is active.
        assertFalse(list.findViewById(id).isEnabled());
        // The rows reload asynchronously, so the wait ends only when the first row shows the
        // expected title.
        waitFor(() -> rows(list).getChildCount() > 0 && firstTitle.equals(rowText(list, 0, R.id.maintenance_title)));
    }

    private static ListView rows(Activity a) {
        return a.findViewById(R.id.maintenance_lv);
    }

    private static String rowText(Activity a, int row, int id) {
        // This reads laid-out children, so only rows that are currently on screen can be read.
        return text(rows(a).getChildAt(row), id);
    }
}
