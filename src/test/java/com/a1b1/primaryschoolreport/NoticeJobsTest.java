package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.activity.AddMsgActivity;
import com.a1b1.primaryschoolreport.activity.AllSurveyActivity;
import com.a1b1.primaryschoolreport.activity.MainActivity;
import com.a1b1.primaryschoolreport.activity.MsgActivity;
import com.a1b1.primaryschoolreport.activity.ParentInfoActivity;
import com.a1b1.primaryschoolreport.activity.TeacherCenterActivity;
import com.a1b1.primaryschoolreport.utils.DeviceUuidFactory;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/** Issue 4: notices and home-school messages (J4, J15–J19). */
public class NoticeJobsTest extends AppTest {

    //--------------------- J4: banner ---------------------

    @Test
    public void bannerPageOpensItsNoticeAndReadingItDropsTheBadge() throws Exception {
        login("1", "0");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        TextView badge = main.findViewById(R.id.main_msg_dian);
        waitFor(() -> "11".equals(badge.getText().toString()) && page(main, "新学期开学通知") != null);
        assertTrue(page(main, "新学期开学通知").performClick());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ParentInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13", next.getStringExtra("notice_id"));

        ParentInfoActivity info = start(ParentInfoActivity.class, next);
        assertTrue(fetch(loadedPage(info)).contains("新学期开学通知"));
        home.pause().resume();
        waitFor(() -> "10".equals(badge.getText().toString()));
    }

    //--------------------- J15: school notices ---------------------

    @Test
    public void schoolNoticesNewestFirstLoadMoreAndRefresh() {
        login("1", "0");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.main_msg);
        MsgActivity a = start(MsgActivity.class, shadowOf(main).getNextStartedActivity());
        ListView lv = a.findViewById(R.id.msg_lv);
        waitFor(() -> lv.getCount() == 10);
        assertEquals("校园公告", ((TextView) a.findViewById(R.id.msg_title)).getText().toString());
        assertEquals("新学期开学通知", row(lv, 0));

        lv.setSelection(9);
        drag(a, -150);
        waitFor(() -> lv.getCount() == 13);
        assertEquals("开学典礼通知", row(lv, 12));

