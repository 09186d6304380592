// 替身 (stand-in) for the outside library SmartRefreshLayout (com.scwang.smartrefresh), written from this app's calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 经典上拉尾部: 一行文字, 由 SmartRefreshLayout 按状态改写
 */
public class ClassicsFooter extends TextView {

    /**
     * Text only here; the library's footer also shows arrow and spinner icons.
     */
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setText("上拉加载更多");
    }
}
