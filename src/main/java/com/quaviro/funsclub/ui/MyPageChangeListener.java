/*
 * All three callbacks are empty, so an anonymous subclass that overrides just onPageSelected still
 * satisfies the interface.
 */
package com.quaviro.funsclub.ui;

import android.support.v4.view.ViewPager;

/**
 * ViewPager翻页监听的空实现，使用时只重写需要的方法
 */
public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
