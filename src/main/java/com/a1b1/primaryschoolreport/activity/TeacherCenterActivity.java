/*
 * Home screen for a teacher: five image tiles open other screens, and two badges show counts for
 * the message tile and the maintenance tile. Each onResume first rebuilds the image display
 * options and then calls postInfo, which posts apikey, version and the stored user id to the
 * teacher home endpoint. When the response code is 200, postInfo sets the badges and loads the
 * bigpic images of the first four list entries into the tiles through the inherited imageLoader;
 * otherwise it shows the server's msg as a toast. The image loads read options, so options must be
 * built before postInfo runs, and onResume keeps that order.
 */
package com.a1b1.primaryschoolreport.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCenterActivity extends BaseActivity {
    @InjectView(R.id.msg)
    ImageView msg;
    @InjectView(R.id.msg_dian)
    TextView msgDian;
    @InjectView(R.id.maintenance)
    ImageView maintenance;
    @InjectView(R.id.maintenance_democratic)
    ImageView maintenanceDemocratic;
    @InjectView(R.id.maintenance_dian)
    TextView maintenanceDian;
    @InjectView(R.id.teacher)
    ImageView teacher;
    @InjectView(R.id.grade)
    ImageView grade;
    /**
     * Built in onResume and shared by all four image loads in postInfo; it stays null until the
     * first onResume.
     */
    public DisplayImageOptions options;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_center);
        // No request is sent here, because onResume runs after onCreate and again on every return
        // to this screen, which refreshes the badges.
        ButterKnife.inject(this);
    }

    private void postInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("apikey", apikey);
        map.put("version", version);
        map.put("user_id", PreUtils.getUid(context));
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_HOME, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("code").equals("200")) {
                        int jiaoshi_news = response.getInt("jiaoshi_news");
                        String jiaoshi_news_num = response.getString("jiaoshi_num");
                        int weixiu_news = response.getInt("weixiu_news");
                        String weixiu_num = response.getString("weixiu_num");
                        // The flag and the shown count come from separate keys: for example,
                        // jiaoshi_news 1 with jiaoshi_num "3" shows the badge with 3, while
                        // jiaoshi_news 0 hides it whatever jiaoshi_num holds.
                        if (jiaoshi_news == 0) {
                            msgDian.setVisibility(View.GONE);
                        } else {
                            msgDian.setVisibility(View.VISIBLE);
                            msgDian.setText(jiaoshi_news_num);
                        }
                        if (weixiu_news == 0) {
                            maintenanceDian.setVisibility(View.GONE);
                        } else {
                            maintenanceDian.setVisibility(View.VISIBLE);
                            maintenanceDian.setText(weixiu_num);
                        }
                        // Tiles take images by list position: 0 goes to msg, 1 to maintenance, 2
                        // to teacher and 3 to grade, and maintenanceDemocratic gets none. A list
                        // with fewer than four entries throws a JSONException, which is caught
                        // below.
                        JSONArray img = response.getJSONArray("list");
                        // The full image address is PICTURE_URL with the entry's bigpic value
                        // appended.
                        imageLoader.displayImage( Api.PICTURE_URL + img.getJSONObject(0).getString("bigpic"), msg, options);
                        imageLoader.displayImage( Api.PICTURE_URL + img.getJSONObject(1).getString("bigpic"), maintenance, options);
                        imageLoader.displayImage( Api.PICTURE_URL + img.getJSONObject(2).getString("bigpic"), teacher, options);
                        imageLoader.displayImage( Api.PICTURE_URL + img.getJSONObject(3).getString("bigpic"), grade, options);
                    } else {
                        showToast(response.getString("msg"));
                    }
                    existDismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Closing the dialog here as well means a missing or malformed key still ends
                    // the progress display.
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

    @OnClick({R.id.teacher, R.id.msg, R.id.maintenance, R.id.grade, R.id.maintenance_democratic})
    public void onClick(View view) {
        // The maintenance_democratic id is listened for but has no case here, so its clicks end
        // the switch without any action.
        switch (view.getId()) {
            case R.id.teacher:
                jumpActivity(StatisticalTableActivity.class, null);
                break;
            case R.id.msg:
                // main_to set to teacher tells MsgActivity which side opened it; the teacher and
                // maintenance tiles pass no bundle at all.
                Bundle bundle1 = new Bundle();
                bundle1.putString("main_to","teacher");
                jumpActivity(MsgActivity.class, bundle1);
                break;
            case R.id.maintenance:
                jumpActivity(MaintenanceListActivity.class, null);
                break;
            case R.id.grade:
                Bundle bundle = new Bundle();
                bundle.putString("table","table");
                jumpActivity(AllSurveyActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The launcher icon is shown while loading, for an empty address and on failure. Images
        // are cached in memory and on disk, drawn with corners of radius 20, and decoded as
        // RGB_565, which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher).showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // Called on every resume, so the badge counts and tile images are fetched again each time
        // the screen comes back into view.
        postInfo();
    }
}
