/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer of the wkvideoplayer fork
 * the app was built with. It is a plain FrameLayout that decodes and draws no video: it keeps the
 * videos, the selected index and the position it is given, the play/pause state, the page type, the
 * lock and the top bar settings, and answers the app's questions from them. It has no controls of
 * its own, so it never calls its callbacks by itself, and since it knows no video duration its
 * progress stays at 0.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.tedcoder.wkvideoplayer.model.Video;

import java.util.ArrayList;

public class SuperVideoPlayer extends FrameLayout {

    /**
     * Page switching and the end of playback.
     */
    public interface VideoPlayCallbackImpl {
        void onSwitchPageType();

        void onPlayFinish();
    }

    /**
     * The full screen top bar's buttons. The app implements it in two forms (back/share/collection/
     * cache/more, and share/page back/lock/collect/download), so every button has an empty default.
     */
    public interface VideoPlayerMediaTopBarCallbackImpl {
        default void onBackClick() {
        }

        default void onShareClick() {
        }

        default void onCollectionClick() {
        }

        default void onCacheClick() {
        }

        default void onMoreClick() {
        }

        default void onShare() {
        }

        default void onPageBack() {
        }

        default void onLock() {
        }

        default void onCollect() {
        }

        default void onDownload() {
        }
    }

    private SuperVideoView mSuperVideoView;
    private VideoPlayCallbackImpl mVideoPlayCallback;
    private VideoPlayerMediaTopBarCallbackImpl mVideoPlayTopbarCallback;
    private Activity mActivityContext;

    private ArrayList<Video> mAllVideo;
    private int mPlayVideoIndex;
    private int mPlayUrlIndex;
    private boolean mPlaying;

    private MediaController.PageType mPageType = MediaController.PageType.SHRINK;
    private boolean mAutoHideController;
    private boolean mControllerShown;
    private boolean mLockScreen;

    private int mNextImgVisible = View.VISIBLE;
    private int mTopbarVisible = View.GONE;
    private int mDownloadVisible = View.VISIBLE;
    private int mCollectVisible = View.VISIBLE;
    private int mCollectedRes;
    private int mDownloadedRes;
    private boolean mCollected;
    private View.OnClickListener mCollectListener;
    private String mTitle;

    public SuperVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mSuperVideoView = new SuperVideoView(context);
        addView(mSuperVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback;
    }

    public void setVideoPlayTopbarCallback(VideoPlayerMediaTopBarCallbackImpl videoPlayTopbarCallback) {
        mVideoPlayTopbarCallback = videoPlayTopbarCallback;
    }

    public void setmActivityContext(Activity activityContext) {
        mActivityContext = activityContext;
    }

    /**
     * Loads the videos and starts the selected one at seekTime milliseconds.
     */
    public void loadMultipleVideo(ArrayList<Video> allVideo, int selectVideoIndex, int selectUrlIndex, int seekTime) {
        mAllVideo = allVideo;
        mPlayVideoIndex = selectVideoIndex;
        mPlayUrlIndex = selectUrlIndex;
        mSuperVideoView.setCurrentPosition(seekTime);
        mPlaying = true;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Pauses at the current position; isShowController shows the control bar.
     */
    public void pausePlay(boolean isShowController) {
        mPlaying = false;
        mControllerShown = isShowController;
    }

    /**
     * Stops playback and goes back to the start.
     */
    public void close() {
        mPlaying = false;
        mSuperVideoView.setCurrentPosition(0);
    }

    public SuperVideoView getSuperVideoView() {
        return mSuperVideoView;
    }

    /**
     * Played share of the current video in percent. No duration is known, so it is 0.
     */
    public int getPlayProgress4outer() {
        return 0;
    }

    /**
     * The stand-in handles no gestures.
     */
    public GestureDetector getMCustomGesture() {
        return null;
    }

    public void setPageType(MediaController.PageType pageType) {
        mPageType = pageType;
    }

    public void forceLandscapeMode() {
        mPageType = MediaController.PageType.EXPAND;
    }

    public void setAutoHideController(boolean autoHideController) {
        mAutoHideController = autoHideController;
    }

    public void forceHideBrightAndVolum4outer() {
        mControllerShown = false;
    }

    public void forceHideControllBar4outer() {
        mControllerShown = false;
    }

    public void setmLockControll(boolean lockScreen) {
        mLockScreen = lockScreen;
    }

    public boolean isLockScreen() {
        return mLockScreen;
    }

    public void setNextImgVisible(int visibility) {
        mNextImgVisible = visibility;
    }

    /**
     * Cached videos play alone, without a next button.
     */
    public void inVisibleNextCache() {
        mNextImgVisible = View.GONE;
    }

    public void setTopbarVisible(int visibility) {
        mTopbarVisible = visibility;
    }

    public void setDownloadVisible(int visibility) {
        mDownloadVisible = visibility;
    }

    public void setmCollectVisible(int visibility) {
        mCollectVisible = visibility;
    }

    public void setmCollected(int drawableRes) {
        mCollectedRes = drawableRes;
    }

    public void setmDownloaded(int drawableRes) {
        mDownloadedRes = drawableRes;
    }

    public void setmMediaTopbarControllerCollectIcon(boolean collected, View.OnClickListener listener) {
        mCollected = collected;
        mCollectListener = listener;
    }

    public void setVideoTitle4HorizonScreen(String title) {
        mTitle = title;
    }
}
