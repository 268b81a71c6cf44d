/*
 * Ties one TraceLikeEntity to a click listener, so a click on a view calls _lambda$convert$502 on
 * the held VideoDetailsActivity$12 with that entity and the clicked view. The constructor is
 * private, so instances come only from the two static factories.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

import com.quaviro.funsclub.entity.TraceLikeEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class VideoDetailsActivity$12$$Lambda$1 implements View.OnClickListener {
    private final VideoDetailsActivity$12 adapter;
    private final TraceLikeEntity entity;

    private VideoDetailsActivity$12$$Lambda$1(VideoDetailsActivity$12 videoDetailsActivity12, TraceLikeEntity traceLikeEntity) {
        this.adapter = videoDetailsActivity12;
        this.entity = traceLikeEntity;
    }

    private static View.OnClickListener get$Lambda(VideoDetailsActivity$12 videoDetailsActivity12, TraceLikeEntity traceLikeEntity) {
        return new VideoDetailsActivity$12$$Lambda$1(videoDetailsActivity12, traceLikeEntity);
    }

    /**
     * Each call returns a new listener for the given pair, so every view gets its own captured
     * entity.
     */
    public static View.OnClickListener lambdaFactory$(VideoDetailsActivity$12 videoDetailsActivity12, TraceLikeEntity traceLikeEntity) {
        return new VideoDetailsActivity$12$$Lambda$1(videoDetailsActivity12, traceLikeEntity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Passes the entity captured when the listener was built, not one looked up at click time.
        this.adapter._lambda$convert$502(this.entity, view);
    }
}
