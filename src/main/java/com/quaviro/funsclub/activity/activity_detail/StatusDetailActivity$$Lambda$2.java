/*
 * Offset listener that stores only the activity reference. Each time the bar's offset changes, it
 * passes the AppBarLayout and its vertical offset unchanged to the activity's _lambda$initView$51.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.support.design.widget.AppBarLayout;

final class StatusDetailActivity$$Lambda$2 implements AppBarLayout.OnOffsetChangedListener {
    private final StatusDetailActivity activity;

    private StatusDetailActivity$$Lambda$2(StatusDetailActivity statusDetailActivity) {
        this.activity = statusDetailActivity;
    }

    private static AppBarLayout.OnOffsetChangedListener get$Lambda(StatusDetailActivity statusDetailActivity) {
        return new StatusDetailActivity$$Lambda$2(statusDetailActivity);
    }

    /**
     * Returns a new listener bound to the given activity on every call.
     */
    public static AppBarLayout.OnOffsetChangedListener lambdaFactory$(StatusDetailActivity statusDetailActivity) {
        return new StatusDetailActivity$$Lambda$2(statusDetailActivity);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.activity._lambda$initView$51(appBarLayout, verticalOffset);
    }
}
