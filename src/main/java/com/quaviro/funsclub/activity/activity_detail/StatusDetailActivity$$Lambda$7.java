/*
 * Click listener bound to an activity and a TalkStatusEntity. A click calls _lambda$showTopView$56
 * with the captured entity followed by the clicked view.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.view.View;

import com.quaviro.funsclub.entity.TalkStatusEntity;

final class StatusDetailActivity$$Lambda$7 implements View.OnClickListener {
    private final StatusDetailActivity activity;
    private final TalkStatusEntity entity;

    private StatusDetailActivity$$Lambda$7(StatusDetailActivity statusDetailActivity, TalkStatusEntity talkStatusEntity) {
        this.activity = statusDetailActivity;
        this.entity = talkStatusEntity;
    }

    private static View.OnClickListener get$Lambda(StatusDetailActivity statusDetailActivity, TalkStatusEntity talkStatusEntity) {
        return new StatusDetailActivity$$Lambda$7(statusDetailActivity, talkStatusEntity);
    }

    /**
     * Returns a new instance on each call, so each entity passed in gets its own listener.
     */
    public static View.OnClickListener lambdaFactory$(StatusDetailActivity statusDetailActivity, TalkStatusEntity talkStatusEntity) {
        return new StatusDetailActivity$$Lambda$7(statusDetailActivity, talkStatusEntity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$showTopView$56(this.entity, view);
    }
}
