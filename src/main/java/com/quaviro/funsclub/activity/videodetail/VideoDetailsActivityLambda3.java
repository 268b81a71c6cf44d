/*
 * Routes each SwipeRefreshLayout refresh callback to the activity's onSecondRefresh; this listener
 * does not change the refreshing state itself.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.support.v4.widget.SwipeRefreshLayout;

final class VideoDetailsActivityLambda3 implements SwipeRefreshLayout.OnRefreshListener {
    private final VideoDetailsActivity activity;

    VideoDetailsActivityLambda3(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.onSecondRefresh();
    }
}
