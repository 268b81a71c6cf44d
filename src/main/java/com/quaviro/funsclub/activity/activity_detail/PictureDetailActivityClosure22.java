package com.quaviro.funsclub.activity.activity_detail;

import android.text.method.LinkMovementMethod;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;

class PictureDetailActivityClosure22 extends FansClubJsonHttpCallBack<StarVideoImageEntity> {
    final PictureDetailActivity activity;

    PictureDetailActivityClosure22(PictureDetailActivity pictureDetailActivity, String key, Class clazz, boolean isList) {
        super(key, clazz, isList);
        this.activity = pictureDetailActivity;
    }

    @Override
    public void onGetRightResult(JSONObject object, StarVideoImageEntity starVideoImageEntity) {
        super.onGetRightResult(object, starVideoImageEntity);
        this.activity.tv_client_comefrom.setText(starVideoImageEntity.getSource());
        this.activity.tv_pic_desc.setMovementMethod(LinkMovementMethod.getInstance());
        this.activity.tv_pic_desc.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this.activity, starVideoImageEntity.getDescription(), null, null));
        if (starVideoImageEntity.isFavorited()) {
            this.activity.title.setRightImageAndClick(R.drawable.video_detail_s, view -> {
                MobclickAgent.onEvent(activity, "home_pic_collect_btn");
                activity.cancelFavoritedPic();
            });
        } else {
            this.activity.title.setRightImageAndClick(R.drawable.video_detail_n, view -> {
                MobclickAgent.onEvent(activity, "home_pic_collect_btn");
                activity.isFavoritedPic();
            });
        }
        if (starVideoImageEntity.isLiked()) {
            this.activity.showLike.setBackgroundResource(R.drawable.like_big_p);
        } else {
            this.activity.showLike.setBackgroundResource(R.drawable.like_big);
        }
    }

    @Override
    public void onGetRightResultEmpty() {
        super.onGetRightResultEmpty();
    }
}
