/*
 * Covers the home banner, the school, teacher and home-school notice lists, the notice page with
 * its comment box, and a teacher posting a class notice. Tests log in as parent user 1 (type "0")
 * or teacher user 2 (type "1"). They edit the server's tables to add rows sorted first by a
 * far-future time, then check paging, refresh, the read badge and stored comments. The helpers
 * open a list row into ParentInfoActivity and wait for its page URL. They also find a banner page
 * by its title and read a page body from the test server.
 */
package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.activity.AddMsgActivity;
import com.a1b1.primaryschoolreport.activity.AllSurveyActivity;
import com.a1b1.primaryschoolreport.activity.MainActivity;
import com.a1b1.primaryschoolreport.activity.MsgActivity;
import com.a1b1.primaryschoolreport.activity.ParentInfoActivity;
import com.a1b1.primaryschoolreport.activity.TeacherCenterActivity;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Notices and home-school messages. */
public class NoticeJobsTest extends AppTest {

    //--------------------- banner ---------------------

    @Test
    public void bannerPageOpensItsNoticeAndReadingItDropsTheBadge() throws Exception {
        login("1", "0");
        // An ActivityController is used instead of start so the test can later pause and resume
        // this same home screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        TextView badge = main.findViewById(R.id.main_msg_dian);
        // The wait covers both the unread badge count of 11 and the banner page being created,
        // because both arrive asynchronously.
        waitFor(() -> "11".equals(badge.getText().toString()) && page(main, "新学期开学通知") != null);
        assertTrue(page(main, "新学期开学通知").performClick());
        Intent next = started(main, ParentInfoActivity.class);
        // Tapping the banner page starts the notice screen for notice 13.
        assertEquals("13", next.getStringExtra("notice_id"));

        ParentInfoActivity info = start(ParentInfoActivity.class, next);
        // The page URL is fetched for real from the test server, and its body must carry the
        // notice title.
        assertTrue(fetch(loadedPage(info)).contains("新学期开学通知"));
        // Resuming the home screen reloads the badge, which falls from 11 to 10 after the notice
        // is opened.
        home.pause().resume();
        waitFor(() -> "10".equals(badge.getText().toString()));
    }

    //--------------------- school notices ---------------------

    @Test
    public void schoolNoticesNewestFirstLoadMoreAndRefresh() {
        login("1", "0");
        MsgActivity a = open(start(MainActivity.class, null), R.id.main_msg, MsgActivity.class);
        ListView lv = list(a, R.id.msg_lv, 10);
        assertEquals("校园公告", text(a, R.id.msg_title));
        assertEquals("新学期开学通知", title(lv, 0));

        // Only from the last row does the upward drag load the next page, which takes the count
        // from 10 to 13, with the oldest notice last.
        lv.setSelection(9);
        drag(a, R.id.msg_srl, -150);
        waitFor(() -> lv.getCount() == 13);
        assertEquals("开学典礼通知", title(lv, 12));

        // Copying notice 3 keeps every field the list needs, and the far-future time sorts the new
        // notice first.
        JsonObject n = server.find("notices", "notice_id", "3").deepCopy();
        n.addProperty("notice_id", "99");
        n.addProperty("title", "春游通知");
        n.addProperty("time", "2099-04-01 08:00");
        server.table("notices").add(n);
        lv.setSelection(0);
        drag(a, R.id.msg_srl, 150);
        // A downward refresh goes back to one page of 10 rows, now headed by the new notice.
        waitFor(() -> lv.getCount() == 10 && title(lv, 0).equals("春游通知"));
    }

    //--------------------- teacher notices ---------------------

    @Test
    public void teacherCentreOpensTeacherNotices() {
        login("2", "1");
        // The teacher centre's message tile opens the teacher notices list, which has its own
        // heading and 3 rows.
        MsgActivity a = open(start(TeacherCenterActivity.class, null), R.id.msg, MsgActivity.class);
        ListView lv = list(a, R.id.msg_lv, 3);
        assertEquals("通告通知", text(a, R.id.msg_title));
        assertEquals("期末教师培训", title(lv, 0));
        assertEquals("教师例会通知", title(lv, 2));
    }

    //--------------------- home-school list ---------------------

