/*
 * Answers the adapter's load-more request, onLodingMore as the interface spells it, by calling the
 * activity's _lambda$initCommenList$18, with no arguments or stored state besides the activity.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;

final class NewsDetailActivityLambda7 implements CommonSingleTypeAdapter.LoadMoreListener {
    private final NewsDetailActivity activity;

    NewsDetailActivityLambda7(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    @Override
    public void onLodingMore() {
        this.activity._lambda$initCommenList$18();
    }
}
