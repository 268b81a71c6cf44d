/*
 * Adapts a View click into a call on FindSearchActivity, passing the clicked view straight to its
 * _lambda$onCreate$283 method.
 */
package com.quaviro.funsclub.activity;

import android.view.View;

final class FindSearchActivityLambda2 implements View.OnClickListener {
    private final FindSearchActivity activity;

    /**
     * The constructor is private, so instances come only from lambdaFactory$.
     */
    private FindSearchActivityLambda2(FindSearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener lambdaFactory$(FindSearchActivity activity) {
        return new FindSearchActivityLambda2(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$onCreate$283(view);
    }
}
