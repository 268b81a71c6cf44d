/*
 * Forwards each click on the view it is registered with to the news detail activity's
 * _lambda$initView$12, passing along the clicked view unchanged.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.view.View;

final class NewsDetailActivityLambda1 implements View.OnClickListener {
    private final NewsDetailActivity activity;

    NewsDetailActivityLambda1(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initView$12(view);
    }
}
