/*
 * Runs the app's home screen: a carousel of notices with its own dot indicator, six image buttons
 * that open other screens, and three unread badges. On creation it requests the home data, which
 * fills the badges, the carousel and the button images, and then checks the app version. A
 * successful version check chains into a check that the account's stored appkey matches this
 * device's id, and a mismatch prompts a re-login. Every resume restarts the carousel and asks the
 * same home endpoint again, this time only to refresh the badge counts.
 */
package com.a1b1.primaryschoolreport.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.HomeInfo;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.DeviceUuidFactory;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.utils.VersionUpdate;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @InjectView(R.id.banner)
    MZBannerView banner;
    @InjectView(R.id.main_user)
    ImageView mainUser;
    @InjectView(R.id.main_msg)
    ImageView mainMsg;
    @InjectView(R.id.main_msg_dian)
    TextView mainMsgDian;
    @InjectView(R.id.main_palace)
    ImageView mainPalace;
    @InjectView(R.id.main_card)
    ImageView mainCard;
    @InjectView(R.id.main_interflow)
    ImageView mainInterflow;
    @InjectView(R.id.main_interflow_dian)
    TextView mainInterflowDian;
    @InjectView(R.id.main_teacher)
    ImageView mainTeacher;
    @InjectView(R.id.main_teacher_dian)
    TextView mainTeacherDian;
    @InjectView(R.id.ll_point)
    LinearLayout point;


    /**
     * Image settings built once in onCreate and reused for the six buttons and every carousel
     * page. They are null until onCreate has run.
     */
    public DisplayImageOptions options;
    /**
     * Overwritten with the notice id of each carousel page as it is bound, so it holds the id of
     * the last bound page.
     */
    private String notice_id = "";

    /**
     * Dot views currently in the indicator row; initIndicator rebuilds this list from scratch each
     * time.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();
    /**
     * Carousel items in page order. The page click listener indexes it with the clicked position,
     * so it must hold the same items, in the same order, as the pages given to the banner.
     */
    public List<HomeInfo.LunboBean> list_pic = new ArrayList<>();
    /**
     * Last page position reported by the banner. initIndicator reduces it modulo the item count to
     * choose the highlighted dot.
     */
    private int mCurrentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because the bindings look the ids up in the layout just
        // set, and every later step reads the injected fields.
        ButterKnife.inject(this);
        // RoundedBitmapDisplayer(20) rounds corners with a 20-pixel radius. RGB_565 uses two bytes
        // per pixel instead of four. IN_SAMPLE_INT decodes the image downsampled by a whole-number
        // factor.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)//设置图片加载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)//设置图片Uri为空或是错误的时候显示的图片，
                .showImageOnFail(R.mipmap.ic_launcher)   //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                     //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                       //设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(20))  //设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // The request is asynchronous and Volley delivers responses on the main thread after
        // onCreate returns, so the listeners registered below are in place before any result
        // arrives.
        postInfo();
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // Position i indexes list_pic directly. Pages are set only where list_pic is
                // filled with the same items, so the index stays in range.
                Bundle bundle = new Bundle();
                bundle.putString("notice_id", list_pic.get(i).notice_id);
                bundle.putString("notice_style", "announcement");
                bundle.putString("ping_state", list_pic.get(i).ping_state);
                jumpActivity(ParentInfoActivity.class, bundle);
            }
        });
        banner.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the whole dot row on every page change. With an empty list_pic the loop
                // in initIndicator adds nothing.
                mCurrentItem = position;
                initIndicator(list_pic);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        postVersion();
    }

    //检查版本更新接口
    private void postVersion() {
        // Sends version and apikey to the update endpoint. On code "200" it offers an update
        // through VersionUpdate when the local version differs from android_url_id, and in either
        // case it then calls postUser, which dismisses the dialog opened here. Any other code, a
        // parse failure or a network error dismisses the dialog and shows a toast, and postUser is
        // not reached.
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        existShowDialog();
        // Only the key names are logged, not their values.
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.ABOUT_UPDATE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("code").equals("200")) {
                                JSONObject u_info = response.getJSONObject("list");
                                String android_url = u_info.getString("android_url");
                                String android_url_id = u_info.getString("android_url_id");
                                showToast("版本号:" + version);
                                // Plain string inequality, so a server value either above or below
                                // the local one shows the prompt; for example, local "1.2" against
                                // "1.3" or "1.1" both do.
                                if (!version.equals(android_url_id)) {
                                    VersionUpdate.newInstance().createDialogUpdate(MainActivity.this, context, android_url);
                                }
                                postUser();
                            } else {
                                existDismissDialog();
                                showToast(response.getString("msg"));
                            }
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

    /**
     * Reads versionCode for a fixed package name, not for the caller's own package. If that
     * package is not installed it logs the exception and returns 0.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        String packageName = "com.a1b1.primaryschoolreport";
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the device UUID from DeviceUuidFactory as a string. postUser compares it with the
     * appkey the server returns for the account.
     */
    private String getPhoneID() {
        DeviceUuidFactory mDeviceUuidFactory = new DeviceUuidFactory(context);
        UUID deviceUuid = mDeviceUuidFactory.getDeviceUuid();
        return deviceUuid + "";
    }

    //检查账号是否在其它设备登录
    private void postUser() {
        // Sends the stored user id with version and apikey to the user info endpoint. On code
        // "200", an appkey in list that differs from this device's id, compared case-sensitively,
        // opens showDialogL. Every path dismisses the dialog left open by postVersion, non-200
        // codes included.
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));

        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.USER_INFO,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("code").equals("200")) {
                                String phoneID = getPhoneID();
                                String appkey = response.getJSONObject("list").getString("appkey");
                                if(!appkey.equals(phoneID)){
                                    showDialogL();
                                }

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


    /**
     * Both buttons finish this activity. Confirm first stores an empty user_id and jumps to
     * LoginActivity; cancel only closes the home screen.
     */
    private void showDialogL() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的账号已在其它设备登录,请重登!");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreUtils.putString(context, "user_id", "");
                jumpActivity(LoginActivity.class, null);
                finish();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.create().show();
    }


    //头像 轮播图 名字接口
    private void postInfo() {
        // Fetches the home payload once, for the three badges, the carousel and the six button
        // images. The body is read twice: into HomeInfo with Gson for the carousel, and directly
        // as JSON for everything else.
        Map<String, String> map = new HashMap<>();
        map.put("apikey", apikey);
        map.put("version", version);
        map.put("user_id", PreUtils.getUid(context));
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.HOME,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            // Gson parses before the code check, so it runs for non-200 responses
                            // too, but only the "200" branch uses the result.
                            HomeInfo homeInfo = gson.fromJson(response.toString(), HomeInfo.class);
                            if (response.getString("code").equals("200")) {
                                int xiaoyuan_news = response.getInt("xiaoyuan_news");//新消息通知学校消息
                                String xiaoyuan_num = response.getString("xiaoyuan_num");
                                int banji_news = response.getInt("banji_news");//新消息通知班级圈
                                String banji_num = response.getString("banji_num");
                                int weixiu_news = response.getInt("weixiu_news");//新消息通知老师
                                String weixiu_num = response.getString("weixiu_num");
                                // All three badges follow one rule: a flag of 0 hides the badge
                                // with GONE so it takes no space, and any other value shows the
                                // server's count string. For example, xiaoyuan_news 1 with
                                // xiaoyuan_num "3" shows "3" on mainMsgDian.
                                if (xiaoyuan_news == 0) {
                                    Log.d("String_value", xiaoyuan_num + "kk");
                                    mainMsgDian.setVisibility(View.GONE);
                                } else {
                                    Log.d("String_value", xiaoyuan_num + "mm");
                                    mainMsgDian.setVisibility(View.VISIBLE);
                                    mainMsgDian.setText(xiaoyuan_num);
                                }
                                if (banji_news == 0) {
                                    mainInterflowDian.setVisibility(View.GONE);
                                } else {
                                    mainInterflowDian.setVisibility(View.VISIBLE);
                                    mainInterflowDian.setText(banji_num);
                                }
                                if (weixiu_news == 0) {
                                    mainTeacherDian.setVisibility(View.GONE);
                                } else {
                                    mainTeacherDian.setVisibility(View.VISIBLE);
                                    mainTeacherDian.setText(weixiu_num);
                                }

                                // A missing or empty lunbo leaves list_pic empty and the banner
                                // without pages, so no dots are drawn.
                                if (homeInfo.lunbo != null && homeInfo.lunbo.size() > 0) {
                                    // addAll appends, and this request is sent only from onCreate,
                                    // so list_pic receives the carousel once per activity and
                                    // stays aligned with the pages.
                                    list_pic.addAll(homeInfo.lunbo);
                                    setBanner(homeInfo.lunbo);
                                }
                                // Images are taken by fixed position: entries 0 to 5 go to the
                                // user, message, palace, card, interflow and teacher buttons in
                                // that order. With fewer than six entries the missing index throws
                                // JSONException, which the catch handles after the earlier images
                                // have already been requested.
                                JSONArray img = response.getJSONArray("img");
                                imageLoader.displayImage(Api.PICTURE_URL + img.getJSONObject(0).getString("bigpic"), mainUser, options);
                                imageLoader.displayImage(Api.PICTURE_URL + img.getJSONObject(1).getString("bigpic"), mainMsg, options);
                                imageLoader.displayImage(Api.PICTURE_URL + img.getJSONObject(2).getString("bigpic"), mainPalace, options);
                                imageLoader.displayImage(Api.PICTURE_URL + img.getJSONObject(3).getString("bigpic"), mainCard, options);
                                imageLoader.displayImage(Api.PICTURE_URL + img.getJSONObject(4).getString("bigpic"), mainInterflow, options);
                                imageLoader.displayImage(Api.PICTURE_URL + img.getJSONObject(5).getString("bigpic"), mainTeacher, options);
                            } else {
                                showToast(response.getString("msg"));
                            }
                            // Runs on both the "200" and the other-code paths. A JSONException
                            // skips it, and the catch dismisses instead, without a toast.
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

    /**
     * Hides the banner's own indicator because initIndicator draws the dots in the point row
     * instead. Each page gets a new BannerViewHolder from the factory.
     */
    private void setBanner(List<HomeInfo.LunboBean> lunbo) {
        banner.setIndicatorVisible(false);
        banner.setPages(lunbo, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // Draws the first set of dots. mCurrentItem is still 0 unless a page change has already
        // been reported, so the first dot starts highlighted.
        initIndicator(lunbo);
    }

    /**
     * Rebuilds the point row with one dot per item and highlights the dot at mCurrentItem modulo
     * the item count. For example, 3 items with mCurrentItem 4 give 4 % 3 = 1, so the second dot
     * gets point_b and the others get no_point. An empty list skips the loop, so the modulo never
     * divides by zero.
     */
    private void initIndicator(List<HomeInfo.LunboBean> lunbo) {
        point.removeAllViews();
        mIndicators.clear();
        for (int i = 0; i < lunbo.size(); i++) {
            ImageView imageView = new ImageView(MainActivity.this);
            if (i == mCurrentItem % lunbo.size()) {
                imageView.setImageResource(R.drawable.point_b);
            } else {
                imageView.setImageResource(R.drawable.no_point);
            }
            // 5 pixels on each side puts neighbouring dots 10 pixels apart.
            imageView.setPadding(5, 0, 5, 0);
            mIndicators.add(imageView);
            point.addView(imageView);
        }
    }

    /**
     * Pairs with banner.start in onResume, so the carousel scrolls only between resume and pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        //主点页面轮播暂停
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // onResume also runs right after onCreate, so on first launch this request goes out
        // alongside postInfo and postVersion. On each later return it is the only request that
        // refreshes the badges.
        postDian();
    }

    //刷新新消息提示数
    private void postDian() {
        // Calls the same home endpoint as postInfo but applies only the three badge flags and
        // counts, using the same hide/show rule. It leaves the carousel and images alone, so
        // repeated resumes never append to list_pic or reload the buttons.
        Map<String, String> map = new HashMap<>();
        map.put("apikey", apikey);
        map.put("version", version);
        map.put("user_id", PreUtils.getUid(context));
        existShowDialog();
        Log.d("map_string", map.keySet().toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.HOME,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("code").equals("200")) {
                                int xiaoyuan_news = response.getInt("xiaoyuan_news");//新消息通知学校消息
                                String xiaoyuan_num = response.getString("xiaoyuan_num");
                                int banji_news = response.getInt("banji_news");//新消息通知班级圈
                                String banji_num = response.getString("banji_num");
                                int weixiu_news = response.getInt("weixiu_news");//新消息通知老师
                                String weixiu_num = response.getString("weixiu_num");
                                if (xiaoyuan_news == 0) {
                                    mainMsgDian.setVisibility(View.GONE);
                                } else {
                                    mainMsgDian.setVisibility(View.VISIBLE);
                                    mainMsgDian.setText(xiaoyuan_num);
                                }
                                if (banji_news == 0) {
                                    mainInterflowDian.setVisibility(View.GONE);
                                } else {
                                    mainInterflowDian.setVisibility(View.VISIBLE);
                                    mainInterflowDian.setText(banji_num);
                                }
                                if (weixiu_news == 0) {
                                    mainTeacherDian.setVisibility(View.GONE);
                                } else {
                                    mainTeacherDian.setVisibility(View.VISIBLE);
                                    mainTeacherDian.setText(weixiu_num);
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
        mQueue.add(postJsonRequest);
    }

    /**
     * Routes the six image buttons by view id. main_msg and main_interflow both open MsgActivity
     * and differ only in the main_to extra, "announcement" or "contact".
     */
    @OnClick({R.id.main_user, R.id.main_msg, R.id.main_palace, R.id.main_card, R.id.main_interflow, R.id.main_teacher})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_user:
                jumpActivity(UserInfoActivity.class, null);
                break;
            case R.id.main_msg:
                Bundle bundle = new Bundle();
                bundle.putString("main_to", "announcement");
                jumpActivity(MsgActivity.class, bundle);
                break;
            case R.id.main_palace:
                jumpActivity(AllClassroomActivity.class, null);
                break;
            case R.id.main_card:
                jumpActivity(AllReportActivity.class, null);
                break;
            case R.id.main_interflow:
                Bundle bundle_c = new Bundle();
                bundle_c.putString("main_to", "contact");
                jumpActivity(MsgActivity.class, bundle_c);
                break;
            case R.id.main_teacher:
                // A stored user_type of "0" gets only a toast; any other value opens
                // TeacherCenterActivity.
                if(PreUtils.getString(context,"user_type").equals("0")){
                    showToast("非教师人员不可进入!");
                }else{
                    jumpActivity(TeacherCenterActivity.class, null);
                }
                break;
        }
    }

    /**
     * Builds and fills one carousel page. createView inflates item_viewpager_pic and keeps its
     * image and title views, and onBind then fills them with that page's item, so onBind depends
     * on createView having run first on the same holder.
     */
    private class BannerViewHolder implements MZViewHolder<HomeInfo.LunboBean> {
        private ImageView mImageView;
        private TextView title;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_pic, null);
            mImageView = (ImageView) view.findViewById(R.id.iv_pic);
            title = (TextView) view.findViewById(R.id.pic_title);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HomeInfo.LunboBean data) {
            // Image paths are joined onto Api.PICTURE_URL, the same way as the button images.
            imageLoader.displayImage(Api.PICTURE_URL + data.img, mImageView, options);
            // Joins the label and the title with a colon and two tabs; for example, label_title
            // "Notice" and title "Sports day" show "Notice:\t\tSports day".
            title.setText(data.label_title + ":\t\t" + data.title);
            notice_id = data.notice_id;
        }
    }
}
