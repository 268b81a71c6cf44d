/*
 * Answers the adapter's load-more request by calling the activity's _lambda$initLikeList$19, which
 * mirrors NewsDetailActivityLambda7 but targets the like list instead.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;

final class NewsDetailActivityLambda8 implements CommonSingleTypeAdapter.LoadMoreListener {
    private final NewsDetailActivity activity;

    NewsDetailActivityLambda8(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    @Override
    public void onLodingMore() {
        this.activity._lambda$initLikeList$19();
    }
}
