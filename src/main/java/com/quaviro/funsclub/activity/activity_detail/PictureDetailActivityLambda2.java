/*
 * Turns a SwipeRefreshLayout pull-to-refresh gesture into a call to
 * PictureDetailActivity.onSwipeRefresh, keeping no state beyond the activity it reports to.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.support.v4.widget.SwipeRefreshLayout;

final class PictureDetailActivityLambda2 implements SwipeRefreshLayout.OnRefreshListener {
    private final PictureDetailActivity activity;

    private PictureDetailActivityLambda2(PictureDetailActivity pictureDetailActivity) {
        this.activity = pictureDetailActivity;
    }

    /**
     * Every call yields a separate listener bound to the given activity.
     */
    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(PictureDetailActivity pictureDetailActivity) {
        return new PictureDetailActivityLambda2(pictureDetailActivity);
    }

    @Override
    public void onRefresh() {
        this.activity.onSwipeRefresh();
    }
}
