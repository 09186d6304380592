// 替身 (stand-in) for the outside library Banner (com.youth.banner), written from this app's calls.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页动画, 交给 Banner.setBannerAnimation
 */
public class Transformer {

    /** 默认: 普通平移翻页 */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
