/*
 * Relays each swipe-to-refresh pull to the news detail activity's _lambda$initControls$13; it
 * keeps only the activity reference, so every pull makes the same call.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.support.v4.widget.SwipeRefreshLayout;

final class NewsDetailActivityLambda2 implements SwipeRefreshLayout.OnRefreshListener {
    private final NewsDetailActivity activity;

    NewsDetailActivityLambda2(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    @Override
    public void onRefresh() {
        this.activity._lambda$initControls$13();
    }
}
