/*
 * Pull-to-refresh listener that holds a StatusDetailActivity. When the user pulls to refresh,
 * onRefresh calls the activity's _lambda$initView$50 with no arguments. It keeps no other state.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.support.v4.widget.SwipeRefreshLayout;

final class StatusDetailActivity$$Lambda$1 implements SwipeRefreshLayout.OnRefreshListener {
    private final StatusDetailActivity activity;

    private StatusDetailActivity$$Lambda$1(StatusDetailActivity statusDetailActivity) {
        this.activity = statusDetailActivity;
    }

    private static SwipeRefreshLayout.OnRefreshListener get$Lambda(StatusDetailActivity statusDetailActivity) {
        return new StatusDetailActivity$$Lambda$1(statusDetailActivity);
    }

    /**
     * Each call returns a new instance bound to the given activity, the same as get$Lambda.
     */
    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(StatusDetailActivity statusDetailActivity) {
        return new StatusDetailActivity$$Lambda$1(statusDetailActivity);
    }

    @Override
    public void onRefresh() {
        this.activity._lambda$initView$50();
    }
}
