/*
 * Passes every click, and the view that was clicked, to the activity's onTitleBarClick; the
 * listener keeps no state of its own.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

final class VideoDetailsActivityLambda4 implements View.OnClickListener {
    private final VideoDetailsActivity activity;

    VideoDetailsActivityLambda4(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onTitleBarClick(view);
    }
}
