/*
 * Delegates touch handling to the activity's onControlTouch and returns its result unchanged, so
 * true consumes the event and false lets the view continue its normal handling.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.MotionEvent;
import android.view.View;

final class VideoDetailsActivityLambda8 implements View.OnTouchListener {
    private final VideoDetailsActivity activity;

    VideoDetailsActivityLambda8(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.onControlTouch(view, motionEvent);
    }
}
