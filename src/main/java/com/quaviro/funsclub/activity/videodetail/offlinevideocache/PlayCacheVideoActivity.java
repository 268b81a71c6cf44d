/*
 * Plays a video file stored on the device, full screen and in landscape, through SuperVideoPlayer,
 * and fetches the video's details from the server so the top bar can share it and mark it as a
 * favorite. The hitTag passed at launch picks which endpoint is called and which of mVideoInfo or
 * mHitVideoInfo gets filled; any tag other than 0 or 1 fetches nothing. Each fetch callback calls
 * collectionVideo, which sets up the collect icon. Clicking that icon calls doFavoriteImageSource,
 * which on success sets the icon up again with the opposite action, so repeated clicks toggle.
 * onPause saves the playback position in currentOld and onResume uses it to resume playback.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.entity.CommonReturnModel;
import com.quaviro.funsclub.entity.HitCacheVideoEntity;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.MenuUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.base.BaseApplication;

import java.util.ArrayList;

public class PlayCacheVideoActivity extends BaseActivity {

  /**
   * Assigned in onCreate; every callback and lifecycle method below assumes it is already set.
   */
  SuperVideoPlayer mSuperVideoPlayer;
  /**
   * Playback position saved by onPause and read by onResume; 0 means there is nothing to restore,
   * which also covers a pause at the very start.
   */
  private int currentOld;
  private ArrayList<Video> videos;
  private StarVideoImageEntity mVideoInfo;
  private HitCacheVideoEntity mHitVideoInfo;
  private String videoId;
  /**
   * 0 selects the image-detail endpoint and mVideoInfo, 1 selects the chart-video endpoint and
   * mHitVideoInfo; any other value leaves both null, so sharing falls back to defaults and the
   * collect icon is never set up.
   */
  private int hitTag;
  public SuperVideoPlayer.VideoPlayerMediaTopBarCallbackImpl mVideoPlayTopbarCallback =
      new SuperVideoPlayer.VideoPlayerMediaTopBarCallbackImpl() {
        @Override
        public void onShare() {
          doShareAction();
        }

        @Override
        public void onPageBack() {
          finish();
        }

        @Override
        public void onLock() {
          mSuperVideoPlayer.setmLockControll(true);
        }

        @Override
        public void onCollect() {
          // Binds the icon again from whichever details were fetched last; nothing happens until a
          // fetch has returned.
          MobclickAgent.onEvent(PlayCacheVideoActivity.this, "home_video_collect_btn");
          collectionVideo();
        }

        @Override
        public void onDownload() {

        }
      };

  /**
   * localpath is handed straight to the player as its only URL, videoId keys the details request,
   * and hitTag selects the endpoint (see the field).
   */
  public static void launch(Context from, String localpath, String videoId, int hitTag) {
    Intent intent = new Intent(from, PlayCacheVideoActivity.class);
    intent.putExtra("localpath", localpath);
    intent.putExtra("videoId", videoId);
    intent.putExtra("hitTag", hitTag);
    from.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_play);
    videos = new ArrayList<>();
    String path = getIntent().getStringExtra("localpath");
    videoId = getIntent().getStringExtra("videoId");
    hitTag = getIntent().getIntExtra("hitTag", 0);
    // The response callback uses mSuperVideoPlayer, which is assigned further down in this same
    // method.
    if (hitTag == 1) {
      doRequestVideoHit(videoId);
    } else if (hitTag == 0) {
      doRequestVideo(videoId);
    }
    mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
    mSuperVideoPlayer.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
      @Override public void onSwitchPageType() {

      }

      @Override public void onPlayFinish() {
        finish();
      }
    });
    mSuperVideoPlayer.setVideoPlayTopbarCallback(mVideoPlayTopbarCallback);
    mSuperVideoPlayer.setVideoPlayTopbarCallback(mVideoPlayTopbarCallback);
    mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
    // Wraps the single local path in a one-item Video list and loads it at index 0 from position
    // 0.
    Video video = new Video();
    VideoUrl videoUrl1 = new VideoUrl();
    videoUrl1.setFormatUrl(path);
    ArrayList<VideoUrl> arrayList = new ArrayList<>();
    arrayList.add(videoUrl1);
    video.setVideoUrl(arrayList);
    videos = new ArrayList<>();
    videos.add(video);
    mSuperVideoPlayer.loadMultipleVideo(videos, 0, 0, 0);

    // Forces landscape and hides the next-cache and download controls, which this offline screen
    // does not use.
    mSuperVideoPlayer.forceLandscapeMode();
    mSuperVideoPlayer.inVisibleNextCache();
    mSuperVideoPlayer.setDownloadVisible(View.GONE);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Reloads the list at index 0 and seeks to the saved position, but only if the player is idle;
    // for example, pausing at 42000 ms and coming back resumes at 42000 ms.
    if (currentOld != 0 && !mSuperVideoPlayer.isPlaying()) {
      mSuperVideoPlayer.loadMultipleVideo(videos, 0, 0, currentOld);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The position comes from the inner video view, in the units returned by getCurrentPosition.
    currentOld = mSuperVideoPlayer.getSuperVideoView().getCurrentPosition();
  }

  private void doShareAction() {
    MobclickAgent.onEvent(this, "home_video_share_btn");
    String title = "";
    String id = "";
    String coverUrl = "";
    // If the details have not arrived, title, id and cover stay empty; the title then gets a
    // default, while the link ends with an empty imageId.
    if (hitTag == 0) {
      if (null != mVideoInfo) {
        title = mVideoInfo.getTitle();
        id = mVideoInfo.getId() + "";
        coverUrl = mVideoInfo.getMiddleImage();
      }
    } else if (hitTag == 1) {
      if (null != mHitVideoInfo) {
        title = mHitVideoInfo.getVideoTitle();
        id = mHitVideoInfo.getVideoId() + "";
        coverUrl = mHitVideoInfo.getHeadImg();
      }
    }
    if (TextUtils.isEmpty(title))
      title = "口袋FAN";
    Bundle mBundle = new Bundle();
    // The message is built from the share_content_format resource using the star name, a label and
    // the title.
    String content = String.format(getResources().getString(R.string.share_content_format),
        LoginUtils.getInstance().getStarName(), "视频：", title);
    mBundle.putString("title", title);
    mBundle.putString("content", content);

    mBundle.putString("ex", " #口袋FAN# " + content);
    mBundle.putString("url",
        "https://api.videoapp.example/artist?aid=30003001&from=timeline&isappinstalled=1&imageId=" + id);
    mBundle.putString("picUrl", coverUrl);
    // The share popup is anchored on the cache_root view and is given a main-looper Handler.
    MenuUtils.getinstenes().initPopwindows(this, mBundle, findViewById(R.id.cache_root),
        new Handler(getMainLooper()));
  }

  /**
   * GET keyed by imageId; on success it stores the details and sets up the collect icon.
   */
  private void doRequestVideo(String imageId) {

    BaseHttpParams params = new BaseHttpParams("imageId", "" + imageId);
    FansClubHttpClient.getInstance()
        .get(this, "https://api.videoapp.example/star/image/show.json", params,
            new FansClubJsonHttpCallBack<StarVideoImageEntity>(null, StarVideoImageEntity.class,
                false) {
              @Override
              public void onGetRightResult(JSONObject object, StarVideoImageEntity result) {
                super.onGetRightResult(object, result);
                mVideoInfo = result;
                Log.e("yd", "" + mVideoInfo.isFavorited());
                collectionVideo();
              }
            });
  }

  /**
   * The same flow as doRequestVideo, but for chart videos, keyed by videoId and stored in
   * mHitVideoInfo.
   */
  private void doRequestVideoHit(String videoId) {
    BaseHttpParams params = new BaseHttpParams("videoId", "" + videoId);
    FansClubHttpClient.getInstance()
        .get(this, "https://api.videoapp.example/vchart/video/show.json", params,
            new FansClubJsonHttpCallBack<HitCacheVideoEntity>(null, HitCacheVideoEntity.class,
                false) {
              @Override
              public void onGetRightResult(JSONObject object, HitCacheVideoEntity result) {
                super.onGetRightResult(object, result);
                mHitVideoInfo = result;
                Log.e("yd", "" + mHitVideoInfo.isFavorited());
                collectionVideo();
              }
            });
  }

  /**
   * The click sends the negation of the fetched favorited flag, so a favorited video sends false,
   * which leads to the delete request. The check for null covers the case where no details have
   * arrived yet.
   */
  private void collectionVideo() {
    // The video info may not have been loaded yet (e.g. while offline)
    if (hitTag == 0 && mVideoInfo != null) {
      mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(mVideoInfo.isFavorited(),
          v -> doFavoriteImageSource("" + mVideoInfo.getId(), !mVideoInfo.isFavorited()));
    } else if (hitTag == 1 && mHitVideoInfo != null) {
      mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(mHitVideoInfo.isFavorited(),
          v -> doFavoriteImageSource("" + mHitVideoInfo.getVideoId(), !mHitVideoInfo.isFavorited()));
    }
  }

  /**
   * setTitleStatus true adds a favorite and false removes it. The request parameter is named
   * imageId or videoId according to hitTag.
   */
  public void doFavoriteImageSource(final String imageId, final boolean setTitleStatus) {
    String collectionKey = null;
    if (hitTag == 0) {
      collectionKey = "imageId";
    } else if (hitTag == 1) {
      collectionKey = "videoId";
    }
    if (setTitleStatus) {
      BaseHttpParams params = new BaseHttpParams(collectionKey, imageId);
      FansClubHttpClient.getInstance()
          .post(this, "https://api.videoapp.example/star/image/favorite/create.json", params,
              new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class, false) {
                @Override
                public void onGetRightResultEmpty() {
                  super.onGetRightResultEmpty();
                  ToastUtils.showToast(PlayCacheVideoActivity.this, "接口没有获取到信息");
                }

                @Override
                public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                  super.onGetRightResult(object, result);
                  // The icon changes only after a successful reply. It then shows the new state,
                  // and its click asks for the opposite. For example, an icon that is not
                  // favorited sends true, and on success it shows favorited and the next click
                  // sends false.
                  if (result != null && result.isSuccess()) {
                    mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(setTitleStatus,
                        v -> doFavoriteImageSource("" + imageId, !setTitleStatus));
                    ToastUtils.showToast(BaseApplication.getInstance(), "收藏成功");
                  }
                }
              });
    } else {
      // This mirrors the create branch but posts to the delete endpoint; on success the icon shows
      // not favorited and the next click sends true.
      BaseHttpParams params = new BaseHttpParams(collectionKey, imageId);
      FansClubHttpClient.getInstance()
          .post(this, "https://api.videoapp.example/star/image/favorite/delete.json", params,
              new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class, false) {
                @Override
                public void onGetRightResultEmpty() {
                  super.onGetRightResultEmpty();
                  ToastUtils.showToast(PlayCacheVideoActivity.this, "接口没有获取到信息");
                }

                @Override
                public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                  super.onGetRightResult(object, result);
                  if (result != null && result.isSuccess()) {
                    mSuperVideoPlayer.setmMediaTopbarControllerCollectIcon(setTitleStatus,
                        v -> doFavoriteImageSource("" + imageId, !setTitleStatus));
                    ToastUtils.showToast(BaseApplication.getInstance(), "取消收藏成功");
                  }
                }
              });
    }
  }
}
