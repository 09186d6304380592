/*
 * Shows a paged list of classroom entries fetched by a POST request, with the screen layout and
 * the request both depending on the stored user_type. onCreate binds the views, picks the layout,
 * attaches an adapter over the shared list and asks for the first page. Pull-to-refresh and filter
 * changes reset page and list before fetching again, while load-more advances page and appends.
 * postInfo reads the fields state, grade and page at call time, so callers set them first. Tapping
 * a row opens StudentPalaceActivity with that row's curriculum_id.
 */
package com.a1b1.primaryschoolreport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.a1b1.primaryschoolreport.adapter.AllClassroomAdapter;
import com.a1b1.primaryschoolreport.bean.AllClassroomInfo;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.view.ShowPopupCenter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AllClassroomActivity extends BaseActivity {

    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.classroom_all)
    TextView classroomAll;
    @InjectView(R.id.classroom_applied)
    TextView classroomApplied;
    @InjectView(R.id.classroom_top)
    LinearLayout classroomTop;
    @InjectView(R.id.classroom_top_pic)
    LinearLayout classroomTopPic;
    //防止引用findViewbyId   使用ButterKnife中的注解
    @InjectView(R.id.all)
    LinearLayout all;
    @InjectView(R.id.maintenance_waite_line)
    ImageView maintenanceWaiteLine;
    @InjectView(R.id.maintenance_underway_line)
    ImageView maintenanceUnderwayLine;
    @InjectView(R.id.classroom_grade)
    TextView classroomGrade;
    @InjectView(R.id.classroom_lv)
    ListView classroomLv;
    @InjectView(R.id.classroom_srl)
    SmartRefreshLayout srl;
    /**
     * Backing list shared with classroomAdapter, which receives the same reference. Clearing or
     * appending to it and then calling notifyDataSetChanged is how the ListView updates.
     */
    private List<AllClassroomInfo.ListBean> list;
    private AllClassroomAdapter classroomAdapter;
    /**
     * Overwritten on every postInfo call, according to user_type.
     */
    public String path;
    private String user_type;
    /**
     * Empty until a grade is picked from the popup. It is sent only when user_type is not "0".
     */
    public String grade="";
    /**
     * Set to "0" or "1" by the two tabs and sent as enroll_state only when user_type is "0".
     */
    public String state="0";
    /**
     * One-based page number sent with every request.
     */
    public int page=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_classroom);
        ButterKnife.inject(this);
        // Read once and reused by postInfo, so a change to the stored value takes effect only in a
        // new activity.
        user_type = PreUtils.getString(context, "user_type");

        // User type "0" sees the two tabs and their indicator and no grade picker, with a 10-pixel
        // top padding on the list. Every other type gets the grade picker and no tabs.
        if (user_type.equals("0")){
            classroomTop.setVisibility(View.VISIBLE);
            classroomTopPic.setVisibility(View.VISIBLE);
            classroomGrade.setVisibility(View.GONE);
            classroomLv.setPadding(0,10,0,0);
        }else {
            classroomTop.setVisibility(View.GONE);
            classroomTopPic.setVisibility(View.GONE);
            classroomGrade.setVisibility(View.VISIBLE);
            classroomLv.setPadding(0,0,0,0);
        }

        // The list and adapter are created before the first postInfo, because its response handler
        // appends to list and notifies classroomAdapter.
        list = new ArrayList<>();
        classroomAdapter = new AllClassroomAdapter(list, context);
        classroomLv.setAdapter(classroomAdapter);
        postInfo();
        classroomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // The row id, cast to int, is used as an index into list, so the adapter's item
                // ids must equal list positions.
                bundle.putString("curriculum_id",list.get((int) id).curriculum_id);
                jumpActivity(StudentPalaceActivity.class,bundle);
            }
        });

        //SmartRefreshLayout 下拉刷新
        srl.setRefreshHeader(new ClassicsHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the header animation after a 1500 ms delay, whether or not the request
                // below has finished.
                srl.finishRefresh(1500);
                // Going back to page 1 and emptying the list first makes the fresh first page
                // replace the old rows instead of being added after them.
                page = 1;
                if (null != list || list.size() > 0) {
                    list.clear();
                }
                classroomAdapter.notifyDataSetChanged();
                postInfo();
            }
        });
        srl.setOnLoadmoreListener(new OnLoadmoreListener() {
            //上拉加载更多
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                srl.finishLoadmore(1500);
                // The page advances before the request. For example, after page 1 has loaded,
                // load-more asks for page 2 and appends its rows.
                page+=1;
                postInfo();
            }
        });
    }

    /**
     * Builds a new parameter map from the current fields each time, shows the loading dialog and
     * enqueues the request. It returns before any response arrives.
     */
    private void postInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        // Student type "0" posts enroll_state to CLASSROOM_STUDENT. Other types post grade to
        // CLASSROOM_TEACHER.
        if (user_type.equals("0")){
            path=Api.CLASSROOM_STUDENT;
            map.put("enroll_state",state);
        }else {
            path=Api.CLASSROOM_TEACHER;
            map.put("grade",grade);
        }
        // The page is sent as a string; page 2 becomes "2".
        map.put("page", page+"");
        existShowDialog();
        // apikey 不写入日志
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("apikey");
        Log.d("map_string", logMap.toString());
        //1：使用post接口获取数据
        PostJsonRequest postJsonRequest = new PostJsonRequest(path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    AllClassroomInfo classroomInfo = gson.fromJson(response.toString(), AllClassroomInfo.class);
                    // Rows are appended only when code is "200" and the parsed list is non-empty.
                    // An empty page leaves list unchanged, which is how load-more past the last
                    // page ends.
                    if (response.getString("code").equals("200")) {
                        if (classroomInfo.list != null && classroomInfo.list.size() > 0) {
                            list.addAll(classroomInfo.list);
                        }
                        classroomAdapter.notifyDataSetChanged();
                    }
                    existDismissDialog();//网络请求成功时需要销毁dialog
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list keeps its current rows. Only a toast is shown and
                // the dialog closed.
                showToast("网络异常");
                existDismissDialog();//网络请求失败时需要销毁dialog
            }
        }, map);
        //2：添加到队列中
        mQueue.add(postJsonRequest);
    }


    /**
     * Dispatches on the clicked view's id. It is reached both through this annotation and through
     * the listeners attached by the view injector.
     */
    @OnClick({R.id.left, R.id.classroom_all, R.id.classroom_applied, R.id.classroom_grade})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.classroom_all:
               // The tab sets enroll_state, swaps which indicator line is visible and reloads from
               // page 1.
               state="0";
                maintenanceWaiteLine.setVisibility(View.VISIBLE);
                maintenanceUnderwayLine.setVisibility(View.INVISIBLE);
                popupdis();
                break;
            case R.id.classroom_applied:
                state="1";
                maintenanceWaiteLine.setVisibility(View.INVISIBLE);
                maintenanceUnderwayLine.setVisibility(View.VISIBLE);
                popupdis();
                break;
            case R.id.classroom_grade:
                // A new popup is built on each click. Each of its six entries closes it, sets
                // grade to "1" through "6" and reloads from page 1.
                final ShowPopupCenter center = new ShowPopupCenter(this, R.layout.popup_grade);
                TextView one = (TextView) center.view.findViewById(R.id.grade_one);
                TextView two = (TextView) center.view.findViewById(R.id.grade_two);
                TextView three = (TextView) center.view.findViewById(R.id.grade_three);
                TextView four = (TextView) center.view.findViewById(R.id.grade_four);
                TextView five = (TextView) center.view.findViewById(R.id.grade_five);
                TextView six = (TextView) center.view.findViewById(R.id.grade_six);
                one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        center.mPopWindow.dismiss();
                        grade="1";
                        popupdis();
                    }
                });
                two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        center.mPopWindow.dismiss();
                        grade="2";
                        popupdis();
                    }
                });
                three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        center.mPopWindow.dismiss();
                        grade="3";
                        popupdis();
                    }
                });
                four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        center.mPopWindow.dismiss();
                        grade="4";
                        popupdis();
                    }
                });
                five.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        center.mPopWindow.dismiss();
                        grade="5";
                        popupdis();
                    }
                });
                six.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        center.mPopWindow.dismiss();
                        grade="6";
                        popupdis();
                    }
                });
                break;
        }
    }

    /**
     * Applies a filter change. It resets to page 1 and empties the list before fetching, so rows
     * from the previous state or grade never mix with the new results.
     */
    private void popupdis() {
        page = 1;
        list.clear();
        classroomAdapter.notifyDataSetChanged();
        postInfo();
    }

}
