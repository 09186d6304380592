/*
 * Shows a list of report cards, in student or teacher mode chosen from the stored user_type: "0"
 * loads the student's own cards in one request, and "1" loads teacher cards page by page, filtered
 * by class_id and batch_id. The category field is shared state that postTeacher's response handler
 * reads when a response arrives, not when the request is sent. It routes the result into the
 * report list ("all"), the popup class list ("grade") or the popup batch list ("time"). So each
 * caller sets category before its request. The class selector popup runs grade, then time, then
 * all, storing class_id and batch_id on the way. Tapping a row opens ReportCardActivity with
 * card_id and student_id.
 */
package com.a1b1.primaryschoolreport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.adapter.AllReportAdapter;
import com.a1b1.primaryschoolreport.adapter.AllReportStudentAdapter;
import com.a1b1.primaryschoolreport.adapter.ReportGradeAdapter;
import com.a1b1.primaryschoolreport.adapter.ReportTimeAdapter;
import com.a1b1.primaryschoolreport.bean.AllReportInfo;
import com.a1b1.primaryschoolreport.bean.AllReportStudentInfo;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件描述：查看全部评语
 *
 */

public class AllReportActivity extends BaseActivity {
    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.report_grade)
    TextView reportGrade;
    @InjectView(R.id.report_lv)
    ListView reportLv;
    @InjectView(R.id.all)
    LinearLayout all;
    @InjectView(R.id.report_slr)
    SmartRefreshLayout srl;
    private AllReportAdapter adapter;
    private AllReportStudentAdapter studentAdapter;
    /**
     * Only "all", "grade" and "time" have a branch in postTeacher's response handler. Any other
     * value makes a response do nothing but close the dialog.
     */
    public String category = "all";//当前请求的列表类型
    /**
     * A 1-based page number sent only by postTeacher. Refresh sets it back to 1, and load more
     * adds one.
     */
    public int page = 1;
    /**
     * Created only in teacher mode. list_S below is created only in student mode.
     */
    private List<AllReportInfo.ListBean> list;
    private List<AllReportStudentInfo.ListBean> list_S;
    public ReportGradeAdapter gradeAdapter;
    /**
     * Replaced with a new list each time the popup opens, and filled by a "grade" response.
     */
    public List<AllReportInfo.ClasslistBean> gradeList;
    public ReportTimeAdapter timeAdapter;
    public List<AllReportInfo.BatchlistBean> timeList;
    /**
     * class_id and batch_id are sent as empty strings until a class and batch are picked in the
     * popup.
     */
    public String class_id = "";
    public String batch_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_report);
        // Injection comes after setContentView so the required views exist to be found.
        ButterKnife.inject(this);
        final String user_type = PreUtils.getString(context, "user_type");
        // Any user_type other than "0" or "1" leaves the list without an adapter and sends no
        // request.
        if (user_type.equals("0")) {
            reportGrade.setVisibility(View.GONE);
            list_S = new ArrayList<>();
            studentAdapter = new AllReportStudentAdapter(list_S, context);
            reportLv.setAdapter(studentAdapter);
            postStudent();
        } else if (user_type.equals("1")) {
            reportGrade.setVisibility(View.VISIBLE);
            list = new ArrayList<>();
            adapter = new AllReportAdapter(list, context);
            reportLv.setAdapter(adapter);
            postTeacher(class_id, batch_id);
        }
        reportLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                if (user_type.equals("0")) {
                    // The row id is cast and used as the list index, so this relies on the adapter
                    // returning the row position as its item id.
                    bundle.putString("card_id", list_S.get((int) id).id);
                    bundle.putString("student_id", list_S.get((int) id).user_id);
                } else if (user_type.equals("1")) {
                    bundle.putString("card_id", list.get((int) id).id);
                    bundle.putString("student_id", list.get((int) id).user_id);
                }

                jumpActivity(ReportCardActivity.class, bundle);
            }
        });

        srl.setRefreshHeader(new ClassicsHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The pull header closes after a 1500 ms delay, whether or not the request has
                // finished by then.
                srl.finishRefresh(1500);
                if (user_type.equals("0")) {
                    // postStudent has no page parameter and appends what it gets. So the list is
                    // cleared first, or the same cards would show twice.
                    if (list_S != null || list_S.size() > 0) {
                        list_S.clear();
                    }
                    studentAdapter.notifyDataSetChanged();
                    postStudent();
                } else {
                    // Back to page 1 with category "all", so the response refills the main list
                    // rather than a popup list. The chosen class and batch filters are kept.
                    page = 1;
                    category = "all";
                    if (list != null || list.size() > 0) {
                        list.clear();
                    }
                    adapter.notifyDataSetChanged();
                    postTeacher(class_id, batch_id);
                }
            }
        });
        srl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                srl.finishLoadmore(1500);
                // Student mode has no paging, so load more does a full reload like refresh.
                if (user_type.equals("0")) {
                    if (list_S != null || list_S.size() > 0) {
                        list_S.clear();
                    }
                    studentAdapter.notifyDataSetChanged();
                    postStudent();
                } else {
                    // The next page is appended to the current list with the same filters. For
                    // example, page 2 follows page 1 in the same list.
                    page++;
                    category = "all";
                    postTeacher(class_id, batch_id);
                }
            }
        });
    }

    /**
     * 教师参数获取
     */
    private void postTeacher(String class_id, String batch_id) {
        // The parameters hide the fields of the same names, and every caller passes those fields.
        String url = Api.TEACHER_REPORT;

        Map<String, String> map = new HashMap<>();
        map.put("apikey", apikey);
        map.put("version", version);
        map.put("user_id", PreUtils.getUid(context));
        // Sent as a string, for example "3" after two load-more pulls.
        map.put("page", "" + page);
        map.put("batch_id", batch_id);
        map.put("class_id", class_id);

        // The loading dialog is closed in both the success and the error listener, so each request
        // opens and closes it once.
        existShowDialog();
        Log.d("map_string", map.keySet().toString());

        PostJsonRequest postJsonRequest = new PostJsonRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                AllReportInfo reportInfo = gson.fromJson(response.toString(), AllReportInfo.class);
                // category is read here, when the response arrives. If category changes while a
                // request is in flight, the earlier response lands in the list the new value
                // selects.
                if (category.equals("grade")) {
                    Log.d("String_value", category);
                    if (reportInfo.classlist != null && reportInfo.classlist.size() > 0) {
                        gradeList.addAll(reportInfo.classlist);
                    }
                    gradeAdapter.notifyDataSetChanged();
                } else if (category.equals("all")) {
                    Log.d("String_value", category);
                    if (reportInfo.list != null && reportInfo.list.size() > 0) {
                        list.addAll(reportInfo.list);
                    }

                    // The adapter is told of a change even when nothing was added, so a list
                    // cleared before the request shows as empty.
                    adapter.notifyDataSetChanged();
                } else if (category.equals("time")) {
                    Log.d("String_value", category);
                    if (reportInfo.batchlist != null && reportInfo.batchlist.size() > 0) {
                        timeList.addAll(reportInfo.batchlist);
                    }
                    timeAdapter.notifyDataSetChanged();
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
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, so the lists and adapters are only touched there.
        mQueue.add(postJsonRequest);
    }

    /**
     * 学生端信息获取
     */
    private void postStudent() {
        // Only the credentials and user_id are sent, so each call returns the whole list. Callers
        // clear list_S before calling.
        String url = Api.STUDENT_REPORT;

        Map<String, String> map = new HashMap<>();
        map.put("apikey", apikey);
        map.put("version", version);
        map.put("user_id", PreUtils.getUid(context));

        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                AllReportStudentInfo reportInfo = gson.fromJson(response.toString(), AllReportStudentInfo.class);
                if (reportInfo.list != null && reportInfo.list.size() > 0) {
                    list_S.addAll(reportInfo.list);
                }
                // Notified even with no results, so a list just cleared redraws as empty.
                studentAdapter.notifyDataSetChanged();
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


    @OnClick({R.id.left, R.id.report_grade})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left: {
                finish();
                break;
            }
            case R.id.report_grade: {
                // Sets up the popup's first request: category "grade" with empty filters sends the
                // class list into gradeList. page 1 also means the final filtered list starts from
                // its first page.
                category = "grade";
                class_id = "";
                batch_id = "";
                page = 1;
                showButtonPopup();//PopWindow展示一遍
                break;
            }
        }
    }

    //PopWIndow中的ListView点击
    private void showButtonPopup() {
        contentView = LayoutInflater.from(this).inflate(R.layout.popup_list, null);
        initPopupWindow();
        // The popup is placed at the bottom centre of the all layout only when from equals
        // Location.BUTTON's ordinal.
        if (Location.BUTTON.ordinal() == from) {
            mPopWindow.showAtLocation(all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        setBack();
        final ListView grade = (ListView) contentView.findViewById(R.id.grade_lv);
        final ListView time = (ListView) contentView.findViewById(R.id.time_lv);
        // A new class list and adapter each time the popup opens, so classes from an earlier
        // opening are not kept.
        gradeList = new ArrayList<>();
        gradeAdapter = new ReportGradeAdapter(gradeList, context);
        grade.setAdapter(gradeAdapter);
        postTeacher(class_id, batch_id);
        grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before postTeacher below, so its response fills the batch list instead of
                // the class list.
                category = "time";
                time.setVisibility(View.VISIBLE);
                // Keeps a single selection. For example, picking the third of three classes leaves
                // the flags "0", "0", "1" for the adapter to mark.
                for (int i = 0; i < gradeList.size(); i++) {
                    gradeList.get(i).cur_choose = "0";
                }
                gradeList.get(position).cur_choose = "1";
                gradeAdapter.notifyDataSetChanged();
                class_id = gradeList.get((int) id).class_id;
                final String class_name = gradeList.get((int) id).class_name;
                // A new batch list for each class picked, so batches of a class picked earlier are
                // dropped.
                timeList = new ArrayList<>();
                timeAdapter = new ReportTimeAdapter(timeList, context);
                time.setAdapter(timeAdapter);
                postTeacher(class_id, batch_id);
                time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The label shows the class name and the batch title separated by a tab.
                        reportGrade.setText(class_name + "\t" + timeList.get((int) id).title);
                        batch_id = timeList.get((int) id).id;
                        mPopWindow.dismiss();
                        // Back to "all" with the list cleared, so the filtered first page replaces
                        // what was shown and does not add to it.
                        category = "all";
                        list.clear();
                        adapter.notifyDataSetChanged();
                        postTeacher(class_id, batch_id);
                    }
                });
            }
        });
    }
}
