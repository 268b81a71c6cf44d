/*
 * Keeps a holder and a VideoPackageInfo given at construction; on each click it passes them,
 * together with the clicked view, to onItemClick of the stored
 * VideoCacheSuccessListActivityClosure2, which receives all the state it needs.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.view.View;

import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

/**
 * Forwards a click on a cached video item to the list adapter.
 */
final class VideoCacheSuccessListActivityLambda2x1 implements View.OnClickListener {
    private final VideoCacheSuccessListActivityClosure2 adapter;
    private final RecyclerViewHolder holder;
    private final VideoPackageInfo info;

    VideoCacheSuccessListActivityLambda2x1(VideoCacheSuccessListActivityClosure2 adapter, RecyclerViewHolder holder, VideoPackageInfo info) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // The argument order is holder, item, view.
        this.adapter.onItemClick(this.holder, this.info, view);
    }
}
