/*
 * Binds an id at construction, so each onLodingMore request calls loadMoreLikes on the activity
 * with that id; the id is final, so it cannot be retargeted.
 */
package com.quaviro.funsclub.activity.videodetail;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;

final class VideoDetailsActivityLambda14 implements CommonSingleTypeAdapter.LoadMoreListener {
    private final VideoDetailsActivity activity;
    private final String id;

    VideoDetailsActivityLambda14(VideoDetailsActivity videoDetailsActivity, String str) {
        this.activity = videoDetailsActivity;
        this.id = str;
    }

    @Override
    public void onLodingMore() {
        this.activity.loadMoreLikes(this.id);
    }
}
