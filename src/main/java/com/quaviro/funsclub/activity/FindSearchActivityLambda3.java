/*
 * Forwards item clicks from an AdapterView to FindSearchActivity's _lambda$onCreate$284, passing
 * the adapter view, the clicked row view, the position and the id unchanged.
 */
package com.quaviro.funsclub.activity;

import android.view.View;
import android.widget.AdapterView;

final class FindSearchActivityLambda3 implements AdapterView.OnItemClickListener {
    private final FindSearchActivity activity;

    private FindSearchActivityLambda3(FindSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener bound to the given activity; no instance is cached or
     * shared.
     */
    public static AdapterView.OnItemClickListener lambdaFactory$(FindSearchActivity activity) {
        return new FindSearchActivityLambda3(activity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity._lambda$onCreate$284(adapterView, view, position, id);
    }
}
