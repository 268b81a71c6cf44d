/*
 * Passes each AppBarLayout offset change, the layout and its vertical offset, to
 * onAppBarOffsetChanged; the offset is zero when fully expanded and grows negative while
 * collapsing.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.support.design.widget.AppBarLayout;

final class VideoDetailsActivityLambda7 implements AppBarLayout.OnOffsetChangedListener {
    private final VideoDetailsActivity activity;

    VideoDetailsActivityLambda7(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        this.activity.onAppBarOffsetChanged(appBarLayout, offset);
    }
}
