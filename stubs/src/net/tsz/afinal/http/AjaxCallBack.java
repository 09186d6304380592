// 替身 (stand-in) for the outside library afinal (net.tsz.afinal), written from this app's calls.
package net.tsz.afinal.http;

/**
 * FinalHttp 请求的回调, 全部在主线程调用
 */
public abstract class AjaxCallBack<T> {

    /** 请求发出前 */
    public void onStart() {
    }

    /** 成功: t 是应答正文 (字符串) */
    public void onSuccess(T t) {
    }

    /** 失败: errorNo 是 HTTP 状态码, 连不上时为 0 */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
