/*
 * Lets a TraceDetailActivity act as the refresh listener of a SwipeRefreshLayout, calling one
 * activity method each time a refresh is triggered.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.support.v4.widget.SwipeRefreshLayout;

final class TraceDetailActivityLambda2 implements SwipeRefreshLayout.OnRefreshListener {
    private final TraceDetailActivity activity;

    private TraceDetailActivityLambda2(TraceDetailActivity traceDetailActivity) {
        this.activity = traceDetailActivity;
    }

    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(TraceDetailActivity traceDetailActivity) {
        return new TraceDetailActivityLambda2(traceDetailActivity);
    }

    @Override
    public void onRefresh() {
        // The listener keeps no state of its own, so the same instance serves every refresh.
        this.activity._lambda$initControls$67();
    }
}
