/*
 * Wraps a TraceDetailActivity as a click listener, so each click is forwarded, along with the
 * clicked view, to one handler method on that activity.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.view.View;

final class TraceDetailActivityLambda1 implements View.OnClickListener {
    private final TraceDetailActivity activity;

    private TraceDetailActivityLambda1(TraceDetailActivity traceDetailActivity) {
        this.activity = traceDetailActivity;
    }

    /**
     * Instances can only be made through this factory because the constructor is private.
     */
    public static View.OnClickListener lambdaFactory$(TraceDetailActivity traceDetailActivity) {
        return new TraceDetailActivityLambda1(traceDetailActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initView$66(view);
    }
}
