/*
 * Shows the signed-in user's profile screen and handles its actions. onResume refreshes the
 * cache-size label and calls postInfo each time the screen returns to the front, which fills in
 * the name, avatar and class. onClick routes row taps to navigation, cache clearing, a password
 * popup that leads to postPsw, the version check in postVersion, or logout. An avatar change runs
 * from a header tap through the picture selector to onActivityResult, which stores compressPath
 * and shows the image, then to postSubmit, which uploads it and on success calls postInfo to
 * reload. Every request opens the base dialog with existShowDialog, and each response and error
 * path closes it with existDismissDialog.
 */
package com.a1b1.primaryschoolreport.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.global.BaseAjaxCallBack;
import com.a1b1.primaryschoolreport.global.BaseConnect;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.CacheUtil;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.utils.VersionUpdate;
import com.a1b1.primaryschoolreport.view.ShowPopupCenter;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    /**
     * The bound fields are package-visible rather than private so that
     * UserInfoActivity$$ViewInjector can assign them.
     */
    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.user_header)
    ImageView userHeader;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.user_grade)
    TextView userGrade;
    @InjectView(R.id.user_clean)
    LinearLayout userClean;
    @InjectView(R.id.user_change)
    LinearLayout userChange;
    @InjectView(R.id.user_suggestion)
    LinearLayout userSuggestion;
    @InjectView(R.id.user_version)
    LinearLayout userVersion;
    @InjectView(R.id.user_about)
    LinearLayout userAbout;
    @InjectView(R.id.user_exit)
    TextView userExit;
    @InjectView(R.id.user_clean_num)
    TextView userCleanNum;

    /**
     * Set in onActivityResult from the compressed picked image and read by postSubmit as the
     * upload file. It stays empty until an image is picked.
     */
    public String compressPath = "";//压缩好的图片路径

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must follow setContentView, because injection looks up views in the layout that call
        // sets.
        ButterKnife.inject(this);
    }

    /**
     * Posts version, apikey and the stored user id to Api.USER_INFO. A missing key in the reply
     * makes getString throw JSONException, and the catch closes the dialog and shows a parse-error
     * toast.
     */
    private void postInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.USER_INFO,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The code is compared as the string "200". Any other value shows the
                            // server's msg instead.
                            if (response.getString("code").equals("200")) {
                                JSONObject u_info = response.getJSONObject("list");
                                String user_name = u_info.getString("name");
                                String face = u_info.getString("face");
                                String number = u_info.getString("login");
                                String class_name = u_info.getString("tname");
                                // An empty name falls back to the login value. For example, a name
                                // of "" with a login of "1001" shows "1001".
                                if (user_name != null && !user_name.equals("")) {
                                    userName.setText(user_name);
                                } else {
                                    userName.setText(number);
                                }

                                // face is a relative path appended to Api.PICTURE_URL. An empty
                                // face leaves the header as it was, and the round background with
                                // 5px padding frames the loaded image.
                                if (face != null && !face.equals("")) {
                                    imageLoader.displayImage(Api.PICTURE_URL + face, userHeader, options);
                                    userHeader.setBackgroundResource(R.drawable.back_round);
                                    userHeader.setPadding(5, 5, 5, 5);
                                }
                                if (class_name != null && !class_name.equals("")) {
                                    userGrade.setText(class_name);
                                } else {
                                    // When tname is empty, a fixed placeholder text is shown.
                                    userGrade.setText("职位待定");
                                }
                            } else {
                                showToast(response.getString("msg"));
                            }
                            // Reached after both the 200 branch and the msg branch, so the dialog
                            // closes either way.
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
     * Every click listener attached by the injector lands here, and the switch on view id chooses
     * the action.
     */
    @OnClick({R.id.left, R.id.user_header, R.id.user_clean, R.id.user_change, R.id.user_suggestion, R.id.user_version, R.id.user_about, R.id.user_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                // Calling finish after the jump removes this screen, so backing out of
                // MainActivity does not return here. onBackPressed does the same.
                jumpActivity(MainActivity.class, null);
                finish();
                break;
            case R.id.user_header:
                // A user_type of "0" opens InfoChangeActivity. Every other value opens the image
                // picker instead.
                if (PreUtils.getString(context, "user_type").equals("0")) {
                    jumpActivity(InfoChangeActivity.class, null);
                } else {
                    // Single selection of one image, cropped to a 1:1 square under a circular
                    // dimmed layer and compressed. The result comes back in onActivityResult under
                    // CHOOSE_REQUEST.
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .circleDimmedLayer(true)
                            .enableCrop(true)
                            .compress(true)
                            .compressMode(2)
                            .selectionMode(PictureConfig.SINGLE)
                            .withAspectRatio(1, 1)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
                break;
            case R.id.user_clean:
                // After clearing, the label is set to a fixed zero value rather than measured
                // again. onResume measures it again on the next return.
                CacheUtil.clearAllCache(context);
                userCleanNum.setText("0.00kb");
                showToast("缓存已清理");
                break;
            case R.id.user_change:
                // A new popup is built on each tap, and showPsw wires its confirm button.
                final ShowPopupCenter center = new ShowPopupCenter(this, R.layout.popup_change_psw);
                showPsw(center);
                break;
            case R.id.user_suggestion:
                jumpActivity(AddSuggestionActivity.class, null);
                break;
            case R.id.user_version:
                postVersion();
                break;
            case R.id.user_about:
                jumpActivity(AboutAppActivity.class, null);
                break;
            case R.id.user_exit:
                // Logout blanks user_id and user_type in preferences, then opens LoginActivity and
                // finishes this screen.
                PreUtils.putString(context, "user_id", "");
                PreUtils.putString(context, "user_type", "");
                jumpActivity(LoginActivity.class, null);
                finish();
                break;
        }
    }

    //获取更新版本接口
    private void postVersion() {
        // Sends only version and apikey, with no user id. The reply's android_url_id is compared
        // to version as plain strings: if they are equal, a no-update toast appears; if they
        // differ in any way (for example "1.2" against "1.3"), the update dialog opens with
        // android_url.
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", version);
        map.put("apikey", apikey);
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.ABOUT_UPDATE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("code").equals("200")) {
                                JSONObject u_info = response.getJSONObject("list");
                                String android_url = u_info.getString("android_url");
                                String android_url_id = u_info.getString("android_url_id");
                                if (version.equals(android_url_id)) {
                                    showToast("暂时没有新版本哟!");
                                } else {
                                    VersionUpdate.newInstance().createDialogUpdate(UserInfoActivity.this, context, android_url);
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

    //弹出修改密码对话框
    private void showPsw(final ShowPopupCenter center) {
        // Both fields are looked up once in the popup's inflated view. Their text is read only
        // when the confirm button is tapped.
        final EditText old = (EditText) center.view.findViewById(R.id.psw_old);
        final EditText psw = (EditText) center.view.findViewById(R.id.psw_new);
        TextView ok = (TextView) center.view.findViewById(R.id.psw_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s_old = old.getText().toString();
                String s_psw = psw.getText().toString();
                // The old password is checked first and then the new one. The popup is dismissed
                // only when both are non-empty, so a missing entry leaves it open with a toast.
                if (s_old != null && !s_old.equals("")) {
                    if (s_psw != null && !s_psw.equals("")) {
                        center.mPopWindow.dismiss();
                        postPsw(s_old, s_psw);
                    } else {
                        showToast("请输入新密码");
                    }
                } else {
                    showToast("请输入原密码");
                }
            }
        });
    }

    //修改密码的接口
    private void postPsw(String old, String psw) {
        // The old password goes under pass_yuan and the new one under password, along with the
        // usual ids. The server's msg is shown whatever code comes back.
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        map.put("pass_yuan", old);
        map.put("password", psw);
        existShowDialog();
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.CHANGE_PSW,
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    if (localMedias.size() > 0) {
                        LocalMedia localMedia = localMedias.get(0);
                        if (localMedia.isCompressed()) {
                            compressPath = localMedia.getCompressPath();
                            // The decoded file passes through getOvalBitmap before display, and
                            // the same ring styling as postInfo is applied.
                            userHeader.setImageBitmap(getOvalBitmap(BitmapFactory.decodeFile(localMedia.getCompressPath())));
                            userHeader.setBackgroundResource(R.drawable.back_round);
                            userHeader.setPadding(5, 5, 5, 5);
                            // The upload starts after the preview is set, so the new avatar shows
                            // before the server confirms it.
                            postSubmit();
                        }
                    }
                    break;
            }
        }
    }

    //提交图片并且更新信息
    private void postSubmit() {
        // Builds a multipart request with the ids and the face file. If the file cannot be opened,
        // FileNotFoundException is logged and the post goes ahead without face.
        AjaxParams params = new AjaxParams();
        params.put("version", version);
        params.put("apikey", apikey);
        params.put("user_id", PreUtils.getUid(context));
        if (new File(compressPath) != null) {
            try {
                params.put("face", new File(compressPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Log.d("map_string", params.toString());
        existShowDialog();
        // BaseAjaxCallBack is built with this activity, and each override calls super before its
        // own handling.
        BaseConnect.doFinalPost(Api.USER_INFO_CHANGE, params, new BaseAjaxCallBack(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure, only the dialog is closed here. Any message to the user is left to
                // the base callback.
                existDismissDialog();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // The reply object is parsed through toString. A code of "200" triggers
                    // postInfo to reload the profile with the new face, and any other code shows
                    // msg, which optString turns into empty text when it is absent.
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        postInfo();
                    } else {
                        showToast(jsonObject.optString("msg"));
                    }
                    existDismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    existDismissDialog();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            userCleanNum.setText(CacheUtil.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        postInfo();
    }

    @Override
    public void onBackPressed() {
        jumpActivity(MainActivity.class, null);
        finish();
    }
}
