/*
 * Base class for the app's screens. In onCreate it builds per-activity state for subclasses to
 * read: a version string, a new Volley request queue and rounded image display options. Subclasses
 * must call super.onCreate before using mQueue, options or version, because until then these are
 * null or empty. It also offers one reusable loading dialog (show, then dismiss), a helper that
 * crops a bitmap to a circle, and a bottom popup flow. For the popup, assign contentView, call
 * initPopupWindow, show mPopWindow and call setBack to dim the window; dismissing the popup
 * restores full opacity.
 */
package com.a1b1.primaryschoolreport.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.a1b1.primaryschoolreport.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 所有页面的基类：请求队列、公共参数、图片加载、加载框、底部弹窗
 */

public class BaseActivity extends FragmentActivity {

    //--------------------- 全局使用变量 ---------------------

    public Context context = this;
    public String version = "";//版本号(versionCode),每个请求都带上
    public String apikey = "primaryschoolreport";//每个请求都带上的接口密钥
    public RequestQueue mQueue;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;

    //弹窗从哪里出现
    public enum Location {
        BUTTON
    }

    /**
     * Must be assigned before initPopupWindow, which wraps whatever view it holds at that moment.
     */
    public View contentView;//弹窗的内容
    public PopupWindow mPopWindow;
    /**
     * Stays -1 until initPopupWindow runs, which sets it to the ordinal of Location.BUTTON, which
     * is 0.
     */
    public int from = -1;

    /**
     * Created lazily by existShowDialog and then reused, so repeated calls never stack several
     * dialogs.
     */
    private ProgressDialog progressDialog;

    //--------------------- 活动周期函数 ---------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Concatenating with an empty string turns the value returned by
        // MainActivity.getVersionCode into text for request parameters.
        version = MainActivity.getVersionCode(this) + "";
        // Each activity instance builds its own queue rather than sharing one across screens.
        mQueue = Volley.newRequestQueue(this);
        // RGB_565 uses two bytes per pixel instead of four, and IN_SAMPLE_INT decodes at an
        // integer sample size; both cut the memory used by decoded images.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)           // 加载图片时的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)         // 没有图片资源时的默认图片
                .showImageOnFail(R.mipmap.ic_launcher)              // 加载失败时的图片
                .cacheInMemory(true)                                // 启用内存缓存
                .cacheOnDisc(true)                                  // 启用外存缓存
                .displayer(new RoundedBitmapDisplayer(180))  // 设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    //--------------------- 公共函数 ---------------------

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void jumpActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    //显示加载框(只显示一个)
    public void existShowDialog() {
        // The call does nothing while the activity is finishing, so no dialog is attached to a
        // window that is going away.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // A second show call while the dialog is already visible is ignored, so overlapping loads
        // still leave a single dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    //关闭加载框
    public void existDismissDialog() {
        // Calling this without an earlier show does nothing, and so does calling it after the
        // activity is destroyed.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    //把图片裁成圆形(头像)
    public Bitmap getOvalBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The output is a square whose side is the shorter edge, so a 200x100 bitmap gives a
        // 100x100 circle.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps source pixels only where the circle was drawn, which clips the bitmap to
        // the circle. The offsets center the bitmap: for 200x100 the x offset is (100-200)/2 =
        // -50, so 50 px are cut from each side, and the y offset is 0.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    //用contentView生成底部弹窗,关闭时恢复背景
    public void initPopupWindow() {
        // The width fills the screen and the height fits contentView. The final true makes the
        // window focusable.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);//点击弹窗外部关闭
        // The popup is given an opaque white background. Older Android releases need a non-null
        // background before touches outside the popup can dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mPopWindow.setAnimationStyle(R.style.StylePopAnimation);
        // Alpha is reset to 1 on every dismissal, whether by an outside touch or in code, which
        // undoes the dimming from setBack.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        from = Location.BUTTON.ordinal();
    }

    //弹窗显示时背景变暗
    public void setBack() {
        // Call this after showing mPopWindow. An alpha of 0.5 makes the whole activity window half
        // transparent until the popup's dismiss listener resets it.
        backgroundAlpha(0.5f);
    }

    //--------------------- 私有函数 ---------------------

    private void backgroundAlpha(float bgAlpha) {
        // The change applies to the whole activity window, not only to the area behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
