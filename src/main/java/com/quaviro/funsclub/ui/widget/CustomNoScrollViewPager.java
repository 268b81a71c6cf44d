/*
 * Turns off finger swiping between pages on demand, so pages then change only through code such as
 * setCurrentItem.
 */
package com.quaviro.funsclub.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手指滑动翻页的ViewPager，setScanScroll(false)后只能代码切页
 */
public class CustomNoScrollViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public CustomNoScrollViewPager(Context context) {
        super(context);
    }

    public CustomNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turning swiping off does not change the current page or code-driven paging.
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, the super call is skipped, so the pager neither steals touches from
        // its children nor consumes them.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
