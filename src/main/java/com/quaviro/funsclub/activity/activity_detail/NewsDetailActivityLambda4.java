/*
 * Sends each click to the activity's _lambda$loadHeaderData$15 along with a list captured when the
 * listener was built.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.view.View;

import java.util.ArrayList;

final class NewsDetailActivityLambda4 implements View.OnClickListener {
    private final NewsDetailActivity activity;
    /**
     * Only the reference is stored, so changes made later to this same list object are seen on the
     * next click.
     */
    private final ArrayList list;

    NewsDetailActivityLambda4(NewsDetailActivity newsDetailActivity, ArrayList arrayList) {
        this.activity = newsDetailActivity;
        this.list = arrayList;
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$loadHeaderData$15(this.list, view);
    }
}
