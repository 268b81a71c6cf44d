/*
 * HTTP callback for the picture detail request. On a parsed StarVideoImageEntity it writes the
 * result into PictureDetailActivity's fields, sets the like icon and the favorite button, then
 * loads the header data. onAfter fills in the counts and refreshes the tab titles. It reads and
 * writes the activity's package-private fields directly, so it must stay in that package.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;

import java.util.List;

class PictureDetailLoadCallback extends FansClubJsonHttpCallBack<StarVideoImageEntity> {
    final PictureDetailActivity activity;

    PictureDetailLoadCallback(PictureDetailActivity pictureDetailActivity, String key, Class clazz, boolean isList) {
        super(key, clazz, isList);
        this.activity = pictureDetailActivity;
    }

    @Override
    public void onGetRightResult(JSONObject object, StarVideoImageEntity starVideoImageEntity) {
        super.onGetRightResult(object, starVideoImageEntity);
        this.activity.imageInfo = starVideoImageEntity;
        // Seeds imageInfos only when it is empty, so a list that already has entries gets no
        // duplicate.
        if (this.activity.imageInfos.size() == 0) {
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
                    view -> activity.favoritePic());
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
        // imageInfo stays null until a result arrives, in which case the counts keep their old
        // values but the tab titles are still refreshed.
        if (this.activity.imageInfo != null) {
            // The view count is a String passed through Long.parseLong, so "0042" is shown as
            // "42".
            this.activity.tv_view_count.setText(Long.parseLong(this.activity.imageInfo.getViewCount()) + "");
            this.activity.mCommentCount = this.activity.imageInfo.getCommentsCount() + "";
            this.activity.mLikeCount = this.activity.imageInfo.getLikeCount() + "";
        }
        this.activity.refreshTabTitle();
    }
}
