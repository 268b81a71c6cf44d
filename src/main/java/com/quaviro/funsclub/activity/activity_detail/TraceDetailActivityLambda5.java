/*
 * Connects a CommonSingleTypeAdapter's load-more callback to a TraceDetailActivity handler for the
 * comment list, so each load-more request from that adapter reaches the activity.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;

final class TraceDetailActivityLambda5 implements CommonSingleTypeAdapter.LoadMoreListener {
    private final TraceDetailActivity activity;

    private TraceDetailActivityLambda5(TraceDetailActivity traceDetailActivity) {
        this.activity = traceDetailActivity;
    }

    public static CommonSingleTypeAdapter.LoadMoreListener lambdaFactory$(TraceDetailActivity traceDetailActivity) {
        return new TraceDetailActivityLambda5(traceDetailActivity);
    }

    @Override
    public void onLodingMore() {
        // Differs from the like-list listener only in the activity method it calls, so each
        // adapter must get its matching listener.
        this.activity._lambda$initCommenList$70();
    }
}
