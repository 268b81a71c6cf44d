/*
 * HTTP callback for one video-detail request. On a non-null StarVideoImageEntity it copies the
 * title, description, play count and comment and like counts into the owning VideoDetailsActivity.
 * It then syncs the like state along the branch chosen by the requestType given at construction
 * and wires the cache and favourite buttons to that same entity. Those listeners call back into
 * the handle methods here, which in turn call the activity. onAfter clears the pull-to-refresh
 * spinner.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.DataManager;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.NetUtil;
import com.quaviro.funsclublib.utils.Utils;

class VideoDetailsActivity$14 extends FansClubJsonHttpCallBack<StarVideoImageEntity> {
    final VideoDetailsActivity activity;
    /**
     * Compared against the activity's LIST_VIDEO_IMAGE, SINGLE_VIDEO_IMAGE and PUSH_VIDEO_IMAGE
     * values; a value matching none of them skips the like-state sync but still updates the rest
     * of the screen.
     */
    final int requestType;
    
    VideoDetailsActivity$14(final VideoDetailsActivity activity, final String key, final Class clazz, final boolean isList, final int requestType) {
        super(key, clazz, isList);
        this.activity = activity;
        this.requestType = requestType;
    }
    
    @Override
    public void onAfter() {
        super.onAfter();
        // Stops the refresh indicator after the base class's own onAfter work has run.
        this.activity.refreshLayout.setRefreshing(false);
    }
    
    @Override
    public void onGetRightResult(final JSONObject jsonObject, final StarVideoImageEntity starVideoInfo) {
        super.onGetRightResult(jsonObject, starVideoInfo);
        // A null entity leaves every field and view of the activity unchanged.
        if (starVideoInfo != null) {
            this.activity.starVideoInfo = starVideoInfo;
            // Stored so that later topic-link clicks can pass the product id to the topic screen.
            this.activity.mAppProductId = starVideoInfo.getAppProductId();
            if (TextUtils.isEmpty(starVideoInfo.getTitle())) {
                this.activity.mVideoTitle.setVisibility(8);
            }
            else {
                // An empty or null title hides the title view and leaves the player's landscape
                // title as it was.
                this.activity.mVideoTitle.setVisibility(0);
                this.activity.mVideoTitle.setText(starVideoInfo.getTitle());
                this.activity.mSuperVideoPlayer.setVideoTitle4HorizonScreen(starVideoInfo.getTitle());
            }
            // The link movement method is set before the text so that the clickable mention and
            // topic spans in the description respond to taps.
            this.activity.mVideoDesc.setMovementMethod(LinkMovementMethod.getInstance());
            this.activity.mVideoDesc.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this.activity, starVideoInfo.getDescription(), VideoDetailsActivity$14$$Lambda$1.lambdaFactory$(this), null));
            this.activity.titleRightImage1.setOnClickListener(VideoDetailsActivity$14$$Lambda$2.lambdaFactory$(this, starVideoInfo));
            // A fixed prefix followed by the raw count, for example 120 becomes the prefix plus
            // "120".
            this.activity.mPlayCountTv.setText("\u64ad\u653e\uff1a" + starVideoInfo.getPlayCount());
            this.activity.mCommentNum = starVideoInfo.getCommentsCount();
            this.activity.mLikeNum = starVideoInfo.getLikeCount();
            // Runs only after both mCommentNum and mLikeNum have been assigned.
            this.activity.refreshTabTitle();
            if (this.activity.LIST_VIDEO_IMAGE == this.requestType) {
                ((StarVideoImageEntity) this.activity.mVideoCollection.get(this.activity.curPlayPosition)).setLiked(starVideoInfo.isLiked());
                this.activity.mBottomBar.setLikeUi(starVideoInfo.isLiked());
            }
            else if (this.activity.SINGLE_VIDEO_IMAGE == this.requestType) {
                this.activity.mVideoInfo.getContent().setLiked(starVideoInfo.isLiked());
                this.activity.mBottomBar.setLikeUi(starVideoInfo.isLiked());
            }
            else if (this.activity.PUSH_VIDEO_IMAGE == this.requestType) {
                // For a push request the whole entity is handed to the activity, which redraws
                // from it in doRefreshUI4Push.
                this.activity.mPushRequestResultVideoEntity = starVideoInfo;
                this.activity.doRefreshUI4Push();
            }
            // The icon shows the filled or empty drawable according to isFavorited, and the same
            // flag drives the player's top-bar icon on the next line.
            this.activity.mFcTitle.setRightImageAndClick(starVideoInfo.isFavorited() ? R.drawable.video_detail_s : R.drawable.video_detail_n, VideoDetailsActivity$14$$Lambda$3.lambdaFactory$(this, starVideoInfo));
            this.activity.mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(starVideoInfo.isFavorited(), VideoDetailsActivity$14$$Lambda$4.lambdaFactory$(this, starVideoInfo));
        }
    }
    
    // textFlag 1 marks a user mention, 2 marks a topic
    final void handleTalkClick(final String text, final int textFlag) {
        if (Utils.isNetValid(this.activity)) {
            if (textFlag == 1) {
                // Long.parseLong throws NumberFormatException if a mention's text is not a plain
                // decimal number.
                PersonInfoActivity.launch(this.activity, Long.parseLong(text));
            }
            else if (textFlag == 2) {
                // Any other flag value does nothing.
                TopicContentActivity.launch(this.activity, text, this.activity.mAppProductId);
            }
        }
        else {
            ToastUtils.showToast(this.activity, R.string.comm_error_no_network);
        }
    }
    
    final void handleCacheClick(final StarVideoImageEntity starVideoInfo, final View view) {
        if (Utils.isNetValid(this.activity)) {
            if (NetUtil.isWIFIActivate(this.activity)) {
                // The download record is keyed by the id turned into a string, so id 42 is looked
                // up as "42".
                if (DataManager.getInstance().quaryFileHasDown("" + starVideoInfo.getId())) {
                    ToastUtils.showToast(this.activity, "\u5df2\u4e0b\u8f7d\u8fc7");
                }
                else {
                    this.activity.saveVideoInfo("" + starVideoInfo.getId());
                    ToastUtils.showToast(this.activity, "\u5df2\u7ecf\u52a0\u5165\u7f13\u5b58\u54af");
                }
            }
            else if (DataManager.getInstance().quaryFileHasDown("" + starVideoInfo.getId())) {
                ToastUtils.showToast(this.activity, "\u5df2\u4e0b\u8f7d\u8fc7");
            }
            else {
                this.activity.saveVideoInfo("" + starVideoInfo.getId());
                ToastUtils.showToast(this.activity, "\u5df2\u52a0\u5165\u7f13\u5b58\uff0c\u5f53\u524d\u4ec5\u652f\u6301wifi\u7f51\u7edc\u7ee7\u7eed\u7f13\u5b58");
            }
        }
        else {
            ToastUtils.showToast(this.activity, "\u7f51\u7edc\u4e0d\u53ef\u7528");
        }
    }
    
    final void handleTitleFavoriteClick(final StarVideoImageEntity starVideoInfo, final View view) {
        MobclickAgent.onEvent(this.activity, "home_video_collect_btn");
        // Negates the flag captured when the listener was built: a video received as favourited
        // asks for false.
        this.activity.doFavoriteImageSource("" + starVideoInfo.getId(), !starVideoInfo.isFavorited());
    }
    
    final void handlePlayerFavoriteClick(final StarVideoImageEntity starVideoInfo, final View view) {
        // Same toggle as the title bar icon, without the analytics event.
        this.activity.doFavoriteImageSource("" + starVideoInfo.getId(), !starVideoInfo.isFavorited());
    }
    
    @Override
    public void onGetRightResultEmpty() {
        super.onGetRightResultEmpty();
    }
}
