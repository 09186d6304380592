/*
 * Drives the login screen. It validates the account and password, posts them with a device
 * identifier, and stores the returned user id and type so later launches go straight to
 * MainActivity. A forgotten-password popup asks the server for a verification code, keeps it in
 * the verify field, and submits the new password only once the typed code equals it. All three
 * requests follow one pattern: build a map with version and apikey, show a dialog, queue a
 * PostJsonRequest on mQueue, and dismiss the dialog on every success, parse-error and
 * network-error path. Touches outside a focused input hide the keyboard.
 */
package com.a1b1.primaryschoolreport.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.global.PostJsonRequest;
import com.a1b1.primaryschoolreport.utils.DeviceUuidFactory;
import com.a1b1.primaryschoolreport.utils.HideInputUtils;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.a1b1.primaryschoolreport.view.MyTextWatcher;
import com.a1b1.primaryschoolreport.view.ShowPopupCenter;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.inject in onCreate; these are null before that call.
     */
    @InjectView(R.id.login_num) EditText loginNum;
    @InjectView(R.id.login_psw) EditText loginPsw;
    @InjectView(R.id.login_login) TextView loginLogin;
    @InjectView(R.id.login_forget) TextView loginForget;
    @InjectView(R.id.login_register) TextView loginRegister;


    /**
     * Last verification code returned by the code request. It starts empty, so the password form
     * refuses to submit until a code has arrived, and nothing here clears it afterwards.
     */
    public String verify="";
    /**
     * Device identifier computed once in onCreate and sent as appkey with the login request.
     */
    private String phoneID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView so the ids resolve in the inflated layout, and before any
        // injected field below is used.
        ButterKnife.inject(this);

        phoneID = getPhoneID();
        Log.d("phoneSign",phoneID);

        // A stored non-empty user id means an earlier login succeeded. finish() does not return,
        // so the rest of onCreate still runs on the finishing activity.
        String user_id = PreUtils.getUid(context);
        if (user_id != null && !user_id.equals("")) {
            jumpActivity(MainActivity.class,null);
            finish();
        }

        //"忘记密码"文字加下划线
        loginForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginForget.getPaint().setAntiAlias(true);

        loginPsw.addTextChangedListener(new MyTextWatcher(loginPsw, 6, this));
    }



    @OnClick({R.id.login_login, R.id.login_forget, R.id.login_register})
    public void onClick(View view) {
        // Both fields are read on every click, though only the login branch uses them.
        String number = loginNum.getText().toString();
        String pass = loginPsw.getText().toString();
        switch (view.getId()) {
            case R.id.login_login:
                // Checks run in the order account, password, device id. Only the first problem is
                // reported, and no request is sent until all three pass.
                if(number==null||number.equals("")){
                    showToast("请输入账号");
                }else if(pass==null||pass.equals("")){
                    showToast("请输入密码");
                }else if(phoneID==null||phoneID.equals("")){
                    showToast("手机唯一标识错误!");
                }else {
                    postLogin(number,pass);
                }
                break;
            case R.id.login_forget:
                // A fresh popup is built on each click; showPsw then wires its buttons.
                ShowPopupCenter popup = new ShowPopupCenter(this, R.layout.popup_change_psw);
                showPsw(popup);
                break;
            case R.id.login_register:
                showToast("无设计图");
                break;
        }
    }


    /**
     * String concatenation turns a null UUID into the text "null", so the returned string is never
     * null.
     */
    private String getPhoneID() {
        DeviceUuidFactory mDeviceUuidFactory = new DeviceUuidFactory(context);
        UUID deviceUuid = mDeviceUuidFactory.getDeviceUuid();
        return deviceUuid+"";
    }
    private void postLogin(String number, String pass) {
        final Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("number", number);
        map.put("pass", pass);
        map.put("appkey", phoneID);
        // The dialog opens before the request is queued; each listener path below closes it.
        existShowDialog();
        PostJsonRequest postJsonRequest = new PostJsonRequest(
                Api.LOGIN,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject s) {
                        try {
                            // The code field is compared as a string. A missing code, uinfo,
                            // user_id or type throws JSONException and lands in the parse-error
                            // branch.
                            if(s.getString("code").equals("200")){
                                JSONObject uInfo = s.getJSONObject("uinfo");
                                String user_id = uInfo.getString("user_id");
                                String type = uInfo.getString("type");
                                // Stores the user id and type through PreUtils before leaving for
                                // MainActivity.
                                PreUtils.putString(context,"user_id",user_id);
                                PreUtils.putString(context,"user_type",type);
                                Log.d("user_id", user_id);
                                jumpActivity(MainActivity.class,null);
                                finish();
                            }else{
                                showToast(s.getString("msg"));
                            }
                            // Also runs after finish() on success, so the dialog is closed in both
                            // outcomes.
                            existDismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            existDismissDialog();
                            showToast("解析错误!");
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


    private void showPsw(final ShowPopupCenter popup) {
        // Hiding the old_ll row and showing the phone and code rows turns this popup layout into a
        // reset-by-phone form.
        LinearLayout old = (LinearLayout) popup.view.findViewById(R.id.old_ll);
        LinearLayout tel = (LinearLayout) popup.view.findViewById(R.id.tel_ll);
        LinearLayout code_ll = (LinearLayout) popup.view.findViewById(R.id.code_ll);

        final EditText tel_get = (EditText) popup.view.findViewById(R.id.psw_tel);
        final EditText psw=(EditText) popup.view.findViewById(R.id.psw_new);
        final EditText code=(EditText) popup.view.findViewById(R.id.psw_code);

        TextView code_get=(TextView) popup.view.findViewById(R.id.psw_code_get);
        TextView psw_ok=(TextView) popup.view.findViewById(R.id.psw_ok);
        old.setVisibility(View.GONE);
        tel.setVisibility(View.VISIBLE);
        code_ll.setVisibility(View.VISIBLE);
        code_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code EditText is passed in so the response handler can fill it in.
                postCode(tel_get.getText().toString(),code);
            }
        });

        //修改密码判断
        psw_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s_tel=tel_get.getText().toString();
                String s_psw=psw.getText().toString();
                String s_code=code.getText().toString();
                if (s_tel == null || s_tel.equals("")) {
                    showToast("请输入手机号");
                } else if (s_psw == null || s_psw.equals("")) {
                    showToast("请输入新密码");
                } else if (verify.equals("") || !s_code.equals(verify)) {
                    showToast("请确认验证码");
                } else{
                    // The popup closes only after every check passes, just before the request is
                    // sent.
                    popup.mPopWindow.dismiss();
                    postPsw(s_tel,s_psw);
                }
            }
        });

    }

    private void postPsw(String tel,String s_psw) {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("phone", tel);
        map.put("pass", s_psw);
        existShowDialog();
        PostJsonRequest postJsonRequest = new PostJsonRequest(
                Api.FIND_PSW,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject s) {
                        try {
                            // Both outcomes show the server's msg; only a missing code or msg key
                            // reaches the parse-error toast.
                            if(s.getString("code").equals("200")){
                                showToast(s.getString("msg"));
                            }else{
                                showToast(s.getString("msg"));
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
            public void onErrorResponse(VolleyError volleyError) {
                showToast("网络异常");
                existDismissDialog();
            }
        }, map);
        mQueue.add(postJsonRequest);
    }


    private void postCode(String phone, final EditText code) {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("apikey", apikey);
        map.put("phone", phone);
        existShowDialog();
        Log.d("map_string", map.toString());
        PostJsonRequest postJsonRequest = new PostJsonRequest(
                Api.CODE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject s) {
                        try {
                            if(s.getString("code").equals("200")){
                                // Keeps the code for the comparison in showPsw and prefills the
                                // code field with it.
                                verify=s.getString("verify");
                                code.setText(verify);
                            }else{
                                showToast(s.getString("msg"));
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
            public void onErrorResponse(VolleyError volleyError) {
                showToast("网络异常");
                existDismissDialog();
            }
        }, map);
        mQueue.add(postJsonRequest);
    }

    //点击空白处,弹出的键盘自动隐藏
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        new HideInputUtils(this);
        // Only ACTION_DOWN is examined, so the keyboard is hidden at most once per touch rather
        // than on every move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (HideInputUtils.isShouldHideInput(v, ev)) {
                HideInputUtils.hideSoftInput(v.getWindowToken(), this);
            }
        }
        // Always passes the event on, so the touch still reaches the tapped view after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

}