        JsonObject n = server.find("notices", "notice_id", "3").deepCopy();
        n.addProperty("notice_id", "99");
        n.addProperty("title", "春游通知");
        n.addProperty("time", "2099-04-01 08:00");
        server.table("notices").add(n);
        lv.setSelection(0);
        drag(a, 150);
        waitFor(() -> lv.getCount() == 10 && row(lv, 0).equals("春游通知"));
    }

    //--------------------- J16: teacher notices ---------------------

    @Test
    public void teacherCentreOpensTeacherNotices() {
        login("2", "1");
        TeacherCenterActivity centre = start(TeacherCenterActivity.class, null);
        click(centre, R.id.msg);
        MsgActivity a = start(MsgActivity.class, shadowOf(centre).getNextStartedActivity());
        ListView lv = a.findViewById(R.id.msg_lv);
        waitFor(() -> lv.getCount() == 3);
        assertEquals("通告通知", ((TextView) a.findViewById(R.id.msg_title)).getText().toString());
        assertEquals("期末教师培训", row(lv, 0));
        assertEquals("教师例会通知", row(lv, 2));
    }

    //--------------------- J17: home-school list ---------------------

    @Test
    public void homeSchoolListTeacherAddsParentOpensSurveys() {
        login("2", "1");
        MsgActivity t = start(MsgActivity.class, homeSchool());
        ListView tl = t.findViewById(R.id.msg_lv);
        waitFor(() -> tl.getCount() == 5);
        assertEquals("期中考试复习提示", row(tl, 0));
        assertEquals(View.GONE, t.findViewById(R.id.msg_survey).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.msg_add).getVisibility());
        click(t, R.id.msg_add);
        waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
        assertEquals(AddMsgActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());

        login("1", "0");
        MsgActivity p = start(MsgActivity.class, homeSchool());
        ListView pl = p.findViewById(R.id.msg_lv);
        waitFor(() -> pl.getCount() == 3);
        assertEquals(View.GONE, p.findViewById(R.id.msg_add).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.msg_survey).getVisibility());
        click(p, R.id.msg_survey);
        Intent survey = shadowOf(p).getNextStartedActivity();
        assertEquals(AllSurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("survey", survey.getStringExtra("table"));
    }

    //--------------------- J18: read and comment ---------------------

    @Test
    public void readAndCommentOnEachKind() throws Exception {
        String[][] kinds = {{"1", "0", "announcement", "notice", "13"}, {"1", "0", "contact", "classnotice", "5"},
                {"2", "1", "teacher", "teachernotice", "3"}};
        for (String[] k : kinds) {
            login(k[0], k[1]);
            ParentInfoActivity info = openRow(k[2], 0);
            String page = loadedPage(info);
            assertEquals("http://" + server.host() + "/page/" + k[3] + "/" + k[4] + "?user_id=" + k[0], page);
            click(info, R.id.parent_submit);
            assertEquals("您还没有写下您的评论呢!", ShadowToast.getTextOfLatestToast());
            ((EditText) info.findViewById(R.id.parent_info)).setText("评论" + k[3]);
            click(info, R.id.parent_submit);
            waitFor(() -> ((EditText) info.findViewById(R.id.parent_info)).length() == 0);
            JsonObject c = server.find("comments", "content", "评论" + k[3]);
            assertEquals(k[3] + k[4] + k[0], c.get("kind").getAsString() + c.get("notice_id").getAsString() + c.get("user_id").getAsString());
        }
        // 教学检查安排 (ping_state "0") takes no comments
        ParentInfoActivity closed = openRow("teacher", 1);
        assertEquals(View.GONE, closed.findViewById(R.id.parent_submit).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.parent_ll_content).getVisibility());
    }

    //--------------------- J19: teacher posts a class notice ---------------------

    @Test
    public void teacherPostsClassNoticeWithPictures() throws Exception {
        login("2", "1");
        AddMsgActivity a = start(AddMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddMsgActivity.class));
        ListView classes = a.findViewById(R.id.inform_class_lv);
        waitFor(() -> classes.getCount() == 2);
        assertEquals("王老师", ((TextView) a.findViewById(R.id.inform_name)).getText().toString());

        click(a, R.id.inform_submit);
        waitForToast("你还没有写标题哟!");
        ((EditText) a.findViewById(R.id.inform_title)).setText("运动会报名");
        click(a, R.id.inform_submit);
        waitForToast("你还没有写内容哟!");
        ((EditText) a.findViewById(R.id.inform_content)).setText("请于周五前报名。");
        click(a, R.id.inform_submit);
        waitForToast("你还没有选择班级哟!");

        classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
        File png = File.createTempFile("pick", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int id : new int[]{R.id.inform_pic_01, R.id.inform_pic_02}) {
            click(a, id);
            Intent pick = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.inform_pic_03).getVisibility());
        click(a, R.id.inform_submit);
        waitForToast("发布成功");
        assertTrue(a.isFinishing());

        JsonObject n = server.find("classnotices", "title", "运动会报名");
        assertEquals("2", n.get("class_id").getAsString());
        assertEquals(2, n.getAsJsonArray("pics").size());
        MsgActivity list = start(MsgActivity.class, homeSchool());
        ListView lv = list.findViewById(R.id.msg_lv);
        waitFor(() -> lv.getCount() == 6);
        assertEquals("运动会报名", row(lv, 0));
    }

    //--------------------- helpers ---------------------

    /** Saved login of a seed account on this device. */
    private static void login(String userId, String type) {
        Context c = RuntimeEnvironment.getApplication();
        PreUtils.putString(c, "user_id", userId);
        PreUtils.putString(c, "user_type", type);
        server.find("users", "user_id", userId).addProperty("appkey", new DeviceUuidFactory(c).getDeviceUuid().toString());
    }

    private static Intent homeSchool() {
        return new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("main_to", "contact");
    }

    /** Opens the list of that kind and taps row i; the notice screen it starts, with its page loaded. */
    private static ParentInfoActivity openRow(String mainTo, int i) {
        MsgActivity a = start(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("main_to", mainTo));
        ListView lv = a.findViewById(R.id.msg_lv);
        waitFor(() -> lv.getCount() > i);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        ParentInfoActivity info = start(ParentInfoActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> ((TextView) info.findViewById(R.id.parent_name)).length() > 0);
        return info;
    }

    private static String loadedPage(ParentInfoActivity info) {
        WebView web = info.findViewById(R.id.parent_web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String row(ListView lv, int i) {
        View row = lv.getAdapter().getView(i, null, lv);
        return ((TextView) row.findViewById(R.id.msg_title)).getText().toString();
    }

    /** The banner page that shows the notice with this title, if made. */
    private static View page(MainActivity main, String title) {
        ViewGroup banner = main.findViewById(R.id.banner);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (!(banner.getChildAt(i) instanceof ViewPager)) continue;
            ViewGroup pager = (ViewGroup) banner.getChildAt(i);
            for (int j = 0; j < pager.getChildCount(); j++) {
                TextView t = pager.getChildAt(j).findViewById(R.id.pic_title);
                if (t != null && t.getText().toString().contains(title)) return pager.getChildAt(j);
            }
        }
        return null;
    }

    /** A finger drag of dyDp on the refresh layout (down, moves, up), after the last one has settled. */
    private static void drag(Activity a, float dyDp) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View v = a.findViewById(R.id.msg_srl);
        float px = dyDp * v.getResources().getDisplayMetrics().density, x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + px * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + px, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
