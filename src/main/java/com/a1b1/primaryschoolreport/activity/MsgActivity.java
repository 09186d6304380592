/*
 * Shows one paged list of notices chosen by the "main_to" extra: "announcement" and "teacher" fill
 * listBeen through MsgAdapter, and any other value fills classList through ClassToInformAdapter.
 * onCreate builds the matching adapter, asks postList for page 1, and wires item clicks,
 * pull-to-refresh and load-more. postList picks the endpoint from the same main_to and appends
 * each response to the list onCreate created. Refresh clears the list and resets page, while
 * load-more only increments page, so page is the cursor both listeners and the response check
 * share. Tapping a row hands its id, comment state and style to ParentInfoActivity.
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
import com.a1b1.primaryschoolreport.adapter.ClassToInformAdapter;
import com.a1b1.primaryschoolreport.adapter.MsgAdapter;
import com.a1b1.primaryschoolreport.bean.ClassToInformInfo;
import com.a1b1.primaryschoolreport.bean.MsgInfo;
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

public class MsgActivity extends BaseActivity {

    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.msg_add)
    ImageView msgAdd;
    @InjectView(R.id.msg_title)
    TextView msgTitle;
    @InjectView(R.id.msg_survey)
    TextView msgSurvey;
    @InjectView(R.id.msg_lv)
    ListView msgLv;
    @InjectView(R.id.msg_srl)
    SmartRefreshLayout srl;
    /**
     * Backing list of MsgAdapter, created only for "announcement" and "teacher"; in the
     * class-notice mode it stays null.
     */
    private List<MsgInfo.ListBean> listBeen;
    private MsgAdapter msgAdapter;
    private String user_type;
    private String main_to;
    /**
     * Page number sent with the next postList call; starts at 1, is reset to 1 by refresh and is
     * incremented by load-more.
     */
    public int page = 1;
    private ClassToInformAdapter adapter;
    /**
     * Backing list of ClassToInformAdapter, created only when main_to is neither "announcement"
     * nor "teacher".
     */
    private List<ClassToInformInfo.ListBean> classList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        ButterKnife.inject(this);
        user_type = PreUtils.getString(context, "user_type");
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry a "main_to" string, because every branch here and in the
        // listeners calls equals on it.
        main_to = bundle.getString("main_to");
        if (main_to.equals("announcement")) {//平台公告
            msgAdd.setVisibility(View.GONE);
            msgTitle.setText("校园公告");
            listBeen = new ArrayList<>();
            msgAdapter = new MsgAdapter(listBeen, context);
            msgLv.setAdapter(msgAdapter);
        } else if (main_to.equals("teacher")) {//老师通告
            msgAdd.setVisibility(View.GONE);
            msgTitle.setText("通告通知");
            listBeen = new ArrayList<>();
            msgAdapter = new MsgAdapter(listBeen, context);
            msgLv.setAdapter(msgAdapter);
        } else {//家校互通
            msgTitle.setText("家校互通");
            // Only one header action is made visible: user_type "0" shows the survey entry, and
            // any other value shows the add button.
            if (user_type.equals("0")) {
                msgSurvey.setVisibility(View.VISIBLE);
            } else {
                msgAdd.setVisibility(View.VISIBLE);
            }
            classList = new ArrayList<>();
            adapter = new ClassToInformAdapter(classList, context);
            msgLv.setAdapter(adapter);
        }
        // Loads page 1 into the adapter set just above; the adapter must exist first because the
        // response appends to its list and notifies it.
        postList();

        // The id argument, which comes from the adapter's getItemId, is used as the index into the
        // backing list, so that method must return the row position.
        msgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();

                // notice_style tells ParentInfoActivity which detail endpoint and id key to use;
                // the class-notice mode sends "contact".
                if (main_to.equals("announcement")) {
                    bundle.putString("notice_id", listBeen.get((int) id).notice_id + "");
                    bundle.putString("ping_state", listBeen.get((int) id).ping_state + "");
                    bundle.putString("notice_style", "announcement");
                } else if (main_to.equals("teacher")) {
                    bundle.putString("notice_id", listBeen.get((int) id).teachernotice_id + "");
                    bundle.putString("ping_state", listBeen.get((int) id).ping_state + "");
                    bundle.putString("notice_style", "teacher");
                } else {
                    bundle.putString("notice_id", classList.get((int) id).classnotice_id + "");
                    bundle.putString("ping_state", classList.get((int) id).ping_state + "");
                    bundle.putString("notice_style", "contact");
                }

                jumpActivity(ParentInfoActivity.class, bundle);
            }
        });
        srl.setRefreshHeader(new ClassicsHeader(this));
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(1500) closes the header after 1500 ms no matter when the request
                // answers, so the spinner can stop before the data arrives.
                srl.finishRefresh(1500);
                page = 1;
                // Clearing and notifying before postList empties the screen at once; the fresh
                // page 1 rows are appended when the response arrives.
                if (main_to.equals("contact")) {
                    if (classList != null || classList.size() > 0) {
                        classList.clear();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (listBeen != null || listBeen.size() > 0) {
                        listBeen.clear();
                    }
                    msgAdapter.notifyDataSetChanged();

                }
                postList();
            }
        });
        srl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                srl.finishLoadmore(1500);
                // Asks for the next page, whose rows are appended after those already shown. For
                // example, after pages 1 and 2 the list holds page 1's rows followed by page 2's.
                page++;
                postList();
            }
        });
    }

    private void postList() {
        // Captures the page this request asks for, so the response can compare it with page as it
        // stands when the reply comes back.
        final int asked = page;
        Map<String, String> map = new HashMap<>();
        // All three endpoints get the same parameters; only the path below depends on main_to.
        map.put("apikey", apikey);
        map.put("version", version);
        map.put("page", page + "");
        map.put("user_id", PreUtils.getUid(context));
        String path;
        if (main_to.equals("announcement")) {
            path = Api.MSG_INFO;
        } else if (main_to.equals("teacher")) {
            path = Api.TEACHER_MSG;
        } else {
            path = Api.CLASS_INFO;
        }

        existShowDialog();
        // Logs a copy without apikey, so the key stays out of the log while the request still
        // sends it.
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("apikey");
        Log.d("map_string", logMap.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply for a page beyond the current cursor belongs to a load-more sent before
                // a refresh reset page. For example, page 3 is requested and a refresh then sets
                // page to 1; since 3 > 1, the old rows are dropped instead of being mixed into the
                // new list.
                if (asked > page) {//下拉刷新之前加载的页,列表已清空
                    return;
                }
                Gson gson = new Gson();
                if (main_to.equals("announcement")) {//平台公告
                    MsgInfo msgInfo = gson.fromJson(response.toString(), MsgInfo.class);
                    // A missing or empty list leaves the rows as they are, so loading past the
                    // last page adds nothing.
                    if (msgInfo.list != null && msgInfo.list.size() > 0) {
                        listBeen.addAll(msgInfo.list);
                    }
                    msgAdapter.notifyDataSetChanged();
                } else if (main_to.equals("teacher")) {//老师通告
                    MsgInfo msgInfo = gson.fromJson(response.toString(), MsgInfo.class);
                    if (msgInfo.list != null && msgInfo.list.size() > 0) {
                        listBeen.addAll(msgInfo.list);
                    }
                    msgAdapter.notifyDataSetChanged();
                } else {//家校互通
                    ClassToInformInfo classToInformInfo = gson.fromJson(response.toString(), ClassToInformInfo.class);
                    if (classToInformInfo.list != null && classToInformInfo.list.size() > 0) {
                        classList.addAll(classToInformInfo.list);
                    }
                    adapter.notifyDataSetChanged();
                }
                existDismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both outcomes close the progress dialog that postList opened before sending.
                showToast("网络异常");
                existDismissDialog();
            }
        }, map);
        mQueue.add(postJsonRequest);
    }

    /**
     * Handles the three views the injector wires; msg_add checks with the server before opening
     * the compose screen.
     */
    @OnClick({R.id.left, R.id.msg_add, R.id.msg_survey})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.msg_add:
                postState();
                break;
            case R.id.msg_survey:
                Bundle bundle = new Bundle();
                bundle.putString("table", "survey");
                jumpActivity(AllSurveyActivity.class, bundle);
                break;
        }
    }

    /**
     * Asks Api.CLASS_INFO_DETAILS whether this user may post. Only a "code" of "200" opens
     * AddMsgActivity; any other code shows the server's "msg" text.
     */
    private void postState() {
        Map<String, String> map = new HashMap<>();
        map.put("apikey", apikey);
        map.put("version", version);
        map.put("user_id", PreUtils.getUid(context));

        existShowDialog();
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("apikey");
        Log.d("map_string", logMap.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.CLASS_INFO_DETAILS, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String code = response.getString("code");
                    if (code.equals("200")) {
                        jumpActivity(AddMsgActivity.class, null);
                    } else {
                        showToast(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply without "code" or "msg" is only printed; the dialog is still closed
                    // after the try block.
                    e.printStackTrace();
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
}
