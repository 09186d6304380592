/*
 * Hides the soft keyboard when a touch lands outside the focused text field. A caller passes the
 * focused view and the touch to isShouldHideInput, and on true passes that view's window token to
 * hideSoftInput.
 */
package com.a1b1.primaryschoolreport.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外的地方时隐藏软键盘
 */

public class HideInputUtils {

    public Activity activity;

    public HideInputUtils(Activity activity) {
        this.activity = activity;
    }

    //触摸点落在当前获得焦点的输入框之外时返回true
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // The bounds come from the view's position in its window, so the event's coordinates
            // must be in that same window space. Points exactly on an edge count as outside, and
            // any view that is not an EditText gives false.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public static void hideSoftInput(IBinder token, Context context) {
        // A null token, such as one from a view not attached to a window, is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
