/*
 * Click listener that captures a User and a TextView when it is made, then passes both, plus the
 * clicked view, to FindSearchActivity's _lambda$initHeadView$289.
 */
package com.quaviro.funsclub.activity;

import android.view.View;
import android.widget.TextView;

import com.quaviro.funsclub.entity.User;

final class FindSearchActivityLambda7 implements View.OnClickListener {
    private final FindSearchActivity activity;
    private final User user;
    /**
     * Held separately from the clicked view, so the handler can update a TextView that need not be
     * the view that was clicked.
     */
    private final TextView textView;

    private FindSearchActivityLambda7(FindSearchActivity activity, User user, TextView textView) {
        this.activity = activity;
        this.user = user;
        this.textView = textView;
    }

    public static View.OnClickListener lambdaFactory$(FindSearchActivity activity, User user, TextView textView) {
        return new FindSearchActivityLambda7(activity, user, textView);
    }

    @Override
    public void onClick(View view) {
        // Argument order is user, then captured TextView, then clicked view.
        this.activity._lambda$initHeadView$289(this.user, this.textView, view);
    }
}
