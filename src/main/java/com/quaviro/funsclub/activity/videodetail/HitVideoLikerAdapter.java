/*
 * Binds each user who liked a hit video to a row with a rounded avatar, an optional verified badge
 * and the nickname. Tapping the avatar opens that user's profile through the activity.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.VideoHitLikeListEntity;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

class HitVideoLikerAdapter extends CommonSingleTypeAdapter<VideoHitLikeListEntity.UsersBean> {
    final VideoDetailsActivity activity;

    HitVideoLikerAdapter(VideoDetailsActivity activity, Context context, int layoutId, RecyclerView mRecyclerView, CommonSingleTypeAdapter.LoadMoreListener loadMoreListener) {
        super(context, layoutId, mRecyclerView, loadMoreListener);
        this.activity = activity;
    }

    @Override
    public void convert(RecyclerViewHolder helper, VideoHitLikeListEntity.UsersBean item) {
        CustomDraweeView civ_fans_avatar = (CustomDraweeView) helper.getView(R.id.iv_fans_avatar);
        ViewGroup.LayoutParams params = civ_fans_avatar.getLayoutParams();
        // Both sides come from the same dimension, so avatars are square whatever the layout says.
        params.height = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
        params.width = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
        civ_fans_avatar.setLayoutParams(params);
        civ_fans_avatar.loadRoundPicByUrl(item.getSmallAvatar());
        // A border is drawn only for a non-empty avatar url.
        if (!TextUtils.isEmpty(item.getSmallAvatar())) {
            civ_fans_avatar.setDraweeViewBorder(4.0f, R.color.f1f1f1);
        }
        // The badge needs both the verified flag and a badge url; otherwise it is set to GONE,
        // which also clears a badge left by a recycled row.
        if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
            helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.VISIBLE);
            helper.setImageByUrl(R.id.iv_fans_avatar_verified, item.getVerifiedImg());
        } else {
            helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.GONE);
        }
        helper.setText(R.id.tv_fans_name, item.getNickName());
        // Only the avatar takes taps; the name has no handler here.
        helper.setOnClickListener(R.id.iv_fans_avatar, v -> PersonInfoActivity.launch(this.activity, item.getUid()));
    }
}
