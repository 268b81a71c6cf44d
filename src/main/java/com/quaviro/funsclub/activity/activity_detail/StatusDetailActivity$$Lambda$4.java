/*
 * Click listener that holds nothing but the activity reference. On a click it forwards the clicked
 * view to the activity's _lambda$setTitleBar$53.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.view.View;

final class StatusDetailActivity$$Lambda$4 implements View.OnClickListener {
    private final StatusDetailActivity activity;

    private StatusDetailActivity$$Lambda$4(StatusDetailActivity statusDetailActivity) {
        this.activity = statusDetailActivity;
    }

    private static View.OnClickListener get$Lambda(StatusDetailActivity statusDetailActivity) {
        return new StatusDetailActivity$$Lambda$4(statusDetailActivity);
    }

    /**
     * Every call builds a new listener for the given activity.
     */
    public static View.OnClickListener lambdaFactory$(StatusDetailActivity statusDetailActivity) {
        return new StatusDetailActivity$$Lambda$4(statusDetailActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$setTitleBar$53(view);
    }
}
