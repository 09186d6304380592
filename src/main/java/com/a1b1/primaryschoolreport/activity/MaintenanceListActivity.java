/*
 * Shows a teacher's maintenance records as a paged list, filtered by one of four status tabs, with
 * server counts shown as badges on the first three tabs. The page and state fields hold the
 * current query. Tab clicks, pull-to-refresh, load-more and onResume all change these fields,
 * empty the shared list and call postInfo, whose response appends rows to that list and redraws
 * the adapter. postNum fills the badges, and postQuick sends an action for one record chosen from
 * inside a row. Every request goes through the inherited mQueue and shows the inherited dialog,
 * which its callback later dismisses.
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
import com.a1b1.primaryschoolreport.adapter.MaintenanceAdapter;
import com.a1b1.primaryschoolreport.bean.MaintenanceInfo;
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

public class MaintenanceListActivity extends BaseActivity {


    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.maintenance_waite)
    TextView maintenanceWaite;
    @InjectView(R.id.maintenance_waite_num)
    TextView maintenanceWaiteNum;
    @InjectView(R.id.maintenance_underway)
    TextView maintenanceUnderway;
    @InjectView(R.id.maintenance_underway_num)
    TextView maintenanceUnderwayNum;
    @InjectView(R.id.maintenance_audit)
    TextView maintenanceAudit;
    @InjectView(R.id.maintenance_audit_num)
    TextView maintenanceAuditNum;
    @InjectView(R.id.maintenance_finish)
    TextView maintenanceFinish;
    @InjectView(R.id.maintenance_waite_line)
    ImageView maintenanceWaiteLine;
    @InjectView(R.id.maintenance_underway_line)
    ImageView maintenanceUnderwayLine;
    @InjectView(R.id.maintenance_audit_line)
    ImageView maintenanceAuditLine;
    @InjectView(R.id.maintenance_finish_line)
    ImageView maintenanceFinishLine;
    @InjectView(R.id.maintenance_add)
    ImageView maintenanceAdd;
    @InjectView(R.id.maintenance_lv)
    ListView maintenanceLv;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Backing list shared with the adapter. Row positions index into it, so it must only be
     * changed in step with adapter.notifyDataSetChanged.
     */
    private List<MaintenanceInfo.ListBean> list;
    private MaintenanceAdapter adapter;
    /**
     * One-based page number sent with the list request. Every new query resets it to 1, and
     * load-more increments it.
     */
    public int page = 1;
    /**
     * Status value sent as "state". The four tab handlers set it to "0" through "3", and it starts
     * at "0" to match the first tab, which onCreate disables as the selected one.
     */
    public String state = "0";

    /**
     * Views are injected before any field is touched. The tab setup mirrors state "0": the
     * selected tab is disabled so it cannot be tapped again. No data is requested here, because
     * onResume always follows onCreate and performs the first load.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_list);
        ButterKnife.inject(this);

        maintenanceWaite.setEnabled(false);
        maintenanceUnderway.setEnabled(true);
        maintenanceAudit.setEnabled(true);
        maintenanceFinish.setEnabled(true);
        list = new ArrayList<>();
        // The adapter keeps this same list instance, so clearing it or calling addAll on it,
        // followed by notifyDataSetChanged, updates the rows without creating a new adapter.
        adapter = new MaintenanceAdapter(list, context);
        maintenanceLv.setAdapter(adapter);

        srl.setRefreshHeader(new ClassicsHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after the fixed delay whether or not the response has arrived.
                // The list is then emptied and reloaded from page 1 with the current state.
                srl.finishRefresh(1500);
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
                // The page is advanced before the request is sent, for example from 2 to 3, so
                // postInfo fetches the next page and appends it. The increment happens even if
                // that request later fails.
                srl.finishLoadmore(1500);
                page++;
                postInfo();
            }
        });

        maintenanceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The record's logistics_id is read from list, using the clicked row's id as the
                // index, and passed in the bundle to the detail screen.
                bundle.putString("logistics_id", list.get((int) id).logistics_id);
                jumpActivity(MaintenanceDetailActivity.class, bundle);
            }
        });

        adapter.setOnInnerClickListener(new MaintenanceAdapter.onInnerClickListener() {
            @Override
            public void onClickQuick(int position) {
                // The adapter reports the row position, which selects the record whose
                // logistics_id is sent to the quick endpoint.
                postQuick(list.get(position).logistics_id);
            }
        });
    }

    /**
     * Sends the user id and one record id to the quick endpoint and toasts the server's msg
     * whether or not code is "200". The list is not reloaded afterwards.
     */
    private void postQuick(String logistics_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("logistics_id", logistics_id);
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_MAINTENANCE_QUICK,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("code").equals("200")) {
                                showToast(response.getString("msg"));

                            } else {
                                showToast(response.getString("msg"));
                            }
                            existDismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    /**
     * Requests the list for the current state and page. A response with code "200" appends its
     * items and never replaces existing ones, so every caller that starts again from page 1
     * empties list first. A null or empty page leaves the list unchanged but still redraws it.
     */
    private void postInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("state", state);
        map.put("page", page + "");
        map.put("user_id", PreUtils.getUid(context));
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_MAINTENANCE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            MaintenanceInfo listMaintenanceInfo = gson.fromJson(response.toString(), MaintenanceInfo.class);
                            if (response.getString("code").equals("200")) {
                                if (listMaintenanceInfo.list != null && listMaintenanceInfo.list.size() > 0) {
                                    list.addAll(listMaintenanceInfo.list);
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
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                existDismissDialog();

            }
        }, map);
        // Only when starting from page 1, list requests still in flight under this tag are
        // cancelled, so a slower answer for an earlier tab or page cannot append into the freshly
        // emptied list. The cancel runs before this request is tagged and queued, so the new
        // request is never cancelled by it.
        if (page == 1) {
            mQueue.cancelAll(Api.TEACHER_MAINTENANCE);
        }
        postJsonRequest.setTag(Api.TEACHER_MAINTENANCE);
        mQueue.add(postJsonRequest);
    }

    /**
     * Every tab case follows the same steps: reset page to 1, set its own state, disable only the
     * chosen tab, show only its underline, then reload. For example, tapping the third tab sends
     * state "2" with page "1".
     */
    @OnClick({R.id.left, R.id.maintenance_waite, R.id.maintenance_underway, R.id.maintenance_audit, R.id.maintenance_finish, R.id.maintenance_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.maintenance_waite:
                page = 1;
                state = "0";
                maintenanceWaite.setEnabled(false);
                maintenanceUnderway.setEnabled(true);
                maintenanceAudit.setEnabled(true);
                maintenanceFinish.setEnabled(true);
                maintenanceWaiteLine.setVisibility(View.VISIBLE);
                maintenanceUnderwayLine.setVisibility(View.INVISIBLE);
                maintenanceAuditLine.setVisibility(View.INVISIBLE);
                maintenanceFinishLine.setVisibility(View.INVISIBLE);
                postRefresh();
                break;
            case R.id.maintenance_underway:
                page = 1;
                state = "1";
                maintenanceWaite.setEnabled(true);
                maintenanceUnderway.setEnabled(false);
                maintenanceAudit.setEnabled(true);
                maintenanceFinish.setEnabled(true);
                maintenanceWaiteLine.setVisibility(View.INVISIBLE);
                maintenanceUnderwayLine.setVisibility(View.VISIBLE);
                maintenanceAuditLine.setVisibility(View.INVISIBLE);
                maintenanceFinishLine.setVisibility(View.INVISIBLE);
                postRefresh();

                break;
            case R.id.maintenance_audit:
                page = 1;
                state = "2";
                maintenanceWaite.setEnabled(true);
                maintenanceUnderway.setEnabled(true);
                maintenanceAudit.setEnabled(false);
                maintenanceFinish.setEnabled(true);
                maintenanceWaiteLine.setVisibility(View.INVISIBLE);
                maintenanceUnderwayLine.setVisibility(View.INVISIBLE);
                maintenanceAuditLine.setVisibility(View.VISIBLE);
                maintenanceFinishLine.setVisibility(View.INVISIBLE);
                postRefresh();

                break;
            case R.id.maintenance_finish:
                page = 1;
                state = "3";
                maintenanceWaite.setEnabled(true);
                maintenanceUnderway.setEnabled(true);
                maintenanceAudit.setEnabled(true);
                maintenanceFinish.setEnabled(false);
                maintenanceWaiteLine.setVisibility(View.INVISIBLE);
                maintenanceUnderwayLine.setVisibility(View.INVISIBLE);
                maintenanceAuditLine.setVisibility(View.INVISIBLE);
                maintenanceFinishLine.setVisibility(View.VISIBLE);
                postRefresh();

                break;
            case R.id.maintenance_add:
                // The add screen opens with no extras. When the user returns, onResume reloads the
                // list and the counts.
                jumpActivity(AddMaintenanceActivity.class, null);
                break;
        }
    }

    /**
     * Empties the list before postInfo, because postInfo only appends to it.
     */
    private void postRefresh() {
        list.clear();
        adapter.notifyDataSetChanged();
        postInfo();
    }

    /**
     * Runs after onCreate and again on every return, for example from the detail or add screens.
     * The list is reloaded from page 1 for the tab that was selected, and the badge counts are
     * fetched again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (list != null && list.size() > 0) {
            list.clear();
        }
        adapter.notifyDataSetChanged();
        page = 1;
        postInfo();
        postNum();
    }

    /**
     * Reads three string counts and sets the first three tab badges from them. The fourth tab has
     * no badge. All three values are read before any badge is updated, so a missing key throws
     * before any change: the dialog is dismissed and every badge keeps its old state.
     */
    private void postNum() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_MAINTENANCE_NUM,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String daichuli = response.getString("daichuli");
                            String chulizhong = response.getString("chulizhong");
                            String daishenhe = response.getString("daishenhe");
                            Log.d("response_getString", daichuli + "..." + chulizhong + "..." + daishenhe);

                            // A non-empty value shows the badge with that text. An empty value
                            // hides the badge with GONE, so it takes no space.
                            if (daichuli != null && !daichuli.equals("")) {
                                maintenanceWaiteNum.setVisibility(View.VISIBLE);
                                maintenanceWaiteNum.setText(daichuli);
                            } else {
                                maintenanceWaiteNum.setVisibility(View.GONE);
                            }
                            if (chulizhong != null && !chulizhong.equals("")) {
                                maintenanceUnderwayNum.setVisibility(View.VISIBLE);
                                maintenanceUnderwayNum.setText(chulizhong);
                            } else {
                                maintenanceUnderwayNum.setVisibility(View.GONE);
                            }
                            if (daishenhe != null && !daishenhe.equals("")) {
                                maintenanceAuditNum.setVisibility(View.VISIBLE);
                                maintenanceAuditNum.setText(daishenhe);
                            } else {
                                maintenanceAuditNum.setVisibility(View.GONE);
                            }
                            existDismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            existDismissDialog();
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
