/*
 * Shows one video with its player, a title and description header, and a two-page pager of
 * comments and likers, fed by one of three launch sources: a single feed entry, a list with a
 * start position, or a bare image id. onCreate reads the intent extras, initData picks the first
 * source present, initViewDispatch builds the views and lists, and doRequestDataDispatch fires the
 * network requests whose callbacks fill the header, comment list and like list. When hitTag is 1
 * or collection is 1, chart endpoints are used, carrying area, year and periods taken from the
 * list entry at curPlayPosition. Counts live in the string fields mCommentNum and mLikeNum, lists
 * page by offset or maxId cursors, orientation follows an accelerometer listener plus
 * configuration callbacks, and mHandler polls playback progress once a second to report statistics
 * checkpoints.
 */
package com.quaviro.funsclub.activity.videodetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.activity.activity_detail.ReleaseCommentActivity;
import com.quaviro.funsclub.activity.hitlistrelated.VideoPlaceDaBangActivity;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.DataManager;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.PhoneMemoryInfo;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.VideoPackageInfo;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.constants.ConfigContent;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.entity.CommonReturnModel;
import com.quaviro.funsclub.entity.HitCommentNoHotEntity;
import com.quaviro.funsclub.entity.PlayTimeEntity;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.entity.TraceLikeEntity;
import com.quaviro.funsclub.entity.VideoDaBangDetailEntity;
import com.quaviro.funsclub.entity.VideoHitCommentEntity;
import com.quaviro.funsclub.entity.VideoHitLikeListEntity;
import com.quaviro.funsclub.entity.VideosCacheEntity;
import com.quaviro.funsclub.entity.firstpage.FlowsEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseStringCallBack;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.receiver.DownLoadReciver;
import com.quaviro.funsclub.receiver.ScreenListener;
import com.quaviro.funsclub.service.IntentServiceAgent;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.FunsClubBottomOperationBar;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclub.ui.widget.CustomNoScrollViewPager;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.MenuUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.VideoStatisticsUtil;
import com.quaviro.funsclublib.utils.NetUtil;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.utils.jni.YytJni;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频详情页
 */
public class VideoDetailsActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, IWeiboHandler.Response {

    /**
     * Accelerometer listener that rotates the page between portrait and landscape; onResume
     * registers it and onPause unregisters it, so it only reacts while the page is in the
     * foreground.
     */
    private MySensorEventListener mSensorEventListener;
    private SensorManager mSensorManager;
    /**
     * Message code for mHandler's progress poll; initStatistics sends the first message, the
     * handler reschedules itself every 1000 ms, and onDestroy removes any pending message with
     * this code so the poll stops with the page.
     */
    public static final int GET_PLAY_PROGRESS = 7;
    /**
     * Static pointer to the running page, set in onCreate and cleared in onDestroy only when it
     * still points at this page, so a newer page isn't wiped by an older one's teardown; the
     * favorite callbacks use it as the toast context.
     */
    public static VideoDetailsActivity instance = null;
    /**
     * Expanded state of the description: true after the user expands mVideoDesc to all lines,
     * false after collapsing it back to three lines; onClick flips it.
     */
    boolean flag = false;
    public SuperVideoPlayer mSuperVideoPlayer;
    private ScreenListener mScreenLsn;
    /**
     * Index into mVideoCollection of the video whose data is shown; doVideoUIRefresh sets it from
     * mCurPositon for list launches or to 0 for single and push launches, and MyUpdateUiBroadcast
     * moves it to another list position.
     */
    int curPlayPosition = 0;
    /**
     * Comment and like counts are kept as decimal strings; every update parses them with
     * Integer.valueOf, so they must stay numeric, and refreshTabTitle copies them into the tab
     * labels.
     */
    String mCommentNum = "0";
    String mLikeNum = "0";
    /**
     * Id from the bare-id launch; -1 means the intent carried none, which is the value initData
     * and getNowVideoId test against.
     */
    long mImageId = -1;

    TextView mVideoDesc, mVideoTitle;
    private TextView mOpenPackTv;
    /**
     * Start position read from the intent; unlike curPlayPosition it isn't changed by broadcasts,
     * and onResume reloads the player at this index.
     */
    int mCurPositon;
    private ImageView mOpenPackImg;
    private View mHeaderDesc;

    private View mScrollChild;
    private CoordinatorLayout mScrollParent;
    private TabLayout mTabTitle;
    FlowsEntity mVideoInfo;
    private ArrayList<Video> videos;
    List<StarVideoImageEntity> mVideoCollection;
    private List<String> mListTitle;
    private View mPlayBtnView;
    private View mNetWifiView;
    /**
     * Detail fetched by the non-chart doRequestVideo; it is the last fallback in the id, like and
     * share chains, and the only video source for a bare-id launch.
     */
    StarVideoImageEntity mPushRequestResultVideoEntity;
    /**
     * Tab icons indexed by page position, 0 for comments and 1 for likers; tabImgN is the normal
     * set and tabImgS the selected set.
     */
    private int[] tabImgN, tabImgS;
    private CustomNoScrollViewPager mViewPager;
    private View mCommentsView;
    private View mLikeView;
    private String mTitle = "";
    /**
     * Size of mVideoCollection at launch, 0 when no list was passed; a positive value enables the
     * "position/total" title and the list cover image.
     */
    private int mVideoCollectionCount;
    /**
     * Page index for the chart comment list; a request sends offset page*20, so page 2 asks for
     * items from 40, and the field is only advanced once a response or an empty result arrives.
     */
    private int offset = 0;
    /**
     * Actions handled by MyUpdateUiBroadcast: this one switches to another list position,
     * UPDATE_HIT_UI reveals the player's download and collect buttons, and VIDEO_DOWNLOADED marks
     * the video as downloaded.
     */
    private String ACTION_INTENT_RECEIVER="com.quaviro.funsclub.activity.videodetail.receiver";
    private String UPDATE_HIT_UI="UPDATE_HIT_UI";
    private String VIDEO_DOWNLOADED = "VIDEO_DOWNLOADED_SUCCESS";
    private MyUpdateUiBroadcast myUpdateUiBroadcast;
    /**
     * Server-reported liked state of a chart video, stored by the chart doRequestVideo; the like
     * button chooses unlike when true and like when false.
     */
    boolean isLikeVieo;
    TextView mPlayCountTv;
    LinearLayout llDownBlue,llUpRed;
    TextView tvDate;
    TextView tvRanking;
    TextView tvGrade;
    ImageView downloadSlidingtab;
    /**
     * 热门评论数量
     */
    int hitHotSize;
    /**
     * Number of hot comments in the non-chart list, recorded by doRequestCommentList when hot
     * comments exist.
     */
    int hotSize;

    /**
     * Gate for sensor-driven rotation; MySensorEventListener only rotates while it is true.
     */
    boolean isSensor=true;
    /**
     * Chart mode switch read from the intent with default 0; the value 1 selects chart endpoints,
     * chart share links and chart analytics events throughout.
     */
    int hitTag;
    /**
     * Type codes passed to doVideoUIRefresh and doRequestVideo: 0 for one feed entry, 1 for a
     * list, 2 for a bare id whose detail is fetched first.
     */
    int SINGLE_VIDEO_IMAGE = 0;//单个视频
    int LIST_VIDEO_IMAGE = 1;//列表视频
    int PUSH_VIDEO_IMAGE = 2;//推送视频
    /**
     * Paging cursors for the non-chart comment list and both liker lists: each holds the id of the
     * last row in its adapter and is sent as maxId, with 0 meaning the first page.
     */
    private long commentMaxId = 0;//评论数据递增标记
    private long likeMaxId = 0;//点赞数据递增标记
    /**
     * Handles the buttons in the player's top bar, which portrait2landscape makes visible.
     */
    public SuperVideoPlayer.VideoPlayerMediaTopBarCallbackImpl mVideoPlayTopbarCallback = new SuperVideoPlayer.VideoPlayerMediaTopBarCallbackImpl() {
        @Override
        public void onBackClick() {
            // Back from the top bar does nothing while the player's screen lock is on, matching
            // onBackPressed.
            if (!mSuperVideoPlayer.isLockScreen()) {
                onBackPressed();
            }
        }

        @Override
        public void onShareClick() {
            MobclickAgent.onEvent(VideoDetailsActivity.this, "ranvideo_share_tab");
            doShareAction();
        }

        @Override
        public void onCollectionClick() {
            // Favorites the list entry at curPlayPosition through doFavoriteHitVideo with create
            // set to true; the success callback updates the player's collect icon.
            MobclickAgent.onEvent(instance, "ranvideo_favor_tab");
            doFavoriteHitVideo("" + mVideoCollection.get(curPlayPosition).getId(), true);
        }

        @Override
        public void onCacheClick() {
            // Chart mode tries the list entry, then the feed entry, then the fetched push detail;
            // other modes take the id from getNowVideoId, whose chain also covers the bare id.
            if (hitTag == 1) {
                MobclickAgent.onEvent(VideoDetailsActivity.this, "ranvideo_download_tab");
                if (mVideoCollection != null && mVideoCollection.size() > 0) {
                    saveVideoInfo("" + mVideoCollection.get(curPlayPosition).getId());
                } else if (mVideoInfo != null) {
                    saveVideoInfo("" + mVideoInfo.getContent().getId());
                } else if (mPushRequestResultVideoEntity != null) {
                    saveVideoInfo("" + mPushRequestResultVideoEntity.getId());
                }
            } else {
                MobclickAgent.onEvent(VideoDetailsActivity.this, "home_video_download_tab");
                saveVideoInfo(getNowVideoId());
            }

        }

        @Override
        public void onMoreClick() {
        }
    };

    /**
     * Builds the share bundle for the current video and opens the share menu. Chart mode reads
     * chart fields (video title, videoId, head image), preferring hitInfo from the chart detail
     * response, then the list entry, then the push detail; other modes read title, id and middle
     * image from the feed entry, list entry or push detail. Empty strings remain if no source is
     * set.
     */
    final void doShareAction() {
        String title = "";
        String id = "";
        String coverUrl="";
        if (hitTag == 1) {
            MobclickAgent.onEvent(this, "ranvideo_share_btn");
            if (hitInfo != null) {
                title = hitInfo.getVideoTitle();
                id = "" + hitInfo.getVideoId();
                coverUrl=hitInfo.getHeadImg();
            } else if (mVideoCollection != null) {
                title = mVideoCollection.get(curPlayPosition).getVideoTitle();
                id = "" + mVideoCollection.get(curPlayPosition).getVideoId();
                coverUrl=mVideoCollection.get(curPlayPosition).getHeadImg();
            } else if (mPushRequestResultVideoEntity != null) {
                title = mPushRequestResultVideoEntity.getVideoTitle();
                id = "" + mPushRequestResultVideoEntity.getVideoId();
                coverUrl=mPushRequestResultVideoEntity.getHeadImg();
            }
        } else {
            MobclickAgent.onEvent(this, "home_video_share_btn");
            if (mVideoInfo != null) {
                title = mVideoInfo.getContent().getTitle();
                id = "" + mVideoInfo.getContent().getId();
                coverUrl=mVideoInfo.getContent().getMiddleImage();
            } else if (mVideoCollection != null) {
                title = mVideoCollection.get(curPlayPosition).getTitle();
                id = "" + mVideoCollection.get(curPlayPosition).getId();
                coverUrl=mVideoCollection.get(curPlayPosition).getMiddleImage();
            } else if (mPushRequestResultVideoEntity != null) {
                title = mPushRequestResultVideoEntity.getTitle();
                id = "" + mPushRequestResultVideoEntity.getId();
                coverUrl=mPushRequestResultVideoEntity.getMiddleImage();
            }
        }
        // An empty title is replaced by a fixed app name so the share text is never blank.
        if (TextUtils.isEmpty(title)) {
            title = "口袋FAN";
        }

        Bundle mBundle = new Bundle();
        // The share text comes from the share_content_format resource filled with the star name, a
        // fixed label and the title; the "ex" entry adds a hashtag prefix to the same text.
        String content = String.format(getResources().getString(R.string.share_content_format), LoginUtils.getInstance().getStarName(), "视频：", title);
        mBundle.putString("title", title);
        mBundle.putString("content", content);
        mBundle.putString("ex", " #口袋FAN# " + content);
        // Chart links append area, year and periods, which doRequestDataDispatch copied from the
        // list entry; non-chart links use fixed timeline parameters and only the id.
        if (hitTag == 1) {
            mBundle.putString("url", "https://fapi.videoapp.example/artist?aid=30003001&type=vchart&imageId=" + id+"&area="+area+"&year="+year + "&periods=" +periods);
        } else {
            mBundle.putString("url", "https://fapi.videoapp.example/artist?aid=30003001&from=timeline&isappinstalled=1&imageId=" + id);
        }
        mBundle.putString("share_video_tongji", id);
        mBundle.putString("picUrl",coverUrl);

        // Hands the bundle, the page root view and a main-looper handler to
        // MenuUtils.initPopwindows, which shows the share choices.
        MenuUtils.getinstenes().initPopwindows(this, mBundle, findViewById(R.id.detail_video_root), new Handler(getMainLooper()));
    }

