/*
 * A Volley request that sends mMap as POST form parameters and turns the response body into a
 * JSONObject handed to the success listener; decoding or JSON failures go to the error listener as
 * a ParseError instead. Volley calls getParams when building the body, parseNetworkResponse on a
 * worker thread and deliverResponse on the main thread.
 */
package com.a1b1.primaryschoolreport.global;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以POST方式提交表单参数，并把服务器返回的数据解析为JSONObject的Volley请求。
 */

public class PostJsonRequest extends Request<JSONObject> {

    //--------------------- 全局使用变量 ---------------------

    private Response.Listener<JSONObject> mListener;
    private Map<String,String> mMap;

    //--------------------- 构造函数 ---------------------

    public PostJsonRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String,String> map) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mMap = map;
    }

    //--------------------- 公共函数 ---------------------

    //这里开始解析server返回的数据
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; Volley falls back to ISO-8859-1 when
            // none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    // 在这里设置需要post的参数
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returned as given; a null or empty map leaves the POST with no body.
        return mMap;
    }
}
