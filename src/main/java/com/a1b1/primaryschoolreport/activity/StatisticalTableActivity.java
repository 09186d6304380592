/*
 * Shows the signed-in user's records as a paged table, with one horizontal tab per record type.
 * onCreate puts two adapters over two lists: list holds the type tabs, which postTopStyle loads
 * once, and list_content holds the table rows, which postTable loads. The shared fields
 * train_type_id and page decide what postTable fetches. A tab click, a pull-to-refresh and a
 * load-more each adjust them and then call postTable, which appends the server's rows to
 * list_content. A tab click also relabels the five column headers for the chosen type.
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

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.adapter.HorizontalListViewAdapter;
import com.a1b1.primaryschoolreport.adapter.TableAdapter;
import com.a1b1.primaryschoolreport.bean.AllClassroomInfo;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.view.HorizontalListView;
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

public class StatisticalTableActivity extends BaseActivity {

    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.table_hl)
    HorizontalListView horizontalListView;
    @InjectView(R.id.seek_lv)
    ListView seekLv;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;
    @InjectView(R.id.one)
    TextView one;
    @InjectView(R.id.two)
    TextView two;
    @InjectView(R.id.three)
    TextView three;
    @InjectView(R.id.four)
    TextView four;
    @InjectView(R.id.five)
    TextView five;

    /**
     * Backs horizontalListView over list; a color_state of "1" marks the selected tab.
     */
    private HorizontalListViewAdapter adapter;
    private List<AllClassroomInfo.ListBean> list;
    /**
     * Rows shown in seekLv. Pages are appended here, so the list is emptied whenever page goes
     * back to 1.
     */
    private List<AllClassroomInfo.ListBean> list_content;
    private TableAdapter tableAdapter;
    /**
     * Defaults to "1" so the first postTable call in onCreate has a type before any tabs arrive.
     */
    public String train_type_id = "1";
    /**
     * 1-based page number sent to the server. Load-more increments it; a tab change or refresh
     * resets it to 1.
     */
    public int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_table);
        // Must follow setContentView so the injected ids exist in the layout.
        ButterKnife.inject(this);
        list = new ArrayList<>();
        adapter = new HorizontalListViewAdapter(context, list);
        horizontalListView.setAdapter(adapter);
        // postTopStyle and postTable are both sent at start, so rows for type "1" load without
        // waiting for the tabs.
        postTopStyle();

        list_content = new ArrayList<>();
        tableAdapter = new TableAdapter(list_content, context);
        seekLv.setAdapter(tableAdapter);
        postTable();

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every highlight before marking the clicked tab, so exactly one tab has
                // color_state "1" afterwards. The tab is found by using the row id as an index
                // into list.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).color_state = "0";
                }
                list.get((int) id).color_state = "1";
                adapter.notifyDataSetChanged();
                // Old rows are cleared and the adapter notified before the new request, so rows of
                // the previous type never sit under the new headers.
                if (list_content != null && list_content.size() > 0) {
                    list_content.clear();
                }
                tableAdapter.notifyDataSetChanged();
                // A train_type_id outside "1" to "8" matches no branch below, so the headers keep
                // their previous labels.
                train_type_id = list.get((int) id).train_type_id;
                // column headers depend on the selected type
                if (train_type_id.equals("1")) {
                    one.setText("序号");
                    two.setText("姓名");
                    three.setText("时间");
                    four.setText("担任区单位");
                    five.setText("颁发单位");
                } else if (train_type_id.equals("2")) {
                    one.setText("刊号");
                    two.setText("级别");
                    three.setText("发表时间");
                    four.setText("论文名称");
                    five.setText("发表刊物");
                } else if (train_type_id.equals("3")) {
                    one.setText("级别");
                    two.setText("等级");
                    three.setText("获奖时间");
                    four.setText("项目名称");
                    five.setText("颁奖单位");
                } else if (train_type_id.equals("4")) {
                    one.setText("级别");
                    two.setText("等级");
                    three.setText("获奖时间");
                    four.setText("活动内容");
                    five.setText("评奖单位");
                } else if (train_type_id.equals("5")) {
                    one.setText("班级");
                    two.setText("姓名");
                    three.setText("获奖时间");
                    four.setText("活动内容");
                    five.setText("评奖单位");
                } else if (train_type_id.equals("6")) {
                    one.setText("班级");
                    two.setText("姓名");
                    three.setText("发表时间");
                    four.setText("文章名称");
                    five.setText("发表刊物");
                } else if (train_type_id.equals("7")) {
                    one.setText("班级");
                    two.setText("级别");
                    three.setText("活动时间");
                    four.setText("活动内容");
                    five.setText("组织单位");
                } else if (train_type_id.equals("8")) {
                    one.setText("主办单位");
                    two.setText("级别");
                    three.setText("时间");
                    four.setText("培训主题");
                    five.setText("地点");
                }
                // Starts the new type from its first page; postTable then appends into the emptied
                // list.
                page = 1;
                postTable();
            }
        });
        srl.setRefreshHeader(new ClassicsHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(1500) closes the header after 1.5 seconds, whether or not the
                // request has returned by then.
                srl.finishRefresh(1500);
                page = 1;
                if (list_content != null || list_content.size() > 0) {
                    list_content.clear();
                }
                tableAdapter.notifyDataSetChanged();
                postTable();
            }
        });
        srl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request. For example, from page 1 this asks
                // for page 2, and its rows are appended after the existing ones.
                srl.finishLoadmore(1500);
                page++;
                postTable();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends version, apikey, user id, the current type and page, and shows the dialog. On code
     * "200" it appends the returned rows to list_content rather than replacing them, so loaded
     * pages accumulate.
     */
    private void postTable() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("train_type_id", train_type_id);
        map.put("page", page + "");
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_ALL_TABLE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            AllClassroomInfo classroomInfo = gson.fromJson(response.toString(), AllClassroomInfo.class);
                            // The body is parsed before code is checked. Any other code leaves the
                            // rows unchanged but still dismisses the dialog.
                            if (response.getString("code").equals("200")) {
                                if (classroomInfo.list != null && classroomInfo.list.size() > 0) {
                                    list_content.addAll(classroomInfo.list);
                                }
                                // Stamps every row, including those from earlier pages, with the
                                // current train_type_id in train_id.
                                for (int i = 0; i < list_content.size(); i++) {
                                    list_content.get(i).train_id = train_type_id;
                                }
                                tableAdapter.notifyDataSetChanged();
                            }
                            existDismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network failure it shows a toast and dismisses the dialog; list_content keeps
            // whatever it already held.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast("网络异常");
                existDismissDialog();
            }
        }, map);
        // The request runs asynchronously on mQueue; Volley delivers both listeners on the main
        // thread, so they can touch views and adapters.
        mQueue.add(postJsonRequest);
    }

    /**
     * Fetches the type tabs using only version and apikey and appends them to list. It then resets
     * every color_state to "0" and highlights index 0, so the first tab appears selected. Headers
     * are not relabelled here; that only happens on a tab click.
     */
    private void postTopStyle() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_TABLE_STYLE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            AllClassroomInfo classroomInfo = gson.fromJson(response.toString(), AllClassroomInfo.class);
                            if (response.getString("code").equals("200")) {
                                if (classroomInfo.list != null && classroomInfo.list.size() > 0) {
                                    list.addAll(classroomInfo.list);
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).color_state = "0";
                                }
                                // Guards the highlight so an empty tab list does not cause an
                                // index error.
                                if (list.size() > 0) {
                                    list.get(0).color_state = "1";
                                }
                                adapter.notifyDataSetChanged();
                            }
                            existDismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast("网络异常");
                existDismissDialog();
            }
        }, map);
        mQueue.add(postJsonRequest);
    }
}
