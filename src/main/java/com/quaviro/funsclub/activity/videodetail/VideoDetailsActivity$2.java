/*
 * Receives the player's top-bar actions and forwards them to the activity. Share and back log an
 * analytics event before delegating, lock clears isSensor and locks the controls, collect
 * refreshes the favorite icon and registers a toggle listener, and download queues the current
 * video for offline caching. onCollect chooses its source in order: in hitTag 1 mode the current
 * collection item or else hitInfo; otherwise the current collection item, then mVideoInfo, then
 * the push entity. Collection items are read at mCurPositon, so that index must lie inside
 * mVideoCollection.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.view.View;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.DataManager;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.NetUtil;
import com.quaviro.funsclublib.utils.Utils;

class VideoDetailsActivity$2 implements SuperVideoPlayer.VideoPlayerMediaTopBarCallbackImpl {
    final VideoDetailsActivity activity;

    VideoDetailsActivity$2(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    public void onShare() {
        MobclickAgent.onEvent(this.activity, "home_video_share_btn");
        this.activity.doShareAction();
    }

    public void onPageBack() {
        MobclickAgent.onEvent(this.activity, "home_videobig_page");
        this.activity.doSwitchPage();
    }

    public void onLock() {
        // isSensor is cleared before the controls are locked.
        this.activity.isSensor = false;
        this.activity.mSuperVideoPlayer.setmLockControll(true);
    }

    /**
     * Does not toggle anything itself; it sets the icon and installs a listener that toggles on
     * the next tap.
     */
    public void onCollect() {
        // hitTag 1 toggles through doFavoriteHitVideo keyed by video id and logs no event; the
        // other path logs the event and uses doFavoriteImageSource keyed by getId.
        if (this.activity.hitTag == 1) {
            if (this.activity.mVideoCollection == null || this.activity.mVideoCollection.size() <= 0) {
                // With no collection items and no hitInfo, the icon and listener stay as they
                // were.
                if (this.activity.hitInfo != null) {
                    this.activity.mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(this.activity.hitInfo.isFavorited(), new View.OnClickListener() {
                        public void onClick(View v) {
                            // hitInfo is read at tap time, so a later detail reply that replaces
                            // it is picked up.
                            VideoDetailsActivity$2.this.activity.doFavoriteHitVideo("" + VideoDetailsActivity$2.this.activity.hitInfo.getVideoId(), !VideoDetailsActivity$2.this.activity.hitInfo.isFavorited());
                        }
                    });
                    return;
                }
                return;
            }
            // The item is captured here, but its favorite flag is read again when the listener
            // fires.
            final StarVideoImageEntity item = (StarVideoImageEntity) this.activity.mVideoCollection.get(this.activity.mCurPositon);
            this.activity.mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(item.isFavorited(), new View.OnClickListener() {
                public void onClick(View v) {
                    VideoDetailsActivity$2.this.activity.doFavoriteHitVideo("" + item.getVideoId(), !item.isFavorited());
                }
            });
            return;
        }
        MobclickAgent.onEvent(this.activity, "home_video_collect_btn");
        if (this.activity.mVideoCollection != null && this.activity.mVideoCollection.size() > 0) {
            final StarVideoImageEntity imageEntity = (StarVideoImageEntity) this.activity.mVideoCollection.get(this.activity.mCurPositon);
            this.activity.mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(imageEntity.isFavorited(), new View.OnClickListener() {
                public void onClick(View v) {
                    VideoDetailsActivity$2.this.activity.doFavoriteImageSource("" + imageEntity.getId(), !imageEntity.isFavorited());
                }
            });
        } else if (this.activity.mVideoInfo != null) {
            this.activity.mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(this.activity.mVideoInfo.getContent().isFavorited(), new View.OnClickListener() {
                public void onClick(View v) {
                    VideoDetailsActivity$2.this.activity.doFavoriteImageSource("" + VideoDetailsActivity$2.this.activity.mVideoInfo.getContent().getId(), !VideoDetailsActivity$2.this.activity.mVideoInfo.getContent().isFavorited());
                }
            });
        } else if (this.activity.mPushRequestResultVideoEntity != null) {
            this.activity.mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(this.activity.mPushRequestResultVideoEntity.isFavorited(), new View.OnClickListener() {
                public void onClick(View v) {
                    VideoDetailsActivity$2.this.activity.doFavoriteImageSource("" + VideoDetailsActivity$2.this.activity.mPushRequestResultVideoEntity.getId(), !VideoDetailsActivity$2.this.activity.mPushRequestResultVideoEntity.isFavorited());
                }
            });
        }
    }

    public void onDownload() {
        if (Utils.isNetValid(this.activity)) {
            if (NetUtil.isWIFIActivate(this.activity)) {
                // A null collection means a single video keyed by mImageId; a non-null collection
                // is assumed to hold an item at mCurPositon.
                if (this.activity.mVideoCollection == null) {
                    if (DataManager.getInstance().quaryFileHasDown("" + this.activity.mImageId)) {
                        ToastUtils.showToast(this.activity, "已下载过");
                        return;
                    }
                    this.activity.saveVideoInfo("" + this.activity.mImageId);
                    ToastUtils.showToast(this.activity, "已经加入缓存咯");
                } else if (DataManager.getInstance().quaryFileHasDown("" + ((StarVideoImageEntity) this.activity.mVideoCollection.get(this.activity.mCurPositon)).getId())) {
                    ToastUtils.showToast(this.activity, "已下载过");
                } else {
                    this.activity.saveVideoInfo("" + ((StarVideoImageEntity) this.activity.mVideoCollection.get(this.activity.mCurPositon)).getId());
                    ToastUtils.showToast(this.activity, "已经加入缓存咯");
                }
            } else {
                // A single video has no collection; its id is mImageId
                String id = this.activity.mVideoCollection == null ? "" + this.activity.mImageId
                        : "" + ((StarVideoImageEntity) this.activity.mVideoCollection.get(this.activity.mCurPositon)).getId();
                if (DataManager.getInstance().quaryFileHasDown(id)) {
                    ToastUtils.showToast(this.activity, "已下载过");
                } else {
                    this.activity.saveVideoInfo(id);
                    // Off WiFi the video is still saved; only the toast differs from the WiFi
                    // path.
                    ToastUtils.showToast(this.activity, "已加入缓存，当前仅支持wifi网络继续缓存");
                }
            }
        } else {
            // With no network nothing is saved.
            ToastUtils.showToast(this.activity, "网络不可用");
        }
    }
}
