/*
 * Handles the reply to a video detail request. A non-null entity is stored on the activity as
 * hitInfo, and its fields fill the title, description, like and comment counts, view counts, trend
 * box, score, ranking and period views. It also installs click listeners for download (only when
 * hitTag is 1) and for the favorite buttons in both the title bar and the player top bar; each
 * listener calls back into the activity with the entity captured when the reply arrived. Liked
 * state is copied into the current collection item or the single video, depending on videoType,
 * and onAfter stops the pull-to-refresh spinner.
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
import com.quaviro.funsclub.entity.VideoDaBangDetailEntity;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.NetUtil;
import com.quaviro.funsclublib.utils.Utils;

class VideoDetailsActivity$16 extends FansClubJsonHttpCallBack<VideoDaBangDetailEntity> {
    final VideoDetailsActivity activity;
    /**
     * When this is 1, the download tab gets a listener; any other value leaves the tab's listener
     * as it was.
     */
    final int hitTag;
    /**
     * Compared against the activity's LIST, SINGLE and PUSH constants to decide where the liked
     * flag is mirrored.
     */
    final int videoType;

    VideoDetailsActivity$16(VideoDetailsActivity activity, String url, Class clazz, boolean isList, int hitTag, int videoType) {
        super(url, clazz, isList);
        this.activity = activity;
        this.hitTag = hitTag;
        this.videoType = videoType;
    }

    /**
     * A null entity leaves every view, listener and activity field untouched.
     */
    public void onGetRightResult(JSONObject response, VideoDaBangDetailEntity entity) {
        super.onGetRightResult(response, entity);
        if (entity != null) {
            // Kept on the activity so the player top-bar collect handler can later read the
            // favorite state when no collection is loaded.
            this.activity.hitInfo = entity;
            if (TextUtils.isEmpty(entity.getVideoTitle())) {
                this.activity.mVideoTitle.setVisibility(8);
            } else {
                this.activity.mVideoTitle.setVisibility(0);
                this.activity.mVideoTitle.setText(entity.getVideoTitle());
                // The same title is also passed to the player for its landscape top bar.
                this.activity.mSuperVideoPlayer.setVideoTitle4HorizonScreen(entity.getVideoTitle());
            }
            // Without LinkMovementMethod the clickable spans built below would draw but not
            // respond to taps.
            this.activity.mVideoDesc.setMovementMethod(LinkMovementMethod.getInstance());
            // The helper turns the raw description into styled text with tappable spans, and each
            // tap reports the span text and a type flag to onDescriptionLinkClick.
            this.activity.mVideoDesc.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this.activity, entity.getDescription(),
                    (text, textFlag) -> onDescriptionLinkClick(text, textFlag), null));
            this.activity.mLikeNum = entity.getLikeCount();
            this.activity.mCommentNum = entity.getCommentsCount();
            this.activity.refreshTabTitle();
            this.activity.playNumDesc.setText("播放总次数: " + entity.getTotalViews());
            this.activity.playNumPc.setText("" + entity.getTotalPcViews());
            this.activity.playNumMobile.setText("" + entity.getTotalMobileViews());
            this.activity.isLikeVieo = entity.isLiked();
            // A leading "-" marks a falling trend, shown in the blue box without the sign
            if (entity.getTrendScore() == null) {
                this.activity.tvUpNumber.setText(entity.getTrendScore());
                this.activity.llUpRed.setVisibility(8);
                this.activity.llDownBlue.setVisibility(8);
            } else if (entity.getTrendScore().contains("-")) {
                // For example "-12" shows "12" in the blue box, while "12" shows in the red box;
                // substring(1) drops only the first character, so a minus must lead the string.
                this.activity.tvDownNumaber.setText(entity.getTrendScore().substring(1));
                this.activity.llDownBlue.setVisibility(0);
                this.activity.llUpRed.setVisibility(8);
            } else {
                this.activity.tvUpNumber.setText(entity.getTrendScore());
                this.activity.llUpRed.setVisibility(0);
                this.activity.llDownBlue.setVisibility(8);
            }
            if (this.hitTag == 1) {
                this.activity.downloadSlidingtab.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onDownloadClick(entity, v);
                    }
                });
            }
            // List mode updates the collection item at curPlayPosition; single mode updates
            // mVideoInfo's content; push mode hands off to doRefreshUI4Push; any other type skips
            // the bottom-bar like update.
            if (this.activity.LIST_VIDEO_IMAGE == this.videoType) {
                ((StarVideoImageEntity) this.activity.mVideoCollection.get(this.activity.curPlayPosition)).setLiked(entity.isLiked());
                this.activity.mBottomBar.setLikeUi(entity.isLiked());
            } else if (this.activity.SINGLE_VIDEO_IMAGE == this.videoType) {
                this.activity.mVideoInfo.getContent().setLiked(entity.isLiked());
                this.activity.mBottomBar.setLikeUi(entity.isLiked());
            } else if (this.activity.PUSH_VIDEO_IMAGE == this.videoType) {
                this.activity.doRefreshUI4Push();
            }
            // The icon shows the filled or the empty drawable from isFavorited, and the listener
            // asks for the opposite of the state this reply reported.
            this.activity.mFcTitle.setRightImageAndClick(entity.isFavorited() ? R.drawable.video_detail_s : R.drawable.video_detail_n, new View.OnClickListener() {
                public void onClick(View v) {
                    onCollectClick(entity, v);
                }
            });
            this.activity.mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(entity.isFavorited(), new View.OnClickListener() {
                public void onClick(View v) {
                    onPlayerCollectClick(entity, v);
                }
            });
            this.activity.tvGrade.setText(entity.getScore());
            this.activity.tvRanking.setText("当前排名: " + entity.getNumber());
            // Builds "<periods>期 (<begin>-<end>)" after dropping the first five characters of each
            // date text, so both texts need at least five characters or substring throws.
            this.activity.tvDate.setText(entity.getPeriods() + "期 (" + entity.getBeginDateText().substring(5) + "-" + entity.getEndDateText().substring(5) + ")");
        }
    }

    // type 1 is a user mention (info holds the user id), type 2 a topic
    void onDescriptionLinkClick(String info, int type) {
        // Network is checked before any screen is opened; with no network only the toast appears.
        if (Utils.isNetValid(this.activity)) {
            if (1 == type) {
                // The info must parse as a long or Long.parseLong throws NumberFormatException;
                // type values other than 1 and 2 do nothing.
                PersonInfoActivity.launch(this.activity, Long.parseLong(info));
            } else if (2 == type) {
                TopicContentActivity.launch(this.activity, info, this.activity.mAppProductId);
            }
        } else {
            ToastUtils.showToast(this.activity, R.string.comm_error_no_network);
        }
    }

    /**
     * On WiFi and off WiFi a video not yet downloaded is saved by its video id either way; the two
     * paths differ only in the toast, the off-WiFi one saying caching continues only on WiFi.
     */
    void onDownloadClick(VideoDaBangDetailEntity entity, View v) {
        if (Utils.isNetValid(this.activity)) {
            if (NetUtil.isWIFIActivate(this.activity)) {
                if (DataManager.getInstance().quaryFileHasDown("" + entity.getVideoId())) {
                    ToastUtils.showToast(this.activity, "已下载过");
                } else {
                    this.activity.saveVideoInfo("" + entity.getVideoId());
                    ToastUtils.showToast(this.activity, "已经加入缓存咯");
                }
            } else if (DataManager.getInstance().quaryFileHasDown("" + entity.getVideoId())) {
                ToastUtils.showToast(this.activity, "已下载过");
            } else {
                this.activity.saveVideoInfo("" + entity.getVideoId());
                ToastUtils.showToast(this.activity, "已加入缓存，当前仅支持wifi网络继续缓存");
            }
        } else {
            ToastUtils.showToast(this.activity, "网络不可用");
        }
    }

    /**
     * Logs the analytics event, then asks for the opposite of the favorite state captured in the
     * entity.
     */
    void onCollectClick(VideoDaBangDetailEntity entity, View v) {
        MobclickAgent.onEvent(this.activity, "home_video_collect_btn");
        this.activity.doFavoriteHitVideo("" + entity.getVideoId(), !entity.isFavorited());
    }

    /**
     * Same toggle as the title-bar button but without the analytics event.
     */
    void onPlayerCollectClick(VideoDaBangDetailEntity entity, View v) {
        this.activity.doFavoriteHitVideo("" + entity.getVideoId(), !entity.isFavorited());
    }

    public void onGetRightResultEmpty() {
        super.onGetRightResultEmpty();
    }

    public void onAfter() {
        super.onAfter();
        // Clears the refresh indicator whichever way the request ended.
        this.activity.refreshLayout.setRefreshing(false);
    }
}
