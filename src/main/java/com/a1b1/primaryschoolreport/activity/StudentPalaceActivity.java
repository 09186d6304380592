/*
 * Shows one classroom, picked by the "curriculum_id" intent extra, in a full-screen window, and
 * lets some users apply for it. onCreate makes the window transparent before setContentView, binds
 * the views, and shows the submit button only when the stored user_type is "0". It then configures
 * the WebView and calls postInfo. postInfo fills in the title, teacher, avatar and enrolment count
 * and loads the returned url. Clicking submit calls postSubmit, which sends the same ids and shows
 * the server's message.
 */
package com.a1b1.primaryschoolreport.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class StudentPalaceActivity extends BaseActivity {
    @InjectView(R.id.classroom_web)
    WebView classroomWeb;
    @InjectView(R.id.classroom_submit)
    TextView classroomSubmit;
    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.num)
    TextView num;
    @InjectView(R.id.header)
    ImageView header;
    @InjectView(R.id.teacher)
    TextView teacher;

    /**
     * Set once in onCreate from the intent; both requests send it.
     */
    private String curriculum_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requestFeature cannot be called once content
        // has been added.
        setFullTransparency();
        setContentView(R.layout.activity_student_palace);
        ButterKnife.inject(this);
        // Reads the extra from the launching intent, so the activity expects to be started with
        // "curriculum_id" in its extras.
        curriculum_id = getIntent().getExtras().getString("curriculum_id");
        // Only a user_type of "0" sees the apply button. Any other value hides it with GONE, so it
        // takes no layout space.
        if (PreUtils.getString(context, "user_type").equals("0")) {
            classroomSubmit.setVisibility(View.VISIBLE);
        } else {
            classroomSubmit.setVisibility(View.GONE);
        }
        WebSettings webSettings = classroomWeb.getSettings();
        // SINGLE_COLUMN fits page content to the view's width. LOAD_DEFAULT uses cached content
        // when it is still valid and otherwise fetches from the network.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        classroomWeb.getSettings().setJavaScriptEnabled(true);
        classroomWeb.getSettings().setSupportZoom(true);
        classroomWeb.getSettings().setBuiltInZoomControls(true);
        /*设置缓存*/
        classroomWeb.getSettings().setAppCacheEnabled(true);
        /*设置缓存模式*/
        classroomWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        postInfo();
    }

    @OnClick({R.id.left, R.id.classroom_submit})
    public void onClick(View view) {
        // Handles both ids bound in the injector; other ids do nothing.
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.classroom_submit:
                postSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Sends version, apikey, curriculum_id and user id. Both outcomes show the server's "msg", so
     * success and refusal differ only in the text shown.
     */
    private void postSubmit() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("curriculum_id", curriculum_id);
        map.put("user_id", PreUtils.getUid(context));
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.CLASSROOM_APPLY,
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
            public void onErrorResponse(VolleyError volleyError) {
                showToast("网络异常");
                existDismissDialog();
            }
        }, map);
        mQueue.add(postJsonRequest);
    }

    /**
     * Requests the classroom details with the same parameters as postSubmit. On code "200" it
     * reads the top-level "url" and the nested "list" object to fill the page.
     */
    private void postInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("curriculum_id", curriculum_id);
        map.put("user_id", PreUtils.getUid(context));
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.CLASSROOM_DETAILS,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("code").equals("200")) {
                                String url = response.getString("url");
                                classroomWeb.loadUrl("http://" + url);
                                JSONObject list = response.getJSONObject("list");
                                title.setText(list.getString("title"));
                                teacher.setText("主讲老师:" + list.getString("manage_name"));
                                // The avatar path from manage_face is appended to Api.PICTURE_URL
                                // and loaded into header through the inherited imageLoader and
                                // options.
                                imageLoader.displayImage(Api.PICTURE_URL + list.getString("manage_face"), header, options);
                                // Joins the count with a fixed suffix; for example, an enroll_num
                                // of "12" shows as "12人报名".
                                num.setText(list.getString("enroll_num") + "人报名");
                                existDismissDialog();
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
            public void onErrorResponse(VolleyError volleyError) {
                showToast("网络异常");
                existDismissDialog();
            }
        }, map);
        mQueue.add(postJsonRequest);
    }

    /**
     * Removes the title bar on every version. On Lollipop and later it also clears the
     * translucent-status flag, lets the layout extend under the status bar with LAYOUT_FULLSCREEN
     * and LAYOUT_STABLE, and paints the status bar transparent.
     */
    private void setFullTransparency() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 设置状态栏颜色可以是其他颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds, so this flag is set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
