/*
 * Bridges the load-more callback of a CommonSingleTypeAdapter to
 * PictureDetailActivity.onCommentLoadMore, so the adapter reaches the activity only through its
 * LoadMoreListener interface.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;

final class PictureDetailActivityLambda6 implements CommonSingleTypeAdapter.LoadMoreListener {
    private final PictureDetailActivity activity;

    private PictureDetailActivityLambda6(PictureDetailActivity pictureDetailActivity) {
        this.activity = pictureDetailActivity;
    }

    public static CommonSingleTypeAdapter.LoadMoreListener lambdaFactory$(PictureDetailActivity pictureDetailActivity) {
        return new PictureDetailActivityLambda6(pictureDetailActivity);
    }

    @Override
    public void onLodingMore() {
        this.activity.onCommentLoadMore();
    }
}
