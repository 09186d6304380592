// 替身 (stand-in) for the outside library Banner (com.youth.banner), written from this app's calls.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播: setImages 的每一项一页, 由 setImageLoader 的 ImageLoader 画出;
 * 底部一排圆点指示当前页; 自动播放时每隔 setDelayTime 毫秒翻到下一页.
 */
public class Banner extends FrameLayout {

    //--------------------- 全局变量 ---------------------

    /** setIndicatorGravity 的取值: 左 / 右, 其余居中 */
    private static final int LEFT = 5;
    private static final int RIGHT = 7;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;

    /**
     * Goes to the next page modulo the count, so the last page jumps back to the first; the
     * library pads the pager for a seamless loop instead. Touching the banner does not pause this
     * loop, while the library stops autoplay on touch down and resumes on release.
     */
    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size());
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    //--------------------- 构造函数 ---------------------

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * The attributes only reach FrameLayout; the library also reads its own banner attributes,
     * such as delay time and indicator size.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(dp(10), 0, dp(10), dp(10));
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    //--------------------- 设置 ---------------------

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            // Throws here; the library logs the failure and keeps going.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (type == LEFT ? Gravity.LEFT : type == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        mIndicator.setLayoutParams(lp);
        return this;
    }

    /** 设置完毕后调用: 建页面和圆点, 需要时开始自动播放 */
    public Banner start() {
        mViewPager.setAdapter(new ImageAdapter());
        mIndicator.removeAllViews();
        for (int i = 0; i < mImages.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.setMargins(dp(4), 0, dp(4), 0);
            mIndicator.addView(new View(getContext()), lp);
        }
        mIndicator.setVisibility(mImages.size() > 1 ? VISIBLE : GONE);
        updateIndicator(0);
        if (mAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    //--------------------- 轮播 ---------------------

    public void startAutoPlay() {
        mHandler.removeCallbacks(mLoop);
        mHandler.postDelayed(mLoop, mDelayTime);
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mLoop);
    }

    /** 当前页白点, 其余灰点 */
    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    //--------------------- 适配器 ---------------------

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
