/*
 * Makes a ListView measure to the height of all its rows, for use inside a scrolling parent. The
 * height spec becomes AT_MOST a huge size, shifted right by two bits because a MeasureSpec keeps
 * its mode there.
 */
package com.a1b1.primaryschoolreport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的ListView(放在可滚动的页面里)
 */

public class FullListView extends ListView {

    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
