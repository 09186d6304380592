/*
 * Screen for composing a notice: it loads the sender's profile and class list, lets the user
 * attach up to four cropped images, and uploads everything as one form. onCreate calls postInfo,
 * which fetches the profile and classes through Volley into the shared list shown by the adapter.
 * A tap on a class row records class_id and leaves only that row checked. A picture slot click
 * stores the slot number in difference and opens the picker; onActivityResult writes the
 * compressed path into pic_list at that slot. Submit checks the title, content and class, then
 * postSubmit sends a multipart request through OkHttp and closes the screen when the server
 * answers code 200.
 */
package com.a1b1.primaryschoolreport.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.adapter.AddClassAdapter;
import com.a1b1.primaryschoolreport.bean.AddClassInfo;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.view.FullListView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**添加新的公告通知
 */

public class AddMsgActivity extends BaseActivity {
    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.inform_name)
    TextView informName;
    @InjectView(R.id.inform_grade)
    TextView informGrade;
    @InjectView(R.id.inform_header)
    ImageView informHeader;
    @InjectView(R.id.inform_title)
    EditText informTitle;
    @InjectView(R.id.inform_content)
    EditText informContent;
    @InjectView(R.id.inform_pic_01)
    ImageView informPic01;
    @InjectView(R.id.inform_pic_02)
    ImageView informPic02;
    @InjectView(R.id.inform_pic_03)
    ImageView informPic03;
    @InjectView(R.id.inform_pic_04)
    ImageView informPic04;
    @InjectView(R.id.inform_class_lv)
    FullListView informClassLv;
    @InjectView(R.id.inform_submit)
    TextView informSubmit;
    /**
     * The same list instance is handed to the adapter. Rows appear only through addAll on this
     * list followed by notifyDataSetChanged, and each row's check field holds "1" for the selected
     * class and "0" for the others.
     */
    private List<AddClassInfo.ClasslistBean> list;
    private AddClassAdapter adapter;
    /**
     * Holds image paths for the four slots, where index 0 to 3 matches informPic01 to informPic04
     * and an empty string means the slot has no picture.
     */
    private List<String> pic_list;
    /**
     * Slot number "1" to "4" of the last picture slot tapped; onActivityResult reads it to decide
     * where the chosen image goes.
     */
    public String difference = "";
    /**
     * Class chosen in the list; it stays empty until a row is tapped, and submit is refused while
     * it is empty.
     */
    public String class_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_msg);
        ButterKnife.inject(this);
        // The four placeholders make pic_list.set(0..3) in onActivityResult valid; without them
        // set would throw IndexOutOfBoundsException on an empty list.
        pic_list = new ArrayList<>();
        pic_list.add("");
        pic_list.add("");
        pic_list.add("");
        pic_list.add("");
        list = new ArrayList<>();
        adapter = new AddClassAdapter(list,context);
        informClassLv.setAdapter(adapter);
        // The request is asynchronous, so the list is still empty right after this call and fills
        // in later from the response callback.
        postInfo();
        //checkbox的点击监听
        informClassLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection is kept by first resetting every row to "0" and then marking
                // the tapped position. For example, tapping the third of five rows leaves only
                // index 2 at "1", and the redraw shows that.
                class_id = list.get((int)id).class_id;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).check = "0";
                }
                list.get(position).check = "1";
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts apikey, version and the stored user id to the class-details endpoint and shows the
     * loading dialog until a callback dismisses it. On code 200 it fills the sender's name, role,
     * gender icon and avatar, and appends the returned classes.
     */
    private void postInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("apikey", apikey);
        map.put("version", version);
        map.put("user_id", PreUtils.getUid(context));
        existShowDialog();
        Log.d("map_string",map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.CLASS_INFO_DETAILS,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            // The whole response is parsed into AddClassInfo before the code is
                            // checked. When the code is not "200", nothing on screen changes and
                            // only the dialog is dismissed.
                            AddClassInfo info = gson.fromJson(response.toString(), AddClassInfo.class);
                            if (response.getString("code").equals("200")) {
                                informName.setText(info.manage.name);
                                informGrade.setText(info.manage.role_name);
                                Drawable drawable = null;
                                String sex = info.manage.sex;
                                // Only the exact strings 男 and 女 pick an icon. Any other value
                                // leaves drawable null, so setCompoundDrawables below shows no
                                // left icon.
                                if ("男".equals(sex)) {
                                    drawable = context.getResources().getDrawable(R.drawable.man_w);
                                } else if ("女".equals(sex)) {
                                    drawable = context.getResources().getDrawable(R.drawable.parent_nv);
                                }
                                if (drawable != null) {
                                    // setCompoundDrawables draws a drawable using its current
                                    // bounds, so the bounds are set to the drawable's minimum size
                                    // first; otherwise the icon would have empty bounds.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                }
                                informName.setCompoundDrawables(drawable, null, null, null);
                                informName.setCompoundDrawablePadding(5);
                                if (info.manage.face != null && !info.manage.face.equals("")) {
                                    // face holds a path relative to Api.PICTURE_URL; an empty or
                                    // null face leaves informHeader with whatever it already
                                    // showed.
                                    imageLoader.displayImage(Api.PICTURE_URL + info.manage.face, informHeader, options);
                                }

                                if (info.classlist != null && info.classlist.size() > 0) {
                                    // Rows are appended, not replaced, which is fine here because
                                    // postInfo runs once, from onCreate.
                                    list.addAll(info.classlist);
                                }
                                adapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a success, a non-200 code or a JSON error alike, so the
                        // dialog is always closed on the success path. The error listener closes
                        // it on network failure.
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

    /**
     * The title and content are read for every click, but they are only used in the submit branch.
     */
    @OnClick({R.id.left, R.id.inform_pic_01, R.id.inform_pic_02, R.id.inform_pic_03, R.id.inform_pic_04, R.id.inform_submit})
    public void onClick(View view) {
        String title = informTitle.getText().toString();
        String content = informContent.getText().toString();
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.inform_pic_01:
                // difference must be set before the picker opens, because the result arrives later
                // in onActivityResult with no other hint of which slot was tapped.
                difference = "1";
                postCamera();
                break;
            case R.id.inform_pic_02:
                difference = "2";
                postCamera();
                break;
            case R.id.inform_pic_03:
                difference = "3";
                postCamera();
                break;
            case R.id.inform_pic_04:
                difference = "4";
                postCamera();
                break;
            case R.id.inform_submit:
                // The checks run in the order title, content, class. Only the first missing item
                // is reported, for example an empty title shows the title toast even when the
                // content is empty too.
                if (title == null || title.equals("")) {
                    showToast("你还没有写标题哟!");
                } else if (content == null || content.equals("")) {
                    showToast("你还没有写内容哟!");
                } else if (class_id == null || class_id.equals("")) {
                    showToast("你还没有选择班级哟!");
                } else {
                    postSubmit();
                }
                break;
        }

    }

    /**
     * 提交数据
     */
    private void postSubmit() {
        // Builds a multipart form with the user fields, the title, the content and the single
        // class id under the key class_id[], then enqueues it on a new OkHttpClient. No loading
        // dialog is shown while the upload runs.
        Log.d("LDFG",PreUtils.getUid(context));
        OkHttpClient mClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//表单提交
                .addFormDataPart("version", version)
                .addFormDataPart("apikey", apikey)
                .addFormDataPart("user_id", PreUtils.getUid(context))
                .addFormDataPart("content", informContent.getText().toString())
                .addFormDataPart("title", informTitle.getText().toString())
                .addFormDataPart("class_id[]",class_id);
        // Empty slots are skipped, so only the chosen images are sent. For example, with pictures
        // in slots 1 and 2 only, the form gets two img[] parts named after those files.
        if (pic_list != null) {
            for (int i = 0; i < pic_list.size(); i++) {
                if (!TextUtils.isEmpty(pic_list.get(i))) {
                    Log.d("dfdfdf",pic_list.get(i));
                    File file = new File(pic_list.get(i));
                    // Every file is labelled image/jpeg whatever its actual format; the file body
                    // is read when the request is written, not here.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    builder.addFormDataPart("img[]", file.getName(), requestBody);
                }

            }
        }

        RequestBody mRequerbody = builder.build();
        //构造Request->call->执行
        Request mRequest = new Request.Builder()
                .url(Api.CLASS_INFO_ADD)//上传地址
                .post(mRequerbody)
                .build();
        Log.d("ssssss", mRequest.body().toString());
        Call mCall = mClient.newCall(mRequest);
        //将Call加入调度队列中，并且执行
        mCall.enqueue(new okhttp3.Callback() {

            // OkHttp calls these callbacks off the main thread, so the toast is posted through
            // runOnUiThread.
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败的提示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showToast("请求失败!");
                    }
                });
            }

            // The response body is read into a string on the background thread, before the hop to
            // the main thread, because the response is not read again there.
            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            JSONObject jsonObject = new JSONObject(body);
                            // optString returns an empty string when code is missing, so such a
                            // reply takes the else branch and shows the server's msg, which may
                            // also be empty.
                            if (jsonObject.optString("code").equals("200")) {
                               showToast( jsonObject.optString("msg"));
                                finish();
                            } else {

                                showToast( jsonObject.optString("msg"));

                            }
                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON, for example an HTML error
                            // page.
                            showToast( "解析错误!");
                        }
                    }
                });

            }
        });
    }

    /**
     * 相册
     */
    private void postCamera() {
        // Opens the image-only gallery for a single pick that is cropped to 1:1 and compressed.
        // The result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(AddMsgActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .circleDimmedLayer(false)
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .compressMode(2)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .withAspectRatio(1, 1)//裁剪比例 1:1
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK; leaving here keeps pic_list and
        // the slot images unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> localList = PictureSelector.obtainMultipleResult(data);
                // Selection is single, so only the first item is used. An uncompressed result is
                // ignored, because the code below only reads getCompressPath.
                if (localList.size() > 0) {
                    LocalMedia localMedia = localList.get(0);
                    if (localMedia.isCompressed()) {
                        // Each slot stores its path at index slot-1 and reveals the next slot's
                        // view. For example, slot "2" sets pic_list[1], shows the bitmap in
                        // informPic02 and makes informPic03 visible, while slot "4" reveals
                        // nothing further.
                        if (difference.equals("1")) {
                            String compressPath = localMedia.getCompressPath();
                            pic_list.set(0, compressPath);
                            informPic01.setImageBitmap(BitmapFactory.decodeFile(compressPath));
                            informPic02.setVisibility(View.VISIBLE);
                        } else if (difference.equals("2")) {
                            String compressPath = localMedia.getCompressPath();
                            pic_list.set(1, compressPath);
                            informPic02.setImageBitmap(BitmapFactory.decodeFile(compressPath));
                            informPic03.setVisibility(View.VISIBLE);
                        } else if (difference.equals("3")) {
                            String compressPath = localMedia.getCompressPath();
                            pic_list.set(2, compressPath);
                            informPic03.setImageBitmap(BitmapFactory.decodeFile(compressPath));
                            informPic04.setVisibility(View.VISIBLE);
                        } else if (difference.equals("4")) {
                            String compressPath = localMedia.getCompressPath();
                            pic_list.set(3, compressPath);
                            informPic04.setImageBitmap(BitmapFactory.decodeFile(compressPath));
                        }
                    }
                }
                break;
        }
    }
}
