package com.quaviro.funsclub.activity.activity_detail;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;

import java.util.List;

class PictureDetailActivityClosure2 extends FansClubJsonHttpCallBack<StarVideoImageEntity> {
    final PictureDetailActivity activity;

    PictureDetailActivityClosure2(PictureDetailActivity pictureDetailActivity, String key, Class clazz, boolean isList) {
        super(key, clazz, isList);
        this.activity = pictureDetailActivity;
    }

    @Override
    public void onGetRightResult(JSONObject object, StarVideoImageEntity starVideoImageEntity) {
        super.onGetRightResult(object, starVideoImageEntity);
        PictureDetailActivity pictureDetailActivity = this.activity;
        pictureDetailActivity.imageInfo = starVideoImageEntity;
        if (pictureDetailActivity.imageInfos.size() == 0) {
            this.activity.imageInfos.add(starVideoImageEntity);
        }
        this.activity.isLikeded = starVideoImageEntity.isLiked();
        if (starVideoImageEntity.isLiked()) {
            this.activity.showLike.setBackgroundResource(R.drawable.like_big_p);
        } else {
            this.activity.showLike.setBackgroundResource(R.drawable.like_big);
        }
        if (starVideoImageEntity.isFavorited()) {
            this.activity.title.setRightImageAndClick(R.drawable.video_detail_s,
                    view -> activity.cancelFavoritedPic());
        } else {
            this.activity.title.setRightImageAndClick(R.drawable.video_detail_n,
                    view -> activity.isFavoritedPic());
        }
        this.activity.loadHeaderData();
    }

    @Override
    public void onGetRightListResult(JSONObject object, List<StarVideoImageEntity> list) {
        super.onGetRightListResult(object, list);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        if (this.activity.imageInfo != null) {
            long parseLong = Long.parseLong(this.activity.imageInfo.getViewCount());
            this.activity.tv_view_count.setText(parseLong + "");
            this.activity.mCommentCount = this.activity.imageInfo.getCommentsCount() + "";
            this.activity.mLikeCount = this.activity.imageInfo.getLikeCount() + "";
        }
        this.activity.refreshTabTitle();
    }
}
