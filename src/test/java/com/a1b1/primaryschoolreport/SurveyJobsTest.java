package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.view.HorizontalListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 6: surveys (J25), teacher centre (J26), statistics table (J27), assessment periods (J28). */
public class SurveyJobsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** J25: from the home-school screen a parent answers the class survey; a blank one is refused. */
    @Test
    public void parentAnswersSurvey() {
        login("1", "0");
        MsgActivity home = start(MsgActivity.class, new Intent(app, MsgActivity.class).putExtra("main_to", "contact"));
        click(home, R.id.msg_survey);
        AllSurveyActivity surveys = next(home, AllSurveyActivity.class);
        ListView lv = surveys.findViewById(R.id.survey_lv);
        waitFor(() -> lv.getChildCount() == 1);
        assertEquals("一年级1班家校沟通问卷", text(lv.getChildAt(0), R.id.survey_item_title));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        QuestionSubmitActivity q = next(surveys, QuestionSubmitActivity.class);
        ListView qs = q.findViewById(R.id.survey_lv);
        waitFor(() -> qs.getChildCount() == 4);

        click(q, R.id.survey_submit);
        waitForToast("请先作答");
        assertNull(shadowOf(q).getNextStartedActivity());

        tap(qs, 0, R.id.survey_lv_dan, 0);
        tap(qs, 0, R.id.survey_lv_dan, 2);
        tap(qs, 1, R.id.survey_lv_duo, 0);
        tap(qs, 1, R.id.survey_lv_duo, 2);
        tap(qs, 2, R.id.survey_lv_dan, 0);
        ((EditText) qs.getChildAt(3).findViewById(R.id.survey_insufficient)).setText("多组织亲子阅读");
        AdapterView<?> first = qs.getChildAt(0).findViewById(R.id.survey_lv_dan);
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2, first.getChildAt(i).findViewById(R.id.survey_check).getVisibility() == View.VISIBLE);
        }
        click(q, R.id.survey_submit);
        waitForToast("提交成功");
        next(q, MainActivity.class);
        List<String> stored = new ArrayList<>();
        for (JsonObject a : server.where("survey_answers", "user_id", "1")) {
            stored.add(a.get("question_id").getAsString() + ":" + a.get("content").getAsString());
        }
        assertEquals(Arrays.asList("1:一小时以上", "2:阅读", "2:绘画", "3:满意", "4:多组织亲子阅读"), stored);
    }

    /** J26: a parent is kept out; a teacher's centre shows its badges and each tile opens its screen. */
    @Test
    public void teacherCentreTiles() {
        login("1", "0");
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        click(main, R.id.main_teacher);
        assertTrue(ShadowToast.showedToast("非教师人员不可进入!"));
        assertNull(shadowOf(main).getNextStartedActivity());
        login("2", "1");
        click(main, R.id.main_teacher);
        TeacherCenterActivity tc = next(main, TeacherCenterActivity.class);
        TextView msgDian = tc.findViewById(R.id.msg_dian), fixDian = tc.findViewById(R.id.maintenance_dian);
        waitFor(() -> "2".equals(msgDian.getText().toString()) && "1".equals(fixDian.getText().toString()));
        assertEquals(View.VISIBLE, msgDian.getVisibility());
        assertEquals(View.VISIBLE, fixDian.getVisibility());

        click(tc, R.id.msg);
        assertEquals("teacher", next(tc).getStringExtra("main_to"));
        click(tc, R.id.maintenance);
        assertEquals(MaintenanceListActivity.class.getName(), next(tc).getComponent().getClassName());
        click(tc, R.id.teacher);
        assertEquals(StatisticalTableActivity.class.getName(), next(tc).getComponent().getClassName());
        click(tc, R.id.grade);
        Intent grade = next(tc);
        assertEquals(AllSurveyActivity.class.getName(), grade.getComponent().getClassName());
        assertEquals("table", grade.getStringExtra("table"));
    }

    /** J27: the statistics table pages, switches record type with its column heads, and refreshes. */
    @Test
    public void statisticsTableByType() {
        login("2", "1");
        StatisticalTableActivity st = fromCentre(R.id.teacher, StatisticalTableActivity.class);
        HorizontalListView types = st.findViewById(R.id.table_hl);
        ListView lv = st.findViewById(R.id.seek_lv);
        View srl = st.findViewById(R.id.srl);
        waitFor(() -> types.getChildCount() == 8 && lv.getCount() == 10);
        assertEquals("1|王老师|2023-09-10|优秀教育工作者|学校", row(lv, 0));

        lv.setSelection(9);
        idle();
        drag(srl, -200);
        waitFor(() -> lv.getCount() == 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        types.performItemClick(types.getChildAt(1), 1, 1);
        waitFor(() -> lv.getCount() == 2);
        assertEquals("刊号|级别|发表时间|论文名称|发表刊物", heads(st));
        assertEquals("CN11-5678|国家级|2023-03-15|低年级识字教学方法探索|语文建设", row(lv, 0));

        JsonObject paper = new JsonObject();
        for (String[] kv : new String[][]{{"id", "99"}, {"user_id", "2"}, {"train_type_id", "2"}, {"kanhao", "CN11-9999"},
                {"jibie", "市级"}, {"time", "2024-01-01"}, {"title", "作业设计"}, {"kanwu", "教育研究"}}) {
            paper.addProperty(kv[0], kv[1]);
        }
        server.db.getAsJsonArray("trains").add(paper);
        lv.setSelection(0);
        idle();
        drag(srl, 200);
        waitFor(() -> lv.getCount() == 3);
        assertEquals("CN11-9999|市级|2024-01-01|作业设计|教育研究", row(lv, 0));
    }

    /** J28: assessment periods open their three totals, or "暂未评分!" where not scored. */
    @Test
    public void assessmentPeriodScores() {
        login("2", "1");
        AllSurveyActivity all = fromCentre(R.id.grade, AllSurveyActivity.class);
        ListView lv = all.findViewById(R.id.table_lv);
        waitFor(() -> lv.getChildCount() > 1);
        assertEquals("2022-2023学年第二学期教师考核", text(lv.getChildAt(1), R.id.survey_item_title));
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        TableConclusionActivity scored = next(all, TableConclusionActivity.class);
        waitFor(() -> text(scored.getWindow().getDecorView(), R.id.table_own).equals("自身评价总分：92"));
        assertEquals("教研组评价总分：90", text(scored.getWindow().getDecorView(), R.id.table_director));
        assertEquals("学校评价总分：93", text(scored.getWindow().getDecorView(), R.id.table_school));

        lv.performItemClick(lv.getChildAt(0), 0, 0);
        TableConclusionActivity unscored = next(all, TableConclusionActivity.class);
        waitForToast("暂未评分!");
        assertEquals("自身评价总分：", text(unscored.getWindow().getDecorView(), R.id.table_own));
    }

    //--------------------- helpers ---------------------

    private void login(String uid, String type) {
        PreUtils.putString(app, "user_id", uid);
        PreUtils.putString(app, "user_type", type);
    }

    /** The screen that a tile of the teacher centre opens. */
    private <T extends Activity> T fromCentre(int tile, Class<T> cls) {
        TeacherCenterActivity tc = start(TeacherCenterActivity.class, new Intent(app, TeacherCenterActivity.class));
        click(tc, tile);
        return next(tc, cls);
    }

    private static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue(i != null);
        return i;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = next(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps an answer of the question in row `row` of the survey. */
    private static void tap(ListView questions, int row, int listId, int answer) {
        AdapterView<?> answers = questions.getChildAt(row).findViewById(listId);
        answers.performItemClick(answers.getChildAt(answer), answer, answer);
        idle();
    }

    private static String row(ListView lv, int i) {
        View r = lv.getChildAt(i - lv.getFirstVisiblePosition());
        return String.join("|", text(r, R.id.table_num), text(r, R.id.table_name), text(r, R.id.table_time),
                text(r, R.id.table_job), text(r, R.id.table_work));
    }

    private static String heads(Activity a) {
        View d = a.getWindow().getDecorView();
        return String.join("|", text(d, R.id.one), text(d, R.id.two), text(d, R.id.three), text(d, R.id.four), text(d, R.id.five));
    }

    /** A finger drag of `dp` (down > 0, up < 0) across the pull-to-refresh layout. */
    private static void drag(View v, float dp) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = dp * v.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + d * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + d, 0));
        idle();
    }
}
