// 替身 (stand-in) for the outside library SmartRefreshLayout (com.scwang.smartrefresh), written from this app's calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 经典下拉头部: 一行文字, 由 SmartRefreshLayout 按状态改写
 */
public class ClassicsHeader extends TextView {

    /**
     * Text only here; the library's header also shows arrow, spinner and time.
     */
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setText("下拉刷新");
    }
}
