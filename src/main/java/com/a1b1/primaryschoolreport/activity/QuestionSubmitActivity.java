/*
 * Shows one survey and sends the user's answers back. onCreate reads survey_id from the launching
 * intent, wires an AllQuestionAdapter over surveyList and calls postInfo. postInfo posts to
 * Api.SURVEY_DETAILS and, on code "200", fills the teacher header, the survey text and the
 * question rows. The submit button runs onClick, which joins mData into all_select. postSubmit
 * then appends the typed answers read from the list rows and posts everything to Api.SURVEY_ADD.
 * Both requests show the progress dialog before they are queued and dismiss it in every callback
 * path.
 */
package com.a1b1.primaryschoolreport.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.adapter.AllQuestionAdapter;
import com.a1b1.primaryschoolreport.bean.QuestionSurveyInfo;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.view.FullListView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionSubmitActivity extends BaseActivity {


    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.survey_name)
    TextView surveyName;
    @InjectView(R.id.survey_grade)
    TextView surveyGrade;
    @InjectView(R.id.survey_header)
    ImageView surveyHeader;
    @InjectView(R.id.survey_time)
    TextView surveyTime;
    @InjectView(R.id.survey_title)
    TextView surveyTitle;
    @InjectView(R.id.survey_content)
    TextView surveyContent;
    @InjectView(R.id.survey_lv)
    FullListView surveyLv;
    @InjectView(R.id.survey_submit)
    TextView surveySubmit;

    /**
     * Backing list for surveyAdapter. It starts empty and is filled only when the details response
     * arrives, and postSubmit relies on its order matching the list rows.
     */
    private List<QuestionSurveyInfo.QuestionBean> surveyList;
    private AllQuestionAdapter surveyAdapter;
    /**
     * These lists are handed to AllQuestionAdapter as the same objects, so whatever the adapter
     * puts in mData is what onClick joins. The activity itself never adds to either list.
     */
    public List<String> mData = new ArrayList<>();
    public List<String> mData_two = new ArrayList<>();

    public String dan_select = "";
    /**
     * Rebuilt on every submit tap: onClick resets it, postSubmit extends it, and it is sent as the
     * question_id parameter.
     */
    public String all_select = "";

    public String survey_id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_submit);
        ButterKnife.inject(this);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras containing survey_id, or this line fails before
        // any request is sent.
        survey_id = bundle.getString("survey_id");
        surveyList = new ArrayList<>();
        // The adapter is attached before any data exists; postInfo later adds to surveyList and
        // calls notifyDataSetChanged to show the rows.
        surveyAdapter = new AllQuestionAdapter(surveyList, context, mData, mData_two);
        surveyLv.setAdapter(surveyAdapter);
        postInfo();
    }

    private void postInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("apikey", apikey);
        map.put("version", version);
        map.put("user_id", PreUtils.getUid(context));
        map.put("survey_id", survey_id);
        // Shown before the request is queued; the success listener and the error listener below
        // both dismiss it.
        existShowDialog();
        Log.d("map_string", map.toString());

        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.SURVEY_DETAILS, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("code").equals("200")) {
                        Gson gson = new Gson();
                        // Gson maps the whole response only to get the typed question list; the
                        // header fields are read directly from the JSONObject below.
                        QuestionSurveyInfo surveyInfo = gson.fromJson(response.toString(), QuestionSurveyInfo.class);
                        JSONObject teacher = response.getJSONObject("teacher");
                        if (teacher != null) {
                            surveyName.setText(teacher.getString("name"));
                            surveyGrade.setText(teacher.getString("role_name"));
                            String sex = teacher.getString("sex");
                            Drawable drawable = null;
                            // Only the two sex values compared here pick a drawable. Any other
                            // value leaves drawable null, so no icon is set, though the padding
                            // below is still applied.
                            if (sex.equals("男")) {
                                drawable = context.getResources().getDrawable(R.drawable.man_w);
                            } else if (sex.equals("女")) {
                                drawable = context.getResources().getDrawable(R.drawable.parent_nv);
                            }
                            if (drawable != null) {
                                // setCompoundDrawables draws nothing without bounds, so the
                                // drawable is sized to its minimum width and height before it is
                                // placed left of the name.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                surveyName.setCompoundDrawables(drawable, null, null, null);
                            }
                            surveyName.setCompoundDrawablePadding(5);
                            // An empty face path skips loading, so surveyHeader keeps its layout
                            // image. Otherwise the path is appended to Api.PICTURE_URL.
                            if (teacher.getString("face") != null && !teacher.getString("face").equals("")) {
                                imageLoader.displayImage(Api.PICTURE_URL + teacher.getString("face"), surveyHeader, options);
                            }
                        }
                        JSONObject list = response.getJSONObject("list");
                        surveyTime.setText("发布时间：" + list.getString("time"));
                        surveyTitle.setText(list.getString("title"));
                        surveyContent.setText("\t\t\t" + list.getString("describe"));
                        // Questions are appended to the list the adapter already holds. A null or
                        // empty question list leaves the list view empty.
                        if (surveyInfo.question != null && surveyInfo.question.size() > 0) {
                            surveyList.addAll(surveyInfo.question);
                        }
                        surveyAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing or mistyped key anywhere in the response lands here. The dialog is
                    // still dismissed, because existDismissDialog sits after the try block.
                    showToast("解析错误!");
                }
                existDismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                existDismissDialog();
            }
        }, map);
        mQueue.add(postJsonRequest);
    }

    @OnClick({R.id.left, R.id.survey_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.survey_submit:
                Log.d("dgsdgd", mData.toString());
                Log.d("dgsdgd", mData_two.toString());
                // all_select is reset first so that repeated taps don't keep growing it. Each
                // mData entry gets a trailing dash: entries x and y give "x-y-", ready for
                // postSubmit to append the fill-in answers.
                all_select = "";
                for (int i = 0; i < mData.size(); i++) {
                    all_select = all_select + mData.get(i) + "-";
                }
                Log.d("dgsdgd", all_select);
                postSubmit();
                break;
        }
    }

    private void postSubmit() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("survey_id", survey_id);
        // Fill-in questions (type "3") are appended as question_id:text
        for (int i = 0; i < surveyLv.getChildCount(); i++) {
            LinearLayout view = (LinearLayout) surveyLv.getChildAt(i);
            EditText et = (EditText) view.findViewById(R.id.survey_insufficient);
            // Row i is paired with surveyList.get(i), so the list view's children must line up
            // one-to-one with surveyList, starting from the first item.
            if (surveyList.get(i).type.equals("3")) {
                // The last row gets no trailing dash. Example: all_select "x-" with question 7 as
                // the last row and text ok becomes "x-7:ok". If a non-fill-in row is last, the
                // string keeps its trailing dash.
                if (i == surveyLv.getChildCount() - 1) {
                    all_select = all_select + surveyList.get(i).question_id + ":" + et.getText().toString();
                } else {
                    all_select = all_select + surveyList.get(i).question_id + ":" + et.getText().toString() + "-";
                }
            }
            // Each pass overwrites the key with the string built so far, so the value after the
            // last row is what gets sent. With no rows, question_id is never put.
            map.put("question_id", all_select);
        }
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.SURVEY_ADD, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("code").equals("200")) {
                        showToast(response.getString("msg"));
                        // On code "200" the user is sent to MainActivity and this screen closes.
                        // On any other code only the message is shown and the screen stays open.
                        jumpActivity(MainActivity.class, null);
                        finish();
                    } else {
                        showToast(response.getString("msg"));
                    }
                    existDismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    existDismissDialog();
                    showToast("解析错误!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                existDismissDialog();
            }
        }, map);
        mQueue.add(postJsonRequest);
    }
}
