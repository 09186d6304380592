/*
 * Robolectric tests that drive the survey, teacher-centre, statistics-table and assessment screens
 * against the test `server`, whose tables the tests read or edit directly to check what was stored
 * or to set up a case. Each test logs in, starts or opens a screen, then waits with waitFor or
 * waitForToast for the asynchronous replies before asserting on views, intent extras or stored
 * rows. Screens are chained with open and next, which take the activity that launched the next
 * one, so the order of taps decides which screen comes back. The helpers at the end join a row's
 * or heading's texts with "|" so a whole row is checked in one assertion.
 */
package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.activity.AllSurveyActivity;
import com.a1b1.primaryschoolreport.activity.MainActivity;
import com.a1b1.primaryschoolreport.activity.MaintenanceListActivity;
import com.a1b1.primaryschoolreport.activity.MsgActivity;
import com.a1b1.primaryschoolreport.activity.QuestionSubmitActivity;
import com.a1b1.primaryschoolreport.activity.StatisticalTableActivity;
import com.a1b1.primaryschoolreport.activity.TableConclusionActivity;
import com.a1b1.primaryschoolreport.activity.TeacherCenterActivity;
import com.a1b1.primaryschoolreport.view.HorizontalListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Surveys, teacher centre, statistics table, assessment periods. */
public class SurveyJobsTest extends AppTest {

