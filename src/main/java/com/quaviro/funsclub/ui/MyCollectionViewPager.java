/*
 * A ViewPager whose swiping can be switched off. While scrolling is disabled or the shared delete
 * flag is set, both touch hooks return false, so the page stays put.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 收藏页面左右滑动viewPlager
 */
public class MyCollectionViewPager extends ViewPager {

	private static boolean deleteStatus = false;

	/**
	 * Per-instance switch, true by default and changed through setCanScroll.
	 */
	private boolean isCanScroll = true;

	public MyCollectionViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/*
	 * 重写onTouchEvent,禁止Viewpager滑动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false declines the gesture, so no drag or fling moves the page.
		if (deleteStatus || !isCanScroll) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}

	}

	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	/*
	 * 重写onInterceptTouchEvent,禁止Viewpager滑动
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting lets the child views receive every touch, even during horizontal drags.
		if (deleteStatus || !isCanScroll) {
			return false;
		} else {
			if (deleteStatus && !isCanScroll) {
				return super.onTouchEvent(ev);
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		}
	}
}
