/*
 * Base callback for the FinalHttp requests sent through BaseConnect. Callers override the success
 * handling, and every failure still runs the parent's handling and then shows a short
 * network-error toast on the stored context.
 */
package com.a1b1.primaryschoolreport.global;

import android.content.Context;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * FinalHttp请求的回调：请求失败时提示网络异常
 */

public class BaseAjaxCallBack extends AjaxCallBack<Object> {

    private Context context;

    public BaseAjaxCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
    }
}
