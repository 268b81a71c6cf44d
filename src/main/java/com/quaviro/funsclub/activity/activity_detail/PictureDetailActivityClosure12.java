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

class PictureDetailActivityClosure12 extends CommonSingleTypeAdapter<TraceLikeEntity> {
    final PictureDetailActivity activity;

    PictureDetailActivityClosure12(PictureDetailActivity pictureDetailActivity, Context context, int layoutId, RecyclerView recyclerView, CommonSingleTypeAdapter.LoadMoreListener loadMoreListener) {
        super(context, layoutId, recyclerView, loadMoreListener);
        this.activity = pictureDetailActivity;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, final TraceLikeEntity traceLikeEntity) {
        CustomDraweeView customDraweeView = (CustomDraweeView) recyclerViewHolder.getView(R.id.iv_fans_avatar);
        ViewGroup.LayoutParams layoutParams = customDraweeView.getLayoutParams();
        layoutParams.width = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
        layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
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
        recyclerViewHolder.setOnClickListener(R.id.iv_fans_avatar,
                view -> PersonInfoActivity.launch(context, traceLikeEntity.getUid()));
    }
}
