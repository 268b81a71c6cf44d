/*
 * Click listener that captures a Star and a TextView when it is made, then passes both, plus the
 * clicked view, to FindSearchActivity's _lambda$initHeadView$288.
 */
package com.quaviro.funsclub.activity;

import android.view.View;
import android.widget.TextView;

import com.quaviro.funsclub.entity.Star;

final class FindSearchActivityLambda6 implements View.OnClickListener {
    private final FindSearchActivity activity;
    private final Star star;
    /**
     * Held separately from the clicked view, so the handler can work on a TextView that need not
     * be the view that was clicked.
     */
    private final TextView textView;

    private FindSearchActivityLambda6(FindSearchActivity activity, Star star, TextView textView) {
        this.activity = activity;
        this.star = star;
        this.textView = textView;
    }

    public static View.OnClickListener lambdaFactory$(FindSearchActivity activity, Star star, TextView textView) {
        return new FindSearchActivityLambda6(activity, star, textView);
    }

    @Override
    public void onClick(View view) {
        // Argument order is star, then captured TextView, then clicked view.
        this.activity._lambda$initHeadView$288(this.star, this.textView, view);
    }
}
