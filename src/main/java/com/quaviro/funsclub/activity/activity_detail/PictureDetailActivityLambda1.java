/*
 * Forwards each click on a view it is registered with to PictureDetailActivity.onInitViewClick,
 * passing the clicked view along unchanged.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.view.View;

final class PictureDetailActivityLambda1 implements View.OnClickListener {
    private final PictureDetailActivity activity;

    private PictureDetailActivityLambda1(PictureDetailActivity pictureDetailActivity) {
        this.activity = pictureDetailActivity;
    }

    /**
     * Returns a new listener on every call, each holding the given activity for as long as the
     * listener itself is kept.
     */
    public static View.OnClickListener lambdaFactory$(PictureDetailActivity pictureDetailActivity) {
        return new PictureDetailActivityLambda1(pictureDetailActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onInitViewClick(view);
    }
}
