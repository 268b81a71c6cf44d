/*
 * Connects a CommonSingleTypeAdapter's load-more callback to the TraceDetailActivity handler for
 * the like list, mirroring the comment-list listener but calling a different method.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;

final class TraceDetailActivityLambda6 implements CommonSingleTypeAdapter.LoadMoreListener {
    private final TraceDetailActivity activity;

    private TraceDetailActivityLambda6(TraceDetailActivity traceDetailActivity) {
        this.activity = traceDetailActivity;
    }

    public static CommonSingleTypeAdapter.LoadMoreListener lambdaFactory$(TraceDetailActivity traceDetailActivity) {
        return new TraceDetailActivityLambda6(traceDetailActivity);
    }

    @Override
    public void onLodingMore() {
        // If this listener were swapped with the comment-list one, the like list's load-more would
        // run the comment list's handler.
        this.activity._lambda$initLikeList$71();
    }
}