    /**
     * Selecting a tab swaps its label to the selected icon and moves the pager to the same page;
     * the pager and tabs are also linked by setupWithViewPager in initViewChanage.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setTripTab(tab, tabImgS[tab.getPosition()], tab.getPosition());
        mViewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Puts the normal icon back on the tab that lost selection, keeping its count text.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setTripTab(tab, tabImgN[tab.getPosition()], tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Pager over a fixed list of views inflated up front; each page object is the view itself, so
     * isViewFromObject compares identity and destroyItem removes that same view.
     */
    public class ViewAdapter extends PagerAdapter {

        public List<View> listView;
        private List<String> listTitle;
        private int[] tabImg;
        private Context context;

        public ViewAdapter(Context context, List<View> listView, List<String> listTitle, int[] tabImg) {
            this.listView = listView;
            this.listTitle = listTitle;
            this.tabImg = tabImg;
            this.context = context;
        }

        @Override
        public int getCount() {
            return listView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listView.get(position), 0);
            return listView.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listView.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab title as an icon followed by the count: five spaces are prepended and the first
            // is replaced by an ImageSpan, so "12" becomes icon plus "    12"; setTripTab later
            // overwrites these titles with the same layout.
            Drawable dImage = context.getResources().getDrawable(tabImg[position]);
            dImage.setBounds(0, 0, dImage.getMinimumWidth(), dImage.getIntrinsicHeight());
            SpannableString sp = new SpannableString("     " + listTitle.get(position));
            ImageSpan imageSpan = new ImageSpan(dImage, ImageSpan.ALIGN_BASELINE);
            sp.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sp;
        }
    }

    /**
     * Every launch overload checks the network first and only shows a toast when offline, so the
     * page never opens without a connection; the extra keys, including "vedioPosition", must match
     * what onCreate reads.
     */
    public static void launch(Context from, FlowsEntity videoinfo) {
        if (!NetUtil.isNetAvailable(FansClubApplacation.getInstance())) {
            ToastUtils.showToast(from, from.getResources().getString(R.string.comm_error_no_network));
        } else {
            Intent intent = new Intent(from, VideoDetailsActivity.class);
            intent.putExtra("video", videoinfo);
            from.startActivity(intent);
        }
    }

    /**
     * Bare-id launch; the page has no video until doRequestVideo returns and doRefreshUI4Push
     * builds the player data.
     */
    public static void launch(Context from, long imageId) {
        if (!NetUtil.isNetAvailable(FansClubApplacation.getInstance())) {
            ToastUtils.showToast(from, from.getResources().getString(R.string.comm_error_no_network));
        } else {
            Intent intent = new Intent(from, VideoDetailsActivity.class);
            intent.putExtra("imageId", imageId);
            from.startActivity(intent);
        }
    }

    /**
     * List launch carrying chart mode and the collection marker; collection 1 also selects the
     * chart endpoints in doRequestDataDispatch.
     */
    public static void launch(Context from, ArrayList<StarVideoImageEntity> videoinfos, int position, int hitTag, int collection) {
        if (!NetUtil.isNetAvailable(FansClubApplacation.getInstance())) {
            ToastUtils.showToast(from, from.getResources().getString(R.string.comm_error_no_network));
        } else {
            Intent intent = new Intent(from, VideoDetailsActivity.class);
            intent.putExtra("videoList", videoinfos);
            intent.putExtra("vedioPosition", position);
            intent.putExtra("hitTag", hitTag);
            intent.putExtra("collection", collection);
            from.startActivity(intent);
        }
    }

    /**
     * List launch without chart mode, so hitTag and collection fall back to 0 in onCreate.
     */
    public static void launch(Context from, ArrayList<StarVideoImageEntity> videoinfos, int position) {
        if (!NetUtil.isNetAvailable(FansClubApplacation.getInstance())) {
            ToastUtils.showToast(from, from.getResources().getString(R.string.comm_error_no_network));
        } else {
            Intent intent = new Intent(from, VideoDetailsActivity.class);
            intent.putExtra("videoList", videoinfos);
            intent.putExtra("vedioPosition", position);
            from.startActivity(intent);
        }
    }

    /**
     * List launch in chart mode without the collection marker.
     */
    public static void launch(Context from, ArrayList<StarVideoImageEntity> videoinfos, int position, int hitTag) {
        if (!NetUtil.isNetAvailable(FansClubApplacation.getInstance())) {
            ToastUtils.showToast(from, from.getResources().getString(R.string.comm_error_no_network));
        } else {
            Intent intent = new Intent(from, VideoDetailsActivity.class);
            intent.putExtra("videoList", videoinfos);
            intent.putExtra("vedioPosition", position);
            intent.putExtra("hitTag", hitTag);
            from.startActivity(intent);
        }
    }
    /**
     * Registers one receiver for the three update actions; onDestroy unregisters it, so this must
     * run once per page.
     */
    public void registerMessageReceiver() {
        myUpdateUiBroadcast = new MyUpdateUiBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTENT_RECEIVER);
        filter.addAction(UPDATE_HIT_UI);
        filter.addAction(VIDEO_DOWNLOADED);
        registerReceiver(myUpdateUiBroadcast, filter);
    }

    /**
     * Receivers are registered before the extras are read, then the title becomes "position/total"
     * for list launches, e.g. start position 2 of 10 gives "3/10". The refresh listener is chosen
     * by mode, then initData builds views and fires requests, and initStatistics starts progress
     * reporting.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetails);
        MobclickAgent.onEvent(this, "ranvideo_page");

        initReceivers();

        instance = this;
        mVideoInfo = (FlowsEntity) getIntent().getSerializableExtra("video");
        mVideoCollection = (ArrayList<StarVideoImageEntity>) getIntent().getSerializableExtra("videoList");
        mCurPositon = getIntent().getIntExtra("vedioPosition", 0);
        hitTag = getIntent().getIntExtra("hitTag", 0);
        collection = getIntent().getIntExtra("collection", 0);
        mImageId = getIntent().getLongExtra("imageId", -1);
        mVideoCollectionCount = mVideoCollection == null ? 0 : mVideoCollection.size();
        if (mVideoCollectionCount > 0) {
            mTitle = (mCurPositon + 1) + "/" + mVideoCollectionCount;
        }
        mSensorEventListener = new MySensorEventListener();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mViewPager = (CustomNoScrollViewPager) findViewById(R.id.viewpager);
        // Enables swiping on the custom pager.
        mViewPager.setScanScroll(true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        if (hitTag == 1) {
            // Chart refresh reloads data for curPlayPosition and rebuilds the list adapters; the
            // current page index is read first and restored afterwards.
            refreshLayout.setOnRefreshListener(() -> {
                int i = mViewPager.getCurrentItem();
                initHitViewDispatch();
                mViewPager.setCurrentItem(i);
            });
        } else {
            // Non-chart refresh reruns initData, which rebuilds the tabs and pager adapter, so the
            // page index is saved before and restored after.
            refreshLayout.setOnRefreshListener(() -> {
                int i = mViewPager.getCurrentItem();
                initData();
                mViewPager.setCurrentItem(i);

            });

        }
        // Runs after all listeners are set because initData's callbacks touch refreshLayout and
        // the pager.
        initData();
        initStatistics();
        MobclickAgent.onEvent(this, "home_video_page");
    }

    /**
     * Sets up the update receiver and a screen-state listener; onDestroy tears down both.
     */
    private void initReceivers() {
        registerMessageReceiver();

        mScreenLsn = new ScreenListener(this);
        mScreenLsn.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {
                Log.e("onUserPresent", "onUserPresent");
            }

            @Override
            public void onScreenOn() {
                Log.e("onScreenOn", "onScreenOn");
            }

            @Override
            public void onScreenOff() {
                // On screen off, playback is paused through the player's lock-aware pausePlay,
                // passing false while locked and true otherwise.
                if (mSuperVideoPlayer.isLockScreen()) {
                    mSuperVideoPlayer.pausePlay(false);//锁屏状态下声音不停
                } else {
                    mSuperVideoPlayer.pausePlay(true);
                }
            }
        });
    }

    /**
     * Switches immersive fullscreen on (flag true) or off (flag false). The current state is
     * sticky-immersive when OR-ing the sticky bit leaves the flags unchanged. The flags are
     * toggled with XOR, so they are only touched when the requested state differs from the current
     * one; without that guard a repeated call would flip them back.
     */
    private void toggleHideyBar(boolean flag) {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        // True when immersive is on and flag asks to leave it, or immersive is off and flag asks
        // to enter it.
        if (isImmersiveModeEnabled ? !flag : flag) {
            if (Build.VERSION.SDK_INT >= 14) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= 16) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= 18) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    /**
     * Picks the first launch source present: the feed entry, the list entry at mCurPositon, then
     * the bare id; with none of them no views are built and no request is sent.
     */
    private void initData() {
        if (mVideoInfo != null) {
            initViewDispatch("" + mVideoInfo.getContent().getId());
            doRequestDataDispatch("" + mVideoInfo.getContent().getId(), SINGLE_VIDEO_IMAGE);
        } else if (mVideoCollection != null) {
            initViewDispatch("" + mVideoCollection.get(mCurPositon).getId());
            doRequestDataDispatch("" + mVideoCollection.get(mCurPositon).getId(), LIST_VIDEO_IMAGE);
        } else if (mImageId != -1) {
            initViewDispatch("" + mImageId);
            doRequestDataDispatch("" + mImageId, PUSH_VIDEO_IMAGE);
        }
    }

    /**
     * Builds the title bar, then controls, then the pager; initViewChanage needs mTabTitle from
     * initControls, and the list setups need the page views inflated by initViewChanage, so the
     * order matters.
     */
    private void initViewDispatch(String imageId) {
        initTitleBar();
        initControls();
        initViewChanage();
        // Chart mode wires list adapters that page by offset and the chart liker endpoint; other
        // modes wire the top/hot/regular comment chain and the image liker endpoint.
        if (hitTag == 1) {
            initHitCommentList(imageId);
            initHitLikeList(imageId);
        }else {
            initCommenList(imageId);
            initLikeList(imageId);
        }
    }

    /**
     * Chart refresh path: fetches detail and first pages for the list entry at curPlayPosition and
     * replaces both list adapters, without rebuilding the tabs or the player.
     */
    private void initHitViewDispatch() {
        doRequestDataDispatch("" + mVideoCollection.get(curPlayPosition).getId(), LIST_VIDEO_IMAGE);
        initHitCommentList("" + mVideoCollection.get(curPlayPosition).getId());
        initHitLikeList("" + mVideoCollection.get(curPlayPosition).getId());
    }

    /**
     * Installs the toolbar, a back button that finishes the page, the "position/total" title and
     * the cache icon, which chart mode hides while keeping its space.
     */
    private void initTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mFcTitle = (FansClubTitle) findViewById(R.id.title_bar);
        mFcTitle.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        mFcTitle.setTitleText(mTitle);
        mBottomBar = (FunsClubBottomOperationBar) findViewById(R.id.bottom_bar);
        titleRightImage1 = (ImageView) mFcTitle.findViewById(R.id.yyt_title_right_image1);
        titleRightImage1.setBackgroundResource(R.drawable.vertical_cache);
        if (hitTag == 1) {
            titleRightImage1.setVisibility(View.INVISIBLE);
        }else {
            titleRightImage1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the new liked state and writes it back into the first available source, so the next
     * like click reads the flipped flag and chooses the opposite request.
     */
    public void refreshLikeUi(boolean flag) {
        mBottomBar.setLikeUi(flag);
        if (mVideoInfo != null) {
            mVideoInfo.getContent().setLiked(flag);
        } else if (mVideoCollection != null) {
            mVideoCollection.get(curPlayPosition).setLiked(flag);
        } else if (mPushRequestResultVideoEntity != null) {
            mPushRequestResultVideoEntity.setLiked(flag);
        }
    }

    /**
     * Rebuilds one tab label: the count from mListTitle at the same position, prefixed with five
     * spaces whose first is replaced by the icon; bounds are set only when the drawable is
     * non-null.
     */
    public void setTripTab(TabLayout.Tab tab, int tabDrawableResId, int position) {
        Drawable dImage = getResources().getDrawable(tabDrawableResId);
        if (dImage != null) {
            dImage.setBounds(0, 0, dImage.getMinimumWidth(), dImage.getIntrinsicHeight());
        }
        SpannableString sp = new SpannableString("     " + mListTitle.get(position));
        ImageSpan imageSpan = new ImageSpan(dImage, ImageSpan.ALIGN_BASELINE);
        sp.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tab.setText(sp);
    }

    /**
     * Ignored while the player's screen lock is on; in portrait it closes the player and finishes
     * the page, otherwise it only rotates back to portrait.
     */
    @Override
    public void onBackPressed() {
        if (!mSuperVideoPlayer.isLockScreen()) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mSuperVideoPlayer.close();
                finish();
            } else {
                landscape2portrait();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_detail_bottom_share:
                doShareAction();
                break;
            case R.id.ll_detail_bottom_comment:
                // Opens the comment editor; chart mode passes area, year, periods and type 4,
                // others type 2. The result comes back through onActivityResult under
                // RELEASE_STATUS_DETAIL_FLAG.
                if (hitTag == 1) {
                    MobclickAgent.onEvent(this, "ranvideo_reply_btn");
                    VideoStatisticsUtil.VideoCommentStatistics(this, getNowVideoId());
                    ReleaseCommentActivity.launch(this, ConfigContent.RELEASE_STATUS_DETAIL_FLAG, getNowVideoId(), null, null, area, year, periods, 4);
                } else {
                    MobclickAgent.onEvent(this, "home_video_reply_btn");
                    ReleaseCommentActivity.launch(this, ConfigContent.RELEASE_STATUS_DETAIL_FLAG, getNowVideoId(), null, null, 2);
                }
                break;
            case R.id.ll_detail_bottom_like:
                // Chart like needs a connection and picks like or unlike from isLikeVieo, which
                // the chart detail response keeps current.
                if (hitTag == 1) {
                    MobclickAgent.onEvent(this, "ranvideo_like_btn");
                    if (!NetUtil.isNetAvailable(FansClubApplacation.getInstance())) {
                        ToastUtils.showToast(this, getResources().getString(R.string.comm_error_no_network));
                    } else {
                        if (isLikeVieo) {
                            unlikeHitVideo();
                        } else {
                            likeHitVideo();
                        }
                    }
                } else {
                    MobclickAgent.onEvent(this, "home_video_like_btn");
                    // Non-chart like passes the current liked flag of the first available source,
                    // so doRequestLikeImage sends unlike for a liked video and like otherwise.
                    if (mVideoInfo != null) {
                        doRequestLikeImage("" + mVideoInfo.getContent().getId(), mVideoInfo.getContent().isLiked());
                    } else if (mVideoCollection != null) {
                        doRequestLikeImage("" + mVideoCollection.get(curPlayPosition).getId(), mVideoCollection.get(curPlayPosition).isLiked());
                    } else if (mPushRequestResultVideoEntity != null) {
                        doRequestLikeImage("" + mPushRequestResultVideoEntity.getId(), mPushRequestResultVideoEntity.isLiked());
                    }
                }
                break;
            case R.id.play_btn:
                if (hitTag == 1) {
                    MobclickAgent.onEvent(this, "ranvideo_play_btn");
                }
                // Play only works once doVideoUIRefresh has built videos; on a connection other
                // than Wi-Fi the warning view is shown instead of playing.
                if (videos != null) {
                    if (NetUtil.isNetAvailable(this)) {
                        if (NetUtil.isWIFIActivate(this)) {
                            mNetWifiView.setVisibility(View.GONE);
                            doLoadVideo(videos, curPlayPosition);
                        } else {
                            mNetWifiView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.showToast(this, getResources().getString(R.string.comm_error_no_network));
                    }
                }
                break;
            // The warning's continue button plays even without Wi-Fi, as long as some connection
            // exists.
            case R.id.continue_play_btn:
                if (NetUtil.isNetAvailable(this)) {
                    mNetWifiView.setVisibility(View.GONE);
                    doLoadVideo(videos, curPlayPosition);
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.comm_error_no_network));
                }
                break;
            case R.id.open_pack_click_layout:
            case R.id.open_pack_click:
                // The toggle only acts when the description lays out to three or more lines;
                // collapsing restores three lines, expanding lifts the limit.
                if (mVideoDesc.getLayout().getLineCount() >= 3) {
                    if (flag) {
                        mVideoDesc.setMaxLines(3);
                        mOpenPackImg.setImageResource(R.drawable.open_up_selector);
                        mOpenPackTv.setText(getText(R.string.open_tip));
                        flag = false;
                    } else {
                        mVideoDesc.setMaxLines(Integer.MAX_VALUE);
                        // After the expanded text is laid out, its full height is measured with an
                        // unspecified height spec and the app bar grows by the difference, e.g. 60
                        // px shown and 140 px needed grows the bar by 80 px.
                        ViewTreeObserver vto = mVideoDesc.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                // The listener removes itself first so the app bar grows only once
                                // per expand.
                                mVideoDesc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                mVideoDesc.measure(ViewGroup.getChildMeasureSpec(mVideoDesc.getMeasuredWidth(), 0, mVideoDesc.getMeasuredWidth()), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                // 高度变化
                                if (mVideoDesc.getMeasuredHeight() > mVideoDesc.getHeight()) {
                                    ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                                    params.height = mVideoDesc.getMeasuredHeight() - mVideoDesc.getHeight() + appBarLayout.getHeight();
                                    appBarLayout.setLayoutParams(params);
                                }
                            }
                        });

                        mOpenPackImg.setImageResource(R.drawable.pack_up_selector);
                        mOpenPackTv.setText(getText(R.string.pack_tip));
                        flag = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Id of the video on screen from the same chain used elsewhere: feed entry, list entry at
     * curPlayPosition, push detail, then the bare id; returns an empty string when none is set.
     */
    @NonNull
    final String getNowVideoId() {
        String imageId = "";
        if (mVideoInfo != null) {
            imageId = "" + mVideoInfo.getContent().getId();
        } else if (mVideoCollection != null) {
            imageId = "" + mVideoCollection.get(curPlayPosition).getId();
        } else if (mPushRequestResultVideoEntity != null) {
            imageId = "" + mPushRequestResultVideoEntity.getId();
        } else if (mImageId != -1) {
            imageId = "" + mImageId;
        }
        return imageId;
    }

    /**
     * Posts a chart like for the list entry at curPlayPosition; on success the local count goes up
     * by one, then the chart detail is refetched so isLikeVieo follows the server, and the tab
     * labels are redrawn.
     */
    private void likeHitVideo() {
        FansClubHttpClient.getInstance().post(this, "https://fapi.videoapp.example/vchart/video/like.json", new BaseHttpParams("videoId", "" + mVideoCollection.get(curPlayPosition).getId()), new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class, false) {

            @Override
            public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                super.onGetRightResult(object, result);
                if (result != null) {
                    mLikeNum = "" + (Integer.valueOf(mLikeNum) + 1);
                }
                doRequestDataDispatch("" + mVideoCollection.get(curPlayPosition).getId(), LIST_VIDEO_IMAGE);
                refreshTabTitle();
            }
        });
    }

    /**
     * Mirror of likeHitVideo: posts unlike, decrements the local count, refetches the detail and
     * redraws the labels; refreshTabTitle clamps a negative count to 0.
     */
    private void unlikeHitVideo() {
        FansClubHttpClient.getInstance().post(this, "https://fapi.videoapp.example/vchart/video/unlike.json", new BaseHttpParams("videoId", "" + mVideoCollection.get(curPlayPosition).getId()), new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class, false) {

            @Override
            public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                super.onGetRightResult(object, result);
                if (result != null) {
                    mLikeNum = "" + (Integer.valueOf(mLikeNum) - 1);
                }
                doRequestDataDispatch("" + mVideoCollection.get(curPlayPosition).getId(), LIST_VIDEO_IMAGE);
                refreshTabTitle();
            }
        });
    }

    /**
     * Swaps the play button for the player and loads the whole video list at the chosen index from
     * position 0; setting isUpload back to true lets the progress handler report again.
     */
    private void doLoadVideo(ArrayList<Video> videoArrayList, int selectVideoPosition) {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setAutoHideController(true);
        mSuperVideoPlayer.loadMultipleVideo(videoArrayList, selectVideoPosition, selectVideoPosition, 0);
        isUpload = true;
    }


    /**
     * Teardown mirrors setup: the dialog is dismissed if set, the receiver and screen listener are
     * unregistered, and pending progress messages are removed so the handler stops referring to
     * this page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        unregisterReceiver(myUpdateUiBroadcast);
        mScreenLsn.unregisterListener();
        mHandler.removeMessages(GET_PLAY_PROGRESS);
        // Clears the static pointer only when it still refers to this page.
        if (instance == this) {
            instance = null;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Playback position saved in onPause; a nonzero value makes onResume reload the player there
     * if it isn't playing.
     */
    private int currentOld = 0;

    /**
     * Starts listening to the accelerometer at UI rate, resumes playback at the saved position,
     * and hides the soft keyboard.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Sensor sensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, sensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
        if (currentOld != 0) {
            if (!mSuperVideoPlayer.isPlaying()) {
                // Reloads at mCurPositon rather than curPlayPosition.
                mSuperVideoPlayer.loadMultipleVideo(videos, mCurPositon, mCurPositon, currentOld);
            }
        }
        UIUtils.hideSoftKe(this);

    }

    /**
     * Saves the current playback position before the page leaves the foreground and stops sensor
     * updates until the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        currentOld = mSuperVideoPlayer.getSuperVideoView().getCurrentPosition();
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    /**
     * Lays the player out for the new orientation once the configuration change arrives. Landscape
     * turns on immersive fullscreen, stretches the player to the whole screen, switches it to the
     * expanded controller, scrolls the content to the top and disables pull-to-refresh. Portrait
     * clears the fullscreen and no-limits flags and gives the player full width and 200 dp height
     * with the shrunk controller.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSuperVideoPlayer != null) {
            ViewGroup.LayoutParams layoutParams;
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                toggleHideyBar(true);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                layoutParams = mSuperVideoPlayer.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mSuperVideoPlayer.setLayoutParams(layoutParams);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
                mScrollChild.setScrollY(0);
                refreshLayout.setEnabled(false);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                toggleHideyBar(false);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                // Clears only the fullscreen bit and keeps the other window flags.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getWindow().getDecorView().invalidate();
                layoutParams = mSuperVideoPlayer.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                float height = UIUtils.dip2px(200);
                layoutParams.height = (int) height;
                mSuperVideoPlayer.setLayoutParams(layoutParams);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            }
        }
    }

    /**
     * Views and adapters shared by the list setups; both setup paths replace mCommentAdapter and
     * mLikeUsersAdapter, so the data callbacks always write into the latest ones.
     */
    private RecyclerView mCommentRv;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout layout;
    private CommonSingleTypeAdapter mCommentAdapter;
    private RecyclerView mLikeRv;
    private CommonSingleTypeAdapter mLikeUsersAdapter;
    private int mCommentRvTop;//评论列表首项的顶部位置，用于判定刷新布局状态
    /**
     * Top of the first visible liker row, recorded by initLikeList's scroll listener and read by
     * the app bar offset listener.
     */
    private int mLikeRvTop;
    FunsClubBottomOperationBar mBottomBar;
    FansClubTitle mFcTitle;
    ImageView titleRightImage1;
    SwipeRefreshLayout refreshLayout;

    /**
     * Finds the header, player and tab views, wires the click targets and fills the player data
     * from the launch source. Chart or collection mode shows the ranking header and announces
     * UPDATE_HIT_UI so the receiver reveals the player's extra buttons. It also installs the
     * listeners that gate pull-to-refresh and route touches to the player in landscape.
     */
    private void initControls() {
        mHeaderDesc = findViewById(R.id.header_desc);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        mScrollChild = findViewById(R.id.video_show_child);
        mScrollParent = (CoordinatorLayout) findViewById(R.id.parent);
        mTabTitle = (TabLayout) findViewById(R.id.slidingTabs);
        // Icon pairs per page: comments at 0, likers at 1.
        tabImgN = new int[]{R.drawable.comment_detail, R.drawable.like_big};
        tabImgS = new int[]{R.drawable.comment_detail_p, R.drawable.detail_like_s};

        mPlayBtnView = findViewById(R.id.play_btn);
        mPlayBtnView.setOnClickListener(this);
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.setVideoPlayTopbarCallback(mVideoPlayTopbarCallback);
        mSuperVideoPlayer.setmActivityContext(this);
        mNetWifiView = findViewById(R.id.player_wifi_view);
        mNetWifiView.findViewById(R.id.continue_play_btn).setOnClickListener(this);
        // The player's next button is shown only for a list of more than one video.
        if (mVideoInfo != null) {
            mSuperVideoPlayer.setNextImgVisible(View.GONE);
            doVideoUIRefresh(mVideoInfo.getContent().getVideo(), SINGLE_VIDEO_IMAGE, mVideoInfo);
        } else if (mVideoCollection != null && mVideoCollection.size() > 0) {
            if (mVideoCollection.size() > 1) {
                mSuperVideoPlayer.setNextImgVisible(View.VISIBLE);
            } else {
                mSuperVideoPlayer.setNextImgVisible(View.GONE);
            }

            doVideoUIRefresh(mVideoCollection.get(mCurPositon).getVideo(), LIST_VIDEO_IMAGE, mVideoCollection);
        } else if (mImageId != -1) {
            mSuperVideoPlayer.setNextImgVisible(View.GONE);
        }
        downloadSlidingtab= (ImageView) findViewById(R.id.video_download_slidingtab);
        if (collection == 1) {//collection=1收藏列表跳转
            findViewById(R.id.ll_hit_collection).setVisibility(View.GONE);
            findViewById(R.id.tv_collection_empty).setVisibility(View.VISIBLE);
        }
        LinearLayout llDabangHeader= (LinearLayout) findViewById(R.id.ll_dabang_header);
        tvRanking= (TextView) findViewById(R.id.tv_ranking);
        tvDate= (TextView) findViewById(R.id.tv_date);
        LinearLayout ivJumpInto= (LinearLayout) findViewById(R.id.ll__jump_into);
        tvGrade= (TextView) findViewById(R.id.tv_grade);
        llDownBlue= (LinearLayout) findViewById(R.id.ll_down_blue);
        llUpRed= (LinearLayout) findViewById(R.id.ll_up_red);
        playNumDesc = (TextView) findViewById(R.id.play_num_desc);
        playNumPc = (TextView) findViewById(R.id.play_num_pc);
        playNumMobile = (TextView) findViewById(R.id.play_num_mobile);
        tvUpNumber= (TextView) findViewById(R.id.tv_up_number);
        tvDownNumaber= (TextView) findViewById(R.id.tv_down_numaber);
        // Opens the chart place page for the current area and the ranking number from hitInfo,
        // which the chart detail response fills.
        ivJumpInto.setOnClickListener(v->{
            MobclickAgent.onEvent(this, "ranvideo_btn");
            VideoPlaceDaBangActivity.launch(this, area, hitInfo.getNumber());
        });
        mPlayCountTv = (TextView) findViewById(R.id.play_num_desc_nothit);
        View mOpenCloseLayout = findViewById(R.id.open_pack_click_layout);
        mVideoTitle = (TextView) findViewById(R.id.video_title);
        mOpenPackImg = (ImageView) findViewById(R.id.open_pack_click);
        mOpenPackTv = (TextView) findViewById(R.id.open_pack_text);
        mVideoDesc = (TextView) findViewById(R.id.video_desc);
        mOpenCloseLayout.setOnClickListener(this);
        mOpenPackImg.setOnClickListener(this);
        // Runs on every layout pass and shows the expand toggle only when the description has
        // three or more lines; it does nothing until the text has a layout.
        mVideoDesc.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (mVideoDesc.getLayout() != null && mVideoDesc.getLayout().getLineCount() >= 3) {
                mOpenPackImg.setVisibility(View.VISIBLE);
                mOpenPackTv.setVisibility(View.VISIBLE);
            } else if (mVideoDesc.getLayout() != null) {
                mOpenPackImg.setVisibility(View.GONE);
                mOpenPackTv.setVisibility(View.GONE);
            }

        });
        if (hitTag == 1 || collection == 1) {
            llDabangHeader.setVisibility(View.VISIBLE);
            downloadSlidingtab.setVisibility(View.VISIBLE);
            mPlayCountTv.setVisibility(View.INVISIBLE);
            // Broadcast received by MyUpdateUiBroadcast, which reveals the player's download and
            // collect buttons.
            Intent intent = new Intent(UPDATE_HIT_UI);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendBroadcast(intent);
        } else {
            llDabangHeader.setVisibility(View.GONE);
            mPlayCountTv.setVisibility(View.VISIBLE);
        }



        LinearLayout ll_detail_bottom_share = (LinearLayout) findViewById(R.id.ll_detail_bottom_share);
        LinearLayout ll_detail_bottom_comment = (LinearLayout) findViewById(R.id.ll_detail_bottom_comment);
        LinearLayout ll_detail_bottom_like = (LinearLayout) findViewById(R.id.ll_detail_bottom_like);
        ll_detail_bottom_share.setOnClickListener(this);
        ll_detail_bottom_like.setOnClickListener(this);
        ll_detail_bottom_comment.setOnClickListener(this);
        // Pull-to-refresh is allowed only in portrait, with the app bar fully expanded (offset 0)
        // and the visible list's first row at top 0; in landscape it stays off.
        appBarLayout.addOnOffsetChangedListener((appBar, verticalOffset) -> {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                int i = mViewPager.getCurrentItem();
                switch (i) {
                    case 0:
                        if (mLikeRv != null) {
                            if (getmCommentRvTop() == 0 && verticalOffset == 0) {
                                refreshLayout.setEnabled(true);
                            } else {
                                refreshLayout.setEnabled(false);
                            }
                        }
                        break;
                    case 1:
                        if (mLikeRv != null) {
                            if (getmLikeRvTop() == 0 && verticalOffset == 0) {
                                refreshLayout.setEnabled(true);
                            } else {
                                refreshLayout.setEnabled(false);
                            }
                        }
                        break;
                    default:
                        break;
                }

            } else {
                refreshLayout.setEnabled(false);
            }
        });
        // In landscape, touches on the page go to the player's gesture handler and then the
        // player; otherwise the layout handles them itself.
        mScrollParent.setOnTouchListener((v, event) -> {
            if (mSuperVideoPlayer.getMCustomGesture() != null && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//若为横屏状态 拦截点击事件
                mSuperVideoPlayer.getMCustomGesture().onTouchEvent(event);
                return mSuperVideoPlayer.onTouchEvent(event);
            } else {
                return mScrollParent.onTouchEvent(event);
            }
        });

    }




    /**
     * Inflates the comment and liker pages, seeds the tab labels from the current counts, links
     * the tabs to the pager, and marks the first tab selected.
     */
    private void initViewChanage() {
        List<View> mListViews = new ArrayList<>();
        LayoutInflater mInflater = getLayoutInflater();
        mCommentsView = mInflater.inflate(R.layout.viewpager_video_detail_comment, null);
        mLikeView = mInflater.inflate(R.layout.viewpager_video_detail_like, null);
        mListViews.add(mCommentsView);
        mListViews.add(mLikeView);
        mListTitle = new ArrayList<>();
        // The list is shared with ViewAdapter and rebuilt by refreshTabTitle, so tab labels follow
        // later count changes.
        mListTitle.add(mCommentNum);
        mListTitle.add(mLikeNum);
        mTabTitle.setTabMode(TabLayout.MODE_FIXED);
        mTabTitle.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabTitle.addTab(mTabTitle.newTab().setText(mListTitle.get(0)));
        mTabTitle.addTab(mTabTitle.newTab().setText(mListTitle.get(1)));
        ViewAdapter mAdapter = new ViewAdapter(this, mListViews, mListTitle, tabImgN);
        mViewPager.setAdapter(mAdapter);
        mTabTitle.setSelectedTabIndicatorColor(getResources().getColor(R.color.c6eceec));
        mTabTitle.setTabGravity(TabLayout.GRAVITY_CENTER);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, replacing the two
        // tabs added above.
        mTabTitle.setupWithViewPager(mViewPager);
        mTabTitle.setClipToPadding(true);
        // Set after linking so this page's handler swaps icons on selection.
        mTabTitle.setOnTabSelectedListener(this);
        setTripTab(mTabTitle.getTabAt(0), tabImgS[0], 0);
    }

    /**
     * Builds the player data from the fetched push detail; does nothing until doRequestVideo has
     * stored it.
     */
    final void doRefreshUI4Push() {
        if (mPushRequestResultVideoEntity != null) {
            doVideoUIRefresh(mPushRequestResultVideoEntity.getVideo(), PUSH_VIDEO_IMAGE, mVideoInfo);
        }
    }

    /**
     * Prepares the player: datas[0] is the type code and, for lists, datas[1] is the entry list.
     * Sets curPlayPosition and the bottom like state for the type, sizes the player and cover to
     * the screen width, loads the cover from the first available source, and builds the videos
     * list that the play button loads.
     */
    private void doVideoUIRefresh(String url, Object... datas) {
        int type = (int) datas[0];
        List<StarVideoImageEntity> listVideoEntity = null;
        if (type == LIST_VIDEO_IMAGE) {//列表视频
            listVideoEntity = (List<StarVideoImageEntity>) datas[1];
            // List launches start at the intent position; single and push launches hold one video
            // at index 0.
            curPlayPosition = mCurPositon;
            mBottomBar.setLikeUi(listVideoEntity.get(curPlayPosition).isLiked());
        } else if (type == SINGLE_VIDEO_IMAGE) {
            curPlayPosition = 0;
            mBottomBar.setLikeUi(mVideoInfo.getContent().isLiked());
        } else if (type == PUSH_VIDEO_IMAGE) {
            curPlayPosition = 0;
            mBottomBar.setLikeUi(mPushRequestResultVideoEntity.isLiked());
        }

        // 16:9 height minus 20 px: for a 1080 px screen, 1080*9 = 9720, shifted right by 4 gives
        // 607, minus 20 gives 587.
        int videoMinH = (UIUtils.getScreenWidth() * 9 >> 4) - 20;
        ViewGroup.LayoutParams params = mSuperVideoPlayer.getLayoutParams();
        params.width = UIUtils.getScreenWidth();
        params.height = videoMinH;
        mSuperVideoPlayer.setLayoutParams(params);
        ViewGroup mVideoParent = (ViewGroup) findViewById(R.id.video_parent);
        mVideoParent.setMinimumHeight(videoMinH);
        CustomDraweeView cover = (CustomDraweeView) findViewById(R.id.video_cover);
        cover.setWidthAndHeight(UIUtils.getScreenWidth(), videoMinH);
        if (mVideoInfo != null) {
            cover.loadPicByUrl(mVideoInfo.getContent().getThumbnailImage());
        } else if (mVideoCollectionCount > 0) {
            cover.loadPicByUrl(mVideoCollection.get(mCurPositon).getThumbnailImage());
        } else if (mPushRequestResultVideoEntity != null) {
            cover.loadPicByUrl(mPushRequestResultVideoEntity.getThumbnailImage());
        }
        // Lists get one Video per entry, each using the entry's video link, so the player can step
        // through the list.
        if (type == LIST_VIDEO_IMAGE) {
            videos = new ArrayList<>();
            ArrayList<VideoUrl> arrayList = new ArrayList<>();
            for (StarVideoImageEntity item : listVideoEntity) {
                Video video = new Video();
                VideoUrl videoUrlItem = new VideoUrl();

                String link = item.getVideo();
                videoUrlItem.setFormatUrl(link);
                videoUrlItem.setFormatName(link);
                arrayList.add(videoUrlItem);
                video.setVideoUrl(arrayList);
                videos.add(video);
            }
        } else if (type == SINGLE_VIDEO_IMAGE || type == PUSH_VIDEO_IMAGE) {//单视频
            Video video = new Video();
            VideoUrl videoUrl1 = new VideoUrl();
            videoUrl1.setFormatUrl(url);
            ArrayList<VideoUrl> arrayList = new ArrayList<>();
            arrayList.add(videoUrl1);
            video.setVideoUrl(arrayList);
            videos = new ArrayList<>();
            videos.add(video);
        }
    }

    //刷新评论点赞数
    final void refreshTabTitle() {
        // Rebuilds the two tab labels from the counts, resetting a negative count to "0" first
        // (e.g. "-1" after an unlike becomes "0"); the currently selected tab keeps its selected
        // icon.
        mListTitle.clear();
        if (Integer.valueOf(mCommentNum) < 0) {
            mCommentNum = "0";
        }
        mListTitle.add(mCommentNum);
        if (Integer.valueOf(mLikeNum) < 0) {
            mLikeNum = "0";
        }
        mListTitle.add(mLikeNum);
        int selected = mTabTitle.getSelectedTabPosition();
        setTripTab(mTabTitle.getTabAt(0), selected == 0 ? tabImgS[0] : tabImgN[0], 0);
        setTripTab(mTabTitle.getTabAt(1), selected == 1 ? tabImgS[1] : tabImgN[1], 1);
    }

    /**
     * True lets the collapsing header scroll away and reappear collapsed; false clears the scroll
     * flags so the header stays put, as portrait2landscape needs.
     */
    public void setBottomSCanScroll(boolean flag) {
        CollapsingToolbarLayout layout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) layout.getLayoutParams();
        if (flag) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            params.setScrollFlags(0);
        }
        layout.setLayoutParams(params);
    }

    /**
     * Sets up the chart comment list; the adapter's load-more callback fetches the next page with
     * initHitCommentListData(imageId, true).
     */
    private void initHitCommentList(String imageId) {
        LinearLayoutManager layoutManagerCommont = new LinearLayoutManager(this);
        layoutManagerCommont.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentRv = (RecyclerView) mCommentsView.findViewById(R.id.video_detail_comment_rv);
        mCommentRv.setLayoutManager(layoutManagerCommont);
        mCommentRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .color(getResources().getColor(R.color.f1f1f1)).build());
        mCommentAdapter = new CommonSingleTypeAdapter<Comment>(this, R.layout.item_avatar_comment_detail, mCommentRv, () -> initHitCommentListData(imageId, true)) {
            @Override
            public void convert(RecyclerViewHolder helper, Comment item) {
                // A row with empty text after the first is the placeholder inserted after the hot
                // comments; it is drawn as the shaded "全部评论" header with user fields blanked.
                if (TextUtils.isEmpty(item.getText()) && helper.getAdapterPosition() != 0) {
                    TextView tv = helper.getView(R.id.tv_text);
                    tv.setBackgroundColor(getResources().getColor(R.color.f1f1f1));
                    tv.setText("全部评论");
                    tv.setTextColor(getResources().getColor(R.color.c393939));
                    helper.setText(R.id.textHot, "");
                    helper.setText(R.id.tvTime, "");
                    helper.setText(R.id.tvUserName, "");
                    helper.setText(R.id.textHotLike, "");

                    helper.getView(R.id.ll_atten).setVisibility(View.GONE);
                } else {
                    // Normal rows undo the header styling, because recycled holders may have been
                    // header rows.
                    helper.getView(R.id.ll_atten).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_text).setBackgroundColor(getResources().getColor(R.color.white));
                    ((TextView) helper.getView(R.id.tv_text)).setTextColor(getResources().getColor(R.color.c2f2f2f));
                    ((TextView) helper.getView(R.id.textHot)).setTextColor(getResources().getColor(R.color.c16e0000));
                    helper.setText(R.id.tv_text, item.getText());
                    // Positions 0 to hitHotSize get the hot badge; with 3 hot comments, positions
                    // 0 to 3 are badged.
                    if (helper.getAdapterPosition() < hitHotSize + 1) {
                        helper.getView(R.id.textHot).setVisibility(View.VISIBLE);
                        helper.setText(R.id.textHot, "热" + "  ");
                    } else {
                        helper.getView(R.id.textHot).setVisibility(View.GONE);
                    }
                    helper.setText(R.id.textHotLike, "" + item.getLikeCount());
                    helper.setCircleImageViewUrl(R.id.civPhoto, item.getUser() == null ? "" : item.getUser().getImg(), R.drawable.default_header, R.drawable.default_header);
                    helper.setText(R.id.tvUserName, item.getUser() == null ? "" : item.getUser().getNickName() + "");

                    // Without a replied comment the reply name is blanked and the content shows a
                    // fixed notice.
                    if (item.getRepliedComment() == null) {
                        helper.setText(R.id.tv_at_title, "");
                        helper.setText(R.id.tv_at_content, "评论已被删除");
                    } else {
                        helper.setText(R.id.tv_at_title, item.getRepliedComment().getUser().getNickName() + "：");
                        helper.setText(R.id.tv_at_content, item.getRepliedComment().getText());
                    }
                    ImageView iv = helper.getView(R.id.iv_has_like);
                    // The liked icon shows only when the comment has likes and the user liked it.
                    if (item.getLikeCount() > 0 && item.getLiked()) {
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.GONE);
                    }
                    // 审核通过的评论长按弹出操作菜单
                    helper.setTextViewLongClick(R.id.linear_item_main, v -> {
                        // The long-press menu opens only for comments with publish status 1;
                        // returning false otherwise lets the press pass on.
                        if (item.getPublishStatus() == 1) {
                            itemClick(helper, item, imageId);
                            return true;
                        }
                        return false;
                    });
                    // Tapping the liked icon sends a chart comment like; the row isn't updated by
                    // this call.
                    helper.setImageViewClick(R.id.iv_has_like, v -> likeHitVideoComment(imageId, "" + item.getId()));
                }

            }


        };
        mCommentRv.setAdapter(mCommentAdapter);
    }

    /**
     * Hands incoming intents to MenuUtils, which handles the share SDK's result callback.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MenuUtils.getinstenes().onWeiBoCall(intent, this);
    }

    /**
     * Required by the share SDK's response interface; the result is not used here.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {

    }

    /**
     * Posts a chart comment like with the current area, year and periods; the callback only runs
     * the base handling.
     */
    final void likeHitVideoComment(String imageId, String cid) {
        FansClubHttpClient.getInstance().post(this, "https://fapi.videoapp.example/vchart/video/comment/like.json", new BaseHttpParams("videoId", imageId).add("cid", cid).add("area", area).add("year", year).add("periods", periods), new FansClubJsonHttpCallBack(null, null, false) {


            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
            }
        });
    }

    /**
     * Sets up the chart liker list; load-more asks initHitLikeListData for the page after
     * likeMaxId.
     */
    private void initHitLikeList(String imageId) {
        LinearLayoutManager layoutManagerCommont = new LinearLayoutManager(this);
        layoutManagerCommont.setOrientation(LinearLayoutManager.VERTICAL);
        mLikeRv = (RecyclerView) mLikeView.findViewById(R.id.video_detail_like_rv);
        mLikeRv.setLayoutManager(layoutManagerCommont);
        mLikeRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .color(getResources().getColor(R.color.f1f1f1)).build());
        mLikeUsersAdapter = new CommonSingleTypeAdapter<VideoHitLikeListEntity.UsersBean>(this, R.layout.item_avatar_like_count_detail, mLikeRv, () -> initHitLikeListData(imageId, true)) {
            @Override
            public void convert(RecyclerViewHolder helper, VideoHitLikeListEntity.UsersBean item) {
                helper.setCircleImageViewUrl(R.id.civ, item.getImg(), R.drawable.default_header, R.drawable.default_header);
                helper.setText(R.id.tv_title, item.getNickName() + "");
            }
        };
        mLikeRv.setAdapter(mLikeUsersAdapter);
    }

    /**
     * Non-chart comment rows assembled from top, hot and regular comments by doRequestCommentList.
     */
    private List<Comment> hotNewList = new ArrayList<>();

    /**
     * Long-press menu for a comment: the author's own comment offers delete, other users' comments
     * offer report outside chart mode, and cancel and reply are added in every case.
     */
    final void itemClick(RecyclerViewHolder helper, Comment item, String mImageVideoId) {
        MenuPopuwindow popuwin = new MenuPopuwindow(this, R.id.ll_detail_bottom_comment);
        if (LoginUtils.getInstance().getLoginUserId() == item.getUser().getUid()) {
            popuwin.addDelete();
        } else if (hitTag != 1) {
            popuwin.addReport();
        }
        popuwin.addCancel();
        popuwin.addReply();

        popuwin.setOnMenuPopuwindowClickListener(new MenuPopuwindow.DefaultOnMenuPopuwindowClickListener() {
            @Override
            public void onReportClickListener() {
                super.onReportClickListener();
                ReportFansActivity.launch(VideoDetailsActivity.this, ReportFansActivity.class, item.getId() + "", null, item.getUser().getNickName(), item.getText(), 2);
            }

            @Override
            public void onReplyClickListener() {
                super.onReplyClickListener();
                if (hitTag == 1) {
                    ReleaseCommentActivity.launch(VideoDetailsActivity.this, ConfigContent.RELEASE_STATUS_DETAIL_FLAG, mImageVideoId, item.getId() + "", null, area, year, periods, 4);
                } else {
                    ReleaseCommentActivity.launch(VideoDetailsActivity.this, ConfigContent.RELEASE_STATUS_DETAIL_FLAG, mImageVideoId, item.getId() + "", null, 2);
                }
            }

            @Override
            public void onCancelClickListener() {
                super.onCancelClickListener();
            }

            @Override
            public void onDeleteClickListener() {
                super.onDeleteClickListener();
                // Deletion uses the row's adapter position at the moment the menu item is chosen.
                if (hitTag == 1) {
                    deleteHitComment(helper.getAdapterPosition(), item, mImageVideoId);
                } else {
                    deleteComment(helper.getAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * 普通视频删除评论
     */
    private void deleteComment(int position, Comment item) {
        // Posts a delete for the comment; on success the same object is removed from the adapter
        // and the count drops by one, not below 0.
        FansClubHttpClient.getInstance().post(this, "https://fapi.videoapp.example/star/comments/delete.json", new BaseHttpParams("cid", "" + item.getId())
                .add("aid", "" + LoginUtils.getInstance().getStarId()), new FansClubJsonHttpCallBack(null, null) {


            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
                ToastUtils.showToast(VideoDetailsActivity.this, "成功删除");
                mCommentAdapter.getmDatas().remove(item);
                mCommentAdapter.notifyDataSetChanged();
                int i = Integer.valueOf(mCommentNum);
                if (i > 0) {
                    mCommentNum = "" + (i - 1);
                }
                refreshTabTitle();
            }
        });
    }

    /**
     * 榜单视频删除评论
     */
    private void deleteHitComment(int position, Comment item, String imageId) {
        // Chart delete is a GET carrying videoId, commentId and a uid filled from the star id; the
        // success path matches deleteComment.
        FansClubHttpClient.getInstance().get(this, "https://fapi.videoapp.example/vchart/video/comment/delete.json", new BaseHttpParams("videoId", imageId).add("commentId", "" + item.getId())
                .add("uid", "" + LoginUtils.getInstance().getStarId()), new FansClubJsonHttpCallBack(null, null) {


            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
                ToastUtils.showToast(VideoDetailsActivity.this, "成功删除");
                mCommentAdapter.getmDatas().remove(item);
                mCommentAdapter.notifyDataSetChanged();
                int i = Integer.valueOf(mCommentNum);
                if (i > 0) {
                    mCommentNum = "" + (i - 1);
                }
                refreshTabTitle();
            }
        });
    }

    /**
     * A comment posted from the editor adds one to the count and reloads the first page of
     * comments, from the chart list in chart mode, or through the top, hot and regular chain
     * otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConfigContent.RELEASE_STATUS_DETAIL_FLAG) {
            if (resultCode == RESULT_OK) {
                int i = Integer.valueOf(mCommentNum);
                mCommentNum = "" + (i + 1);
                refreshTabTitle();

                if (hitTag == 1) {
                    initHitCommentListData("" + mVideoCollection.get(curPlayPosition).getId(), false);
                } else {
                    // Non-chart reload uses the list entry when a list exists, else the feed
                    // entry, else the push detail.
                    if (mVideoCollection != null && mVideoCollection.size() > 0) {
                        StarVideoImageEntity item = mVideoCollection.get(curPlayPosition);
                        loadShowTopData("" + item.getId());
                    } else {
                        if (mVideoInfo != null) {
                            loadShowTopData("" + mVideoInfo.getContent().getId());
                        } else if (mPushRequestResultVideoEntity != null) {
                            loadShowTopData("" + mPushRequestResultVideoEntity.getId());
                        }
                    }
                }

            }
        }
    }

    StarVideoImageEntity starVideoInfo;
    private int collection;//从榜单收藏列表进入时为1
    /**
     * Chart detail stored by the chart doRequestVideo, read by sharing and the ranking jump.
     */
    VideoDaBangDetailEntity hitInfo;
    int mAppProductId;
    /**
     * Chart period copied from the list entry in doRequestDataDispatch and sent with chart
     * requests, comments and share links.
     */
    private String area;
    private String year;
    private String periods;
    TextView playNumDesc,playNumPc,playNumMobile,tvUpNumber,tvDownNumaber;

    /**
     * Called by the player's page-type switch and flips to the other orientation based on the
     * requested orientation.
     */
    public void doSwitchPage() {

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//切换为竖屏
            landscape2portrait();
        } else {//切换为横屏
            portrait2landscape();
        }
    }

    /**
     * Restores the portrait layout: shows the title, bottom bar and content, shrinks the player,
     * lets the header scroll again, hides the player's top bar, and finally requests portrait.
     */
    public void landscape2portrait() {
        mFcTitle.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
        mScrollChild.setVisibility(View.VISIBLE);
        mHeaderDesc.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.forceHideBrightAndVolum4outer();
        mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        setBottomSCanScroll(true);
        mSuperVideoPlayer.setTopbarVisible(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Prepares the landscape layout before requesting it: expands the app bar without animation so
     * the player is fully on screen, hides everything else, pins the header, disables refresh and
     * scrolls the content to the top.
     */
    private void portrait2landscape() {
        appBarLayout.setExpanded(true, false);
        mFcTitle.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        mScrollChild.setVisibility(View.GONE);
        mHeaderDesc.setVisibility(View.GONE);
        mSuperVideoPlayer.forceHideControllBar4outer();
        mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
        setBottomSCanScroll(false);
        mSuperVideoPlayer.setTopbarVisible(View.VISIBLE);
        refreshLayout.setEnabled(false);
        mScrollChild.setScrollY(0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Pages opened from the collection list hide the player's collect button in landscape.
        if(collection==1){
            mSuperVideoPlayer.setmCollectVisible(View.GONE);
        }

    }

    /**
     * Player callbacks: a page-type switch rotates through doSwitchPage; finishing playback does
     * nothing.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onSwitchPageType() {
            doSwitchPage();
        }

        @Override
        public void onPlayFinish() {

        }
    };

    /**
     * Chart comment rows: up to five hot comments, a placeholder row, then regular comments.
     */
    private List<Comment> hitHots=new ArrayList<>();

    /**
     * Reporting checkpoints as fractions, reported in order; the handler compares the first one
     * times 100 with the player's progress.
     */
    private List<Float> mPlayProgress;
    /**
     * Lets the handler keep polling; cleared once every checkpoint is reported, set again by
     * doLoadVideo.
     */
    private boolean isUpload = true;
    private PlayTimeEntity mPlayTimeEntity;


    /**
     * Posts an initial statistics record at progress 0, parses the reply into mPlayTimeEntity,
     * copies its checkpoints into mPlayProgress (empty when none), and starts the once-a-second
     * poll; any parse error is only printed.
     */
    private void initStatistics() {
        try {
            FansClubHttpClient.getInstance().postReport(this, "https://statistics.videoapp.example/video/statistics.json", new BaseHttpParams("id", getNowVideoId()).add("from", "FUN").add("progress", "0.00f"), new BaseStringCallBack((s) -> {
                try {
                    mPlayTimeEntity = JSON.parseObject(s, PlayTimeEntity.class);
                    float[] playProgress = mPlayTimeEntity.getDoStatistics();
                    List<Float> list = new ArrayList<Float>();
                    if (playProgress != null) {
                        for (float playProgres : playProgress) {
                            list.add(playProgres);
                        }
                    }
                    mPlayProgress = list;
                    mHandler.sendEmptyMessage(GET_PLAY_PROGRESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Progress poll on this page's thread. While isUpload is true and the player is playing, once
     * the player's progress passes the first checkpoint times 100 that checkpoint is reported and
     * removed. E.g. checkpoints [0.25, 0.5] and progress 30 report 0.25 and leave [0.5]. The
     * message is sent again after 1000 ms, except after the last checkpoint is removed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case GET_PLAY_PROGRESS:
                        try {
                            if (isUpload) {
                                if (mSuperVideoPlayer.isPlaying() && mPlayProgress != null && mPlayProgress.size() > 0) {
                                    // A progress of 0 is skipped, and the checkpoint is truncated
                                    // to an int, so 0.25 becomes 25.
                                    if (mSuperVideoPlayer.getPlayProgress4outer() != 0 && mSuperVideoPlayer.getPlayProgress4outer() > ((int) (mPlayProgress.get(0) * 100))) {
                                        String s = null;
                                        if (mPlayTimeEntity != null) {
                                            s = mPlayTimeEntity.getS();
                                        }
                                        // The report is sent only with a non-empty string from the
                                        // statistics reply; the checkpoint is removed either way.
                                        if (!TextUtils.isEmpty(s)) {
                                            // Passes the reply string through YytJni.s_2_k
                                            // together with the video id and the checkpoint value.
                                            IntentServiceAgent.onVrankEvent(VideoDetailsActivity.this, "https://statistics.videoapp.example/video/statistics.json", getNowVideoId(), "FAN", YytJni.s_2_k(s), mPlayProgress.get(0));
                                        }
                                        mPlayProgress.remove(0);
                                        if (mPlayProgress.size() <= 0) {
                                            isUpload = false;
                                            // Leaves the switch without rescheduling, which ends
                                            // the poll.
                                            break;
                                        }
                                    }
                                }
                                sendMessageDelayed(obtainMessage(GET_PLAY_PROGRESS), 1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * Fetches the non-chart detail for an image id; a non-null result becomes the push detail and
     * sets the title, and for a bare-id launch also builds the player data.
     */
    public void doRequestVideo(String imageId, int type) {
        FansClubHttpClient.getInstance().get(this,
                "https://fapi.videoapp.example/star/image/show.json",
                new BaseHttpParams("imageId", "" + imageId).add("aid", ""
                        + LoginUtils.getInstance().getStarId()),
                new FansClubJsonHttpCallBack<StarVideoImageEntity>(null,
                        StarVideoImageEntity.class, false) {
                    @Override
                    public void onGetRightResult(JSONObject object,
                                                 StarVideoImageEntity result) {
                        super.onGetRightResult(object, result);
                        if (result != null) {
                            mPushRequestResultVideoEntity = result;
                            mVideoTitle.setText(result.getTitle());
                            if (type == PUSH_VIDEO_IMAGE) {
                                doRefreshUI4Push();
                            }
                        }
                    }
                });
    }

    /**
     * 下载真实地址
     *
     * @param imageId
     */
    final void saveVideoInfo(String imageId) {
        // Requests download info for one video: chart mode sends the id in vchartVideoIds, e.g.
        // "[123]", with an empty packageVideoIds "[]", and other modes the reverse, along with a
        // matching true or false downVchart flag.
        String downVchart,videoId,isdownVchart;
        if (hitTag == 1) {
            downVchart = "[" + imageId + "]";
            videoId = "[]";
            isdownVchart="true";
        } else {
            videoId = "[" + imageId + "]";
            downVchart = "[]";
            isdownVchart="false";
        }
        FansClubHttpClient.getInstance().get(this, "https://fapi.videoapp.example/star/video/play_batch.json",

                new BaseHttpParams("downPackage", "true").add("packageVideoIds", videoId).add("downVchart",isdownVchart).add("vchartVideoIds",downVchart).add("aid", "" + LoginUtils.getInstance().getStarId())
                , new FansClubJsonHttpCallBack<VideosCacheEntity>("videos", VideosCacheEntity.class, true) {
                    @Override
                    public void onGetRightListResult(JSONObject object, List<VideosCacheEntity> objects) {
                        super.onGetRightListResult(object, objects);
                        // Copies the first returned video into a download record with zero
                        // progress and zero speed.
                        VideoPackageInfo entity = new VideoPackageInfo();
                        entity.setPackageImage(objects.get(0).getPackageImage());
                        entity.setArtists(objects.get(0).getArtists());
                        entity.setDuration("" + objects.get(0).getDuration());
                        entity.setTitle(objects.get(0).getTitle());
                        entity.setPackageName(objects.get(0).getPackageName());
                        entity.setStatus("" + objects.get(0).getStatus());
                        entity.setVideoId("" + objects.get(0).getVideoId());
                        entity.setPosterPic(objects.get(0).getPosterPic());
                        entity.setVideoSize("" + objects.get(0).getVideoSize());
                        entity.setUrl(objects.get(0).getUrl());
                        entity.setVideoDownloaded("0");
                        entity.setvId("" + objects.get(0).getId());
                        entity.setDownloadSpeed("0");//设定下载速率为0
                        // The file name is the URL part after the last '/' and before any '?',
                        // e.g. ".../v/clip.mp4?t=1" gives "clip.mp4"; without '?' it runs to the
                        // end.
                        String filePath = objects.get(0).getUrl();
                        int nameEnd = filePath.lastIndexOf('?');
                        entity.setVideoName(filePath.substring(filePath.lastIndexOf('/') + 1, nameEnd < 0 ? filePath.length() : nameEnd));
                        // When free space is below the video size the record is still stored, with
                        // status 4 and a toast; otherwise status 2, a download statistic is sent,
                        // and the download broadcast goes out only on Wi-Fi.
                        if (PhoneMemoryInfo.getSDFreeSizeKB() < objects.get(0).getVideoSize()) {
                            ToastUtils.showToast(VideoDetailsActivity.this, "您的手机储存空间不多了");
                            entity.setDownloadStatus(4);
                            DataManager.getInstance().addFileDownDetail(entity);
                        } else {
                            entity.setDownloadStatus(2);
                            DataManager.getInstance().addFileDownDetail(entity);
                            //统计视频下载
                            VideoStatisticsUtil.downloadStatistics(VideoDetailsActivity.this, imageId);
                            if (NetUtil.isWIFIActivate(VideoDetailsActivity.this)) {
                                DownLoadReciver.sendDownBroad(0, VideoDetailsActivity.this, entity.getvId());
                            }
                        }
                    }
                    // Any request failure shows a download-failed toast.
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        ToastUtils.showToast(VideoDetailsActivity.this, "下载失败");

                    }
                });
    }

    /**
     * Fetches the chart detail for the current period; a non-null result updates hitInfo,
     * isLikeVieo, the title, the rank and a star string.
     */
    public void doRequestVideo(String imageId, int type, int hitTag) {
        FansClubHttpClient.getInstance().get(this,
                "https://fapi.videoapp.example/vchart/video/show.json",
                new BaseHttpParams("videoId", imageId).add("area", area)
                        .add("year", year).add("periods", periods),
                new FansClubJsonHttpCallBack<VideoDaBangDetailEntity>(null,
                        VideoDaBangDetailEntity.class, false) {
                    @Override
                    public void onGetRightResult(JSONObject object,
                                                 VideoDaBangDetailEntity result) {
                        super.onGetRightResult(object, result);
                        if (result != null) {
                            hitInfo = result;
                            isLikeVieo = hitInfo.isLiked();
                            mVideoTitle.setText(hitInfo.getVideoTitle());
                            tvRanking.setText("第" + hitInfo.getNumber() + "名");
                            // The score string is parsed and truncated, so "4.7" becomes 4 and
                            // shows four stars.
                            int grade = (int) Float.parseFloat(hitInfo.getScore());
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < grade; i++) {
                                sb.append("★");
                            }
                            tvGrade.setText(sb.toString());
                        }
                    }
                });
    }

    /**
     * Loads chart comments: a load-more asks for the page after offset, while a first load resets
     * offset to 0; the offset sent is page*20.
     */
    private void initHitCommentListData(String imageId, boolean isMore) {
        int size = 20;
        final int page = isMore ? offset + 1 : (offset = 0);
        FansClubHttpClient.getInstance().get(this, "https://fapi.videoapp.example/vchart/video/comment/list.json", new BaseHttpParams("videoId", imageId).add("offset", "" + page * size).add("size", "20"), new FansClubJsonHttpCallBack<VideoHitCommentEntity>(null, VideoHitCommentEntity.class, false) {

            @Override
            public void onGetRightResult(JSONObject object, VideoHitCommentEntity result) {
                super.onGetRightResult(object, result);
                offset = page;
                if (result != null) {
                    if (isMore) {
                        mCommentAdapter.addmDatas(result.getComments());
                    } else {

                        List<Comment> comments = result.getComments();
                        List<Comment> hots = result.getHots();
                        // Without hot comments the list is loaded by hitNoHotCommentdata instead,
                        // which also sets the comment count.
                        if (hots == null || hots.size() == 0) {
                            hitNoHotCommentdata(imageId, isMore);
                            return;
                        } else {

                            // Keeps up to five hot comments followed by a placeholder row tagged
                            // with the first hot comment's sid; the adapter learns the full hot
                            // count.
                            hitHotSize=hots.size();
                            if(hots.size()!=0) {
                                Comment comment = new Comment();
                                comment.setMoreFlag(true);
                                comment.setSid(hots.get(0).getSid());
                                mCommentAdapter.setHotSize(hots.size());
                                if (hots.size() > 5) {
                                    hitHots = hots.subList(0, 5);
                                } else {
                                    hitHots = hots;
                                }
                                hitHots.add(comment);
                            }
                        }


                        // Regular comments follow the hot block and placeholder.
                        hitHots.addAll(comments);
                    }
                    mCommentAdapter.setmDatas(hitHots);
                }

            }

            // An empty reply clears the list only for the first page, so an empty later page keeps
            // the rows already shown.
            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                offset = page;
                if (offset == 0) {
                    mCommentAdapter.setmDatas(new ArrayList<>());
                }
            }

            // Runs after every outcome: ends the adapter's loading state and stops the refresh
            // spinner.
            @Override
            public void onAfter() {
                super.onAfter();
                mCommentAdapter.onLoadSuccess();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Chart comments when no hot list exists; pages like initHitCommentListData and sets the
     * comment count from the server total before refreshing the tabs.
     */
    private void hitNoHotCommentdata(String imageId, boolean isMore) {
        int size = 20;
        final int page = isMore ? offset + 1 : (offset = 0);
        FansClubHttpClient.getInstance().get(this, "https://fapi.videoapp.example/vchart/video/comment/list.json", new BaseHttpParams("videoId", imageId).add("offset", "" + page * size).add("size", "" + size), new FansClubJsonHttpCallBack<HitCommentNoHotEntity>(null, HitCommentNoHotEntity.class, false) {

            @Override
            public void onGetRightResult(JSONObject object, HitCommentNoHotEntity result) {
                super.onGetRightResult(object, result);
                offset = page;
                if (result != null) {
                    mCommentNum = "" + result.getTotalCount();
                    refreshTabTitle();

                    if (isMore) {
                        mCommentAdapter.addmDatas(result.getComments());
                    } else {
                        mCommentAdapter.setmDatas(result.getComments());
                    }
                }

            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                offset = page;
                if (offset == 0) {
                    mCommentAdapter.setmDatas(new ArrayList<>());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mCommentAdapter.onLoadSuccess();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void initHitLikeListData(String imageId, boolean isMore) {
        // A first load resets the cursor, so the request starts from the newest likers.
        if (!isMore) {
            likeMaxId = 0;
        }
        FansClubHttpClient.getInstance().get(this, "https://fapi.videoapp.example/vchart/video/like/users.json", new BaseHttpParams("videoId", imageId).add("maxId", "" + likeMaxId).add("size", "20"), new FansClubJsonHttpCallBack<VideoHitLikeListEntity>(null, VideoHitLikeListEntity.class, false) {

            @Override
            public void onGetRightResult(JSONObject object, VideoHitLikeListEntity result) {
                super.onGetRightResult(object, result);
                if (result != null) {
                    if (isMore) {
                        mLikeUsersAdapter.addmDatas(result.getUsers());
                    } else {

                        mLikeUsersAdapter.setmDatas(result.getUsers());
                    }
                    // The cursor becomes the id of the last liker in the adapter, used as maxId
                    // for the next page.
                    likeMaxId = ((VideoHitLikeListEntity.UsersBean) mLikeUsersAdapter.getLastData()).getId();
                }

            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // An empty reply clears the list only when the cursor is 0, so an empty later page
                // keeps the rows.
                if (likeMaxId == 0) {
                    mLikeUsersAdapter.setmDatas(new ArrayList<>());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mLikeUsersAdapter.onLoadSuccess();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 服务器原因热评列表和置顶列表共用 故需要组装数据
     */
    public void loadShowTopData(String imageId) {
        // Step one of the non-chart comment chain: fetches pinned comments, then hands them (or
        // null when empty) to loadHotAndCommentData, so the chain continues either way.
        FansClubHttpClient.getInstance().get(this, "https://fapi.videoapp.example/star/image/comment/show/top.json",
                new BaseHttpParams("imageId", imageId),
                new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
                    @Override
                    public void onGetRightListResult(JSONObject object, List<Comment> objects) {
                        super.onGetRightListResult(object, objects);
                        loadHotAndCommentData(objects, imageId);
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        loadHotAndCommentData(null, imageId);
                    }
                });
    }

    public void loadHotAndCommentData(List<Comment> showTopList, String imageId) {
        // Step two: fetches the first 20 hot comments and passes them, or null when empty, with
        // the pinned list to doRequestCommentList for a first load.
        FansClubHttpClient.getInstance().get(this, "https://fapi.videoapp.example/star/image/comment/hot.json", new BaseHttpParams("maxId", "0")
                .add("imageId", imageId)
                .add("aid", "" + LoginUtils.getInstance().getStarId())
                .add("size", "20"), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<Comment> objects) {
                super.onGetRightListResult(object, objects);
                doRequestCommentList(showTopList, objects, imageId, false);
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                doRequestCommentList(showTopList, null, imageId, false);
            }

        });
    }


    /**
     * Final step: loads regular comments after commentMaxId and, on a first load, assembles
     * pinned, hot and regular rows into one list.
     */
    public void doRequestCommentList(List<Comment> showTopList, List<Comment> hotComments, String imageId, boolean isMore) {
        // A first load resets the cursor so the newest comments come back.
        if (!isMore) {
            commentMaxId = 0;
        }
        FansClubHttpClient.getInstance().get(this,
                "https://fapi.videoapp.example/star/image/comment/show.json",
                new BaseHttpParams("imageId", "" + imageId).add("maxId",
                        "" + commentMaxId).add("size", "20")
                        .add("aid", "" + LoginUtils.getInstance().getStarId()),
                new

                        FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
                            @Override
                            public void onGetRightListResult(JSONObject object,
                                                             List<Comment> result) {
                                super.onGetRightListResult(object, result);
                                if (isMore) {
                                    mCommentAdapter.addmDatas(result);
                                } else {
                                    // First-load order: pinned comments, up to ten hot comments, a
                                    // placeholder row, then regular comments; e.g. 2 pinned, 12
                                    // hot and 20 regular give 2 + 10 + 1 + 20 = 33 rows.
                                    hotNewList.clear();
                                    if (hotComments != null && hotComments.size() != 0) {
                                        hotSize = hotComments.size();
                                        if (hotComments.size() > 10) {
                                            hotNewList = hotComments.subList(0, 10);
                                        } else {
                                            hotNewList = hotComments;
                                        }
                                        Comment comment = new Comment();
                                        comment.setMoreFlag(true);
                                        hotNewList.add(comment);
                                    }
                                    if (showTopList != null && showTopList.size() != 0) {
                                        hotNewList.addAll(0, showTopList);
                                    }
                                    hotNewList.addAll(result);
                                    mCommentAdapter.setmDatas(hotNewList);
                                }
                                // The cursor becomes the id of the last row in the adapter, used
                                // as maxId by load-more.
                                commentMaxId = ((Comment) mCommentAdapter.getLastData()).getId();
                            }

                            @Override
                            public void onGetRightResultEmpty() {
                                super.onGetRightResultEmpty();
                                // An empty regular page on a first load still shows pinned and hot
                                // comments when there are any, and clears the list only when all
                                // three lists are empty.
                                if (commentMaxId == 0) {
                                    if ((hotComments == null || hotComments.size() == 0) && (showTopList == null || showTopList.size() == 0)) {
                                        mCommentAdapter.setmDatas(new ArrayList<>());
                                    } else {
                                        hotNewList.clear();
                                        if (hotComments != null && hotComments.size() != 0) {
                                            Comment comment = new Comment();
                                            comment.setMoreFlag(true);
                                            comment.setSid(hotComments.get(0).getSid());
                                            mCommentAdapter.setHotSize(hotComments.size());
                                            if (hotComments.size() > 10) {
                                                hotNewList = hotComments.subList(0, 10);
                                            } else {
                                                hotNewList = hotComments;
                                            }
                                            hotNewList.add(comment);
                                        }
                                        if (showTopList != null && showTopList.size() != 0) {
                                            hotNewList.addAll(0, showTopList);
                                        }
                                        mCommentAdapter.setmDatas(hotNewList);
                                    }
                                }
                            }

                            @Override
                            public void onAfter() {
                                // Ends the adapter's loading state; unlike the chart loaders it
                                // leaves the refresh spinner as it is.
                                super.onAfter();
                                mCommentAdapter.onLoadSuccess();
                            }
                        });

    }

    /**
     * Sets up the non-chart liker list; the scroll listener records the first row's top for the
     * refresh gate, and load-more fetches the page after likeMaxId.
     */
    private void initLikeList(String imageId) {
        MobclickAgent.onEvent(this, "home_video_liketab_list");

        mLikeRv = (RecyclerView) mLikeView.findViewById(R.id.video_detail_like_rv);
        mLikeRv.getViewTreeObserver().addOnScrollChangedListener(() -> {
            View view = mLikeRv.getChildAt(0);
            if (view != null) {
                setmLikeRvTop(view.getTop());
            }
        });
        LinearLayoutManager layoutManagerAdmire = new LinearLayoutManager(this);
        layoutManagerAdmire.setOrientation(LinearLayoutManager.VERTICAL);
        mLikeRv = (RecyclerView) mLikeView.findViewById(R.id.video_detail_like_rv);
        mLikeRv.setLayoutManager(layoutManagerAdmire);
        mLikeRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .color(getResources().getColor(R.color.f1f1f1)).build());
        mLikeUsersAdapter = new CommonSingleTypeAdapter<TraceLikeEntity>(this, R.layout.item_avatar_like_count_detail, mLikeRv, () -> doRequestLikeListUsers(imageId, true)) {
            @Override
            public void convert(RecyclerViewHolder helper, TraceLikeEntity item) {
                helper.setCircleImageViewUrl(R.id.civ, item.getImg(),
                        R.drawable.default_header, R.drawable.default_header);
                helper.setText(R.id.tv_title, item.getNickName() + "");
            }
        };
        mLikeRv.setAdapter(mLikeUsersAdapter);
    }

    private void initCommenList(String imageId) {
        MobclickAgent.onEvent(this, "home_video_replytab_list");

        LinearLayoutManager layoutManagerCommont = new LinearLayoutManager(this);
        layoutManagerCommont.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentRv = (RecyclerView) mCommentsView.findViewById(R.id.video_detail_comment_rv);
        mCommentRv.setLayoutManager(layoutManagerCommont);
        mCommentRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .color(getResources().getColor(R.color.f1f1f1)).build());
        // Records the first visible comment row's top whenever the list scrolls, read by the app
        // bar offset listener.
        mCommentRv.getViewTreeObserver().addOnScrollChangedListener(() -> {
            View view = mCommentRv.getChildAt(0);
            if (view != null) {
                setmCommentRvTop(view.getTop());
            }
        });
        // Non-chart comments use VideoCommentAdapter, whose load-more continues from commentMaxId
        // without pinned or hot comments.
        mCommentAdapter = new VideoCommentAdapter(this, this, R.layout.item_avatar_comment_detail, mCommentRv, () -> doRequestCommentList(null, null, imageId, true), imageId);
        mCommentRv.setAdapter(mCommentAdapter);
    }

    /**
     * Flag is the current liked state: true sends unlike and false sends like.
     */
    public void doRequestLikeImage(String imageId, boolean flag) {
        //点赞/取消点赞图片
        String url;
        if (flag) {
            url = "https://fapi.videoapp.example/star/image/unlike.json";
        } else {
            url = "https://fapi.videoapp.example/star/image/like.json";
        }
        FansClubHttpClient.getInstance().
                post(this, url,
                        new BaseHttpParams("imageId", "" + imageId),
                        new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class, false) {
                            @Override
                            public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                                super.onGetRightResult(object, result);
                                // On success the bottom bar and source flag flip and the count
                                // moves by one; the liker list is reloaded from the first page
                                // whatever the result.
                                if (result != null) {
                                    refreshLikeUi(!flag);
                                    int likenum = Integer.valueOf(mLikeNum);
                                    if (flag) {
                                        mLikeNum = "" + (likenum - 1);
                                        refreshTabTitle();
                                    } else {
                                        mLikeNum = "" + (likenum + 1);
                                        refreshTabTitle();
                                    }
                                }
                                doRequestLikeListUsers(imageId, false);
                            }
                        });
    }

    /*赞列表*/
    private void doRequestLikeListUsers(String imageId, boolean isMore) {
        if (!isMore) {
            likeMaxId = 0;
        }
        // Non-chart likers, paged by likeMaxId with 20 per page; the cursor is the last row's id
        // after each load.
        FansClubHttpClient.getInstance()
                .get(this,
                        "https://fapi.videoapp.example/star/image/like/users.json",
                        new BaseHttpParams("imageId", "" + imageId).add(
                                "maxId", "" + likeMaxId).add("size", "20")
                                .add("aid", "" + LoginUtils.getInstance().getStarId()),
                        new FansClubJsonHttpCallBack<TraceLikeEntity>("users",
                                TraceLikeEntity.class, true) {
                            @Override
                            public void onGetRightListResult(JSONObject object,
                                                             List<TraceLikeEntity> objects) {
                                super.onGetRightListResult(object, objects);
                                if (isMore) {
                                    mLikeUsersAdapter.addmDatas(objects);
                                } else {
                                    mLikeUsersAdapter.setmDatas(objects);
                                }
                                likeMaxId = ((TraceLikeEntity) mLikeUsersAdapter.getLastData()).getId();
                            }

                            @Override
                            public void onGetRightResultEmpty() {
                                super.onGetRightResultEmpty();
                                if (likeMaxId == 0) {
                                    mLikeUsersAdapter.setmDatas(new ArrayList<>());
                                }
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                mLikeUsersAdapter.onLoadSuccess();
                            }
                        });
    }

    /**
     * 榜单视频收藏
     */
    final void doFavoriteHitVideo(String videoId, boolean setTitleStatus) {

        // True creates a favorite and false deletes it; each success swaps the player's collect
        // icon and shows a toast, and failures change nothing.
        if (setTitleStatus) {
            FansClubHttpClient.getInstance().post(this, "https://fapi.videoapp.example/star/image/favorite/create.json"
                    , new BaseHttpParams("videoId", videoId),
                    new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class, false) {

                        @Override
                        public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                            if (result != null) {
                                mSuperVideoPlayer.setmCollected(R.drawable.curr_like_hov);
                                ToastUtils.showToast(instance, "收藏成功");
                            }
                        }
                    });

        } else {
            FansClubHttpClient.getInstance().post(this, "https://fapi.videoapp.example/star/image/favorite/delete.json"
                    , new BaseHttpParams("videoId", videoId),
                    new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class, false) {

                        @Override
                        public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                            if (result != null) {
                                mSuperVideoPlayer.setmCollected(R.drawable.uncurr_like_hov);
                                ToastUtils.showToast(instance, "取消收藏");
                            }
                        }
                    });
        }
    }

    /**
     * 图片资源收藏
     *
     * @param imageId
     * @param setTitleStatus
     */
    public void doFavoriteImageSource(String imageId, boolean setTitleStatus) {
        // Same favorite flow as doFavoriteHitVideo but keyed by imageId.
        if (setTitleStatus) {
            FansClubHttpClient
                    .getInstance()
                    .post(this,
                            "https://fapi.videoapp.example/star/image/favorite/create.json",
                            new BaseHttpParams("imageId", imageId),
                            new FansClubJsonHttpCallBack<CommonReturnModel>(
                                    null, CommonReturnModel.class, false) {

                                @Override
                                public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                                    if (result != null) {
                                        mSuperVideoPlayer.setmCollected(R.drawable.curr_like_hov);
                                        ToastUtils.showToast(instance, "收藏成功");
                                    }
                                }
                            });

        } else {
            FansClubHttpClient
                    .getInstance()
                    .post(this,
                            "https://fapi.videoapp.example/star/image/favorite/delete.json",
                            new BaseHttpParams("imageId", imageId),
                            new FansClubJsonHttpCallBack<CommonReturnModel>(
                                    null, CommonReturnModel.class, false) {

                                @Override
                                public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                                    if (result != null) {
                                        mSuperVideoPlayer.setmCollected(R.drawable.uncurr_like_hov);
                                        ToastUtils.showToast(instance, "取消收藏");
                                    }
                                }
                            });
        }
    }

    /**
     * Sends the detail, comment and liker requests for one video in the mode's order.
     */
    private void doRequestDataDispatch(String imageId, int tag) {
        // Chart and collection modes first copy the period from the list entry at curPlayPosition,
        // because every chart request and link sends those values.
        if (hitTag == 1 || collection == 1) {
            area = mVideoCollection.get(curPlayPosition).getArea();
            year = mVideoCollection.get(curPlayPosition).getYear();
            periods = mVideoCollection.get(curPlayPosition).getPeriods();
            doRequestVideo(imageId, tag, hitTag);
            initHitCommentListData(imageId, false);
            initHitLikeListData(imageId, false);
        } else {
            doRequestVideo(imageId, tag);
            loadShowTopData(imageId);
            doRequestLikeListUsers(imageId, false);
        }

    }

    boolean clickFlag = false;

    /**
     * Handles the three update actions; all run on the main thread because the receiver is
     * registered on this page.
     */
    class MyUpdateUiBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_INTENT_RECEIVER)) {
                int position = intent.getIntExtra("position", 0);
                int total_count = intent.getIntExtra("count", 0);
                // Ignores positions outside the list or a missing list, so an out-of-range
                // broadcast changes nothing.
                if (mVideoCollection == null || position < 0 || position >= mVideoCollection.size()) {
                    return;
                }
                // The title uses the sender's count, e.g. position 3 with count 10 gives "4/10";
                // data is refetched for that entry but the player isn't reloaded.
                mFcTitle.setTitleText((position + 1) + "/" + total_count);
                String imageId = "" + mVideoCollection.get(position).getId();
                curPlayPosition = position;
                doRequestDataDispatch(imageId, LIST_VIDEO_IMAGE);
            }else if(intent.getAction().equals(UPDATE_HIT_UI)){
                // Reveals the player's download and collect buttons after initControls announces
                // chart or collection mode.
                mSuperVideoPlayer.setDownloadVisible(View.VISIBLE);
                mSuperVideoPlayer.setmCollectVisible(View.VISIBLE);
            }else if(intent.getAction().equals(VIDEO_DOWNLOADED)){
                mSuperVideoPlayer.setmDownloaded(R.drawable.video_download_hov);
            }
        }
    }

    /**
     * Rotates from accelerometer readings only when system auto-rotate is on and isSensor is true.
     * Portrait turns landscape when |x| > 5 and |y| > 3, e.g. x = 7, y = 4; landscape turns
     * portrait when |x| > 3 and |y| > 5.
     */
    class MySensorEventListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                //获取x,y轴上的加速度分量
                float x = event.values[0];
                float y = event.values[1];

                // A missing auto-rotate setting leaves the value at 0, which disables sensor
                // rotation.
                int sensor = 0;
                try {
                    sensor = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                if (isSensor && (sensor == 1) && Math.abs(x) > 5 && Math.abs(y) > 3 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    portrait2landscape();
                } else if (isSensor && (sensor == 1) && Math.abs(x) > 3 && Math.abs(y) > 5 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    landscape2portrait();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Accessors for the first-row tops that the app bar offset listener compares with 0.
     */
    public int getmLikeRvTop() {
        return mLikeRvTop;
    }

    public void setmLikeRvTop(int mLikeRvTop) {
        this.mLikeRvTop = mLikeRvTop;
    }

    public int getmCommentRvTop() {
        return mCommentRvTop;
    }

    public void setmCommentRvTop(int mCommentRvTop) {
        this.mCommentRvTop = mCommentRvTop;
    }

}
