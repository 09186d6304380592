/*
 * Shows one report card and lets users whose user_type is not "0" edit its remark and greeting.
 * onCreate reads student_id and card_id from the intent, sets the edit fields' focusability by the
 * stored user_type, configures both WebViews and calls postInfo. postInfo posts to
 * Api.REPORT_DETAILS and fills in the grade page, the attendance counts, the texts, the rongyu
 * content and the signature image. While the screen is resumed, a layout listener on the decor
 * view watches the soft keyboard, and each time the keyboard closes postSubmit posts the current
 * remark and greeting to Api.REPORT_ADD. A touch that HideInputUtils says should hide the keyboard
 * hides it, which in turn triggers that save.
 */
package com.a1b1.primaryschoolreport.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.HideInputUtils;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportCardActivity extends BaseActivity {
    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.web_grade)
    WebView webGrade;
    @InjectView(R.id.card_late)
    TextView cardLate;
    @InjectView(R.id.card_truant)
    TextView cardTruant;
    @InjectView(R.id.card_think)
    TextView cardThink;
    @InjectView(R.id.card_disease)
    TextView cardDisease;
    @InjectView(R.id.card_other)
    TextView cardOther;
    @InjectView(R.id.card_time)
    TextView cardTime;
    @InjectView(R.id.card_remark)
    EditText cardRemark;
    @InjectView(R.id.report_web)
    WebView reportWeb;
    @InjectView(R.id.card_end)
    TextView cardEnd;
    @InjectView(R.id.pic_name)
    ImageView picName;
    @InjectView(R.id.all_ll)
    LinearLayout all;
    @InjectView(R.id.card_greeting)
    EditText cardGreeting;

    /**
     * Kept as a field because postSubmit, which runs later from the layout listener, sends it as
     * id.
     */
    private String card_id;
    /**
     * Read from preferences in onCreate. The value "0" makes both text fields read-only and makes
     * postInfo request the card for the stored uid instead of student_id.
     */
    private String user_type;
    /**
     * Held so that onPause can remove the exact listener onResume added; each resume creates a new
     * one.
     */
    private View.OnLayoutChangeListener layoutListener;
    /**
     * Records whether the last layout pass saw the keyboard covering the window; a change from
     * true to false is what triggers postSubmit.
     */
    private boolean keyboardShown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_card);
        ButterKnife.inject(this);

        Bundle bundle = getIntent().getExtras();
        String student_id = bundle.getString("student_id");
        card_id = bundle.getString("card_id");

        user_type = PreUtils.getString(context, "user_type");
        // PreUtils.getString must return a non-null value here. For "0", both edit fields become
        // unfocusable and lose their hints, so they can't take input.
        if (user_type.equals("0")) {
            cardRemark.setFocusable(false);
            cardRemark.setFocusableInTouchMode(false);
            cardRemark.setHint("");
            cardGreeting.setFocusable(false);
            cardGreeting.setFocusableInTouchMode(false);
            cardGreeting.setHint("");
        } else {
            cardRemark.setFocusable(true);
            cardRemark.setFocusableInTouchMode(true);
            // Both fields request focus in turn, so cardGreeting ends up holding it.
            cardRemark.requestFocus();
            cardGreeting.setFocusable(true);
            cardGreeting.setFocusableInTouchMode(true);
            cardGreeting.requestFocus();
        }

        // Both WebViews get the same single-column, JavaScript, zoom and default-cache settings.
        // Only webGrade is made transparent, so the layout behind it shows through.
        WebSettings webSettings = webGrade.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webGrade.getSettings().setJavaScriptEnabled(true);
        webGrade.getSettings().setSupportZoom(true);
        webGrade.getSettings().setBuiltInZoomControls(true);
        webGrade.getSettings().setAppCacheEnabled(true);
        webGrade.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webGrade.setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSetting = reportWeb.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        reportWeb.getSettings().setJavaScriptEnabled(true);
        reportWeb.getSettings().setSupportZoom(true);
        reportWeb.getSettings().setBuiltInZoomControls(true);
        reportWeb.getSettings().setAppCacheEnabled(true);
        reportWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        postInfo(student_id, card_id);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void postInfo(String student_id, String card_id) {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("id", card_id);
        if (user_type.equals("0")) {
            map.put("user_id", PreUtils.getUid(context));
        } else {
            map.put("user_id", student_id);

        }
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.REPORT_DETAILS, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("code").equals("200")) {
                        String url = response.getString("url");
                        webGrade.loadUrl("http://" + url);
                        JSONObject list = response.getJSONObject("list");
                        cardLate.setText(list.getString("chidao"));
                        cardTruant.setText(list.getString("kuangke"));
                        cardThink.setText(list.getString("shijia"));
                        cardDisease.setText(list.getString("bingjia"));
                        cardOther.setText(list.getString("qita"));
                        cardTime.setText(list.getString("time"));
                        cardRemark.setText(list.getString("beizhu"));
                        cardGreeting.setText(list.getString("jiyu"));
                        // rongyu is parsed as HTML by Html.fromHtml and reduced to plain text;
                        // htmlEncode then escapes that text, so the WebView shows it as literal
                        // text rather than as markup.
                        reportWeb.loadDataWithBaseURL(null, TextUtils.htmlEncode(Html.fromHtml(list.getString("rongyu")).toString()), "text/html", "UTF-8", null);
                        JSONObject colligateyuyan = response.getJSONObject("colligateyuyan");
                        if (colligateyuyan != null) {
                            // The closing text is indented with tabs, like the survey description.
                            // The signature image loads only when qianming is non-empty.
                            cardEnd.setText("\t\t\t" + colligateyuyan.getString("jieshu"));
                            String qianming = colligateyuyan.getString("qianming");
                            if (qianming != null && !qianming.equals("")) {
                                imageLoader.displayImage(Api.PICTURE_URL + qianming, picName);
                            }
                        }
                        existDismissDialog();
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new helper is built for each event. On ACTION_DOWN it decides, from the focused view
        // and the touch, whether to hide the keyboard. Hiding it makes the layout listener save.
        HideInputUtils hideInputUtils = new HideInputUtils(this);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (hideInputUtils.isShouldHideInput(v, ev)) {
                hideInputUtils.hideSoftInput(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so saves fire only while this screen is in
        // front.
        getWindow().getDecorView().addOnLayoutChangeListener(layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Submit the remark and greeting once the soft keyboard that covered the window has closed
                if (keyboardShown && bottom - rect.bottom <= 0) {
                    postSubmit();
                }
                // bottom is the decor view's bottom and rect.bottom is the visible frame's bottom;
                // a positive gap means something covers the window. Example: bottom 1920 with
                // rect.bottom 1100 sets keyboardShown true. A later pass with rect.bottom 1920
                // gives a gap of 0, so the check above submits once and this line resets the flag
                // to false.
                keyboardShown = bottom - rect.bottom > 0;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the instance stored in onResume, so a paused activity no longer submits on
        // layout changes.
        getWindow().getDecorView().removeOnLayoutChangeListener(layoutListener);
    }

    private void postSubmit() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("id", card_id);
        // The field values are read at the moment the keyboard closes, so every close sends the
        // full current text of both fields for the card_id saved in onCreate.
        map.put("beizhu", cardRemark.getText().toString());
        map.put("jiyu", cardGreeting.getText().toString());
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.REPORT_ADD, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Both branches only show the server message. Unlike the survey submit, the
                    // screen stays open so editing can continue.
                    if (response.getString("code").equals("200")) {
                        showToast(response.getString("msg"));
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
