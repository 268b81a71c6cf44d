/*
 * Handles the reply to removing an image source from favourites. On success it sets the title-bar
 * icon and the player top-bar icon to the unselected look, rebinds both to doFavoriteImageSource
 * with setTitleStatus inverted, and shows a success toast. An empty reply only toasts.
 */
package com.quaviro.funsclub.activity.videodetail;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.CommonReturnModel;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.base.BaseApplication;

class ImageUnfavoriteCallback extends FansClubJsonHttpCallBack<CommonReturnModel> {
    final VideoDetailsActivity activity;
    final String imageId;
    final boolean setTitleStatus;

    ImageUnfavoriteCallback(VideoDetailsActivity activity, String key, Class cl, boolean isArray, String imageId, boolean setTitleStatus) {
        super(key, cl, isArray);
        this.activity = activity;
        this.imageId = imageId;
        this.setTitleStatus = setTitleStatus;
    }

    @Override
    public void onGetRightResultEmpty() {
        super.onGetRightResultEmpty();
        ToastUtils.showToast(this.activity, "接口没有获取到信息");
    }

    @Override
    public void onGetRightResult(JSONObject resultObject, CommonReturnModel resultEntity) {
        super.onGetRightResult(resultObject, resultEntity);
        // A null entity or a non-success result leaves both icons and their handlers unchanged.
        if (resultEntity != null && resultEntity.isSuccess()) {
            // a further tap toggles the favourite state back
            this.activity.mFcTitle.setRightImageAndClick(R.drawable.video_detail_n, v -> this.activity.doFavoriteImageSource("" + this.imageId, !this.setTitleStatus));
            // Here the player icon gets a fixed false rather than setTitleStatus, matching the
            // unselected title drawable.
            this.activity.mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(false, v -> this.activity.doFavoriteImageSource("" + this.imageId, !this.setTitleStatus));
            ToastUtils.showToast(BaseApplication.getInstance(), "取消收藏成功");
        }
    }
}
