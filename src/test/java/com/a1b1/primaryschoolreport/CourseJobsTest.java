/*
 * Drives the course and report-card screens end to end under Robolectric against the test server.
 * Each test logs in as a parent (user 1, type "0") or a teacher (user 2, type "1") and opens a
 * screen from a home-screen tile. It then checks rows, tabs and filters, and edits the server's
 * tables directly to stand for changes made elsewhere. Then it checks that a refresh, or a save
 * when the keyboard closes, picks those changes up. The helpers at the end read row texts and send
 * real touch events through the activity, so focus and keyboard layout handling run as they would
 * on a device.
 */
package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.activity.AllClassroomActivity;
import com.a1b1.primaryschoolreport.activity.AllReportActivity;
import com.a1b1.primaryschoolreport.activity.MainActivity;
import com.a1b1.primaryschoolreport.activity.ReportCardActivity;
import com.a1b1.primaryschoolreport.activity.StudentPalaceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Courses and report cards, from the home screen's tiles. */
public class CourseJobsTest extends AppTest {

    @Test
    public void parentCourseTabsRefreshAndMore() {
        // The parent's course list first loads 10 rows, and pulling up later brings it to 12, so
        // the first load is a partial page.
        AllClassroomActivity a = open(home("1", "0"), R.id.main_palace, AllClassroomActivity.class);
        ListView lv = list(a, R.id.classroom_lv, 10);
        assertEquals("足球队", titles(lv, R.id.classroom_item_title).get(0));
        // Putting the list at its last row lets the upward (negative) drag on the swipe layout ask
        // for more rows instead of refreshing.
        lv.setSelection(9);
        drag(a, R.id.classroom_srl, -150);
        waitFor(() -> lv.getCount() == 12);
        // The applied tab lists only this parent's enrolments, which are two courses in the seed
        // data.
        click(a, R.id.classroom_applied);
        waitFor(() -> lv.getCount() == 2);
        assertEquals(Arrays.asList("围棋入门", "趣味绘画"), titles(lv, R.id.classroom_item_title));
        JsonObject e = new JsonObject(); // 别处报了名, 下拉刷新后才看得到
        e.addProperty("curriculum_id", "5");
        e.addProperty("user_id", "1");
        // The new enrolment is not shown until the downward drag refreshes the tab; after that the
        // tab holds 3 rows with course 5 first.
        server.table("enrolments").add(e);
        drag(a, R.id.classroom_srl, 150);
        waitFor(() -> lv.getCount() == 3);
        assertEquals("科学小实验", titles(lv, R.id.classroom_item_title).get(0));
        // Going back to the all tab gives 10 rows, not the 12 reached by paging, so switching tabs
        // reloads from the first page.
        click(a, R.id.classroom_all);
        waitFor(() -> lv.getCount() == 10);
    }

    @Test
    public void teacherFiltersCoursesByGrade() {
        // The teacher's list also starts with 10 rows; only the grade filter narrows it.
        AllClassroomActivity a = open(home("2", "1"), R.id.main_palace, AllClassroomActivity.class);
        ListView lv = list(a, R.id.classroom_lv, 10);
        click(a, R.id.classroom_grade);
        // The grade button shows a PopupWindow, and the application shadow's latest popup is that
        // one.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(R.id.grade_two).performClick());
        // Picking a grade closes the popup before the filtered rows arrive, so the count is
        // awaited afterwards.
        assertFalse(popup.isShowing());
        waitFor(() -> lv.getCount() == 2);
        assertEquals(Arrays.asList("2年级", "2年级"), titles(lv, R.id.classroom_item_grade));
        tapRow(lv, 0); // 老师看课程, 不能报名
        StudentPalaceActivity page = next(a, StudentPalaceActivity.class);
        assertEquals(View.GONE, page.findViewById(R.id.classroom_submit).getVisibility());
    }