    @Test
    public void homeSchoolListTeacherAddsParentOpensSurveys() {
        login("2", "1");
        MsgActivity t = start(MsgActivity.class, homeSchool());
        // For the teacher, the home-school list shows the add button and hides the survey button.
        assertEquals("期中考试复习提示", title(list(t, R.id.msg_lv, 5), 0));
        assertEquals(View.GONE, t.findViewById(R.id.msg_survey).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.msg_add).getVisibility());
        click(t, R.id.msg_add);
        // The add screen is started after the click's work runs, so its intent is awaited first.
        waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
        started(t, AddMsgActivity.class);

        // Logging in again within the same test switches to the parent before the list starts
        // again.
        login("1", "0");
        MsgActivity p = start(MsgActivity.class, homeSchool());
        list(p, R.id.msg_lv, 3);
        assertEquals(View.GONE, p.findViewById(R.id.msg_add).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.msg_survey).getVisibility());
        // The parent's survey button opens the survey list with the "survey" table extra.
        assertEquals("survey", opened(p, R.id.msg_survey, AllSurveyActivity.class).getStringExtra("table"));
    }

    //--------------------- a reused row ---------------------

    @Test
    public void reusedRowOfPosterWithoutPictureKeepsTheDefault() {
        login("2", "1");
        user("2").addProperty("face", ""); // 王老师 has no picture, 陈校长 has one
        // Each entry holds a table, its id field and the poster's user id; both lists get a copy
        // of their row 1 with id 99, sorted first.
        for (String[] k : new String[][]{{"notices", "notice_id", "2"}, {"classnotices", "classnotice_id", "5"}}) {
            JsonObject n = server.find(k[0], k[1], "1").deepCopy();
            n.addProperty(k[1], "99");
            n.addProperty("manage_id", k[2]);
            n.addProperty("time", "2099-04-01 08:00");
            server.table(k[0]).add(n);
        }
        // row with a picture, then the row without one: {list, with, without}
        for (String[] k : new String[][]{{"announcement", "1", "0"}, {"contact", "0", "1"}}) {
            // k[0] is the list kind, k[1] the row whose poster has a picture and k[2] the row
            // whose poster has none.
            ListView lv = start(MsgActivity.class, new Intent(app(), MsgActivity.class).putExtra("main_to", k[0])).findViewById(R.id.msg_lv);
            waitFor(() -> lv.getCount() > 1);
            // Emptying the memory cache forces the picture to load again, so a load is still
            // running when the view is rebound.
            ImageLoader.getInstance().clearMemoryCache();
            View r = lv.getAdapter().getView(Integer.parseInt(k[1]), null, lv);
            // Rebinding the same view to the other row is what a ListView does when it reuses a
            // row while scrolling.
            lv.getAdapter().getView(Integer.parseInt(k[2]), r, lv); // scrolled on before the picture came
            ImageView pic = r.findViewById(R.id.msg_header);
            Drawable shown = pic.getDrawable();
            waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(pic) == null); // no picture on its way
            // The drawable must be the same object after the late load ends, so the picture from
            // the earlier row never replaces the default.
            assertSame(k[0], shown, pic.getDrawable());
        }
    }

    //--------------------- read and comment ---------------------

    @Test
    public void readAndCommentOnEachKind() throws Exception {
        // Each entry holds the user id, the user type, the list kind, the page kind and the id of
        // that list's first row.
        String[][] kinds = {{"1", "0", "announcement", "notice", "13"}, {"1", "0", "contact", "classnotice", "5"},
                {"2", "1", "teacher", "teachernotice", "3"}};
        for (String[] k : kinds) {
            login(k[0], k[1]);
            ParentInfoActivity info = openRow(k[2], 0);
            String page = loadedPage(info);
            // The page URL carries the page kind, the notice id and the reading user's id.
            assertEquals("http://" + server.host() + "/page/" + k[3] + "/" + k[4] + "?user_id=" + k[0], page);
            click(info, R.id.parent_submit);
            // An empty comment is refused by an immediate toast, so no wait is needed.
            assertEquals("您还没有写下您的评论呢!", ShadowToast.getTextOfLatestToast());
            type(info, R.id.parent_info, "评论" + k[3]);
            click(info, R.id.parent_submit);
            // The field clears only after the comment is stored, so the empty field marks success.
            waitFor(() -> text(info, R.id.parent_info).isEmpty());
            JsonObject c = server.find("comments", "content", "评论" + k[3]);
            // The stored comment holds its kind, notice and user; for the first kind that
            // concatenates to "notice131".
            assertEquals(k[3] + k[4] + k[0], c.get("kind").getAsString() + c.get("notice_id").getAsString() + c.get("user_id").getAsString());
        }
        // 教学检查安排 (ping_state "0") takes no comments
        ParentInfoActivity closed = openRow("teacher", 1);
        assertEquals(View.GONE, closed.findViewById(R.id.parent_submit).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.parent_ll_content).getVisibility());
    }

    //--------------------- teacher posts a class notice ---------------------

    @Test
    public void teacherPostsClassNoticeWithPictures() throws Exception {
        login("2", "1");
        AddMsgActivity a = start(AddMsgActivity.class, new Intent(app(), AddMsgActivity.class));
        // The teacher's class picker lists 2 classes, and the poster's name is filled in from the
        // login.
        ListView classes = list(a, R.id.inform_class_lv, 2);
        assertEquals("王老师", text(a, R.id.inform_name));

        // The checks run in the order title, content, class, and each submit stops at the first
        // field missing.
        click(a, R.id.inform_submit);
        waitForToast("你还没有写标题哟!");
        type(a, R.id.inform_title, "运动会报名");
        click(a, R.id.inform_submit);
        waitForToast("你还没有写内容哟!");
        type(a, R.id.inform_content, "请于周五前报名。");
        click(a, R.id.inform_submit);
        waitForToast("你还没有选择班级哟!");

        tapRow(classes, 1);
        // Each picked picture reveals the next slot, so after two picks the third slot shows.
        pick(a, R.id.inform_pic_01);
        pick(a, R.id.inform_pic_02);
        assertEquals(View.VISIBLE, a.findViewById(R.id.inform_pic_03).getVisibility());
        click(a, R.id.inform_submit);
        waitForToast("发布成功");
        // A successful post closes the screen.
        assertTrue(a.isFinishing());

        JsonObject n = server.find("classnotices", "title", "运动会报名");
        // Class row 1 is class 2, and both picked pictures are stored with the notice.
        assertEquals("2", n.get("class_id").getAsString());
        assertEquals(2, n.getAsJsonArray("pics").size());
        // The home-school list grows from 5 to 6 rows with the new notice first.
        assertEquals("运动会报名", title(list(start(MsgActivity.class, homeSchool()), R.id.msg_lv, 6), 0));
    }

    //--------------------- helpers ---------------------

    private static Intent homeSchool() {
        return new Intent(app(), MsgActivity.class).putExtra("main_to", "contact");
    }

    private static String title(ListView lv, int i) {
        return text(row(lv, i), R.id.msg_title);
    }

    /** Opens the list of that kind and taps row i; the notice screen it starts, with its page loaded. */
    private static ParentInfoActivity openRow(String mainTo, int i) {
        // The list kind is passed as the "main_to" extra, the same key the home-school intent
        // uses.
        MsgActivity a = start(MsgActivity.class, new Intent(app(), MsgActivity.class).putExtra("main_to", mainTo));
        ListView lv = a.findViewById(R.id.msg_lv);
        // The wait is for the list to hold at least i + 1 rows so that row i can be tapped.
        waitFor(() -> lv.getCount() > i);
        tapRow(lv, i);
        ParentInfoActivity info = next(a, ParentInfoActivity.class);
        // The poster's name is filled only once the notice detail has arrived.
        waitFor(() -> !text(info, R.id.parent_name).isEmpty());
        return info;
    }

    private static String loadedPage(ParentInfoActivity info) {
        WebView web = info.findViewById(R.id.parent_web);
        // The WebView loads its URL after the detail arrives, so the first URL it loads is
        // awaited.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The banner page that shows the notice with this title, if made. */
    private static View page(MainActivity main, String title) {
        ViewGroup banner = main.findViewById(R.id.banner);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Only the ViewPager among the banner's children holds the pages.
            if (!(banner.getChildAt(i) instanceof ViewPager)) continue;
            ViewGroup pager = (ViewGroup) banner.getChildAt(i);
            for (int j = 0; j < pager.getChildCount(); j++) {
                TextView t = pager.getChildAt(j).findViewById(R.id.pic_title);
                // Only pages the pager has already created are searched, so this returns null
                // until the page exists, and callers wait for it.
                if (t != null && t.getText().toString().contains(title)) return pager.getChildAt(j);
            }
        }
        return null;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The delimiter "\\A" makes the whole stream one token, and an empty body gives an
            // empty string.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
