/*
 * Passes each app bar offset change, together with the app bar and its vertical offset in pixels,
 * straight to the activity's _lambda$initControls$14, holding no state of its own.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.support.design.widget.AppBarLayout;

final class NewsDetailActivityLambda3 implements AppBarLayout.OnOffsetChangedListener {
    private final NewsDetailActivity activity;

    NewsDetailActivityLambda3(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        this.activity._lambda$initControls$14(appBarLayout, i);
    }
}
