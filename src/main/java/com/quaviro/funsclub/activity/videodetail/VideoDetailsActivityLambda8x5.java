/*
 * Click listener that holds a comment and, on each click, forwards it with the clicked view to a
 * handler on the VideoDetailsActivity$8 instance.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

import com.quaviro.funsclub.entity.Comment;

final class VideoDetailsActivityLambda8x5 implements View.OnClickListener {
    private final VideoDetailsActivity$8 adapter;
    private final Comment comment;

    VideoDetailsActivityLambda8x5(VideoDetailsActivity$8 adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // Same arguments as the previous listener, but a different handler method is called.
        this.adapter._lambda$convert$486(this.comment, view);
    }
}
