/*
 * A GridLayoutManager that refuses vertical scrolling, so the list never scrolls on its own.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 高度随内容撑开的网格布局，自身不竖向滚动，由外层页面滚动
 */
public class AdaptiveGridLayoutManager extends GridLayoutManager {

    public AdaptiveGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical drags are then left to the enclosing view.
        return false;
    }
}
