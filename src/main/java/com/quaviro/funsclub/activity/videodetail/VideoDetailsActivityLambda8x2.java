/*
 * Click listener that holds a view holder, a comment and a text value, and on each click forwards
 * them with the clicked view to a handler on the VideoDetailsActivity$8 instance.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

final class VideoDetailsActivityLambda8x2 implements View.OnClickListener {
    private final VideoDetailsActivity$8 adapter;
    private final RecyclerViewHolder holder;
    private final Comment comment;
    private final String text;

    VideoDetailsActivityLambda8x2(VideoDetailsActivity$8 adapter, RecyclerViewHolder holder, Comment comment, String text) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // The handler is a different method from the one in the listener with the same fields, so
        // the two listeners react differently.
        this.adapter._lambda$convert$483(this.holder, this.comment, this.text, view);
    }
}
