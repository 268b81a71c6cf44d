/*
 * Click listener tied to one VideoDaBangDetailEntity. onClick passes that entity and the clicked
 * view to onPlayerCollectClick on the held VideoDetailsActivity$16 callback. Because the entity is
 * fixed at creation, a click always acts on the entity the listener was built with.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

import com.quaviro.funsclub.entity.VideoDaBangDetailEntity;

final class VideoDetailsActivity$16$$Lambda$4 implements View.OnClickListener {
    private final VideoDetailsActivity$16 outer;
    private final VideoDaBangDetailEntity entity;
    
    private VideoDetailsActivity$16$$Lambda$4(final VideoDetailsActivity$16 outer, final VideoDaBangDetailEntity entity) {
        this.outer = outer;
        this.entity = entity;
    }
    
    private static View.OnClickListener get$Lambda(final VideoDetailsActivity$16 outer, final VideoDaBangDetailEntity entity) {
        return new VideoDetailsActivity$16$$Lambda$4(outer, entity);
    }
    
    /**
     * Builds a new listener on each call, capturing the callback and the entity passed to
     * onPlayerCollectClick.
     */
    public static View.OnClickListener lambdaFactory$(final VideoDetailsActivity$16 outer, final VideoDaBangDetailEntity entity) {
        return new VideoDetailsActivity$16$$Lambda$4(outer, entity);
    }
    
    @Override
    public void onClick(final View view) {
        this.outer.onPlayerCollectClick(this.entity, view);
    }
}
