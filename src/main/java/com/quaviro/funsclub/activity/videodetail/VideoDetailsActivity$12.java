/*
 * Recycler adapter that shows one TraceLikeEntity per row: a round avatar, the nickname and, when
 * the user is verified and has a badge image URL, a badge image. Further pages are requested
 * through the LoadMoreListener passed to the base adapter. A tap on an avatar gets a listener
 * built from this adapter and that row's entity.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.TraceLikeEntity;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

class VideoDetailsActivity$12 extends CommonSingleTypeAdapter<TraceLikeEntity> {
    /**
     * Owning screen, used as the launching Context when a profile page is opened.
     */
    final VideoDetailsActivity activity;
    
    VideoDetailsActivity$12(final VideoDetailsActivity activity, final Context context, final int layoutId, final RecyclerView recyclerView, final CommonSingleTypeAdapter.LoadMoreListener loadMoreListener) {
        super(context, layoutId, recyclerView, loadMoreListener);
        this.activity = activity;
    }
    
    @Override
    public void convert(final RecyclerViewHolder recyclerViewHolder, final TraceLikeEntity traceLikeEntity) {
        // A null entry is skipped, so a recycled holder keeps whatever a previous bind put in its
        // views.
        if (traceLikeEntity != null) {
            recyclerViewHolder.setRoundImageByUrl(R.id.iv_fans_avatar, traceLikeEntity.getSmallAvatar());
            recyclerViewHolder.setText(R.id.tv_fans_name, traceLikeEntity.getNickName());
            recyclerViewHolder.setOnClickListener(R.id.iv_fans_avatar, VideoDetailsActivity$12$$Lambda$1.lambdaFactory$(this, traceLikeEntity));
            // The badge needs both the verified flag and a non-empty image URL; otherwise it is
            // set to GONE (8), while 0 is VISIBLE.
            if (traceLikeEntity.isVerified() && !TextUtils.isEmpty(traceLikeEntity.getVerifiedImg())) {
                recyclerViewHolder.setViewVisablity(R.id.iv_fans_avatar_verified, 0);
                recyclerViewHolder.setImageByUrl(R.id.iv_fans_avatar_verified, traceLikeEntity.getVerifiedImg());
            }
            else {
                recyclerViewHolder.setViewVisablity(R.id.iv_fans_avatar_verified, 8);
            }
        }
    }
    
    /**
     * Opens the profile page for the entity's uid; the clicked View is not read.
     */
    final void _lambda$convert$502(final TraceLikeEntity traceLikeEntity, final View view) {
        PersonInfoActivity.launch(this.activity, traceLikeEntity.getUid());
    }
}
