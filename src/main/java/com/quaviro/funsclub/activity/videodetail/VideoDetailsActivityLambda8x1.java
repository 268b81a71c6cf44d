/*
 * Click listener that holds a text value, a comment, an image view and a view holder, and on each
 * click hands all four plus the clicked view to a handler method on the VideoDetailsActivity$8
 * instance.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;
import android.widget.ImageView;

import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

final class VideoDetailsActivityLambda8x1 implements View.OnClickListener {
    private final VideoDetailsActivity$8 adapter;
    private final String text;
    private final Comment comment;
    private final ImageView imageView;
    private final RecyclerViewHolder holder;

    /**
     * Each value is stored exactly as passed, with no null checks, so the handler gets whatever
     * the caller captured.
     */
    VideoDetailsActivityLambda8x1(VideoDetailsActivity$8 adapter, String text, Comment comment, ImageView imageView, RecyclerViewHolder holder) {
        this.adapter = adapter;
        this.text = text;
        this.comment = comment;
        this.imageView = imageView;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Arguments go out in constructor order, with the clicked view last.
        this.adapter._lambda$convert$482(this.text, this.comment, this.imageView, this.holder, view);
    }
}
