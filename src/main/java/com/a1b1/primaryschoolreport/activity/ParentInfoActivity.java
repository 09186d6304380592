/*
 * Shows one notice's detail and lets the user comment on it, driven by the notice_id, notice_style
 * and ping_state extras from the list screen. onCreate sets the comment area's visibility and the
 * title, then calls postInfo. postInfo picks the endpoint and id key from notice_style and fills
 * in the author's name, role, avatar, sex icon and a WebView page. The submit button sends the
 * typed text through postSubmit to the matching comment endpoint; on success the field is cleared
 * and postInfo runs again. All requests share the progress dialog, which opens before sending and
 * closes in both listeners.
 */
package com.a1b1.primaryschoolreport.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ParentInfoActivity extends BaseActivity {

    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.parent_name)
    TextView parentName;
    @InjectView(R.id.info_title)
    TextView infoTitle;
    @InjectView(R.id.parent_grade)
    TextView parentGrade;
    @InjectView(R.id.parent_header)
    ImageView parentHeader;
    @InjectView(R.id.parent_web)
    WebView webView;
    @InjectView(R.id.parent_info)
    TextView parentInfo;
    @InjectView(R.id.parent_submit)
    TextView parentSubmit;
    @InjectView(R.id.parent_ll_content)
    RelativeLayout parentLlContent;
    /**
     * Id of the notice, sent under a key that depends on notice_style: notice_id, classnotice_id
     * or teachernotice_id.
     */
    private String notice_id;
    /**
     * One of "announcement", "contact" or "teacher"; any other value leaves the title unset and
     * the request path empty.
     */
    private String notice_style;
    private String ping_state;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_info);
        ButterKnife.inject(this);
        String user_type = PreUtils.getString(context, "user_type");
        // user_type sets the comment area first, but the ping_state check below sets both views in
        // every branch, so the final visibility depends only on ping_state.
        if (user_type.equals("0")) {
            parentLlContent.setVisibility(View.VISIBLE);
            parentSubmit.setVisibility(View.VISIBLE);
        } else if (user_type.equals("1")) {
            parentLlContent.setVisibility(View.GONE);
            parentSubmit.setVisibility(View.GONE);
        }
        Bundle bundle = getIntent().getExtras();
        notice_id = bundle.getString("notice_id");
        notice_style = bundle.getString("notice_style");
        ping_state = bundle.getString("ping_state");
        // Any ping_state other than "0" shows the comment field and the submit button; the extra
        // must be present, since equals is called on it.
        if (ping_state.equals("0")) {//不能评论
            parentLlContent.setVisibility(View.GONE);
            parentSubmit.setVisibility(View.GONE);
        } else {
            parentLlContent.setVisibility(View.VISIBLE);
            parentSubmit.setVisibility(View.VISIBLE);
        }

        if (notice_style.equals("announcement")) {//平台公告
            infoTitle.setText("公告信息");
        } else if (notice_style.equals("contact")) {//家校互通
            infoTitle.setText("家长信息");
        } else if (notice_style.equals("teacher")) {//通告通知
            infoTitle.setText("通告信息");
        }
        // postInfo only queues the request; the WebView is first loaded inside its response
        // listener.
        postInfo();

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);

        //设置是否支持缩放
        webView.getSettings().setSupportZoom(true);
        //启用内置缩放控件
        webView.getSettings().setBuiltInZoomControls(true);

        //设置缓存
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        // Renders in software. The next call passes Color.alpha(0), which evaluates to 0, the
        // fully transparent color, so whatever lies behind the WebView shows through.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //背景透明
        webView.setBackgroundColor(Color.alpha(0));
    }

    private void postInfo() {
        String path = "";
        Map<String, String> map = new HashMap<>();

        map.put("apikey", apikey);
        map.put("version", version);
        // Each style has its own id key and detail endpoint; only "teacher" also sends user_id.
        if (notice_style.equals("announcement")) {//平台公告
            map.put("notice_id", notice_id);
            path = Api.MSG_INFO_DETAILS;
        } else if (notice_style.equals("contact")) {//家校互通
            map.put("classnotice_id", notice_id);
            path = Api.CLASS_INFO_DETAILS_ALL;
        } else if (notice_style.equals("teacher")) {//通告通知
            map.put("teachernotice_id", notice_id);
            map.put("user_id", PreUtils.getUid(context));
            path = Api.TEACHER_MSG_DETAILS;
        }
        existShowDialog();
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("apikey");
        Log.d("map_string", logMap.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String code = null;
                try {
                    code = response.getString("code");

                    if (code.equals("200")) {
                        // The author's fields sit under "list"; a missing key throws JSONException
                        // and skips the rest of the UI update.
                        JSONObject u_info = response.getJSONObject("list");
                        String manage_name = u_info.getString("manage_name");//姓名
                        String manage_face = u_info.getString("manage_face");//头像
                        String manage_sex = u_info.getString("manage_sex");//性别

                        parentName.setText(manage_name);
                        parentGrade.setText(u_info.getString("role_name"));
                        // An empty avatar name leaves parentHeader as it is; otherwise the name is
                        // appended to Api.PICTURE_URL and loaded.
                        if (manage_face != null && !manage_face.equals("")) {
                            imageLoader.displayImage(Api.PICTURE_URL + manage_face, parentHeader, options);
                        }
                        Drawable drawable = null;
                        // Only the two sex values get an icon; any other value leaves drawable
                        // null, which removes the left compound drawable.
                        if (manage_sex.equals("男")) {
                            drawable = context.getResources().getDrawable(R.drawable.man_w);
                        } else if (manage_sex.equals("女")) {
                            drawable = context.getResources().getDrawable(R.drawable.parent_nv);
                        }
                        if (drawable != null) {
                            // setCompoundDrawables draws with the bounds as given, so they are set
                            // to the drawable's minimum size; a 40x40 icon gets the bounds
                            // 0,0,40,40.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        }
                        parentName.setCompoundDrawables(drawable, null, null, null);
                        parentName.setCompoundDrawablePadding(5);
                        String url = response.getString("url");
                        Log.d("jfdf", url);
                        webView.loadUrl("http://" + url + PreUtils.getUid(context));
                    } else {
                        showToast(response.getString("msg"));
                    }
                    existDismissDialog();
                } catch (JSONException e) {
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

    @OnClick({R.id.left, R.id.parent_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.parent_submit://评论提交
                // Only non-empty text is sent; an empty field shows a toast instead of a request.
                String s = parentInfo.getText().toString();
                if (s != null && !s.equals("")) {
                    postSubmit(s);
                } else {
                    showToast("您还没有写下您的评论呢!");
                }
                break;
        }
    }

    /**
     * Posts the comment to the endpoint and id key that match notice_style; unlike postInfo, it
     * sends user_id for every style.
     */
    private void postSubmit(String content) {
        Log.d("jfdifjdf", PreUtils.getUid(context));
        String path = "";
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("content", content);
        if (notice_style.equals("announcement")) {//平台公告
            map.put("notice_id", notice_id);
            path = Api.MSG_INFO_DETAILS_SUBMIT;
        } else if (notice_style.equals("contact")) {//家校互通
            map.put("classnotice_id", notice_id);
            path = Api.CLASS_INFO_DETAILS_ADD;
        } else if (notice_style.equals("teacher")) {//通告通知
            map.put("teachernotice_id", notice_id);
            path = Api.TEACHER_MSG_COMMENT;
        }
        existShowDialog();
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("apikey");
        Log.d("map_string", logMap.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String code = null;
                try {
                    code = response.getString("code");

                    // After a successful comment the field is cleared and postInfo fetches the
                    // author info and the WebView page again.
                    if (code.equals("200")) {
                        parentInfo.setText("");
                        postInfo();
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
