// 替身 (stand-in) for the outside library SmartRefreshLayout (com.scwang.smartrefresh), written from this app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包住一个列表的刷新布局:
 * 列表到顶后继续下拉, 松手时超过头部高度就显示头部并回调 onRefresh;
 * 列表到底后继续上拉, 松手时超过尾部高度就显示尾部并回调 onLoadmore;
 * finishRefresh / finishLoadmore 延时后收起.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    //--------------------- 状态 ---------------------

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    /** 手指移动距离与内容移动距离之比的阻尼 */
    private static final float DRAG_RATE = 0.5f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mExtent;      // 头部/尾部高度, 也是触发距离
    private final int mTouchSlop;

    private TextView mHeader;
    private TextView mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private int mState = IDLE;
    private int mSpinner;           // 内容下移(>0)或上移(<0)的像素
    private float mDownY;
    private int mDragDir;           // 1 下拉, -1 上拉, 0 未在拖动

    //--------------------- 构造函数 ---------------------

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mExtent = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    //--------------------- 设置 ---------------------

    public void setRefreshHeader(ClassicsHeader header) {
        mHeader = replace(mHeader, header);
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        mFooter = replace(mFooter, footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(REFRESHING, delayed);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        return finish(LOADING, delayed);
    }

    private RefreshLayout finish(final int state, int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a state that is still current is closed, and the content jumps straight
                // back with no finished text; the library's classic header first shows a finished
                // message and animates the rebound.
                if (mState == state) {
                    mState = IDLE;
                    moveSpinner(0);
                }
            }
        }, delayed);
        return this;
    }

    private TextView replace(TextView old, TextView view) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, mExtent));
        return view;
    }

    /** 被包住的列表: 第一个不是头部/尾部的子 View */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    //--------------------- 测量与布局 ---------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int w = 0, h = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w = content.getMeasuredWidth();
            h = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
        int exactW = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (content != null) {
            content.measure(exactW, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        int exactH = MeasureSpec.makeMeasureSpec(mExtent, MeasureSpec.EXACTLY);
        if (mHeader != null) {
            mHeader.measure(exactW, exactH);
        }
        if (mFooter != null) {
            mFooter.measure(exactW, exactH);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, 0, w, h);
        }
        if (mHeader != null) {
            mHeader.layout(0, -mExtent, w, 0);
        }
        if (mFooter != null) {
            mFooter.layout(0, h, w, h + mExtent);
        }
        moveSpinner(mSpinner);
    }

    /** 整体平移: 下移露出头部, 上移露出尾部 */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    //--------------------- 触摸 ---------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev.getY() - mDownY);
                break;
        }
        return mDragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                startDrag(dy);
                if (mDragDir != 0) {
                    drag(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDir != 0) {
                    release();
                }
                mDragDir = 0;
                break;
        }
        return true;
    }

    /** 列表在该方向已不能再滚动时, 开始由本布局接管拖动 */
    private void startDrag(float dy) {
        if (mDragDir != 0 || mState != IDLE || Math.abs(dy) < mTouchSlop) {
            return;
        }
        View content = content();
        if (dy > 0 && mRefreshListener != null && (content == null || !content.canScrollVertically(-1))) {
            mDragDir = 1;
        } else if (dy < 0 && mLoadmoreListener != null && (content == null || !content.canScrollVertically(1))) {
            mDragDir = -1;
        }
        if (mDragDir != 0 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void drag(float dy) {
        int spinner = (int) (dy * DRAG_RATE);
        spinner = mDragDir > 0 ? Math.max(0, spinner) : Math.min(0, spinner);
        boolean over = Math.abs(spinner) >= mExtent;
        if (mDragDir > 0) {
            setText(mHeader, over ? "释放立即刷新" : "下拉刷新");
        } else {
            setText(mFooter, over ? "释放立即加载" : "上拉加载更多");
        }
        moveSpinner(spinner);
    }

    /** 松手: 超过触发距离就停在头部/尾部高度并回调, 否则弹回 */
    private void release() {
        if (Math.abs(mSpinner) < mExtent) {
            // Springs back in one step; the library animates this return.
            moveSpinner(0);
        } else if (mDragDir > 0) {
            mState = REFRESHING;
            setText(mHeader, "正在刷新...");
            // Jumps straight to the header height, where the library animates there before
            // holding.
            moveSpinner(mExtent);
            mRefreshListener.onRefresh(this);
        } else {
            mState = LOADING;
            setText(mFooter, "正在加载...");
            moveSpinner(-mExtent);
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
