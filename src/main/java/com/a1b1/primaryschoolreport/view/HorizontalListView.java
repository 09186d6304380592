/*
 * A horizontally scrolling adapter view that builds one child per adapter item, lays the children
 * side by side and shifts them left by mOffset. A GestureDetector fed from dispatchTouchEvent
 * turns drags into offset changes and taps into item clicks. Each drag requests a layout, and
 * onLayout clamps the offset before placing the children. The data-set observer rebuilds every
 * child whenever the adapter changes, with no recycling, so the cost grows with the item count.
 */
package com.a1b1.primaryschoolreport.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：一行排开适配器的全部条目,左右拖动,点击条目回调OnItemClickListener
 */

public class HorizontalListView extends AdapterView<ListAdapter> {

    //--------------------- 全局使用变量 ---------------------

    private ListAdapter mAdapter;
    /**
     * Only onLayout clamps this value, to the range from 0 to the content width minus the visible
     * width. Between a drag and the next layout it may be out of range.
     */
    private int mOffset = 0;//向左滚动的距离
    private GestureDetector mGesture;

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    //--------------------- 构造函数 ---------------------

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the first event of a gesture count as handled, so
                // this view keeps receiving the moves and the up.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a finger moving left gives a
                // positive value and scrolls the content left.
                mOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The child index equals the adapter position because fillViews adds every item in
                // order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    //--------------------- 公共函数 ---------------------

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one. The offset is reset so that a
        // new list starts at its left edge.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mOffset = 0;
        fillViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children do. The event counts as consumed if
        // either the children or the detector used it.
        boolean handled = mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || handled;
    }

    //--------------------- 测量和布局 ---------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with unlimited width so each takes its own width, and with the
        // parent's height minus the vertical padding.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(childWidthSpec, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        int visible = r - l - getPaddingLeft() - getPaddingRight();
        // For example, content 500 px wide in a 300 px space with an offset of 250 is clamped to
        // 200. Content narrower than the space gives a negative limit, so the offset becomes 0.
        mOffset = Math.max(0, Math.min(mOffset, total - visible));
        int x = getPaddingLeft() - mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        invalidate();
    }

    //--------------------- 私有函数 ---------------------

    //按适配器重新生成全部条目
    private void fillViews() {
        // Children are added with the in-layout methods, which do not request a layout per child.
        // The single requestLayout at the end measures them all.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Items with no layout params take their own width and the full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }
}
