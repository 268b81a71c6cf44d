/*
 * Relays every scroll-change notification from a ViewTreeObserver to the activity's
 * onCommentListScrollChanged; the listener carries no state besides the activity reference.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.ViewTreeObserver;

final class VideoDetailsActivityLambda11 implements ViewTreeObserver.OnScrollChangedListener {
    private final VideoDetailsActivity activity;

    VideoDetailsActivityLambda11(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onScrollChanged() {
        this.activity.onCommentListScrollChanged();
    }
}
