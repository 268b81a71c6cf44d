package com.quaviro.funsclub.activity.activity_detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.TraceLikeEntity;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

class NewsDetailActivityClosure11 extends CommonSingleTypeAdapter<TraceLikeEntity> {
    final NewsDetailActivity activity;

    NewsDetailActivityClosure11(NewsDetailActivity newsDetailActivity, Context context, int i, RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        super(context, i, recyclerView, loadMoreListener);
        this.activity = newsDetailActivity;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, TraceLikeEntity traceLikeEntity) {
        CustomDraweeView customDraweeView = (CustomDraweeView) recyclerViewHolder.getView(R.id.iv_fans_avatar);
        ViewGroup.LayoutParams layoutParams = customDraweeView.getLayoutParams();
        layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
        layoutParams.width = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
        customDraweeView.setLayoutParams(layoutParams);
        customDraweeView.loadRoundPicByUrl(traceLikeEntity.getSmallAvatar());
        if (!TextUtils.isEmpty(traceLikeEntity.getSmallAvatar())) {
            customDraweeView.setDraweeViewBorder(4.0f, R.color.f1f1f1);
        }
        if (!traceLikeEntity.isVerified() || TextUtils.isEmpty(traceLikeEntity.getVerifiedImg())) {
            recyclerViewHolder.setViewVisablity(R.id.iv_fans_avatar_verified, 8);
        } else {
            recyclerViewHolder.setViewVisablity(R.id.iv_fans_avatar_verified, 0);
            recyclerViewHolder.setImageByUrl(R.id.iv_fans_avatar_verified, traceLikeEntity.getVerifiedImg());
        }
        recyclerViewHolder.setText(R.id.tv_fans_name, traceLikeEntity.getNickName());
        // Both the avatar and the name open the liker's profile
        recyclerViewHolder.setOnClickListener(R.id.iv_fans_avatar, view -> PersonInfoActivity.launch(this.context, traceLikeEntity.getUid()));
        recyclerViewHolder.setOnClickListener(R.id.tv_fans_name, view -> PersonInfoActivity.launch(this.context, traceLikeEntity.getUid()));
    }
}
