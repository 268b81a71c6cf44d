/*
 * Shows one friend-wall status in detail: a header with the author, text, images and location, and
 * a three-tab pager listing its forwards, comments and likes. onCreate builds the views and the
 * pager, then loadData fetches the status and showTopView fills the header and turns the three
 * counts into tab titles. The bottom bar and the more menu post like, favorite, top, delete and
 * report requests, and on success update mTalkStatusEntity, the counts and the tabs locally. Each
 * change is also published on EventBus under an event name picked from the type of the screen
 * recorded in fromContext, so that screen can refresh its own list.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_myinfo.MyStatusActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.friendwall.ForwardStatusActivity;
import com.quaviro.funsclub.activity.friendwall.FriendsWallActivity;
import com.quaviro.funsclub.activity.friendwall.PicBigActivity;
import com.quaviro.funsclub.constants.ConfigContent;
import com.quaviro.funsclub.entity.CommonReturnModel;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.fragment.friendwall.detail.StatusDetailCommentFragment;
import com.quaviro.funsclub.fragment.friendwall.detail.StatusDetailForwardFragment;
import com.quaviro.funsclub.fragment.friendwall.detail.StatusDetailLikeFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.FunsClubBottomOperationBar;
import com.quaviro.funsclub.ui.NineGridlayout;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.MenuUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.StringUtiles;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.funsclublib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * All click handlers in this class depend on mTalkStatusEntity, which stays null until the first
 * loadData succeeds. Until then, taps on the bottom bar, the more button and the avatar do
 * nothing.
 */
