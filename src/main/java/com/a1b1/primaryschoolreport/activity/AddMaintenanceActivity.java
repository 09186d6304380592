/*
 * Collects a repair request and posts it to the server. onCreate binds views, prepares six empty
 * picture slots and starts postStyle, which fetches the type list with Volley into listBeen for
 * the in-page list. Every click reaches onClick: a picture slot records its number in difference
 * and opens the picker, whose result lands in onActivityResult and fills the matching pic_list
 * entry. The style control toggles the list, and submit validates the text fields and calls
 * postAdd. postAdd sends the form fields plus any non-empty pictures through OkHttp and finishes
 * the screen on a 200 reply.
 */
package com.a1b1.primaryschoolreport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.adapter.MaintenanceStyleAdapter;
import com.a1b1.primaryschoolreport.bean.AllClassroomInfo;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.view.FullListView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//添加报修
public class AddMaintenanceActivity extends BaseActivity {


    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.question_01)
    ImageView question01;
    @InjectView(R.id.question_02)
    ImageView question02;
    @InjectView(R.id.question_03)
    ImageView question03;
    @InjectView(R.id.question_04)
    ImageView question04;
    @InjectView(R.id.question_05)
    ImageView question05;
    @InjectView(R.id.question_06)
    ImageView question06;
    @InjectView(R.id.question_question)
    EditText questionQuestion;
    @InjectView(R.id.question_submit)
    TextView questionSubmit;
    @InjectView(R.id.question_style)
    TextView questionStyle;
    @InjectView(R.id.question_ll)
    LinearLayout ll;
    @InjectView(R.id.question_title)
    EditText questionTitle;
    @InjectView(R.id.question_qu)
    EditText questionQu;
    @InjectView(R.id.question_address)
    EditText questionAddress;
    @InjectView(R.id.question_quickly)
    CheckBox questionQuickly;
    @InjectView(R.id.question_lv)
    FullListView listView;

    /**
     * Six paths indexed 0 to 5, one per slot question01 to question06; an empty string means no
     * picture, and postAdd skips those entries.
     */
    private List<String> pic_list;
    /**
     * Number of the slot whose picker is open, "1" to "6"; onActivityResult reads it to choose
     * pic_list index difference minus one, so it must be set before postCamera runs.
     */
    public String difference = "";

    /**
     * Sent as the jinji form field: "1" when questionQuickly is ticked at submit time, otherwise
     * "0".
     */
    public String check_state = "0";
    /**
     * Toggle for the type list: "0" means hidden, so the next click on questionStyle shows it.
     */
    public String click_state = "0";
    public MaintenanceStyleAdapter adapter;
    public List<AllClassroomInfo.ListBean> listBeen;
    /**
     * Id of the chosen type, sent as the label field; it stays empty until a list row is tapped.
     */
    public String style_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_maintenance);
        ButterKnife.inject(this);

        // Six placeholders, so pic_list.set(index, ...) in onActivityResult stays in range
        // whichever slot is filled first.
        pic_list = new ArrayList<>();
        pic_list.add("");
        pic_list.add("");
        pic_list.add("");
        pic_list.add("");
        pic_list.add("");
        pic_list.add("");


        // postStyle appends into this same list instance and then calls notifyDataSetChanged;
        // until its reply arrives the list is empty.
        listBeen = new ArrayList<>();
        adapter = new MaintenanceStyleAdapter(listBeen,context);
        listView.setAdapter(adapter);
        // Starts the type fetch only after the adapter is attached, so the reply has a list and
        // adapter to update.
        postStyle();
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into listBeen, so the adapter's ids must equal
                // list positions; the title is shown and the id is kept for the label field.
                questionStyle.setText(listBeen.get((int) id).title);
                style_id = listBeen.get((int) id).id;
            }
        });
    }

    @OnClick({R.id.left, R.id.question_01, R.id.question_02, R.id.question_03, R.id.question_04, R.id.question_05, R.id.question_06, R.id.question_submit, R.id.question_style})
    public void onClick(View view) {
        // All five texts are read on every click, though only the submit branch uses them.
        String question = questionQuestion.getText().toString();
        String qu = questionQu.getText().toString();
        String title = questionTitle.getText().toString();
        String address = questionAddress.getText().toString();
        String style = questionStyle.getText().toString();


        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.question_01:
                // Each slot stores its number before opening the picker; tapping slot 2 sets "2",
                // and the picked image is later written to pic_list index 1.
                difference = "1";
                postCamera();
                break;

            case R.id.question_02:
                difference = "2";
                postCamera();
                break;

            case R.id.question_03:
                difference = "3";
                postCamera();
                break;

            case R.id.question_04:
                difference = "4";
                postCamera();
                break;
            case R.id.question_05:
                difference = "5";
                postCamera();
                break;
            case R.id.question_06:
                difference = "6";
                postCamera();
                break;
            case R.id.question_style:
                // Alternates visibility: the first click shows the list and sets "1", and the next
                // hides it and resets to "0".
                if (click_state.equals("0")) {
                    listView.setVisibility(View.VISIBLE);
                    click_state = "1";
                } else {
                    listView.setVisibility(View.GONE);
                    click_state = "0";
                }
                break;
            case R.id.question_submit:
               // The checkbox is read before validation, so check_state reflects the box at the
               // moment of the latest submit tap.
               if (questionQuickly.isChecked()){
                   check_state = "1";
               }else {
                   check_state = "0";
               }
                // Checks run in the order title, qu, address, question, style; the first empty one
                // shows its prompt and nothing is sent. The style check uses the visible label
                // text, not style_id.
                if (title==null||title.equals("")){
                    showToast("请输入标题");
                }else if (qu==null||qu.equals("")){
                    showToast("请输入校区");
                }else if (address==null||address.equals("")){
                    showToast("请输入地址");
                }else if (question==null||question.equals("")){
                    showToast("请输入问题详情");
                }else if (style==null||style.equals("")){
                    showToast("请选择类型");
                }else {
                    postAdd();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a multipart form with version, apikey, the stored user_id and the entered fields,
     * appends pictures, and sends it asynchronously. The text is read again from the views here
     * rather than taken from onClick.
     */
    private void postAdd() {

        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("version", version)
                .addFormDataPart("apikey", apikey)
                .addFormDataPart("user_id", PreUtils.getString(context,"user_id",""))
                .addFormDataPart("title", questionTitle.getText().toString())
                .addFormDataPart("describe", questionQuestion.getText().toString())
                .addFormDataPart("address", questionAddress.getText().toString())
                .addFormDataPart("jinji", check_state)
                .addFormDataPart("label", style_id)
                .addFormDataPart("xiaoqu", questionQu.getText().toString());
        // Only non-empty slots are attached, each as another img[] part typed image/jpeg; with
        // slots 1 and 3 filled, two parts go out in slot order.
        if (pic_list != null) {
            for (int i = 0; i < pic_list.size(); i++) {
                if (!TextUtils.isEmpty(pic_list.get(i))) {
                    Log.d("dfdfdf", pic_list.get(i));
                    //创建一个file类型。并赋值，
                    File file = new File(pic_list.get(i));
                    //file不能直接传，转成二进制。
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    //赋值file名字和名称
                    multipartBody.addFormDataPart("img[]", file.getName(), fileBody);
                }
            }
        }

        RequestBody build = multipartBody.build();
        Request request = new Request.Builder().url(Api.TEACHER_MAINTENANCE_ADD).post(build).build();
        Log.d("ssssss",request.body().toString());
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once and OkHttp calls back on a background thread, which is why each
        // branch switches to the UI thread before showing toasts or finishing.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("请求失败!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read into a string on the background thread, because an OkHttp
                // response body can be consumed only once and reading it is blocking I/O.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // Success is the code string "200"; then the picker's cache directory
                            // is deleted and the screen closes. Any other code just shows msg and
                            // keeps the form filled.
                            if (jsonObject.optString("code").equals("200")) {
                                showToast(jsonObject.optString("msg"));
                                PictureFileUtils.deleteCacheDirFile(AddMaintenanceActivity.this);
                                finish();
                            } else {
                                showToast(jsonObject.optString("msg"));
                            }

                        } catch (JSONException e) {
                            // A reply that is not JSON lands here and shows a toast instead of
                            // throwing.
                            showToast("解析错误!");
                        }

                    }
                });
            }
        });
    }





    private void popupStyle() {
        //通过LayoutInflater的inflate()方法把要自定义的视图(View)选中，转化成内存对象，
        contentView = LayoutInflater.from(this).inflate(R.layout.popup_list, null);

        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.update();
        mPopWindow.setTouchable(true);//设置触屏
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);//设置点击屏幕其它地方弹出框消失

        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        //设置动画
        mPopWindow.setAnimationStyle(R.style.StylePopAnimation);
        mPopWindow.showAsDropDown(ll);


        //设置监听
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果窗口存在则销毁
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    mPopWindow = null;
                }
                return false;
            }
        });

        //设置返回键监听
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mPopWindow.dismiss();
                    }
                }
                return false;
            }
        });

        TextView grade_title = (TextView) contentView.findViewById(R.id.grade_title);
        ListView grade_lv = (ListView) contentView.findViewById(R.id.grade_lv);

        grade_title.setVisibility(View.GONE);


        grade_lv.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mPopWindow.dismiss();
                questionStyle.setText(listBeen.get((int) id).title);
                style_id = listBeen.get((int) id).id;
            }
        });
    }

    /**
     * Loads the repair types once: it posts version and apikey through the shared Volley queue and
     * shows the loading dialog until a reply or an error arrives.
     */
    private void postStyle() {


        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);

        existShowDialog();
        Log.d("map_string",map.keySet().toString());

        PostJsonRequest postJsonRequest = new PostJsonRequest(Api.TEACHER_MAINTENANCE_STYLE, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    Gson gson = new Gson();
                    // The whole reply is mapped onto AllClassroomInfo with Gson; only its list is
                    // used here.
                    AllClassroomInfo allClassroomInfo = gson.fromJson(response.toString(), AllClassroomInfo.class);

                    // Rows are appended only on code "200" with a non-empty list; otherwise
                    // listBeen keeps its current contents.
                    if (response.getString("code").equals("200")) {
                        if (allClassroomInfo.list != null && allClassroomInfo.list.size()>0){
                            listBeen.addAll(allClassroomInfo.list);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    existDismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is closed and listBeen stays as it was, so no type
                // rows appear.
                showToast("网络异常");
                existDismissDialog();
            }
        }, map);

        mQueue.add(postJsonRequest);
    }


    //选择图片并裁剪压缩
    private void postCamera() {
        // Opens the gallery for a single image, cropped to a 4:3 aspect ratio and compressed; the
        // result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .circleDimmedLayer(false)
                .enableCrop(true)
                .compress(true)
                .compressMode(2)
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .withAspectRatio(4, 3)
                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调onActivityResult code

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving pic_list and the slots
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // 图片选择结果回调
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    // Only the first chosen item is used, and only when it was compressed, because
                    // the value stored is its compress path.
                    if (localMedias.size() > 0) {
                        LocalMedia localMedia = localMedias.get(0);
                        if (localMedia.isCompressed()) {
                            // Slot n writes index n minus one and reveals slot n plus one, so
                            // pictures are added left to right. For example, difference "4" stores
                            // at index 3 and makes question05 visible; slot 6 reveals nothing.
                            if (difference.equals("1")) {
                                String compressPath = localMedia.getCompressPath();
                                pic_list.set(0, compressPath);
                                question01.setImageBitmap(BitmapFactory.decodeFile(compressPath));
                                question02.setVisibility(View.VISIBLE);
                            } else if (difference.equals("2")) {
                                String compressPath = localMedia.getCompressPath();
                                pic_list.set(1, compressPath);
                                question02.setImageBitmap(BitmapFactory.decodeFile(compressPath));
                                question03.setVisibility(View.VISIBLE);
                            } else if (difference.equals("3")) {
                                String compressPath = localMedia.getCompressPath();
                                pic_list.set(2, compressPath);
                                question03.setImageBitmap(BitmapFactory.decodeFile(compressPath));
                                question04.setVisibility(View.VISIBLE);
                                // After slot 3 is filled, question05 is set INVISIBLE while
                                // pic_list index 3 is empty, and question06 while index 4 is
                                // empty.
                                if (TextUtils.isEmpty(pic_list.get(3))) {
                                    question05.setVisibility(View.INVISIBLE);
                                }
                                if (TextUtils.isEmpty(pic_list.get(4))) {
                                    question06.setVisibility(View.INVISIBLE);
                                }
                            } else if (difference.equals("4")) {
                                String compressPath = localMedia.getCompressPath();
                                pic_list.set(3, compressPath);
                                question04.setImageBitmap(BitmapFactory.decodeFile(compressPath));
                                question05.setVisibility(View.VISIBLE);
                            } else if (difference.equals("5")) {
                                String compressPath = localMedia.getCompressPath();
                                pic_list.set(4, compressPath);
                                question05.setImageBitmap(BitmapFactory.decodeFile(compressPath));
                                question06.setVisibility(View.VISIBLE);
                            } else if (difference.equals("6")) {
                                String compressPath = localMedia.getCompressPath();
                                pic_list.set(5, compressPath);
                                question06.setImageBitmap(BitmapFactory.decodeFile(compressPath));
                            }
                        }
                    }
                    break;
            }
        }
    }

}
