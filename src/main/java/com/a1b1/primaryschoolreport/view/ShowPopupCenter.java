/*
 * Inflates a layout by resource id into a popup 90% of the screen wide, shows it centred as soon
 * as the object is built, and makes the activity window half transparent until the popup closes.
 * Any touch on the popup's content dismisses it, and the dismiss listener restores full opacity
 * however the popup was closed.
 */
package com.a1b1.primaryschoolreport.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class ShowPopupCenter {

    //--------------------- 全局使用变量 ---------------------

    public View view;

    public PopupWindow mPopWindow;

    public FragmentActivity context;

    public int id;

    //--------------------- 构造函数 ---------------------

    public ShowPopupCenter(FragmentActivity context, int id) {
        this.context = context;
        this.id = id;

        showPopup(context, id);
    }

    //--------------------- 公共函数 ---------------------

    public void showPopup(final FragmentActivity context, final int id) {

        view = LayoutInflater.from(context).inflate(id, null);
        //得到显示控件的宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getWidth is the raw display width, so a 1080-pixel screen gives 972.
        int width = (int) (wm.getDefaultDisplay().getWidth() * 0.9);

        mPopWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //控制弹窗是否可以获得焦点
        mPopWindow.setFocusable(true);
        mPopWindow.update();

        //在屏幕中间显示
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        //给背景加阴影
        backgroundAlpha(0.5f, context);

        //点击弹窗内容时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    // Clearing the field makes later touches skip the dismiss, and callers reading
                    // mPopWindow afterwards get null. Returning false lets the touch still reach
                    // the content's own handlers.
                    mPopWindow = null;
                }
                return false;
            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the touch above, so the alpha set by
                // backgroundAlpha(0.5f) is undone.
                backgroundAlpha(1f, context);
            }
        });
    }

    public void backgroundAlpha(float bgAlpha, FragmentActivity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}
