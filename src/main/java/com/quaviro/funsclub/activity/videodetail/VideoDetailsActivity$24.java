/*
 * Handles the reply to a favorite request for one video. On a successful CommonReturnModel it sets
 * the title-bar icon to the favorited drawable, sets the player top-bar icon from setTitleStatus,
 * rebinds both buttons, and shows a success toast; an empty reply shows a toast instead.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.CommonReturnModel;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.base.BaseApplication;

class VideoDetailsActivity$24 extends FansClubJsonHttpCallBack<CommonReturnModel> {
    final VideoDetailsActivity activity;
    final boolean setTitleStatus;
    final String videoId;

    VideoDetailsActivity$24(VideoDetailsActivity activity, String url, Class clazz, boolean isArray, String videoId, boolean setTitleStatus) {
        super(url, clazz, isArray);
        this.activity = activity;
        this.videoId = videoId;
        this.setTitleStatus = setTitleStatus;
    }

    public void onGetRightResultEmpty() {
        super.onGetRightResultEmpty();
        ToastUtils.showToast(this.activity, "接口没有获取到信息");
    }

    public void onGetRightResult(JSONObject response, CommonReturnModel entity) {
        super.onGetRightResult(response, entity);
        // A null entity or an unsuccessful result changes no icon and shows no toast.
        if (entity != null && entity.isSuccess()) {
            this.activity.mFcTitle.setRightImageAndClick(R.drawable.video_detail_s, new View.OnClickListener() {
                public void onClick(View v) {
                    // Both listeners send the negation of setTitleStatus, so a tap requests the
                    // opposite of the state this request set.
                    VideoDetailsActivity$24.this.activity.doFavoriteHitVideo("" + VideoDetailsActivity$24.this.videoId, !VideoDetailsActivity$24.this.setTitleStatus);
                }
            });
            this.activity.mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(this.setTitleStatus, new View.OnClickListener() {
                public void onClick(View v) {
                    VideoDetailsActivity$24.this.activity.doFavoriteHitVideo("" + VideoDetailsActivity$24.this.videoId, !VideoDetailsActivity$24.this.setTitleStatus);
                }
            });
            // The application instance is the toast context here rather than the activity.
            ToastUtils.showToast(BaseApplication.getInstance(), "收藏成功");
        }
    }
}
