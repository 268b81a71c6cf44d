/*
 * Binds an id at construction, so each onLodingMore request from the adapter calls
 * loadMoreHitComments on the activity with that same id, which is captured once and never updated.
 */
package com.quaviro.funsclub.activity.videodetail;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;

final class VideoDetailsActivityLambda9 implements CommonSingleTypeAdapter.LoadMoreListener {
    private final VideoDetailsActivity activity;
    private final String id;

    VideoDetailsActivityLambda9(VideoDetailsActivity videoDetailsActivity, String str) {
        this.activity = videoDetailsActivity;
        this.id = str;
    }

    @Override
    public void onLodingMore() {
        this.activity.loadMoreHitComments(this.id);
    }
}
