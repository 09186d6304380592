package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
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
import com.a1b1.primaryschoolreport.utils.DeviceUuidFactory;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Courses and report cards (J20–J24), from the home screen's tiles. */
public class CourseJobsTest extends AppTest {

    @Test
    public void parentCourseTabsRefreshAndMore() {
        AllClassroomActivity a = open(home("1", "0"), R.id.main_palace, AllClassroomActivity.class);
        ListView lv = a.findViewById(R.id.classroom_lv);
        waitFor(() -> lv.getCount() == 10);
        assertEquals("足球队", titles(lv, R.id.classroom_item_title).get(0));
        lv.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(a, R.id.classroom_srl, -1);
        waitFor(() -> lv.getCount() == 12);
        click(a, R.id.classroom_applied);
        waitFor(() -> lv.getCount() == 2);
        assertEquals(Arrays.asList("围棋入门", "趣味绘画"), titles(lv, R.id.classroom_item_title));
        JsonObject e = new JsonObject(); // 别处报了名, 下拉刷新后才看得到
        e.addProperty("curriculum_id", "5");
        e.addProperty("user_id", "1");
        server.table("enrolments").add(e);
        drag(a, R.id.classroom_srl, 1);
        waitFor(() -> lv.getCount() == 3);
        assertEquals("科学小实验", titles(lv, R.id.classroom_item_title).get(0));
        click(a, R.id.classroom_all);
        waitFor(() -> lv.getCount() == 10);
    }

