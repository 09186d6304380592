/*
 * Sends a form POST through a new FinalHttp on each call, so no client state is shared between
 * calls. The answer or any failure reaches the given BaseAjaxCallBack.
 */
package com.a1b1.primaryschoolreport.global;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 表单(可带文件)的POST请求,通过afinal的FinalHttp发出
 */

public class BaseConnect {

    public static void doFinalPost(String url, AjaxParams params, BaseAjaxCallBack callBack) {
        new FinalHttp().post(url, params, callBack);
    }
}
