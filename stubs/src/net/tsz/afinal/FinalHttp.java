// 替身 (stand-in) for the outside library afinal (net.tsz.afinal), written from this app's calls.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP 工具: post 在后台线程用 OkHttp 发出 multipart 表单, 回调在主线程
 */
public class FinalHttp {

    /**
     * One client is shared by every FinalHttp here; afinal gives each instance its own client with
     * settable timeout, headers and user agent.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 发出 multipart POST; 应答正文 (字符串) 交给 onSuccess, 非 2xx 或连不上交给 onFailure */
    public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
        callBack.onStart();
        CLIENT.newCall(new Request.Builder().url(url).post(params.getEntity()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, 0, e.getMessage());
                    }
                });
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 200 && code < 300) {
                            callBack.onSuccess((T) text);
                        } else {
                            callBack.onFailure(new IOException("HTTP " + code), code, text);
                        }
                    }
                });
            }
        });
    }
}
