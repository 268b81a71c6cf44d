/*
 * Click listener that captures a single Comment when created and, on each click, hands that
 * Comment and the clicked view to onCommentItemClick on the stored VideoDetailsActivityClosure11.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

import com.quaviro.funsclub.entity.Comment;

final class VideoDetailsActivityLambda11x2 implements View.OnClickListener {
    private final VideoDetailsActivityClosure11 adapter;
    private final Comment comment;

    VideoDetailsActivityLambda11x2(VideoDetailsActivityClosure11 videoDetailsActivityClosure11, Comment comment) {
        this.adapter = videoDetailsActivityClosure11;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        this.adapter.onCommentItemClick(this.comment, view);
    }
}
