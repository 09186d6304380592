// 替身 (stand-in) for the outside library MZBannerView (com.zhouwei.mzbanner), written from this app's calls.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 内部一个 ViewPager, 页面由 setPages 的 MZHolderCreator 造出;
 * start 之后每隔 DELAY 毫秒翻到下一页 (末页之后回到第一页), 手指按住时暂停.
 * 本替身不画自己的指示点 (应用自己画, 并 setIndicatorVisible(false)).
 */
public class MZBannerView<T> extends RelativeLayout {

    //--------------------- 回调接口 ---------------------

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    //--------------------- 全局变量 ---------------------

    private static final int DELAY = 3000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mCreator;
    private BannerPageClickListener mClickListener;
    private boolean mRunning;

    /**
     * Wraps by modulo, jumping from the last page back to the first; the library loops with a
     * greatly enlarged page count instead.
     */
    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
                mHandler.postDelayed(this, DELAY);
            }
        }
    };

    //--------------------- 构造函数 ---------------------

    public MZBannerView(Context context) {
        this(context, null);
    }

    /**
     * A plain full-size pager: the attributes are ignored, and the library's Meizu-style effect,
     * with neighbouring pages visible at the sides, is absent.
     */
    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    //--------------------- 设置 ---------------------

    /** 本替身没有自带指示点, 没有可开关的东西 */
    public void setIndicatorVisible(boolean visible) {
    }

    public void setPages(List<T> datas, MZHolderCreator creator) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mCreator = creator;
        mViewPager.setAdapter(new BannerAdapter());
        if (mRunning) {
            start();
        }
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mClickListener = listener;
    }

    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    //--------------------- 轮播 ---------------------

    public void start() {
        mRunning = true;
        mHandler.removeCallbacks(mLoop);
        mHandler.postDelayed(mLoop, DELAY);
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mLoop);
    }

    /** 手指按住时暂停翻页, 松开后继续 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mLoop);
        } else if (mRunning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            start();
        }
        return super.dispatchTouchEvent(ev);
    }

    //--------------------- 适配器 ---------------------

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder<T> holder = mCreator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
