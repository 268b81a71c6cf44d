/*
 * Routes each SwipeRefreshLayout refresh callback to the activity's onFirstRefresh; nothing here
 * stops the refresh indicator or changes the refreshing state.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.support.v4.widget.SwipeRefreshLayout;

final class VideoDetailsActivityLambda2 implements SwipeRefreshLayout.OnRefreshListener {
    private final VideoDetailsActivity activity;

    VideoDetailsActivityLambda2(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.onFirstRefresh();
    }
}
