/*
 * Forwards clicks on the view it is set on to PictureDetailActivity.onHeaderClick, passing the
 * clicked view along unchanged.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.view.View;

final class PictureDetailActivityLambda5 implements View.OnClickListener {
    private final PictureDetailActivity activity;

    private PictureDetailActivityLambda5(PictureDetailActivity pictureDetailActivity) {
        this.activity = pictureDetailActivity;
    }

    /**
     * Returns a fresh listener per call, bound to the given activity.
     */
    public static View.OnClickListener lambdaFactory$(PictureDetailActivity pictureDetailActivity) {
        return new PictureDetailActivityLambda5(pictureDetailActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onHeaderClick(view);
    }
}
