/*
 * Draws a horizontal row of dots, one per page, and gives the dot of the selected page a different
 * color from the rest. initIndicator must run first because setSelectedPage only recolors child
 * views that already exist.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分页圆点指示器：每页一个圆点，当前页的圆点高亮
 */
public class PageIndicatorView extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF6ECEEC;
    private static final int NORMAL_COLOR = 0xFFD8D8D8;

    public PageIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 按页数生成圆点，选中第一页
     */
    public void initIndicator(int pages) {
        removeAllViews();
        // Dots are 6 dp, converted to pixels. At density 2.0 that is 12 px, with 6 px margins on
        // each side, so dot centers sit 24 px apart.
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        setSelectedPage(0);
    }

    /**
     * 高亮第page页的圆点
     */
    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every dot gets a fresh oval drawable on each call. A page outside 0..childCount-1
            // leaves all dots in the normal color.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? SELECTED_COLOR : NORMAL_COLOR);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
