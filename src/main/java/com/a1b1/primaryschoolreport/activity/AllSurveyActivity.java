/*
 * Lists either surveys or assessment tables, chosen by the "table" extra. "survey" uses surveyLv
 * with no pull-to-refresh and loads SURVEY_LIST for the user. Any other value uses tableLv inside
 * the refresh layout and pages through TEACHER_EXAMINE_LIST. Both modes share one list and one
 * adapter, set on whichever ListView is in use. Loading is driven by onResume, which clears and
 * reloads every time the screen comes back, including the first start. Tapping a row opens
 * QuestionSubmitActivity with survey_id or TableConclusionActivity with table_id.
 */
package com.a1b1.primaryschoolreport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.adapter.AllSurveyAdapter;
import com.a1b1.primaryschoolreport.bean.AllSurveyInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AllSurveyActivity extends BaseActivity {
    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.survey_lv)
    ListView surveyLv;
    @InjectView(R.id.table_lv)
    ListView tableLv;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;
    @InjectView(R.id.table_title)
    TextView tableTitle;
    /**
     * Set once in onCreate from the intent. It picks the layout, the URL and the request
     * parameters.
     */
    private String table = "";//进入的管理界面
    private AllSurveyAdapter adapter;
    private List<AllSurveyInfo.ListBean> list;//与之适配的数据列表
    /**
     * A 1-based page number sent only in table mode.
     */
    public int page = 1;//页数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list);
        ButterKnife.inject(this);
        // The starting intent must carry extras holding a "table" string, because the value is
        // read and compared here without a null check.
        table = getIntent().getExtras().getString("table");//管理类型
        if (table.equals("survey")) {
            tableTitle.setText("问卷调查表");
            surveyLv.setVisibility(View.VISIBLE);
            // In survey mode the refresh layout is hidden and no refresh listeners are set, so the
            // list changes only through onResume.
            srl.setVisibility(View.GONE);
        } else {
            tableTitle.setText("考核时期表");
            srl.setVisibility(View.VISIBLE);
            surveyLv.setVisibility(View.GONE);
            //下拉刷新控件初始化
            srl.setRefreshHeader(new ClassicsHeader(this));
            srl.setRefreshFooter(new ClassicsFooter(this));
            srl.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    srl.finishRefresh(1500);
                    // Refresh restarts at page 1 and clears first, because postInfo appends its
                    // results.
                    page = 1;
                    if (list != null || list.size() > 0) {
                        list.clear();
                    }
                    adapter.notifyDataSetChanged();
                    postInfo();
                }
            });
            srl.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    srl.finishLoadmore(1500);
                    // Load more asks for the next page and appends it to the rows already shown.
                    page++;
                    postInfo();
                }
            });
        }
        //界面数值初始化
        list = new ArrayList<>();
        // The list and adapter are created before any listener can run, since refresh, click and
        // onResume callbacks all come after onCreate.
        adapter = new AllSurveyAdapter(list, context);
        //数据适配
        if (table.equals("survey")) {
            surveyLv.setAdapter(adapter);
        } else {
            tableLv.setAdapter(adapter);
        }
        //点击事件
        surveyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row id is cast and used as an index, which relies on the adapter returning
                // the position as its item id.
                bundle.putString("survey_id", list.get((int) id).survey_id);
                jumpActivity(QuestionSubmitActivity.class, bundle);
            }
        });
        tableLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("table_id", list.get((int) id).id);
                jumpActivity(TableConclusionActivity.class, bundle);
            }
        });
    }

    /**
     * 网络请求
     */
    private void postInfo() {
        String url;
        Map<String, String> map = new HashMap<>();
        map.put("apikey", apikey);
        map.put("version", version);
        // Survey mode sends user_id and no page. Table mode sends page and no user_id.
        if (table.equals("survey")) {
            url = Api.SURVEY_LIST;
            map.put("user_id", PreUtils.getUid(context));
        } else {
            url = Api.TEACHER_EXAMINE_LIST;
            map.put("page", "" + page);
        }
        existShowDialog();
        Log.d("map_string", map.keySet().toString());

        PostJsonRequest postJsonRequest = new PostJsonRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Rows are added only when code is "200". Any other code leaves the list as it
                    // was. A missing code throws JSONException, which is printed, and the dialog
                    // is still closed below.
                    if (response.getString("code").equals("200")) {
                        Gson gson = new Gson();
                        AllSurveyInfo surveyInfo = gson.fromJson(response.toString(), AllSurveyInfo.class);
                        if (surveyInfo.list != null && surveyInfo.list.size() > 0) {
                            list.addAll(surveyInfo.list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is outside the try, so the dialog closes on every successful response,
                // whether or not it was parsed.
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


    @OnClick(R.id.left)
    public void onClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start, so it does the first load. Coming back from a detail
        // screen reloads page 1 from scratch.
        page = 1;
        if (list != null || list.size() > 0) {
            list.clear();
        }
        adapter.notifyDataSetChanged();
        postInfo();
    }
}
