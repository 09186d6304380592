/*
 * Shows the profile of the user whose ID PreUtils.getUid returns, lets them pick a new avatar and
 * edit hobby and height, then uploads the changes. onCreate binds the views and calls postInfo,
 * whose response fills the labels. Header taps open a picture picker whose result comes back in
 * onActivityResult and is kept in compressPath. Hobby and height taps set style and open a popup
 * that writes the typed text into a label. postChange sends the label text and avatar file,
 * closing the screen on a "200" code.
 */
package com.a1b1.primaryschoolreport.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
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
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.view.ShowPopupCenter;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoChangeActivity extends BaseActivity {
    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.info_header)
    ImageView infoHeader;
    @InjectView(R.id.info_user_name)
    TextView infoUserName;
    @InjectView(R.id.info_user_grade)
    TextView infoUserGrade;
    @InjectView(R.id.info_like)
    LinearLayout infoLike;
    @InjectView(R.id.info_height)
    LinearLayout infoHeight;
    @InjectView(R.id.info_finish)
    TextView infoFinish;
    @InjectView(R.id.info_kemu)
    TextView infoKemu;
    @InjectView(R.id.info_name_et)
    TextView infoNameEt;
    @InjectView(R.id.info_sex_et)
    TextView infoSexEt;
    @InjectView(R.id.info_age_et)
    TextView infoAgeEt;
    @InjectView(R.id.info_grade_et)
    TextView infoGradeEt;
    @InjectView(R.id.info_like_et)
    TextView infoLikeEt;
    @InjectView(R.id.info_height_et)
    TextView infoHeightEt;

    /**
     * Path of the last compressed avatar returned to onActivityResult; stays empty until one
     * arrives, and postChange reads it for the upload.
     */
    public String compressPath = "";
    /**
     * Selects what the shared popup edits: "1" for the hobby label, "2" for the height label;
     * onClick sets it just before showPopup, and the popup's OK handler reads it again.
     */
    public String style = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change);
        // Injection has to follow setContentView so the IDs resolve, and precede postInfo, whose
        // response handler writes into the injected views.
        ButterKnife.inject(this);
        postInfo();
    }

    //获取用户个人信息
    private void postInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("user_id", PreUtils.getUid(context));
        // The dialog opened here is closed on every path: success, a non-200 code, a JSON error
        // and a network error.
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.USER_INFO, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The code is compared as a string; any value other than "200" shows the
                    // server's msg. getString throws JSONException when a key is missing, which
                    // skips to the catch with the labels unfilled.
                    if (response.getString("code").equals("200")) {
                        JSONObject u_info = response.getJSONObject("list");
                        String user_name = u_info.getString("name");
                        String face = u_info.getString("face");
                        String number = u_info.getString("login");
                        String class_name = u_info.getString("tname");
                        String sex = u_info.getString("sex");
                        String aihao = u_info.getString("aihao");
                        String height = u_info.getString("height");
                        String age = u_info.getString("age");
                        // An empty name falls back to the login value, e.g. name "" with login
                        // "2018001" shows "2018001" in both the header and the name row.
                        if (user_name != null && !user_name.equals("")) {
                            infoUserName.setText(user_name);
                            infoNameEt.setText(user_name);
                        } else {
                            infoUserName.setText(number);
                            infoNameEt.setText(number);
                        }
                        // With no face value the header keeps its layout image; otherwise it gets
                        // a round background with 5px padding around the image loaded from
                        // Api.PICTURE_URL joined with face.
                        if (face != null && !face.equals("")) {
                            infoHeader.setBackgroundResource(R.drawable.back_round);
                            infoHeader.setPadding(5, 5, 5, 5);
                            imageLoader.displayImage(Api.PICTURE_URL + face, infoHeader, options);
                        }
                        if (class_name != null && !class_name.equals("")) {
                            infoUserGrade.setText(class_name);
                            infoGradeEt.setText(class_name);
                        }
                        if (age != null && !age.equals("")) {
                            infoAgeEt.setText(age + "岁");
                        }
                        // Sex, hobby and height are shown as returned, with no empty check; this
                        // height text is what postChange sends unless the popup replaces it.
                        infoSexEt.setText(sex);
                        infoLikeEt.setText(aihao);
                        infoHeightEt.setText(height);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CHOOSE_REQUEST result is handled; a cancelled pick leaves compressPath
        // and the header unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        // The picker runs in single mode, so only the first item counts; an
                        // uncompressed item is ignored and compressPath keeps its earlier value.
                        LocalMedia localMedia = selectList.get(0);
                        if (localMedia.isCompressed()) {
                            compressPath = localMedia.getCompressPath();
                            infoHeader.setBackgroundResource(R.drawable.back_round);
                            infoHeader.setPadding(5, 5, 5, 5);
                            infoHeader.setImageBitmap(getOvalBitmap(BitmapFactory.decodeFile(localMedia.getCompressPath())));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isFinishing checks clear the picker cache as soon as the screen is closing, without
        // waiting for onDestroy; a pause that does not finish the activity keeps the files.
        if (isFinishing()) {
            PictureFileUtils.deleteCacheDirFile(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            PictureFileUtils.deleteCacheDirFile(this);
        }
    }


    @OnClick({R.id.left, R.id.info_header, R.id.info_like, R.id.info_height, R.id.info_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.info_header:
                // Opens the gallery for one image, cropped square under a circular dim layer and
                // compressed, so the result carries a compress path; CHOOSE_REQUEST routes it back
                // to onActivityResult.
                PictureSelector.create(InfoChangeActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .circleDimmedLayer(true)
                        .enableCrop(true)
                        .compress(true)
                        .compressMode(2)
                        .selectionMode(PictureConfig.SINGLE)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.info_like:
                // style must be set before showPopup, because the popup's input type and its OK
                // handler both read it.
                style = "1";
                showPopup();
                break;
            case R.id.info_height:
                style = "2";
                showPopup();
                break;
            case R.id.info_finish:
                postChange();
                break;
        }
    }

    //完成
    private void postChange() {
        AjaxParams params = new AjaxParams();
        params.put("version", version);
        params.put("apikey", apikey);
        params.put("user_id", PreUtils.getUid(context));
        // Values come from the display labels, so height carries the suffix the popup adds, e.g.
        // typing 130 sends "130cm".
        params.put("aihao", infoLikeEt.getText().toString());
        params.put("height", infoHeightEt.getText().toString());
        if (new File(compressPath)!=null) {
            try {
                // If put throws FileNotFoundException, the trace is printed and the request is
                // still sent with the other fields.
                params.put("face", new File(compressPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        Log.d("map_string", params.toString());
        existShowDialog();
        // The dialog opened above is closed on failure and on both success paths, including a JSON
        // parse error.
        BaseConnect.doFinalPost(Api.USER_INFO_CHANGE, params, new BaseAjaxCallBack(InfoChangeActivity.this) {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                existDismissDialog();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // A "200" code shows the server message and closes the screen; any other code
                    // shows the message and keeps the edits on screen for another try.
                    if (jsonObject.getString("code").equals("200")) {
                        showToast(jsonObject.optString("msg"));
                        finish();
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

    //显示popup
    private void showPopup() {
        // Both editable rows share one popup layout; style decides the input type and which label
        // receives the text.
        final ShowPopupCenter popupCenter = new ShowPopupCenter(InfoChangeActivity.this, R.layout.popup_info_change);
        TextView ok = (TextView) popupCenter.view.findViewById(R.id.info_ok);
        final EditText content = (EditText) popupCenter.view.findViewById(R.id.info_content);
        if (style.equals("2")) {
            content.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupCenter.mPopWindow.dismiss();
                // style is read when OK is pressed, and the text replaces the label even when
                // empty, e.g. an empty height becomes just "cm".
                if (style.equals("1")) {
                    infoLikeEt.setText(content.getText().toString());
                } else if (style.equals("2")) {
                    infoHeightEt.setText(content.getText().toString() + "cm");
                }
            }
        });
    }
}