    @Test
    public void parentEnrolsOnceOnCoursePage() {
        AllClassroomActivity courses = open(home("1", "0"), R.id.main_palace, AllClassroomActivity.class);
        ListView lv = list(courses, R.id.classroom_lv, 10);
        // The row is found by its title rather than a fixed position, so the row order in the seed
        // data does not matter.
        int pos = titles(lv, R.id.classroom_item_title).indexOf("少儿合唱");
        tapRow(lv, pos);
        StudentPalaceActivity a = next(courses, StudentPalaceActivity.class);
        TextView num = a.findViewById(R.id.num);
        // The count text is filled only after the course detail arrives, so a non-empty value
        // means the screen has loaded.
        waitFor(() -> num.length() > 0);
        assertEquals("少儿合唱", text(a, R.id.title));
        assertEquals("主讲老师:王老师", text(a, R.id.teacher));
        assertEquals("0人报名", num.getText().toString());
        // The loaded page is course 4's, which ties the tapped row to the detail request.
        assertEquals("http://" + server.host() + "/page/course/4?user_id=",
                shadowOf((WebView) a.findViewById(R.id.classroom_web)).getLastLoadedUrl());
        click(a, R.id.classroom_submit);
        waitForToast("报名成功");
        // The first submit adds exactly one enrolment row for course 4.
        assertEquals(1, server.where("enrolments", "curriculum_id", "4").size());
        // Without this reset, the next wait could be met by the earlier toast that is still
        // recorded.
        ShadowToast.reset();
        click(a, R.id.classroom_submit);
        waitForToast("您已报名该课程");
        // A second submit is refused by a toast and leaves the row count at 1, so duplicates are
        // not stored.
        assertEquals(1, server.where("enrolments", "curriculum_id", "4").size());
    }

    @Test
    public void parentSeesOwnReportsAndCannotEditCard() {
        AllReportActivity a = open(home("1", "0"), R.id.main_card, AllReportActivity.class);
        ListView lv = list(a, R.id.report_lv, 3);
        // A parent gets no class or batch filter and sees only their own child's reports, newest
        // first.
        assertEquals(View.GONE, a.findViewById(R.id.report_grade).getVisibility());
        assertEquals(Arrays.asList("2024学年下学期期中", "2024学年上学期期末", "2024学年上学期期中"),
                titles(lv, R.id.report_student_title));
        // Row 2 is the oldest report, which the page URL shows to be report 1.
        tapRow(lv, 2);
        ReportCardActivity card = next(a, ReportCardActivity.class);
        EditText remark = card.findViewById(R.id.card_remark);
        waitFor(() -> remark.length() > 0);
        assertEquals("上课认真，积极发言。", remark.getText().toString());
        assertEquals("http://" + server.host() + "/page/report/1?user_id=",
                shadowOf((WebView) card.findViewById(R.id.web_grade)).getLastLoadedUrl());
        // Neither field can take focus, so a parent cannot type into the card.
        assertFalse(remark.isFocusable());
        assertFalse(card.findViewById(R.id.card_greeting).isFocusable());
        server.find("reports", "id", "1").addProperty("beizhu", "老师刚改的评语。"); // 老师在别处刚改过
        card.getWindow().getDecorView().requestLayout(); // 没有键盘的一次布局不保存
        idle();
        // Saving shows a dialog while it runs, so the test waits for that dialog to close before
        // reading the server.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The server still holds the edit made elsewhere, so the card's older remark was not
        // written back.
        assertEquals("老师刚改的评语。", str("reports", "1", "beizhu"));
    }

    @Test
    public void teacherFiltersReportsByClassThenBatch() {
        AllReportActivity a = open(home("2", "1"), R.id.main_card, AllReportActivity.class);
        ListView lv = list(a, R.id.report_lv, 5);
        click(a, R.id.report_grade);
        // The popup and its content view are fields of the activity, read here directly.
        assertTrue(a.mPopWindow.isShowing());
        ListView classes = a.contentView.findViewById(R.id.grade_lv);
        ListView batches = a.contentView.findViewById(R.id.time_lv);
        // The class list is filled by a request after the popup opens, so its 2 rows are awaited.
        waitFor(() -> classes.getCount() == 2);
        assertEquals(Arrays.asList("一年级1班", "二年级1班"), titles(classes, R.id.report_grade_name));
        // Picking a class makes the batch list visible and loads that class's 3 batches.
        tapRow(classes, 0);
        assertEquals(View.VISIBLE, batches.getVisibility());
        waitFor(() -> batches.getCount() == 3);
        assertEquals("2024学年上学期期末", titles(batches, R.id.report_time_title).get(1));
        // Picking a batch closes the popup and narrows the 5 reports to the 2 from that class and
        // batch.
        tapRow(batches, 1);
        assertFalse(a.mPopWindow.isShowing());
        waitFor(() -> lv.getCount() == 2);
        assertEquals(Arrays.asList("2024学年上学期期末", "2024学年上学期期末"), titles(lv, R.id.report_item_title));
        // The filter button's label joins the class and the batch with a tab character.
        assertEquals("一年级1班\t2024学年上学期期末", text(a, R.id.report_grade));
    }

