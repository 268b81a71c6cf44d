/*
 * Decides who owns a drag inside a vertical list: every press first keeps the outer parents from
 * intercepting. A drag that goes further vertically than horizontally hands the gesture back to
 * the list.
 */
package com.quaviro.funsclub.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在竖向列表头部里的ViewPager：横向滑动时不让外层列表抢走触摸，竖向滑动时交给外层
 */
public class CustomViewPager extends ViewPager {

    private float mDownX;
    private float mDownY;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Recorded on each press so later moves are measured from the start of the
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Equal distances stay with the pager. Once control is released it is not claimed
                // back until the next press.
                if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // The ViewPager still receives every event, whatever the parent is allowed to do.
        return super.dispatchTouchEvent(ev);
    }
}
