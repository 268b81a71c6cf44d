/*
 * Builds a click listener that carries a TraceDetailEntity alongside the TraceDetailActivity, so
 * each click hands the activity both the entity captured at creation and the clicked view.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.view.View;

import com.quaviro.funsclub.entity.TraceDetailEntity;

final class TraceDetailActivityLambda4 implements View.OnClickListener {
    private final TraceDetailActivity activity;
    /**
     * Fixed when the listener is built, so a different entity shown later by the activity does not
     * reach this listener, though changes to this same object would.
     */
    private final TraceDetailEntity entity;

    private TraceDetailActivityLambda4(TraceDetailActivity traceDetailActivity, TraceDetailEntity traceDetailEntity) {
        this.activity = traceDetailActivity;
        this.entity = traceDetailEntity;
    }

    public static View.OnClickListener lambdaFactory$(TraceDetailActivity traceDetailActivity, TraceDetailEntity traceDetailEntity) {
        return new TraceDetailActivityLambda4(traceDetailActivity, traceDetailEntity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$loadHeaderData$69(this.entity, view);
    }
}
