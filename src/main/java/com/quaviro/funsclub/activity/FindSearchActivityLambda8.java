/*
 * Click listener that binds one User to FindSearchActivity and, on each click, calls
 * _lambda$initHeadView$290 with that user and the clicked view.
 */
package com.quaviro.funsclub.activity;

import android.view.View;

import com.quaviro.funsclub.entity.User;

final class FindSearchActivityLambda8 implements View.OnClickListener {
    private final FindSearchActivity activity;
    /**
     * Captured once when the listener is made, so the same User reference is passed on every click
     * of that view.
     */
    private final User user;

    private FindSearchActivityLambda8(FindSearchActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    public static View.OnClickListener lambdaFactory$(FindSearchActivity activity, User user) {
        return new FindSearchActivityLambda8(activity, user);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initHeadView$290(this.user, view);
    }
}