public class StatusDetailActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private Context mContext;
    /**
     * Static, so launch can record the calling screen before this activity exists. The success
     * callbacks read it to decide which list-refresh event to post. It keeps whatever the most
     * recent launch call stored.
     */
    private static Context fromContext;

    private TabLayout mTabTitle;
    private FunsClubBottomOperationBar rl_detail_bottom_bar;
    private ImageView friend_wall_talk_status_top;
    private LinearLayout more_button;
    private NineGridlayout ivMore;
    private CustomDraweeView ivOne;
    private RelativeLayout id_friend_wall_status_rl_rl;
    private TextView join_talk_content, user_name, time_text, from_iphone;

    private TextView status_join_talk_location, status_join_talk_forward_content;
    private LinearLayout status_join_talk_location_ll, forward_ll, forward_delete_ll;
    private CustomDraweeView status_detail_image, status_detail_image_verified;

    private ViewPager mViewPager;
    MyViewPagerAdapter mViewPagerAdapter;
    /**
     * Holds the pager's fragments by position, filled lazily by MyViewPagerAdapter.getItem.
     */
    Map<Integer, Fragment> fragments;
    private List<String> mListTitle;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The status id, read from the "item" extra in initView. It falls back to 0 when the extra is
     * absent.
     */
    private long talkId;
    /**
     * Placeholder counts that give the tabs a title before the real counts arrive from the server.
     */
    private String[] titleList = {"0", "0", "0"};
    /**
     * Icons for unselected tabs, in tab order forward, comment, like; tabImgS holds the matching
     * selected icons. Both arrays are indexed by tab position, so their order must match
     * newFragment.
     */
    private int[] tabImgN = {R.drawable.forward_detail, R.drawable.comment_detail, R.drawable.like_big};
    private int[] tabImgS = {R.drawable.forward_detail_p, R.drawable.comment_detail_p, R.drawable.detail_like_s};
    /**
     * These counts start from the server values in showTopView and are then adjusted locally by ±1
     * after likes, new comments, new forwards and comment-removal events, with no refetch.
     */
    private int mForwardCount;
    private int mCommentCount;
    private int mLikeCount;

    /**
     * Width cap for the single-image view, in pixels. For example, on a 1080-px screen where
     * dip2px(20) returns 60, the cap is 1020.
     */
    private int oneImgMaxWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(20);
    private Map<String, String> ids = new HashMap<>();
    Map<String, String> idsForward = new HashMap<>();
    private MenuPopuwindow popuwin;
    private TalkStatusEntity mTalkStatusEntity;
    private AppBarLayout appBarLayout;
    private StatusDetailForwardFragment mStatusDetailForwardFragment;
    private StatusDetailCommentFragment mStatusDetailCommentFragment;
    private StatusDetailLikeFragment mStatusDetailLikeFragment;

    /**
     * The only entry point shown: it passes the status id as the "item" extra and records the
     * caller in fromContext before starting.
     */
    public static void launch(Context context, long item) {
        Intent instance = new Intent(context, StatusDetailActivity.class);
        instance.putExtra("item", item);
        fromContext = context;
        context.startActivity(instance);
    }

    /**
     * The order matters: initView reads talkId before the pager's fragments are built with it, and
     * loadData runs last because its callback writes into views found in initView. The EventBus
     * registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_status_detail);
        mContext = this;
        setTitleBar();
        initView();
        initViewPager();
        loadData(false);
        MobclickAgent.onEvent(mContext, "fwall_state_page");
    }

    private void initView() {
        talkId = getIntent().getLongExtra("item", 0);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        // A pull-to-refresh calls loadData(true), which also reloads the three tab lists.
        refreshLayout.setOnRefreshListener(() -> loadData(true));
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        // Swipe-to-refresh is enabled only when the app bar is fully expanded (offset 0).
        // Otherwise a downward drag while the header is collapsed would start a refresh instead of
        // expanding the header.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> refreshLayout.setEnabled(verticalOffset == 0));
        id_friend_wall_status_rl_rl = (RelativeLayout) findViewById(R.id.id_friend_wall_status_rl_rl);
        status_join_talk_forward_content = (TextView) findViewById(R.id.status_join_talk_forward_content);
        forward_ll = (LinearLayout) findViewById(R.id.forward_ll);
        forward_delete_ll = (LinearLayout) findViewById(R.id.forward_delete_ll);
        rl_detail_bottom_bar = (FunsClubBottomOperationBar) findViewById(R.id.rl_detail_bottom_bar);
        friend_wall_talk_status_top = (ImageView) findViewById(R.id.friend_wall_talk_status_top);
        more_button = (LinearLayout) findViewById(R.id.more_button);
        status_detail_image = (CustomDraweeView) findViewById(R.id.status_detail_image);
        status_detail_image_verified = (CustomDraweeView) findViewById(R.id.status_detail_image_verified);
        ivOne = (CustomDraweeView) findViewById(R.id.iv_oneimage);
        user_name = (TextView) findViewById(R.id.status_user_name);
        time_text = (TextView) findViewById(R.id.status_time_text);
        from_iphone = (TextView) findViewById(R.id.status_from_iphone);
        join_talk_content = (TextView) findViewById(R.id.status_join_talk_content);
        status_join_talk_location = (TextView) findViewById(R.id.status_join_talk_location);
        status_join_talk_location_ll = (LinearLayout) findViewById(R.id.status_join_talk_location_ll);
        ivMore = (NineGridlayout) findViewById(R.id.iv_ngrid_layout);

        // The first button of the shared bottom bar is turned into the forward action; its click
        // lands in onClick under ll_detail_bottom_share.
        rl_detail_bottom_bar.setFristButtonImage(R.drawable.detail_bottom_forward_selector);
        rl_detail_bottom_bar.setFristButtonTv("转发");
        more_button.setOnClickListener(this);
        friend_wall_talk_status_top.setOnClickListener(this);
        findViewById(R.id.ll_detail_bottom_share).setOnClickListener(this);
        findViewById(R.id.ll_detail_bottom_comment).setOnClickListener(this);
        findViewById(R.id.ll_detail_bottom_like).setOnClickListener(this);
        findViewById(R.id.status_detail_image).setOnClickListener(this);
    }

    /**
     * Back closes the screen, and the right icon opens the share popup, built from the loaded
     * status.
     */
    private void setTitleBar() {
        FansClubTitle titleBar = (FansClubTitle) findViewById(R.id.title_bar);
        titleBar.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        titleBar.setRightImageAndClick(R.drawable.detail_bottom_share_selector, v -> {
            MobclickAgent.onEvent(this, "fwall_state_share_btn");
            // Without a loaded status the share tap is recorded for analytics but no popup opens.
            if (mTalkStatusEntity != null) {
                Bundle mBundle = new Bundle();
                String title = "口袋FAN";
                // Empty status text is replaced with a fixed promotional line, so the "content"
                // and "ex" entries are never empty.
                String content = TextUtils.isEmpty(mTalkStatusEntity.getText()) ? "追星汪的福利来啦！快来加入口袋FAN！" : mTalkStatusEntity.getText();
                mBundle.putString("title", title);
                mBundle.putString("content", content);
                mBundle.putString("ex", " #口袋FAN# " + content);
                mBundle.putString("url", "https://api.starwall.example/artist?aid=30003001&from=timeline&isappinstalled=1&sid=" + talkId);
                // The share picture is the first middle-size image of the reposted status for a
                // repost, or of this status otherwise. It falls back to a fixed image when neither
                // has images.
                String picUrl = "";
                if (mTalkStatusEntity.isRepost()) {
                    if (mTalkStatusEntity.getRetweetedStatus() != null && mTalkStatusEntity.getRetweetedStatus().getImages() != null && mTalkStatusEntity.getRetweetedStatus().getImages().size() > 0) {
                        picUrl = mTalkStatusEntity.getRetweetedStatus().getImages().get(0).getMiddleImage();
                    }
                } else {
                    if (mTalkStatusEntity.getImages() != null && mTalkStatusEntity.getImages().size() > 0) {
                        picUrl = mTalkStatusEntity.getImages().get(0).getMiddleImage();
                    }
                }
                if (TextUtils.isEmpty(picUrl)) {
                    mBundle.putString("picUrl", "https://img.starwall.example/img/demo/160331/0/-M-56516cf2115d3d31982114293ef49a90_0x0.png");
                } else {
                    mBundle.putString("picUrl", picUrl);
                }
                // The popup is anchored to the root layout and gets a main-looper Handler, so work
                // it posts runs on the UI thread.
                MenuUtils.getinstenes().initPopwindows(this, mBundle, findViewById(R.id.id_status_detail_rl), new Handler(getMainLooper()));
            }
        });
        titleBar.setTitleText(getString(R.string.friend_wall_status_detail_title));
    }

    /**
     * The pager and the tabs share mListTitle: the adapter keeps a reference to the same list, so
     * refreshTabTitle updates what getPageTitle and getCount see.
     */
    private void initViewPager() {
        mTabTitle = (TabLayout) findViewById(R.id.slidingTabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new HashMap<>();

        mListTitle = new ArrayList<>();

        mListTitle.add(titleList[0]);
        mListTitle.add(titleList[1]);
        mListTitle.add(titleList[2]);

        // The adapter is given the unselected icons, so the titles that setupWithViewPager copies
        // into the tabs all start with normal icons.
        mViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mListTitle, tabImgN);
        mViewPager.setAdapter(mViewPagerAdapter);
        // A limit equal to the page count keeps all three fragments created and alive. The
        // fragment fields used by loadData(true), the like callback and onActivityResult depend on
        // that.
        mViewPager.setOffscreenPageLimit(mListTitle.size());
        mTabTitle.setTabMode(TabLayout.MODE_FIXED);
        mTabTitle.setSelectedTabIndicatorColor(getResources().getColor(R.color.c6eceec));
        mTabTitle.setupWithViewPager(mViewPager);
        // onTabSelected and onTabUnselected rebuild the tab text with the selected or normal icon.
        mTabTitle.setOnTabSelectedListener(this);
        // Tab 0 is given its selected icon before the pager moves to page 1, which opens on
        // comments; the tab switch then sets tab 1's text through this listener.
        mTabTitle.getTabAt(0).setText(StringUtiles.getSp(mContext, tabImgS[0], mListTitle.get(0)));
        mViewPager.setCurrentItem(1);
    }

    /**
     * Rebuilds the three titles from the current counts. All tabs are first reset to normal icons,
     * then only the page in view gets its selected icon. The argument is not read; the current
     * pager position decides.
     */
    private void refreshTabTitle(int tabtitleFlag) {
        // Exactly three entries must be added back, because onTabUnselected and onTabSelected
        // index mListTitle by tab position 0 to 2.
        mListTitle.clear();
        mListTitle.add("" + mForwardCount);
        mListTitle.add("" + mCommentCount);
        mListTitle.add("" + mLikeCount);
        onTabUnselected(mTabTitle.getTabAt(0));
        onTabUnselected(mTabTitle.getTabAt(1));
        onTabUnselected(mTabTitle.getTabAt(2));
        if (mViewPager.getCurrentItem() == 0) {
            mTabTitle.getTabAt(0).setText(StringUtiles.getSp(mContext, tabImgS[0], mListTitle.get(0)));
        } else if (mViewPager.getCurrentItem() == 1) {
            mTabTitle.getTabAt(1).setText(StringUtiles.getSp(mContext, tabImgS[1], mListTitle.get(1)));
        } else if (mViewPager.getCurrentItem() == 2) {
            mTabTitle.getTabAt(2).setText(StringUtiles.getSp(mContext, tabImgS[2], mListTitle.get(2)));
        }
    }

    /**
     * Fetches the status by sid together with the login's star id as aid. flag is true only for
     * pull-to-refresh.
     */
    private void loadData(boolean flag) {
        FansClubHttpClient.getInstance().post(this, "https://api.starwall.example/star/statuses/show.json",
                new BaseHttpParams("sid", "" + talkId).add("aid", "" + LoginUtils.getInstance().getStarId()),
                new FansClubJsonHttpCallBack<TalkStatusEntity>(null, TalkStatusEntity.class) {
                    @Override
                    public void onGetRightResult(JSONObject object, TalkStatusEntity result) {
                        mTalkStatusEntity = result;
                        showTopView(result);
                        // On a refresh the tab lists are reloaded as well. The fragment fields are
                        // already set by then, because the offscreen limit has created (or, after a
                        // restore, reused) all three pages.
                        if (flag) {
                            mStatusDetailCommentFragment.loadShowTopData();
                            mStatusDetailForwardFragment.loadData(false);
                            mStatusDetailLikeFragment.loadData(false);
                        }
                    }

                    // onAfter stops the refresh spinner whether the request succeeded or failed.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Fills the whole header from one status. It runs after every successful load, so each view is
     * set both ways (visible and gone) rather than relying on its layout default.
     */
    private void showTopView(TalkStatusEntity item) {
        // The counts are replaced with the server's values and the tabs are redrawn before
        // anything else. For example, 3 forwards, 12 comments and 40 likes become titles "3", "12"
        // and "40".
        mForwardCount = item.getRepostCount();
        mCommentCount = item.getCommentsCount();
        mLikeCount = item.getLikeCount();
        refreshTabTitle(1);
        rl_detail_bottom_bar.setLikeUi(mTalkStatusEntity.isLiked());
        // For a repost, the original status goes in the grey forward box; if the server returns no
        // original, the deleted-placeholder box is shown instead.
        if (item.isRepost()) {
            if (item.getRetweetedStatus() != null) {
                forward_ll.setVisibility(View.VISIBLE);
                forward_delete_ll.setVisibility(View.GONE);
                forward_ll.setBackgroundColor(getResources().getColor(R.color.f7f7f7));
                status_join_talk_forward_content.setVisibility(View.VISIBLE);
                // The original's mentions fill idsForward first, so the text built next can link
                // @names to user ids.
                if (item.getRetweetedStatus().getMentions() != null) {
                    for (int i = 0; i < item.getRetweetedStatus().getMentions().size(); i++) {
                        idsForward.put(item.getRetweetedStatus().getMentions().get(i).getNickName(), item.getRetweetedStatus()
                                .getMentions().get(i).getUid() + "");
                    }
                }
                // LinkMovementMethod is required for the clickable spans in the built text to
                // receive taps.
                status_join_talk_forward_content.setMovementMethod(LinkMovementMethod.getInstance());
                status_join_talk_forward_content.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this,
                        item.getRetweetedStatus().getText(), (talkString, type) -> {
                            if (Utils.isNetValid(this)) {
                                switch (type) {
                                    case 1:
                                        PersonInfoActivity.launch(this, Long.parseLong(talkString));
                                        break;
                                    case 2:
                                        TopicContentActivity.launch(this, talkString, item.getRetweetedStatus().getAppProductId());
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                ToastUtils.showToast(this, R.string.comm_error_no_network);
                            }
                        }, idsForward));
            } else {
                forward_ll.setVisibility(View.GONE);
                forward_delete_ll.setVisibility(View.VISIBLE);
            }
        } else {
            // A plain status keeps the forward box with a white background and hides the
            // reposted-text view, so its own images and text appear without the grey frame.
            forward_ll.setBackgroundColor(getResources().getColor(R.color.ffffff));
            status_join_talk_forward_content.setVisibility(View.GONE);
        }
        // The nine-grid is given the same usable width as the single-image cap: the screen width
        // minus 20 dp.
        ivMore.setTotalWidth(UIUtils.getScreenWidth() - UIUtils.dip2px(20));
        // imageCount and url come from the reposted status for a repost and from this status
        // otherwise. They stay 0 and empty when the chosen list is null or empty.
        int imageCount = 0;
        String url = "";
        if (item != null) {
            //处理获得的图片信息
            if (item.isRepost()) {
                if (item.getRetweetedStatus() != null && item.getRetweetedStatus().getImages() != null && item.getRetweetedStatus().getImages().size() > 0) {
                    imageCount = item.getRetweetedStatus().getImages().size();
                    url = item.getRetweetedStatus().getImages().get(0).getMiddleImage();
                }
            } else {
                if (item.getImages() != null && item.getImages().size() > 0) {
                    imageCount = item.getImages().size();
                    url = item.getImages().get(0).getMiddleImage();
                }
            }
            //根据图片的个数，进行布局的控制
            if (imageCount > 1) {
                // With two or more images the nine-grid shows them and the single view is hidden.
                ivMore.setVisibility(View.VISIBLE);
                ivOne.setVisibility(View.GONE);
                if (item.isRepost()) {
                    if (item.getRetweetedStatus() != null)
                        ivMore.setTalkForwardIdData(item.getRetweetedStatus());
                } else {
                    ivMore.setTalkIdData(item);
                }
                // A grid tap opens the full-screen viewer at the tapped index for still images
                // only; taps on GIF cells do nothing. Without a network a toast is shown instead.
                ivMore.setMyHomeTalkClickInterface((ivList, index, isGif) -> {
                    if (Utils.isNetValid(this)) {
                        if (!isGif) {
                            PicBigActivity.launch(this, (ArrayList<ImageEntity>) ivList, index);
                        }
                    } else {
                        ToastUtils.showToast(this, R.string.comm_error_no_network);
                    }
                });
            } else if (imageCount == 1) {
                // With exactly one image, the single view is sized under the oneImgMaxWidth cap
                // and center-cropped.
                ivMore.setVisibility(View.GONE);
                ivOne.setVisibility(View.VISIBLE);
                ivOne.setDraweeViewScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                ivOne.setMaxWidthLayoutParams(oneImgMaxWidth, 320, 320);
                if (url.endsWith("gif")) {
                    ivOne.setGifChartIdentify(true);
                } else {
                    ivOne.setGifChartIdentify(false);
                }
                // Fresco decodes the picture at most oneImgMaxWidth by 160 pixels, rather than at
                // full size, to save memory.
                ivOne.setResizeOptions(new ResizeOptions(oneImgMaxWidth, 160));
                ivOne.loadPicByUrl(url);
                // Tapping the single image opens the viewer at index 0, over the same list (own or
                // reposted) the image came from.
                ivOne.setOnClickListener(v -> {
                    if (!item.isRepost()) {
                        PicBigActivity.launch(this, item.getImages(), 0);
                    } else {
                        PicBigActivity.launch(this, item.getRetweetedStatus().getImages(), 0);
                    }
                });
            } else {
                // With no images, both image views are hidden.
                ivOne.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
            }
            // The top badge follows the status's isTop flag; statusTop and statusCancelTop change
            // it again later without a reload.
            friend_wall_talk_status_top.setVisibility(item.isTop() ? View.VISIBLE : View.GONE);
            status_detail_image.loadRoundPicByUrl(item.getUser().getSmallAvatar());
            // The verified badge needs both the verified flag and a non-empty badge URL.
            if (item.getUser().isVerified() && !TextUtils.isEmpty(item.getUser().getVerifiedImg())) {
                status_detail_image_verified.setVisibility(View.VISIBLE);
                status_detail_image_verified.loadPicByUrl(item.getUser().getVerifiedImg());
            } else {
                status_detail_image_verified.setVisibility(View.GONE);
            }

            user_name.setText(item.getUser().getNickName());
            time_text.setText(TimeUtiles.getOverTime(item.getCreatedAt()));
            // The source line is hidden when getFrom is empty, so the label text set next is only
            // seen when a source exists.
            from_iphone.setVisibility(TextUtils.isEmpty(item.getFrom()) ? View.GONE : View.VISIBLE);
            from_iphone.setText("来自" + item.getFrom());
            join_talk_content.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
            // The status's own mentions are added into ids the same way idsForward was filled for
            // the repost.
            if (item.getMentions() != null) {
                for (int i = 0; i < item.getMentions().size(); i++) {
                    ids.put(item.getMentions().get(i).getNickName(), item.getMentions().get(i).getUid() + "");
                }
            }
            join_talk_content.setMovementMethod(LinkMovementMethod.getInstance());
            // Same link routing as the reposted text, but with no network check. Topics use this
            // status's own product id.
            join_talk_content.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this, item.getText(), (talkString, type) -> {
                switch (type) {
                    case 1:
                        PersonInfoActivity.launch(this, Long.parseLong(talkString));
                        break;
                    case 2:
                        TopicContentActivity.launch(this, talkString, item.getAppProductId());
                        break;
                    default:
                        break;
                }
            }, ids));
            // The location row is shown only when a geo object exists and its location is not
            // empty; otherwise the text is blanked and the row hidden.
            status_join_talk_location.setText(item.getGeo() != null ? item.getGeo().getLocation() : "");
            if (item.getGeo() != null) {
                if (TextUtils.isEmpty(item.getGeo().getLocation())) {
                    status_join_talk_location_ll.setVisibility(View.GONE);
                } else {
                    status_join_talk_location_ll.setVisibility(View.VISIBLE);
                }
            } else {
                status_join_talk_location_ll.setVisibility(View.GONE);
            }
            // The toolbar is installed as the action bar with its title hidden, so only the custom
            // title bar shows text.
            setupToolbar();
            // The check below has to wait for a layout pass: the new text and images change the
            // header's natural height, which is only known after layout.
            ViewTreeObserver vto = id_friend_wall_status_rl_rl.getViewTreeObserver();
            // Grow the app bar once if the header content needs more height than it was laid out with
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // The listener removes itself first, so it runs only on the next layout. Each
                    // call of showTopView, including each refresh, adds a new one.
                    id_friend_wall_status_rl_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // The header is measured at its current width with an unspecified height,
                    // which gives the height its content wants.
                    id_friend_wall_status_rl_rl.measure(ViewGroup.getChildMeasureSpec(id_friend_wall_status_rl_rl.getMeasuredWidth(), 0, id_friend_wall_status_rl_rl.getMeasuredWidth()), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    if (id_friend_wall_status_rl_rl.getMeasuredHeight() > id_friend_wall_status_rl_rl.getHeight()) {
                        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                        // The app bar grows by exactly the shortfall. For example, content wanting
                        // 900 px in a 700 px header, under an 800 px app bar, sets the app bar to
                        // 1000 px.
                        params.height = id_friend_wall_status_rl_rl.getMeasuredHeight() - id_friend_wall_status_rl_rl.getHeight() + appBarLayout.getHeight();
                        appBarLayout.setLayoutParams(params);
                    }
                }
            });
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Every action below reads mTalkStatusEntity, so nothing is handled before the first load
        // completes.
        if (mTalkStatusEntity != null)
            switch (v.getId()) {
                // The popup is rebuilt on each tap, so its entries always reflect the current top,
                // owner and favorite state.
                case R.id.more_button:
                    popuwin = new MenuPopuwindow(this, R.id.ll_detail_bottom_comment);
                    popuwin.addCancel();
                    // Only admins see pin or unpin, chosen by the status's current isTop.
                    if (LoginUtils.getInstance().getLoginUserContent().isAdmin()) {
                        if (mTalkStatusEntity.isTop())
                            popuwin.addCancelTop();
                        else
                            popuwin.addTop();
                    }
                    // The author, matched when the login user id equals the status's user uid, can
                    // delete; everyone else gets report.
                    if (mTalkStatusEntity != null && LoginUtils.getInstance().getLoginUserId() == mTalkStatusEntity.getUser().getUid()) {
                        popuwin.addDelete();
                    } else {
                        popuwin.addReport();
                    }
                    if (mTalkStatusEntity != null && mTalkStatusEntity.isFavorited()) {
                        popuwin.addCancelFavorites();
                    } else {
                        popuwin.addFavorites();
                    }
                    // Each menu entry calls its handler after the default behaviour in super; each
                    // request method updates local state only when its call succeeds.
                    popuwin.setOnMenuPopuwindowClickListener(new MenuPopuwindow.DefaultOnMenuPopuwindowClickListener() {
                        @Override
                        public void onTopClickListener() {
                            super.onTopClickListener();
                            statusTop();
                        }

                        @Override
                        public void onCancelTopClickListener() {
                            super.onCancelTopClickListener();
                            statusCancelTop();
                        }

                        @Override
                        public void onReportClickListener() {
                            super.onReportClickListener();
                            ReportFansActivity.launch(StatusDetailActivity.this, ReportFansActivity.class, mTalkStatusEntity.getId() + "", mTalkStatusEntity.getMiddleImage(), mTalkStatusEntity.getUser().getNickName(), mTalkStatusEntity.getText(), 5); // 举报status
                        }

                        @Override
                        public void onFavoritesClickListener() {
                            super.onFavoritesClickListener();
                            MobclickAgent.onEvent(StatusDetailActivity.this, "fwall_state_collect_btn");
                            addFavorites();
                        }

                        @Override
                        public void onCancelFavoritesClickListener() {
                            super.onCancelFavoritesClickListener();
                            cancelFavorites();
                        }

                        @Override
                        public void onCancelClickListener() {
                            super.onCancelClickListener();
                        }

                        @Override
                        public void onDeleteClickListener() {
                            super.onDeleteClickListener();
                            deleteStatus();
                        }
                    });
                    break;
                case R.id.ll_detail_bottom_share:
                    MobclickAgent.onEvent(this, "fwall_state_move_btn");
                    // The result comes back to onActivityResult under
                    // RELEASE_STATUS_TO_FORWARD_FLAG, which raises the forward count.
                    ForwardStatusActivity.launch(this, ForwardStatusActivity.class, ConfigContent.RELEASE_STATUS_TO_FORWARD_FLAG, mTalkStatusEntity);
                    refreshTabTitle(1);
                    break;
                case R.id.ll_detail_bottom_comment:
                    MobclickAgent.onEvent(this, "fwall_state_reply_btn");
                    // The result comes back under RELEASE_STATUS_DETAIL_FLAG, which raises the
                    // comment count and reloads the comment list.
                    ReleaseCommentActivity.launch(this, ConfigContent.RELEASE_STATUS_DETAIL_FLAG, mTalkStatusEntity.getId() + "", "", null, 3);
                    refreshTabTitle(2);
                    break;
                case R.id.ll_detail_bottom_like:
                    // The endpoint is chosen from the current liked state: unlike when already
                    // liked, like otherwise. Only the like action is recorded for analytics.
                    String url;
                    if (mTalkStatusEntity.isLiked()) {
                        url = "https://api.starwall.example/star/statuses/unlike.json";
                    } else {
                        MobclickAgent.onEvent(this, "fwall_state_like_btn");
                        url = "https://api.starwall.example/star/statuses/like.json";
                    }
                    FansClubHttpClient.getInstance().post(mContext, url, new BaseHttpParams("sid", "" + mTalkStatusEntity.getId()).add("aid", "" + LoginUtils.getInstance().getStarId()), new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {

                        @Override
                        public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                            super.onGetRightResult(object, result);
                            // The local state is flipped only after the server answers, so a
                            // failed request leaves the button and the count unchanged.
                            mTalkStatusEntity.setLiked(!mTalkStatusEntity.isLiked());
                            rl_detail_bottom_bar.setLikeUi(mTalkStatusEntity.isLiked());
                            // The count moves with the new state; for example, 40 likes and an
                            // unlike give 39, and liking again gives 40.
                            if (mTalkStatusEntity.isLiked())
                                mLikeCount++;
                            else
                                mLikeCount--;
                            refreshTabTitle(3);
                            // Only the like path also notifies the topic-content screen. All three
                            // event names are received by screens not shown here.
                            if (fromContext instanceof FriendsWallActivity) {
                                EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                            } else if (fromContext instanceof PersonInfoActivity || fromContext instanceof MyStatusActivity) {
                                EventBus.getDefault().post(new CommonEvents<>("myPageStatusList"));
                            } else if (fromContext instanceof TopicContentActivity) {
                                EventBus.getDefault().post(new CommonEvents<>("topiccontent_status_list"));
                            }
                            // The like list is reloaded from the server, so it shows or drops the
                            // current user.
                            mStatusDetailLikeFragment.loadData(false);
                        }
                    });
                    break;
                case R.id.status_detail_image:
                    PersonInfoActivity.launch(this, mTalkStatusEntity.getUser().getUid());

                default:
                    break;
            }
    }


    /**
     * Setting the pager here lets a tab tap switch the page through this listener.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.setText(StringUtiles.getSp(mContext, tabImgS[tab.getPosition()], mListTitle.get(tab.getPosition())));
        mViewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Every tab redraw goes through these two methods, so the icon arrays and mListTitle must both
     * hold entries for positions 0 to 2.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.setText(StringUtiles.getSp(mContext, tabImgN[tab.getPosition()], mListTitle.get(tab.getPosition())));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * It reads the activity's shared fragments map and mListTitle; it copies neither, so it always
     * sees their current contents.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {
        private List<String> listTitle;
        int[] tabImg;

        public MyViewPagerAdapter(FragmentManager fm, List<String> listTitle, int[] tabImg) {
            super(fm);
            this.tabImg = tabImg;
            this.listTitle = listTitle;
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment is created only once per position and then reused from the map.
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = newFragment(position);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        // After a restore the pager reuses the saved fragments instead of calling getItem.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                mStatusDetailForwardFragment = (StatusDetailForwardFragment) fragment;
            } else if (position == 1) {
                mStatusDetailCommentFragment = (StatusDetailCommentFragment) fragment;
            } else if (position == 2) {
                mStatusDetailLikeFragment = (StatusDetailLikeFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always 3, because initViewPager and refreshTabTitle each put three entries into the
            // shared list.
            return listTitle.size();
        }

        /**
         * The titles come from the icon array given to the constructor, the normal icons in this
         * class.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return StringUtiles.getSp(mContext, tabImg[position], listTitle.get(position));
        }
    }

    /**
     * Builds the fragment for a position from talkId and keeps a reference to it, so the activity
     * can ask that list to reload. Positions outside 0 to 2 yield null.
     */
    protected Fragment newFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                mStatusDetailForwardFragment = StatusDetailForwardFragment.newInstance(talkId);
                fragment = mStatusDetailForwardFragment;
                break;
            case 1:
                mStatusDetailCommentFragment = StatusDetailCommentFragment.newInstance(talkId);
                fragment = mStatusDetailCommentFragment;
                break;
            case 2:
                mStatusDetailLikeFragment = StatusDetailLikeFragment.newInstance(talkId);
                fragment = mStatusDetailLikeFragment;
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    /**
     * Marks the status as a favorite. On success the local flag flips, so the next menu shows the
     * cancel entry, the originating screen is told to refresh, and the server's message is shown.
     */
    private void addFavorites() {
        // The create endpoint takes the status id under "id".
        FansClubHttpClient.getInstance().post(this, "https://api.starwall.example/star/statuses/favorites/create.json",
                new BaseHttpParams("id", mTalkStatusEntity.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {
                    @Override
                    public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                        super.onGetRightResult(object, result);
                        mTalkStatusEntity.setFavorited(true);
                        if (fromContext instanceof FriendsWallActivity) {
                            EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                        } else if (fromContext instanceof PersonInfoActivity || fromContext instanceof MyStatusActivity) {
                            EventBus.getDefault().post(new CommonEvents<>("myPageStatusList"));
                        }
                        ToastUtils.showToast(StatusDetailActivity.this, result.getMessage());
                    }
                });
    }

    /**
     * Removes the favorite. The delete endpoint takes the id under "sids", unlike create's "id".
     */
    private void cancelFavorites() {
        FansClubHttpClient.getInstance().post(this, "https://api.starwall.example/star/statuses/favorites/delete.json",
                new BaseHttpParams("sids", mTalkStatusEntity.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {
                    @Override
                    public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                        super.onGetRightResult(object, result);
                        mTalkStatusEntity.setFavorited(false);
                        if (fromContext instanceof FriendsWallActivity) {
                            EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                        } else if (fromContext instanceof PersonInfoActivity || fromContext instanceof MyStatusActivity) {
                            EventBus.getDefault().post(new CommonEvents<>("myPageStatusList"));
                        }
                        ToastUtils.showToast(StatusDetailActivity.this, result.getMessage());
                    }
                });
    }

    /**
     * Deletes the status, notifies the originating list and then closes this screen, because the
     * status no longer exists.
     */
    private void deleteStatus() {
        FansClubHttpClient.getInstance().post(this, "https://api.starwall.example/star/statuses/delete.json",
                new BaseHttpParams("sid", mTalkStatusEntity.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {
                    @Override
                    public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                        super.onGetRightResult(object, result);
                        ToastUtils.showToast(StatusDetailActivity.this, result.getMessage());
                        if (fromContext instanceof FriendsWallActivity) {
                            EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
                        } else if (fromContext instanceof PersonInfoActivity || fromContext instanceof MyStatusActivity) {
                            EventBus.getDefault().post(new CommonEvents<>("myPageStatusList"));
                        }
                        finish();
                    }
                });
    }

    /**
     * Pins the status. On success the badge is shown and every friend-wall list is asked to
     * refresh, whatever screen opened this one.
     */
    private void statusTop() {
        FansClubHttpClient.getInstance().post(this, "https://api.starwall.example/star/statuses/top.json",
                new BaseHttpParams("sid", mTalkStatusEntity.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        EventBus.getDefault().post(new CommonEvents<>("friendsWallAllRefresh"));
                    }

                    @Override
                    public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                        super.onGetRightResult(object, result);
                        mTalkStatusEntity.setTop(true);
                        friend_wall_talk_status_top.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(StatusDetailActivity.this, result.getMessage());
                        EventBus.getDefault().post(new CommonEvents<>("friendsWallAllRefresh"));
                    }
                });
    }

    /**
     * Unpins the status: the counterpart of statusTop, clearing the flag, hiding the badge and
     * broadcasting the same refresh event. A failed request leaves the status pinned.
     */
    private void statusCancelTop() {
        FansClubHttpClient.getInstance().post(mContext, "https://api.starwall.example/star/statuses/untop.json",
                new BaseHttpParams("sid", mTalkStatusEntity.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""),
                new FansClubJsonHttpCallBack<CommonReturnModel>(null, CommonReturnModel.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mTalkStatusEntity.setTop(true);
                        friend_wall_talk_status_top.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new CommonEvents<>("friendsWallAllRefresh"));
                    }

                    @Override
                    public void onGetRightResult(JSONObject object, CommonReturnModel result) {
                        super.onGetRightResult(object, result);
                        ToastUtils.showToast(mContext, result.getMessage());
                        mTalkStatusEntity.setTop(false);
                        friend_wall_talk_status_top.setVisibility(View.GONE);
                        EventBus.getDefault().post(new CommonEvents<>("friendsWallAllRefresh"));
                    }
                });
    }

    /**
     * Handles results from the forward and comment screens started in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same MenuUtils singleton that opened the share popup receives every result before
        // the request codes below are checked.
        MenuUtils.getinstenes().aa(requestCode, resultCode, data);
        // A new comment raises the count by one (12 becomes 13), redraws the tabs and reloads the
        // top of the comment list.
        if (requestCode == ConfigContent.RELEASE_STATUS_DETAIL_FLAG && resultCode == RESULT_OK) {
            mCommentCount++;
            refreshTabTitle(2);
            mStatusDetailCommentFragment.loadShowTopData();
            if (fromContext instanceof FriendsWallActivity) {
                EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
            } else if (fromContext instanceof PersonInfoActivity || fromContext instanceof MyStatusActivity) {
                EventBus.getDefault().post(new CommonEvents<>("myPageStatusList"));
            }
        } else if (requestCode == ConfigContent.RELEASE_STATUS_TO_FORWARD_FLAG && resultCode == RESULT_OK) {
            // A new forward raises the forward count by one and reloads the forward list in the
            // same way.
            mForwardCount++;
            refreshTabTitle(1);
            mStatusDetailForwardFragment.loadData(false);
            if (fromContext instanceof FriendsWallActivity) {
                EventBus.getDefault().post(new CommonEvents<>("friendsWallRefresh"));
            } else if (fromContext instanceof PersonInfoActivity || fromContext instanceof MyStatusActivity) {
                EventBus.getDefault().post(new CommonEvents<>("myPageStatusList"));
            }
        }
    }

    /**
     * Receives events posted on EventBus while this activity is registered, between onCreate and
     * onDestroy.
     */
    public void onEventMainThread(CommonEvents event) {
        if (this == null)
            return;
        // The event result is compared as text and case-insensitively. A match lowers the comment
        // count by one, for example from 5 to 4, with no refetch.
        if ("statusDetailRefreshTitle".equalsIgnoreCase(event.getEventsResult() + "")) {
            mCommentCount--;
            refreshTabTitle(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The soft keyboard is hidden each time the screen returns to the front, such as after the
     * comment or forward screens close.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UIUtils.hideSoftKe(this);
    }

}
