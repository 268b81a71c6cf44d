/*
 * Routes a CommonSingleTypeAdapter's onLodingMore callback to
 * PictureDetailActivity.onLikeLoadMore, holding nothing but the activity reference.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;

final class PictureDetailActivityLambda7 implements CommonSingleTypeAdapter.LoadMoreListener {
    private final PictureDetailActivity activity;

    private PictureDetailActivityLambda7(PictureDetailActivity pictureDetailActivity) {
        this.activity = pictureDetailActivity;
    }

    /**
     * Kept apart from the listener that calls onCommentLoadMore, so whichever adapter receives
     * this one reaches a different activity method.
     */
    public static CommonSingleTypeAdapter.LoadMoreListener lambdaFactory$(PictureDetailActivity pictureDetailActivity) {
        return new PictureDetailActivityLambda7(pictureDetailActivity);
    }

    @Override
    public void onLodingMore() {
        this.activity.onLikeLoadMore();
    }
}
