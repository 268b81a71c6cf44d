/*
 * Click listener tied to one StarVideoImageEntity, used for the title bar's first right image.
 * onClick passes that entity and the clicked view to handleCacheClick on the held callback, which
 * queues the video for offline caching. The entity is fixed at creation, so a later detail
 * response needs a new listener.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

import com.quaviro.funsclub.entity.StarVideoImageEntity;

final class VideoDetailsActivity$14$$Lambda$2 implements View.OnClickListener {
    private final VideoDetailsActivity$14 outer;
    private final StarVideoImageEntity entity;
    
    private VideoDetailsActivity$14$$Lambda$2(final VideoDetailsActivity$14 outer, final StarVideoImageEntity entity) {
        this.outer = outer;
        this.entity = entity;
    }
    
    private static View.OnClickListener get$Lambda(final VideoDetailsActivity$14 outer, final StarVideoImageEntity entity) {
        return new VideoDetailsActivity$14$$Lambda$2(outer, entity);
    }
    
    /**
     * Builds a new listener on each call, capturing the callback and the entity whose id will be
     * cached.
     */
    public static View.OnClickListener lambdaFactory$(final VideoDetailsActivity$14 outer, final StarVideoImageEntity entity) {
        return new VideoDetailsActivity$14$$Lambda$2(outer, entity);
    }
    
    @Override
    public void onClick(final View view) {
        this.outer.handleCacheClick(this.entity, view);
    }
}