    @Test
    public void teacherRefreshesAfterClosingFilterUnpicked() {
        AllReportActivity a = open(home("2", "1"), R.id.main_card, AllReportActivity.class);
        ListView lv = list(a, R.id.report_lv, 5);
        click(a, R.id.report_grade);
        ListView classes = a.contentView.findViewById(R.id.grade_lv);
        waitFor(() -> classes.getCount() == 2);
        // Closing the popup without a pick must leave the list unfiltered, so a refresh brings
        // back all 5 rows.
        a.mPopWindow.dismiss();
        drag(a, R.id.report_slr, 150);
        waitFor(() -> lv.getCount() == 5);
        // The refresh does not reload or clear the class list, which still holds its 2 rows.
        assertEquals(2, classes.getCount());
    }

    @Test
    public void teacherRemarkAndGreetingSavedWhenKeyboardCloses() {
        AllReportActivity reports = open(home("2", "1"), R.id.main_card, AllReportActivity.class);
        ListView lv = list(reports, R.id.report_lv, 5);
        // For the teacher, row 4 is report 1, the one read back from the server below.
        tapRow(lv, 4);
        ReportCardActivity card = next(reports, ReportCardActivity.class);
        EditText remark = card.findViewById(R.id.card_remark);
        EditText greeting = card.findViewById(R.id.card_greeting);
        waitFor(() -> remark.length() > 0);
        assertEquals("上课认真，积极发言。", remark.getText().toString());
        // Robolectric 没有软键盘: 键盘弹出时可见区域变矮, 收起时复原, 窗口都重新布局
        View root = card.getWindow().getDecorView();
        // Changing the display height and laying the root out again is what the activity's layout
        // handling sees as the keyboard showing (half height) or hiding (full height).
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int h = ShadowDisplay.getDefaultDisplay().getHeight();
        shadowOf((InputMethodManager) card.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setSoftInputVisibilityHandler(shown -> {
                    display.setHeight(shown ? h / 2 : h);
                    root.requestLayout();
                });
        // Tapping the remark focuses it and shows the keyboard, so the display drops to half
        // height.
        tap(card, remark);
        remark.setText("字写得更工整了。");
        // Moving to the greeting keeps the keyboard up, so nothing is saved yet.
        tap(card, greeting);
        greeting.setText("新学期继续努力！");
        // Tapping a view that is not editable hides the keyboard; the height returns to full and
        // the layout triggers the save of both fields.
        tap(card, card.findViewById(R.id.card_time));
        // The save is asynchronous, so the greeting field is awaited first; the remark is written
        // by the same save.
        waitFor(() -> str("reports", "1", "jiyu").equals("新学期继续努力！"));
        assertEquals("字写得更工整了。", str("reports", "1", "beizhu"));
        // A fresh activity started with the same intent reloads from the server, which proves both
        // texts were stored.
        ReportCardActivity again = start(ReportCardActivity.class, card.getIntent());
        EditText shown = again.findViewById(R.id.card_remark);
        waitFor(() -> shown.getText().toString().equals("字写得更工整了。"));
        assertEquals("新学期继续努力！", text(again, R.id.card_greeting));
    }

    //--------------------- helpers ---------------------

    /** The home screen of a saved login (this device's key on the account, so no "other device" dialog). */
    private static MainActivity home(String userId, String type) {
        // The login is saved before MainActivity starts so the home screen reads it on creation.
        login(userId, type);
        return start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    /** The texts one view of each row shows, on the screen or as the adapter draws them. */
    private static List<String> titles(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        // Rows come from row(lv, i) for every adapter position, so rows scrolled off screen are
        // counted too.
        for (int i = 0; i < lv.getCount(); i++) out.add(text(row(lv, i), id));
        return out;
    }

    private static String str(String table, String id, String field) {
        JsonObject row = server.find(table, "id", id);
        // Gson returns null for a missing field, so getAsString throws when the report lacks the
        // field, and the failure shows at that point.
        return row.get(field).getAsString();
    }

    /** Scrolls the view onto the screen, then a finger tap on it through the activity as the screen gets it. */
    private static void tap(Activity a, View v) {
        // Passing true asks the parents to scroll at once, and idle lets that layout finish before
        // the position is read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        int[] p = new int[2];
        v.getLocationInWindow(p);
        // Window coordinates of the centre: a view at (40, 300) that is 200 by 60 is tapped at
        // (140, 330).
        float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
        // Both events share down time t, and the up event is stamped 50 ms later so it reads as a
        // short tap.
        long t = SystemClock.uptimeMillis();
        shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus()); // Robolectric 的 getCurrentFocus 只读这个
        // Events go through the activity rather than the view, so any touch handling the activity
        // does before its views runs as well.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the work the tap posted, such as focus changes and the keyboard visibility
        // handler above.
        idle();
    }
}