    @Test
    public void teacherFiltersCoursesByGrade() {
        AllClassroomActivity a = open(home("2", "1"), R.id.main_palace, AllClassroomActivity.class);
        ListView lv = a.findViewById(R.id.classroom_lv);
        waitFor(() -> lv.getCount() == 10);
        click(a, R.id.classroom_grade);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(R.id.grade_two).performClick());
        assertFalse(popup.isShowing());
        waitFor(() -> lv.getCount() == 2);
        assertEquals(Arrays.asList("2年级", "2年级"), titles(lv, R.id.classroom_item_grade));
        lv.performItemClick(null, 0, 0); // 老师看课程, 不能报名
        StudentPalaceActivity page = next(a, StudentPalaceActivity.class);
        assertEquals(View.GONE, page.findViewById(R.id.classroom_submit).getVisibility());
    }

    @Test
    public void parentEnrolsOnceOnCoursePage() {
        AllClassroomActivity list = open(home("1", "0"), R.id.main_palace, AllClassroomActivity.class);
        ListView lv = list.findViewById(R.id.classroom_lv);
        waitFor(() -> lv.getCount() == 10);
        int pos = titles(lv, R.id.classroom_item_title).indexOf("少儿合唱");
        lv.performItemClick(null, pos, pos);
        StudentPalaceActivity a = next(list, StudentPalaceActivity.class);
        TextView num = a.findViewById(R.id.num);
        waitFor(() -> num.length() > 0);
        assertEquals("少儿合唱", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("主讲老师:王老师", ((TextView) a.findViewById(R.id.teacher)).getText().toString());
        assertEquals("0人报名", num.getText().toString());
        assertEquals("http://" + server.host() + "/page/course/4?user_id=",
                shadowOf((WebView) a.findViewById(R.id.classroom_web)).getLastLoadedUrl());
        click(a, R.id.classroom_submit);
        waitForToast("报名成功");
        assertEquals(1, server.where("enrolments", "curriculum_id", "4").size());
        ShadowToast.reset();
        click(a, R.id.classroom_submit);
        waitForToast("您已报名该课程");
        assertEquals(1, server.where("enrolments", "curriculum_id", "4").size());
    }

    @Test
    public void parentSeesOwnReportsAndCannotEditCard() {
        AllReportActivity a = open(home("1", "0"), R.id.main_card, AllReportActivity.class);
        ListView lv = a.findViewById(R.id.report_lv);
        waitFor(() -> lv.getCount() == 3);
        assertEquals(View.GONE, a.findViewById(R.id.report_grade).getVisibility());
        assertEquals(Arrays.asList("2024学年下学期期中", "2024学年上学期期末", "2024学年上学期期中"),
                titles(lv, R.id.report_student_title));
        lv.performItemClick(null, 2, 2);
        ReportCardActivity card = next(a, ReportCardActivity.class);
        EditText remark = card.findViewById(R.id.card_remark);
        waitFor(() -> remark.length() > 0);
        assertEquals("上课认真，积极发言。", remark.getText().toString());
        assertEquals("http://" + server.host() + "/page/report/1?user_id=",
                shadowOf((WebView) card.findViewById(R.id.web_grade)).getLastLoadedUrl());
        assertFalse(remark.isFocusable());
        assertFalse(card.findViewById(R.id.card_greeting).isFocusable());
    }

    @Test
    public void teacherFiltersReportsByClassThenBatch() {
        AllReportActivity a = open(home("2", "1"), R.id.main_card, AllReportActivity.class);
        ListView lv = a.findViewById(R.id.report_lv);
        waitFor(() -> lv.getCount() == 5);
        click(a, R.id.report_grade);
        assertTrue(a.mPopWindow.isShowing());
        ListView classes = a.contentView.findViewById(R.id.grade_lv);
        ListView batches = a.contentView.findViewById(R.id.time_lv);
        waitFor(() -> classes.getCount() == 2);
        assertEquals(Arrays.asList("一年级1班", "二年级1班"), titles(classes, R.id.report_grade_name));
        classes.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, batches.getVisibility());
        waitFor(() -> batches.getCount() == 3);
        assertEquals("2024学年上学期期末", titles(batches, R.id.report_time_title).get(1));
        batches.performItemClick(null, 1, 1);
        assertFalse(a.mPopWindow.isShowing());
        waitFor(() -> lv.getCount() == 2);
        assertEquals(Arrays.asList("2024学年上学期期末", "2024学年上学期期末"), titles(lv, R.id.report_item_title));
        assertEquals("一年级1班\t2024学年上学期期末", ((TextView) a.findViewById(R.id.report_grade)).getText().toString());
    }

    @Test
    public void teacherRemarkAndGreetingSavedWhenKeyboardCloses() {
        AllReportActivity list = open(home("2", "1"), R.id.main_card, AllReportActivity.class);
        ListView lv = list.findViewById(R.id.report_lv);
        waitFor(() -> lv.getCount() == 5);
        lv.performItemClick(null, 4, 4);
        ReportCardActivity card = next(list, ReportCardActivity.class);
        EditText remark = card.findViewById(R.id.card_remark);
        EditText greeting = card.findViewById(R.id.card_greeting);
        waitFor(() -> remark.length() > 0);
        assertEquals("上课认真，积极发言。", remark.getText().toString());
        // Robolectric 没有软键盘: 键盘收起时窗口重新布局
        View root = card.getWindow().getDecorView();
        shadowOf((InputMethodManager) card.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setSoftInputVisibilityHandler(shown -> {
                    if (!shown) root.requestLayout();
                });
        tap(card, remark);
        remark.setText("字写得更工整了。");
        tap(card, greeting);
        greeting.setText("新学期继续努力！");
        tap(card, card.findViewById(R.id.card_time));
        waitFor(() -> str("reports", "1", "jiyu").equals("新学期继续努力！"));
        assertEquals("字写得更工整了。", str("reports", "1", "beizhu"));
        ReportCardActivity again = start(ReportCardActivity.class, card.getIntent());
        EditText shown = again.findViewById(R.id.card_remark);
        waitFor(() -> shown.getText().toString().equals("字写得更工整了。"));
        assertEquals("新学期继续努力！", ((EditText) again.findViewById(R.id.card_greeting)).getText().toString());
    }

    //--------------------- helpers ---------------------

    /** The home screen of a saved login (this device's key on the account, so no "other device" dialog). */
    private static MainActivity home(String userId, String type) {
        Application app = RuntimeEnvironment.getApplication();
        PreUtils.putString(app, "user_id", userId);
        PreUtils.putString(app, "user_type", type);
        server.find("users", "user_id", userId).addProperty("appkey", new DeviceUuidFactory(app).getDeviceUuid().toString());
        return start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    private static <T extends Activity> T open(Activity from, int tile, Class<T> cls) {
        click(from, tile);
        return next(from, cls);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** The texts one view of each row shows, as the list's adapter draws them. */
    private static List<String> titles(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++)
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
        return out;
    }

    private static String str(String table, String id, String field) {
        JsonObject row = server.find(table, "id", id);
        return row.get(field).getAsString();
    }

    /** A finger drag of 150dp on the refresh layout: dir 1 pulls down (refresh), -1 pushes up (load more);
     *  then the time the header or footer stays open. */
    private static void drag(Activity a, int id, int dir) {
        View v = a.findViewById(id);
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = 150 * v.getResources().getDisplayMetrics().density * dir;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + d * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + d, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // 头部/尾部 1.5 秒后收起
    }

    /** Scrolls the view onto the screen, then a finger tap on it through the activity as the screen gets it. */
    private static void tap(Activity a, View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] p = new int[2];
        v.getLocationInWindow(p);
        float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus()); // Robolectric 的 getCurrentFocus 只读这个
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
