// 替身 (stand-in) for the outside library MZBannerView (com.zhouwei.mzbanner), written from this app's calls.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 一页轮播: createView 造出页面, onBind 填入该页数据
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
