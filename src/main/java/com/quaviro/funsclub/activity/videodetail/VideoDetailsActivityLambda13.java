/*
 * Relays each ViewTreeObserver scroll-change notification to the activity's
 * onLikeListScrollChanged, holding no state other than the activity it was built with.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.ViewTreeObserver;

final class VideoDetailsActivityLambda13 implements ViewTreeObserver.OnScrollChangedListener {
    private final VideoDetailsActivity activity;

    VideoDetailsActivityLambda13(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onScrollChanged() {
        this.activity.onLikeListScrollChanged();
    }
}
