// 替身 (stand-in) for the outside library Banner (com.youth.banner), written from this app's calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner 用它把每一页的图片地址画进该页的 ImageView
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
