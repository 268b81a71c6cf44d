/*
 * Click listener that binds one String tag to FindSearchActivity and, on each click, calls
 * _lambda$initHeadView$291 with that tag and the clicked view.
 */
package com.quaviro.funsclub.activity;

import android.view.View;

final class FindSearchActivityLambda9 implements View.OnClickListener {
    private final FindSearchActivity activity;
    /**
     * Fixed when the listener is made, so each view built with a different tag reports its own
     * value.
     */
    private final String tag;

    private FindSearchActivityLambda9(FindSearchActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public static View.OnClickListener lambdaFactory$(FindSearchActivity activity, String tag) {
        return new FindSearchActivityLambda9(activity, tag);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initHeadView$291(this.tag, view);
    }
}
