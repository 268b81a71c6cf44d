/*
 * Click listener that binds one Star to FindSearchActivity and, on each click, calls
 * _lambda$initHeadView$287 with that star and the clicked view.
 */
package com.quaviro.funsclub.activity;

import android.view.View;

import com.quaviro.funsclub.entity.Star;

final class FindSearchActivityLambda5 implements View.OnClickListener {
    private final FindSearchActivity activity;
    /**
     * Captured once when the listener is made, so the same Star reference is passed on every click
     * of that view.
     */
    private final Star star;

    private FindSearchActivityLambda5(FindSearchActivity activity, Star star) {
        this.activity = activity;
        this.star = star;
    }

    public static View.OnClickListener lambdaFactory$(FindSearchActivity activity, Star star) {
        return new FindSearchActivityLambda5(activity, star);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initHeadView$287(this.star, view);
    }
}
