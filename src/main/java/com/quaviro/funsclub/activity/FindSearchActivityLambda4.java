/*
 * Routes editor actions from a TextView to FindSearchActivity's _lambda$onCreate$285 and hands
 * back whatever boolean that method returns.
 */
package com.quaviro.funsclub.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class FindSearchActivityLambda4 implements TextView.OnEditorActionListener {
    private final FindSearchActivity activity;

    private FindSearchActivityLambda4(FindSearchActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener lambdaFactory$(FindSearchActivity activity) {
        return new FindSearchActivityLambda4(activity);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The returned value is what TextView reads as "action consumed"; true means the default
        // handling of that action is skipped.
        return this.activity._lambda$onCreate$285(textView, actionId, keyEvent);
    }
}
