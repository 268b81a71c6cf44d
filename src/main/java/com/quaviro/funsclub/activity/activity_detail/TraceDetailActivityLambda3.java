/*
 * Forwards AppBarLayout scroll offset changes to a TraceDetailActivity, passing the layout and its
 * vertical offset on every callback so the activity can react as the bar collapses or expands.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.support.design.widget.AppBarLayout;

final class TraceDetailActivityLambda3 implements AppBarLayout.OnOffsetChangedListener {
    private final TraceDetailActivity activity;

    private TraceDetailActivityLambda3(TraceDetailActivity traceDetailActivity) {
        this.activity = traceDetailActivity;
    }

    public static AppBarLayout.OnOffsetChangedListener lambdaFactory$(TraceDetailActivity traceDetailActivity) {
        return new TraceDetailActivityLambda3(traceDetailActivity);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is passed on unchanged: AppBarLayout reports zero when fully expanded and
        // growing negative values as it collapses.
        this.activity._lambda$initControls$68(appBarLayout, i);
    }
}
