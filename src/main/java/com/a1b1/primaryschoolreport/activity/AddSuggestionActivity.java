/*
 * Screen where a user writes a free-text suggestion and sends it. A click on submit with non-empty
 * text posts the text together with apikey, version and the stored user id through Volley. The
 * screen closes on code 200 and otherwise shows the server's message.
 */
package com.a1b1.primaryschoolreport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class AddSuggestionActivity extends BaseActivity {


    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.suggestion_content)
    EditText suggestionContent;
    @InjectView(R.id.suggestion_submit)
    TextView suggestionSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.inject(this);
    }

    /**
     * The text is read up front, and an empty string blocks the request with a prompt instead of
     * sending it.
     */
    @OnClick({R.id.left, R.id.suggestion_submit})
    public void onClick(View view) {
        String content = suggestionContent.getText().toString();
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.suggestion_submit:
                if (content == null || content.equals("")) {
                    showToast("请输入内容");
                } else {
                    postSubmit(content);
                }
                break;
        }
    }

    /**
     * Shows the loading dialog before queueing the request. Every callback path below dismisses
     * it, whether the result is success, a server error, a JSON error or a network failure.
     */
    private void postSubmit(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("content", content);
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.ADD_SUGGESTION,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // On code 200 the activity finishes with no toast; any other code
                            // shows the server's msg and keeps the text so the user can retry.
                            if (response.getString("code").equals("200")) {
                                finish();
                            } else {
                                showToast(response.getString("msg"));
                            }
                            existDismissDialog();
                        } catch (JSONException e) {
                            // getString throws when code or msg is missing, so a reply without msg
                            // on a failure lands here and shows the parse-error toast.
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
