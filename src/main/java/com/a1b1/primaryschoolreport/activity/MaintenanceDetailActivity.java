/*
 * Shows one maintenance request, identified by the logistics_id extra, and lets the user act on it
 * according to their role. onCreate binds the views and starts postInfo, whose response fills the
 * text views, the image banner and the feedback list, and also sets benren, utype and state. Those
 * three fields then decide which buttons appear and what the popup opened from detailsMu allows.
 * Every action posts the same base parameters (version, apikey, user_id, logistics_id) to a
 * different Api endpoint through mQueue, showing a dialog before the request and dismissing it in
 * the callbacks. The take, finish and audit paths read the state fetched by postInfo, so they only
 * behave as labelled once that response has arrived.
 */
package com.a1b1.primaryschoolreport.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.adapter.MaintenanceDetailAdapter;
import com.a1b1.primaryschoolreport.bean.MaintenanceDetailsInfo;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.view.FullListView;
import com.a1b1.primaryschoolreport.view.ShowPopupCenter;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceDetailActivity extends BaseActivity {

    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.details_mu)
    ImageView detailsMu;
    @InjectView(R.id.details_reason)
    TextView detailsReason;
    @InjectView(R.id.details_name)
    TextView detailsName;
    @InjectView(R.id.details_quick)
    TextView detailsQuick;
    @InjectView(R.id.details_question)
    TextView detailsQuestion;
    @InjectView(R.id.details_date)
    TextView detailsDate;
    @InjectView(R.id.details_state)
    TextView detailsState;
    @InjectView(R.id.details_feedback)
    EditText detailsFeedback;
    @InjectView(R.id.details_time)
    TextView detailsTime;
    @InjectView(R.id.details_submit)
    TextView detailsSubmit;
    @InjectView(R.id.details_tv)
    TextView detailsTv;
    @InjectView(R.id.details_address)
    TextView detailsAddress;
    @InjectView(R.id.details_flv)
    FullListView detailsFlv;
    /**
     * Id of the request shown; it is read from the intent in onCreate and sent with every request.
     */
    private String logistics_id;
    /**
     * Set to "1" or "0" by the popupAudit buttons just before postAudit sends it as the state
     * parameter.
     */
    public String audit_state = "";
    @InjectView(R.id.banner)
    Banner banner;
    @InjectView(R.id.feedback_ll)
    RelativeLayout ll;
    private MaintenanceDetailAdapter adapter;
    /**
     * Backing list owned by adapter. postInfo appends to this same instance and then notifies the
     * adapter, so the list must never be replaced by a new one.
     */
    private List<MaintenanceDetailsInfo.FeedbackBean> feedbackBeen;

    /**
     * Copied from the benren key of the detail response. A value of 1 shows the feedback area and
     * the submit button, and opens the audit path in the popup.
     */
    public int benren;
    /**
     * Copied from the utype key. A value of 1 leads to the take and finish actions in the popup;
     * any other value leads to the audit action.
     */
    public int utype;
    /**
     * Starts empty, so every popup check against "0" to "3" falls to its else branch until
     * postInfo fills it. postTake also sets it to "1" after a successful take.
     */
    public String state = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_details);
        ButterKnife.inject(this);
        // getExtras() is used without a check, so the activity must be started with a logistics_id
        // extra.
        logistics_id = this.getIntent().getExtras().getString("logistics_id");
        // Puts the current time, in the default locale, into detailsTime, with two spaces between
        // the date and the time as the pattern gives.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        String date = sDateFormat.format(new Date());
        detailsTime.setText(date);
        // The adapter is created over the empty list before the request is sent, so the list view
        // is attached at once; postInfo later fills this same list.
        feedbackBeen = new ArrayList<>();
        adapter = new MaintenanceDetailAdapter(feedbackBeen, context);
        detailsFlv.setAdapter(adapter);
        postInfo(logistics_id);
    }

    /**
     * Fetches the request details and applies them to the screen. The body is read twice: Gson
     * maps it into MaintenanceDetailsInfo for the list, img and feedback parts, while code, benren
     * and utype come from the raw JSONObject. Only code "200" updates the screen; any other code
     * shows the server's msg. A missing key makes getString or getInt throw JSONException, which
     * skips the rest of the update but still dismisses the dialog.
     */
    private void postInfo(String logistics_id) {
        Map<String, String> map = new HashMap<>();
        map.put("apikey", apikey);
        map.put("version", version);
        map.put("user_id", PreUtils.getUid(context));
        map.put("logistics_id", logistics_id);
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_MAINTENANCE_DETAILS, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    MaintenanceDetailsInfo detailsInfo = gson.fromJson(response.toString(), MaintenanceDetailsInfo.class);

                    if (response.getString("code").equals("200")) {
                        benren = response.getInt("benren");
                        utype = response.getInt("utype");
                        state = detailsInfo.list.state;
                        //状态为2或3时隐藏催办按钮
                        if (state.equals("2") || state.equals("3")) {
                            detailsQuick.setVisibility(View.GONE);
                        } else {
                            detailsQuick.setVisibility(View.VISIBLE);
                        }

                        // benren == 1 shows the feedback input container and the submit button
                        // together; any other value hides both.
                        if (benren == 1) {
                            ll.setVisibility(View.VISIBLE);
                            detailsSubmit.setVisibility(View.VISIBLE);
                        } else {
                            ll.setVisibility(View.GONE);
                            detailsSubmit.setVisibility(View.GONE);
                        }
                        // Without an img array the banner is never configured or started.
                        if (detailsInfo.img != null) {
                            setBanner(detailsInfo.img);
                        }

                        detailsReason.setText(detailsInfo.list.title);
                        detailsName.setText("维修老师：" + detailsInfo.list.repair_manage_name);
                        detailsAddress.setText("地点：" + detailsInfo.list.address);
                        detailsQuestion.setText(detailsInfo.list.describe);
                        detailsDate.setText(detailsInfo.list.addtime);
                        // A null or empty feedback list hides the detailsTv heading. Otherwise the
                        // entries are appended to the adapter's list and the adapter is told to
                        // redraw.
                        if (detailsInfo.feedback != null && detailsInfo.feedback.size() > 0) {
                            detailsTv.setVisibility(View.VISIBLE);
                            feedbackBeen.addAll(detailsInfo.feedback);
                            adapter.notifyDataSetChanged();
                        } else {
                            detailsTv.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(response.getString("msg"));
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
        // The request runs asynchronously, so postInfo returns before either listener runs.
        mQueue.add(postJsonRequest);
    }

    /**
     * Collects each ImgBean's img path into a string list and hands the list to the banner with
     * GlideImageLoader, which later prefixes each path with Api.PICTURE_URL. The banner is set to
     * autoplay with a delay of 3000; onStart and onStop resume and pause that autoplay.
     */
    private void setBanner(List<MaintenanceDetailsInfo.ImgBean> img) {
        List<String> banner_list = new ArrayList<>();
        for (int i = 0; i < img.size(); i++) {
            banner_list.add(img.get(i).img);
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(banner_list);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    /**
     * Adapts the banner's loader to the activity's imageLoader and options. Each path object is
     * appended to Api.PICTURE_URL, so the paths passed in setBanner must be relative to that base.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageLoader.displayImage(Api.PICTURE_URL + path, imageView, options);
        }
    }

    /**
     * Page holder in which createView inflates item_details_pic and keeps its pic ImageView, and
     * onBind then fills that view with Api.PICTURE_URL plus the bean's img path. createView must
     * run before onBind on the same holder, or mImageView is still null.
     */
    private class BannerViewHolder implements MZViewHolder<MaintenanceDetailsInfo.ImgBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.item_details_pic, null);
            mImageView = (ImageView) view.findViewById(R.id.pic);
            return view;
        }

        @Override
        public void onBind(Context context, int position, MaintenanceDetailsInfo.ImgBean lunboBean) {
            // 数据绑定
            imageLoader.displayImage(Api.PICTURE_URL + lunboBean.img, mImageView);
        }
    }

    /**
     * Autoplay follows visibility: it starts in onStart and stops in onStop, so the banner does
     * not cycle while the activity is hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * One handler serves the four clickable views, and the id picks the action. left closes the
     * screen, detailsMu opens the role popup, detailsQuick calls postQuick and detailsSubmit calls
     * postFeedBack.
     */
    @OnClick({R.id.left, R.id.details_mu, R.id.details_quick, R.id.details_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.details_mu:
                showPopupDown();
                break;
            case R.id.details_quick:
                postQuick();
                break;
            case R.id.details_submit:
                postFeedBack();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the text in detailsFeedback as content; an empty field is sent as an empty string. A
     * "200" code closes the activity, and any other code shows msg.
     */
    private void postFeedBack() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("logistics_id", logistics_id);
        map.put("content", detailsFeedback.getText().toString());
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_MAINTENANCE_FEEDBACK, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("code").equals("200")) {
                        finish();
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
     * Posts the base parameters to TEACHER_MAINTENANCE_QUICK. The server's msg is shown whether or
     * not code is "200", and the screen is not refreshed afterwards.
     */
    private void postQuick() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("logistics_id", logistics_id);
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_MAINTENANCE_QUICK, new Response.Listener<JSONObject>() {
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
     * The current popup and its content view. Both are rebuilt on each showPopupDown call, and
     * mPopWindow is set to null when a touch on the content dismisses it.
     */
    public PopupWindow mPopWindow;
    public View contentView;

    /**
     * Builds a new popup below detailsMu with three entries (staff, audit, finished), each
     * labelled and guarded by utype, benren and state. Each entry first dismisses the popup, then
     * either sends a request or shows a toast explaining why the action is not allowed.
     */
    private void showPopupDown() {
        contentView = LayoutInflater.from(this).inflate(R.layout.popup_details, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.update();
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setAnimationStyle(R.style.StylePopAnimation);
        mPopWindow.showAsDropDown(detailsMu);

        // Returning false leaves the touch event to normal handling after the popup has been
        // dismissed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    mPopWindow = null;
                }
                return false;
            }
        });
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // The content view takes focus so that the back key reaches this listener while the popup
        // is showing.
        contentView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mPopWindow.dismiss();
                    }
                }
                return false;
            }
        });

        TextView staff = (TextView) contentView.findViewById(R.id.staff);
        TextView audit = (TextView) contentView.findViewById(R.id.audit);
        TextView finished = (TextView) contentView.findViewById(R.id.finished);
        Log.d("type........", utype + ":" + state + ":" + benren);
        // Staff entry: only utype 1 may take the request, and only in state "0". For example,
        // utype 1 with state "3" shows the completed toast, and any other utype shows the
        // not-repair-staff toast.
        staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (utype == 1) {
                    if (state.equals("0")) {
                        postTake();
                    } else if (state.equals("3")) {
                        showToast("该订单已完成!");
                    } else {
                        showToast("已被接单!");
                    }
                } else {
                    showToast("非维修人员不可接单!");
                }
            }
        });
        // Audit entry: for a utype other than 1 with benren 1, state "2" opens the yes/no audit
        // popup. States "3" and "0", and any other state, only show a toast.
        audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (utype == 1) {
                    showToast("维修人员不可操作!");
                } else {
                    //audit_state = 0:审批不通过，1:审批通过
                    if (benren == 1) {
                        //state = 0:未接单，1：正在维修 2：维修完成
                        if (state.equals("2")) {
                            popupAudit();
                        } else if (state.equals("3")) {
                            showToast("审核已通过!");
                        } else if (state.equals("0")) {
                            showToast("维修人员暂未接单!");
                        } else {
                            showToast("暂未处理完善!");
                        }
                    } else {
                        showToast("您非本人,不可操作!");
                    }
                }
            }
        });
        // Finished entry: utype 1 may confirm completion from state "1" or "2". State "0" or "3"
        // shows a toast, and any other state, including empty, does nothing after the dismiss.
        finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (utype == 1) {
                    if (state.equals("1") || state.equals("2")) {
                        postFinish();
                    } else {
                        if (state.equals("0")) {
                            showToast("还未接单哟!");
                        } else if (state.equals("3")) {
                            showToast("已经完成!");
                        }
                    }
                } else {
                    showToast("非维修人员不可操作!");
                }
            }
        });
        // Labels are set after the listeners and reflect the same role and state. For example,
        // utype 1 with state "1" gets the taken, pending-audit and confirm-complete labels.
        if (utype == 1) {
            finished.setText("待处理");
            //state = 0:未接单，1：正在维修 2：维修完成 3：已确认完成
            if (state.equals("0")) {
                staff.setText("一键接单");
            } else {
                staff.setText("已接单");
                audit.setText("待审核");
                if (state.equals("3")) {
                    audit.setText("审核通过");
                    finished.setText("已完成");
                } else {
                    audit.setText("待审核");
                    finished.setText("确认完成");
                }
            }
        } else {
            // For other users the labels start at their defaults and change only when state is not
            // "0". benren then decides whether the audit label reads as an action or as a status.
            staff.setText("待接单");
            audit.setText("审核");
            finished.setText("待处理");
            if (!state.equals("0")) {
                staff.setText("已接单");
                if (benren == 1) {
                    if (state.equals("1")) {
                        audit.setText("审核");
                        finished.setText("进行中");
                    } else if (state.equals("2")) {
                        audit.setText("审核");
                        finished.setText("已完成");
                    } else if (state.equals("3")) {
                        audit.setText("审核通过");
                        finished.setText("已完成");
                    }
                } else {
                    if (state.equals("1")) {
                        audit.setText("待审核");
                        finished.setText("进行中");
                    } else if (state.equals("2")) {
                        audit.setText("审核中");
                        finished.setText("已完成");
                    } else if (state.equals("3")) {
                        audit.setText("审核通过");
                        finished.setText("已完成");
                    }
                }
            }
        }
    }

    /**
     * Shows the centred yes/no popup. YES sets audit_state to "1" and NO sets it to "0"; each
     * closes the popup before postAudit reads the field.
     */
    private void popupAudit() {
        ShowPopupCenter center = new ShowPopupCenter(MaintenanceDetailActivity.this, R.layout.popup_select);
        TextView NO = (TextView) center.view.findViewById(R.id.no);
        TextView YES = (TextView) center.view.findViewById(R.id.yes);
        YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center.mPopWindow.dismiss();
                audit_state = "1";
                postAudit();
            }
        });
        NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center.mPopWindow.dismiss();
                audit_state = "0";
                postAudit();
            }
        });
    }

    /**
     * Sends audit_state as the state parameter, so popupAudit must set it first. On "200" it shows
     * msg and closes the activity.
     */
    private void postAudit() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("logistics_id", logistics_id);
        map.put("state", audit_state);
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_MAINTENANCE_AUDIT, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("code").equals("200")) {
                        showToast(response.getString("msg"));
                        finish();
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
     * Confirms completion at TEACHER_MAINTENANCE_TAKE_OK. Success closes the activity, so the old
     * state is not shown again.
     */
    private void postFinish() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("logistics_id", logistics_id);
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_MAINTENANCE_TAKE_OK, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("code").equals("200")) {
                        showToast("确认完成!");
                        finish();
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
     * Takes the request. On success only the local state becomes "1", so the next popup shows the
     * taken labels and allows finishing without fetching the details again.
     */
    private void postTake() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("logistics_id", logistics_id);
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_MAINTENANCE_TAKE, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("code").equals("200")) {
                        state = "1";
                        showToast("接单成功!");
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
}
