/*
 * Shows three evaluation total scores for one table. onCreate reads the table_id extra, and
 * postInfo posts it together with version, apikey and the stored user id to the teacher examine
 * details endpoint through the shared request queue. When the response code is 200, its list
 * object fills the own, teaching group and school score views. Any other code gives a toast saying
 * there is no score yet. The progress dialog opened before the request is closed by the response
 * listener and by the error listener, and the back image finishes the activity.
 */
package com.a1b1.primaryschoolreport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TableConclusionActivity extends BaseActivity {
    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.table_own)
    TextView tableOwn;
    @InjectView(R.id.table_director)
    TextView tableDirector;
    @InjectView(R.id.table_school)
    TextView tableSchool;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_conclusion);
        ButterKnife.inject(this);
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle that holds table_id.
        Bundle bundleExtra = getIntent().getExtras();
        String table_id = bundleExtra.getString("table_id");
        postInfo(table_id);
    }

    private void postInfo(String table_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("id", table_id);
        // The user id is read from stored preferences, so a user must already be saved before this
        // request is built.
        map.put("user_id", PreUtils.getUid(context));
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_EXAMINE_DETAILS, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The code is compared as text; org.json's getString turns a numeric 200 into
                    // "200", so both forms match.
                    if (response.getString("code").equals("200")) {
                        JSONObject u_info = response.getJSONObject("list");
                        // All three totals are read before any view is set, so a missing key
                        // throws before the screen is partly filled.
                        String zongfen = u_info.getString("zongfen");
                        String jyz_zongfen = u_info.getString("jyz_zongfen");
                        String xx_zongfen = u_info.getString("xx_zongfen");
                        tableOwn.setText("自身评价总分："+zongfen);
                        tableDirector.setText("教研组评价总分："+jyz_zongfen);
                        tableSchool.setText("学校评价总分："+xx_zongfen);
                    }else{
                        showToast("暂未评分!");
                    }
                    existDismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for timeouts, connection failures and error HTTP statuses, and
                // none of these touch the text views.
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
}