    /** from the home-school screen a parent answers the class survey, changing a choice and unticking one;
     *  a blank one is refused. */
    @Test
    public void parentAnswersSurvey() {
        login("1", "0");
        MsgActivity home = start(MsgActivity.class, new Intent(app(), MsgActivity.class).putExtra("main_to", "contact"));
        AllSurveyActivity surveys = open(home, R.id.msg_survey, AllSurveyActivity.class);
        ListView lv = surveys.findViewById(R.id.survey_lv);
        // The parent's class has one survey, so the list fills with exactly one row once the reply
        // arrives.
        waitFor(() -> lv.getChildCount() == 1);
        assertEquals("一年级1班家校沟通问卷", text(lv.getChildAt(0), R.id.survey_item_title));
        tapRow(lv, 0);
        QuestionSubmitActivity q = next(surveys, QuestionSubmitActivity.class);
        ListView qs = q.findViewById(R.id.survey_lv);
        // Four question rows: three with choice lists and the last with a free-text box.
        waitFor(() -> qs.getChildCount() == 4);

        // Submitting with nothing answered must only show the toast and never leave the screen.
        click(q, R.id.survey_submit);
        waitForToast("请先作答");
        assertNull(shadowOf(q).getNextStartedActivity());

        answer(qs, 0, R.id.survey_lv_dan, 0);
        answer(qs, 0, R.id.survey_lv_dan, 2);
        answer(qs, 1, R.id.survey_lv_duo, 0);
        answer(qs, 1, R.id.survey_lv_duo, 1);
        answer(qs, 1, R.id.survey_lv_duo, 2);
        // A second tap on a ticked choice of the multiple-choice question unticks it, leaving its
        // first and third choices.
        answer(qs, 1, R.id.survey_lv_duo, 1); // 再点一下取消
        answer(qs, 2, R.id.survey_lv_dan, 0);
        type(qs.getChildAt(3), R.id.survey_insufficient, "多组织亲子阅读");
        // In the single-choice question only the third choice shows its tick, so the later tap
        // replaced the first.
        AdapterView<?> first = qs.getChildAt(0).findViewById(R.id.survey_lv_dan);
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2, first.getChildAt(i).findViewById(R.id.survey_check).getVisibility() == View.VISIBLE);
        }
        click(q, R.id.survey_submit);
        // Answers are sent as question:choice pairs joined by "-", with the text question carrying
        // its typed text after "4:"; question 2 appears once per ticked choice.
        assertEquals("1:3-2:4-2:6-3:8-4:多组织亲子阅读", q.all_select); // 改选的单选题只发最后一个
        waitForToast("提交成功");
        next(q, MainActivity.class);
        List<String> stored = new ArrayList<>();
        // One stored row per pair sent, in the same order, with the choice's text in place of its
        // id.
        for (JsonObject a : server.where("survey_answers", "user_id", "1")) {
            stored.add(a.get("question_id").getAsString() + ":" + a.get("content").getAsString());
        }
        assertEquals(Arrays.asList("1:一小时以上", "2:阅读", "2:绘画", "3:满意", "4:多组织亲子阅读"), stored);
    }

    /** a teacher's centre shows its badges and each tile opens its screen. */
    @Test
    public void teacherCentreTiles() {
        login("2", "1");
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        TeacherCenterActivity tc = open(main, R.id.main_teacher, TeacherCenterActivity.class);
        TextView msgDian = tc.findViewById(R.id.msg_dian), fixDian = tc.findViewById(R.id.maintenance_dian);
        // The badges fill in only after the server replies: two unread messages and one
        // maintenance item.
        waitFor(() -> "2".equals(msgDian.getText().toString()) && "1".equals(fixDian.getText().toString()));
        assertEquals(View.VISIBLE, msgDian.getVisibility());
        assertEquals(View.VISIBLE, fixDian.getVisibility());

        // The message tile reuses MsgActivity with main_to "teacher", unlike the "contact" used
        // from the parent's side.
        assertEquals("teacher", opened(tc, R.id.msg, MsgActivity.class).getStringExtra("main_to"));
        opened(tc, R.id.maintenance, MaintenanceListActivity.class);
        opened(tc, R.id.teacher, StatisticalTableActivity.class);
        // The assessment tile reuses the survey list screen with the "table" extra, which switches
        // it to the table_lv list used in assessmentPeriodScores.
        assertEquals("table", opened(tc, R.id.grade, AllSurveyActivity.class).getStringExtra("table"));
    }

    /** the server's refusal (an account removed meanwhile) is shown and the loading dialog goes away. */
    @Test
    public void teacherCentreShowsRefusal() {
        login("2", "1");
        // Removing the account row before the screen starts makes the server's reply a refusal,
        // not the centre's data.
        server.table("users").remove(user("2"));
        start(TeacherCenterActivity.class, new Intent(app(), TeacherCenterActivity.class));
        waitForToast("用户不存在");
        // The loading dialog must be dismissed on the failure path too, not only on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** the statistics table pages, switches record type with its column heads, and refreshes. */
    @Test
    public void statisticsTableByType() {
        login("2", "1");
        StatisticalTableActivity st = fromCentre(R.id.teacher, StatisticalTableActivity.class);
        HorizontalListView types = st.findViewById(R.id.table_hl);
        ListView lv = st.findViewById(R.id.seek_lv);
        // Eight record-type tabs, and a first page of ten rows.
        waitFor(() -> types.getChildCount() == 8 && lv.getCount() == 10);
        assertEquals("1|王老师|2023-09-10|优秀教育工作者|学校", cells(lv, 0));

        // Scrolling to the last row and dragging up by 200 loads the next page, which adds two
        // rows for 12 in all.
        lv.setSelection(9);
        drag(st, R.id.srl, -200);
        waitFor(() -> lv.getCount() == 12);

        // The second tab switches the type: the column heads change and only that type's two rows
        // remain.
        tapRow(types, 1);
        waitFor(() -> lv.getCount() == 2);
        assertEquals("刊号|级别|发表时间|论文名称|发表刊物", heads(st));
        assertEquals("CN11-5678|国家级|2023-03-15|低年级识字教学方法探索|语文建设", cells(lv, 0));

        JsonObject paper = new JsonObject();
        // train_type_id "2" puts this row under the tab chosen at index 1, as the refreshed count
        // of 3 shows.
        for (String[] kv : new String[][]{{"id", "99"}, {"user_id", "2"}, {"train_type_id", "2"}, {"kanhao", "CN11-9999"},
                {"jibie", "市级"}, {"time", "2024-01-01"}, {"title", "作业设计"}, {"kanwu", "教育研究"}}) {
            paper.addProperty(kv[0], kv[1]);
        }
        server.db.getAsJsonArray("trains").add(paper);
        lv.setSelection(0);
        // Back at the top, dragging down by 200 reloads the list; the new row has both the latest
        // date and the highest id, so it comes first.
        drag(st, R.id.srl, 200);
        waitFor(() -> lv.getCount() == 3);
        assertEquals("CN11-9999|市级|2024-01-01|作业设计|教育研究", cells(lv, 0));
    }

    /** assessment periods open their three totals, or "暂未评分!" where not scored. */
    @Test
    public void assessmentPeriodScores() {
        login("2", "1");
        AllSurveyActivity all = fromCentre(R.id.grade, AllSurveyActivity.class);
        ListView lv = all.findViewById(R.id.table_lv);
        // More than one period must be listed, because rows 0 and 1 are both tapped.
        waitFor(() -> lv.getChildCount() > 1);
        assertEquals("2022-2023学年第二学期教师考核", text(lv.getChildAt(1), R.id.survey_item_title));
        tapRow(lv, 1);
        TableConclusionActivity scored = next(all, TableConclusionActivity.class);
        // The three totals arrive with the reply, so the test waits on one and then checks the
        // other two.
        waitFor(() -> text(scored, R.id.table_own).equals("自身评价总分：92"));
        assertEquals("教研组评价总分：90", text(scored, R.id.table_director));
        assertEquals("学校评价总分：93", text(scored, R.id.table_school));

        tapRow(lv, 0);
        TableConclusionActivity unscored = next(all, TableConclusionActivity.class);
        // An unscored period shows the toast and leaves each label with its heading and no number.
        waitForToast("暂未评分!");
        assertEquals("自身评价总分：", text(unscored, R.id.table_own));
    }

    //--------------------- helpers ---------------------

    /** The screen that a tile of the teacher centre opens. */
    private static <T extends Activity> T fromCentre(int tile, Class<T> cls) {
        // A fresh centre is started each time and the tile is tapped without waiting for the
        // badges.
        return open(start(TeacherCenterActivity.class, new Intent(app(), TeacherCenterActivity.class)), tile, cls);
    }

    /** Taps answer i of the question in row q of the survey. */
    private static void answer(ListView questions, int q, int listId, int i) {
        // The choices sit in a list nested inside question row q; listId picks its single-choice
        // (survey_lv_dan) or multiple-choice (survey_lv_duo) list.
        tapRow(questions.getChildAt(q).findViewById(listId), i);
    }

    /** The five cells of row i of the statistics table. */
    private static String cells(ListView lv, int i) {
        View r = row(lv, i);
        return String.join("|", text(r, R.id.table_num), text(r, R.id.table_name), text(r, R.id.table_time),
                text(r, R.id.table_job), text(r, R.id.table_work));
    }

    /**
     * The five column heads of the table, read from the activity in the same order as cells, so
     * heading and row strings line up field for field.
     */
    private static String heads(Activity a) {
        return String.join("|", text(a, R.id.one), text(a, R.id.two), text(a, R.id.three), text(a, R.id.four), text(a, R.id.five));
    }
}
