/*
 * Calls PictureDetailActivity.onHeaderGlobalLayout whenever the view tree it is added to finishes
 * a layout pass, holding only the activity reference.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.view.ViewTreeObserver;

final class PictureDetailActivityLambda4 implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PictureDetailActivity activity;

    private PictureDetailActivityLambda4(PictureDetailActivity pictureDetailActivity) {
        this.activity = pictureDetailActivity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener lambdaFactory$(PictureDetailActivity pictureDetailActivity) {
        return new PictureDetailActivityLambda4(pictureDetailActivity);
    }

    @Override
    public void onGlobalLayout() {
        this.activity.onHeaderGlobalLayout();
    }
}
