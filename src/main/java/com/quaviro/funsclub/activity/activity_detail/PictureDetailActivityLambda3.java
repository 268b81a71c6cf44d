/*
 * Relays AppBarLayout offset changes to PictureDetailActivity.onAppBarOffsetChanged, passing the
 * layout and the vertical offset untouched.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.support.design.widget.AppBarLayout;

final class PictureDetailActivityLambda3 implements AppBarLayout.OnOffsetChangedListener {
    private final PictureDetailActivity activity;

    private PictureDetailActivityLambda3(PictureDetailActivity pictureDetailActivity) {
        this.activity = pictureDetailActivity;
    }

    public static AppBarLayout.OnOffsetChangedListener lambdaFactory$(PictureDetailActivity pictureDetailActivity) {
        return new PictureDetailActivityLambda3(pictureDetailActivity);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.activity.onAppBarOffsetChanged(appBarLayout, verticalOffset);
    }
}
