/*
 * Calls the activity's onControlsGlobalLayout on every global layout pass it is registered for; it
 * never removes itself, so calls repeat until it is removed from the observer.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.ViewTreeObserver;

final class VideoDetailsActivityLambda6 implements ViewTreeObserver.OnGlobalLayoutListener {
    private final VideoDetailsActivity activity;

    VideoDetailsActivityLambda6(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.onControlsGlobalLayout();
    }
}
