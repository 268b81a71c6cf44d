/*
 * Forwards each click, with its view, to the activity's onControlClick; the view argument is all
 * that identifies which view fired the click.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

final class VideoDetailsActivityLambda5 implements View.OnClickListener {
    private final VideoDetailsActivity activity;

    VideoDetailsActivityLambda5(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onControlClick(view);
    }
}
