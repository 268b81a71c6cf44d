/*
 * Click listener bound to one id at construction: any click passes that id, with the clicked view,
 * to onUserClick on the stored VideoDetailsActivityClosure11.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

final class VideoDetailsActivityLambda11x1 implements View.OnClickListener {
    private final VideoDetailsActivityClosure11 adapter;
    private final String id;

    VideoDetailsActivityLambda11x1(VideoDetailsActivityClosure11 videoDetailsActivityClosure11, String str) {
        this.adapter = videoDetailsActivityClosure11;
        this.id = str;
    }

    @Override
    public void onClick(View view) {
        this.adapter.onUserClick(this.id, view);
    }
}
