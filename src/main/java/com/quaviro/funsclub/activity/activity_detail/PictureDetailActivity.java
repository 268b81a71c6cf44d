/*
 * Shows one picture from a swipeable set, with its source, its description and two tabs listing
 * comments and likers, and lets the user like, favorite, share and comment on it and pin, like or
 * delete comments. onCreate reads the picture list and the starting index from the intent, builds
 * the views, then loadLikeAndComment fires the detail, liker and pinned-comment requests. The
 * comment tab is assembled by a chain of three requests: loadShowTopData, then loadHotDate, then
 * loadCommentData, each handing its result to the next. Swiping the picture pager broadcasts the
 * new position locally; the receiver updates the counter and imageId and reloads that picture's
 * info. The imageId, mCommentCount and mLikeCount fields are read by every request and tab label,
 * so imageId must be set before any load runs.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.friendwall.PicBigActivity;
import com.quaviro.funsclub.adapter.StatusDetailLikeAdapter;
import com.quaviro.funsclub.adapter.baseadapter.BasePagerAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.constants.ConfigContent;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.entity.TraceLikeEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.MyPageChangeListener;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.MenuUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.StringUtiles;
import com.quaviro.funsclublib.utils.UIUtils;
import com.quaviro.funsclublib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: PictureDetailActivity <br/>
 * Function: 评论和赞 <br/>
 *
 */
public class PictureDetailActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private ViewPager vp_pager;
    private View detail_commen_list, detail_like_list;
    private LinearLayout shareBottom, commentBottom, likeBottom;
    private TabLayout tab_title;
    /**
     * List handed over by the two list-taking launch methods; null when the activity was started
     * with only an image id.
     */
    private ArrayList<StarVideoImageEntity> pics;
    private ImageView mClosePackImg;
    private View mOpenOrCloseParent;
    private TextView packText;
    private StatusDetailLikeAdapter commentAdapter;
    private CommonSingleTypeAdapter likeAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Thumbnail URLs bound to the picture pager, one per entry of imageInfos and in the same
     * order.
     */
    private ArrayList<String> images;
    private BasePagerAdapter<String> pagerAdaptre;
    /**
     * After initView this is the same list object as pics when a list was passed; otherwise it
     * stays empty.
     */
    ArrayList<StarVideoImageEntity> imageInfos;
    StarVideoImageEntity imageInfo;
    /**
     * One action string is used both to send and to receive the swipe position, so the sender in
     * changePic and the filter in registerMessageReceiver must keep using this same field.
     */
    private String ACTION_INTENT_RECEIVER = "com.quaviro.funsclub.activity.picdetail.receiver";
    private MyUpdateUiBroadcast myUpdateUiBroadcast;
    FansClubTitle title;
    ImageView showLike;
    ViewPager vp_detail_pic;
    /**
     * Unselected tab icons, index 0 for comments and 1 for likes; tabImgS holds the selected
     * variants at the same indexes.
     */
    private int[] tabImgN;
    private int[] tabImgS;
    /**
     * Counts are kept as strings because they go straight into the tab labels; every change parses
     * them with Integer.parseInt, so they must always hold a plain integer.
     */
    String mCommentCount = "0";
    String mLikeCount = "0";
    private StarVideoImageEntity imageEntity;
    private String imageId;
    /**
     * Index into pics of the picture on screen, from the "picNumber" extra (default 0) and updated
     * on every swipe.
     */
    private int currentItem = 0;
    /**
     * Paging cursors: "0" means the first page, otherwise the id of the last loaded item. The
     * empty-result handlers check for "0" to decide whether an empty reply should clear the list.
     */
    private String commentMaxId = "0";
    private String likeMaxId = "0";
    /**
     * ViewAdapter keeps a reference to this same list, so refreshTabTitle refills it in place
     * rather than replacing it, and the adapter's page titles see the new counts.
     */
    private List<String> list_title;
    /**
     * Flipped by each tap on the like button and used to choose between the like and unlike
     * requests.
     */
    boolean isLikeded;
    TextView tv_view_count, tv_pic_desc, tv_client_comefrom;
    private boolean isCommentLikeded;
    /**
     * Merged list handed to the comment adapter: pinned comments, then up to ten hot comments, a
     * "more" marker, then the newest comments.
     */
    private List<Comment> hotNewList = new ArrayList<Comment>();

    /**
     * True while the description is expanded to all of its lines; toggled by the expand control
     * set up in loadHeaderData.
     */
    private boolean isOpen = false;

    //传入图片id
    public static void launch(Context context, String imageId) {
        // With only an image id, no picture list travels with the intent, so initView falls back
        // to this id and shows the counter "1/1".
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra("imageId", imageId);
        context.startActivity(intent);
    }

    //传入图片id
    public static void launch(Context context, ArrayList<StarVideoImageEntity> pics, String imageId) {
        // No "picNumber" extra, so the first picture of pics is shown. When pics is non-null,
        // initView takes the id from pics.get(0) and ignores this imageId extra.
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra("imageId", imageId);
        intent.putExtra("picList", pics);
        context.startActivity(intent);
    }

    //传入图片id
    public static void launch(Context context, ArrayList<StarVideoImageEntity> pics, String imageId, int currentItem) {
        // currentItem must be a valid index into pics, because initView calls
        // pics.get(currentItem) without a bounds check.
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra("imageId", imageId);
        intent.putExtra("picList", pics);
        intent.putExtra("picNumber", currentItem);
        context.startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        UIUtils.hideSoftKe(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detail);
        // Registered before anything else and unregistered in onDestroy; swipes on the picture
        // pager reach the activity only through this receiver.
        registerMessageReceiver();
        currentItem = getIntent().getIntExtra("picNumber",0);
        imageInfos = new ArrayList<StarVideoImageEntity>();
        // Unchecked cast of the serializable extra; the result is null when the caller used the
        // id-only launch.
        pics = (ArrayList<StarVideoImageEntity>) getIntent().getSerializableExtra("picList");
        // initView must run first: it sets imageId and creates refreshLayout, and loadData uses
        // both.
        initView();
        loadData();
        MobclickAgent.onEvent(this,"home_pic_page");
    }

    public void registerMessageReceiver() {
        // The receiver is registered with LocalBroadcastManager, so it only gets intents sent
        // inside this app's process, such as the one from the pager's page-change listener.
        myUpdateUiBroadcast = new MyUpdateUiBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTENT_RECEIVER);
        LocalBroadcastManager.getInstance(this).registerReceiver(myUpdateUiBroadcast, filter);
    }

    private void initView() {
        // initControls must run before viewChanage, because viewChanage reads tab_title, vp_pager
        // and tabImgS, which initControls assigns.
        setupToolbar();
        initControls();
        viewChanage();
        shareBottom = (LinearLayout) findViewById(R.id.ll_detail_bottom_share);
        commentBottom = (LinearLayout) findViewById(R.id.ll_detail_bottom_comment);
        likeBottom = (LinearLayout) findViewById(R.id.ll_detail_bottom_like);
        showLike = (ImageView) findViewById(R.id.ll_detail_bottom_like_iv);
        mClosePackImg = (ImageView) findViewById(R.id.iv_close_pack_click);
        mOpenOrCloseParent = findViewById(R.id.ll_open_pack_click_layout);
        packText = (TextView) findViewById(R.id.tv_open_pack_text);
        tv_pic_desc = (TextView) findViewById(R.id.tv_pic_desc);
        tv_client_comefrom = (TextView) findViewById(R.id.tv_detail_comefrom_pic);
        mClosePackImg.setOnClickListener(this);
        mOpenOrCloseParent.setOnClickListener(this);
        shareBottom.setOnClickListener(this);
        commentBottom.setOnClickListener(this);
        likeBottom.setOnClickListener(this);
        // When a list was passed, the first picture's source and description are filled in at once
        // from the list entry, before any network reply arrives.
        if (pics != null) {
            imageInfos.clear();
            imageInfos = pics;
            imageEntity = pics.get(currentItem);
            imageId = imageEntity.getId() + "";
            tv_client_comefrom.setText(imageEntity.getSource());
            tv_pic_desc.setMovementMethod(LinkMovementMethod.getInstance());
            // The description is turned into clickable spans. Type 1 opens a user profile, with
            // the id parsed by Long.parseLong, which throws on a non-numeric id. Type 2 opens a
            // topic for the picture's product id. Without a network connection, only a toast is
            // shown.
            tv_pic_desc.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this, imageEntity.getDescription(), new TopicAndAtStringParse.MyTalkClickInterface() {
                @Override
                public void onTalkClick(String uid, int type) {
                    if (Utils.isNetValid(PictureDetailActivity.this)){
                    if (type == 1) {
                        PersonInfoActivity.launch(PictureDetailActivity.this, Long.parseLong(uid));
                    } else if (type == 2) {
                        TopicContentActivity.launch(PictureDetailActivity.this, uid, imageEntity.getAppProductId());
                     }
                    } else {
                        ToastUtils.showToast(PictureDetailActivity.this, R.string.comm_error_no_network);
                    }
                }
            }, null));
        }
        title = getTitleBar(R.id.pic_title_top);
        // String concatenation runs left to right, so the int addition happens first: with
        // currentItem 2 and five pictures the title reads "3/5".
        if (imageInfos.size() != 0) {
            title.setTitleText(currentItem + 1 + "/" + pics.size());
        } else {
            // With no list, the picture to load comes only from the "imageId" extra.
            imageId = getIntent().getStringExtra("imageId");
            title.setTitleText("1/1");
        }
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
    }

    private void initControls() {

        tab_title = (TabLayout) findViewById(R.id.slidingTabs);
        vp_pager = (ViewPager) findViewById(R.id.viewpager);
        tabImgN = new int[]{
                R.drawable.comment_detail,
                R.drawable.like_big};
        tabImgS = new int[]{
                R.drawable.comment_detail_p,
                R.drawable.detail_like_s};

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        // Pull-to-refresh reloads the detail, likers and the whole comment chain, and always
        // starts again from the first page.
        refreshLayout.setOnRefreshListener(() -> loadLikeAndComment(true));
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        // Refresh is enabled only while the app bar is fully expanded (offset 0), so that pulling
        // down while the header is collapsed scrolls it open instead of starting a refresh.
        appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> refreshLayout.setEnabled(verticalOffset == 0));
    }

    /**
     * 加载页面内容
     */
    private void viewChanage() {
        // Both tab pages inflate the same layout; each then finds its own RecyclerView inside its
        // own inflated copy.
        List<View> listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        detail_commen_list = mInflater.inflate(R.layout.fragment_detail_comment_like, null);
        detail_like_list = mInflater.inflate(R.layout.fragment_detail_comment_like, null);
        listViews.add(detail_commen_list);
        listViews.add(detail_like_list);
        list_title = new ArrayList<>();
        list_title.add(mCommentCount);
        list_title.add(mLikeCount);
        tab_title.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below rebuilds the tabs from ViewAdapter.getPageTitle, so the labels
        // actually shown come from the adapter, with the unselected icons.
        tab_title.addTab(tab_title.newTab().setText(list_title.get(0)));
        tab_title.addTab(tab_title.newTab().setText(list_title.get(1)));
        tab_title.setSelectedTabIndicatorColor(getResources().getColor(R.color.c6eceec));
        ViewAdapter vAdapter = new ViewAdapter(this, listViews, list_title, tabImgN);
        vp_pager.setAdapter(vAdapter);
        tab_title.setupWithViewPager(vp_pager);
        tab_title.setOnTabSelectedListener(this);
        // Tab 0 starts selected, so its label is switched here by hand to the selected icon; the
        // listener only fires on later changes.
        tab_title.getTabAt(0).setText(StringUtiles.getSp(this, tabImgS[0], list_title.get(0)));
        initCommenList();
        initLikeList();
        // Registers for onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * loading data
     */
    private void loadData() {
        loadLikeAndComment(false);
    }

    /**
     * Starts three independent requests and stops the refresh spinner right away, not when the
     * replies come back. loadShowTopData starts the three-step comment chain.
     */
    private void loadLikeAndComment(boolean onLoadMore) {
        loadPIcDetailData();
        loadLikeListData(false);
        loadShowTopData();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Fetches the current picture's detail for imageId and the star id from LoginUtils.
     */
    private void loadPIcDetailData() {
        FansClubHttpClient.getInstance().get(this, "https://api.picapp.example/star/image/show.json", new BaseHttpParams("imageId", imageId).add("aid", LoginUtils.getInstance().getStarId() + ""), new PictureDetailLoadCallback(this, null, StarVideoImageEntity.class, false));

    }

    /**
     * Second step of the comment chain. It always asks for the first page (maxId "0") of up to 20
     * hot comments and passes the pinned list through unchanged. An empty reply still continues
     * with a null hot list, so the newest comments load either way.
     */
    private void loadHotDate(List<Comment> showTopList) {

        FansClubHttpClient.getInstance().get(this, "https://api.picapp.example/star/image/comment/hot.json", new BaseHttpParams("maxId", "0").add("sid", imageId).add("imageId", imageId).add("aid", LoginUtils.getInstance().getStarId() + "").add("size", "20"),
            new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {

                @Override
                public void onGetRightListResult(com.alibaba.fastjson.JSONObject resultObject, List<Comment> list) {
                    super
                        .onGetRightListResult(resultObject, list);
                    loadCommentData(showTopList, list, false);
                }

                @Override
                public void onGetRightResultEmpty() {
                    super
                        .onGetRightResultEmpty();
                    loadCommentData(showTopList, null, false);
                }
            });
    }

    /**
     * Last step of the comment chain. A first load (onLoadMore false) rebuilds the whole list from
     * pinned, hot and newest comments; a load-more only appends the next page of newest comments.
     */
    private void loadCommentData(List<Comment> showTopList, List<Comment> hotList, boolean onLoadMore) {
        if (onLoadMore) {
            // The paging cursor for a load-more is the id of the last item in the adapter.
            commentMaxId = commentAdapter.getLastData().getId() + "";
        } else {
            commentMaxId = "0";
        }
        FansClubHttpClient.getInstance().get(this, "https://api.picapp.example/star/image/comment/show.json", new BaseHttpParams("imageId", imageId).add("sinceId", "0").add("maxId", commentMaxId).add("size", "20").add("aid", LoginUtils.getInstance().getStarId() + ""),
            new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {

                @Override
                public void onAfter() {
                    super.onAfter();
                    commentAdapter.onLoadSuccess();
                }

                @Override
                public void onGetRightListResult(com.alibaba.fastjson.JSONObject resultObject, List<Comment> list) {
                    super
                        .onGetRightListResult(resultObject, list);

                    // Example first load with 2 pinned, 15 hot and 20 newest comments: hot is cut
                    // to 10, the marker is added (11), the 2 pinned go in front (13) and the 20
                    // newest follow, giving 33 items. setHotSize gets the full 15.
                    if (onLoadMore) {
                        commentAdapter.addmDatas(list);
                    } else {
                        hotNewList.clear();
                        if (hotList != null && hotList.size() != 0) {

                            // The marker comment is flagged as "more" and carries the sid of the
                            // first hot comment.
                            Comment c = new Comment();
                            c.setMoreFlag(true);
                            c.setSid(hotList.get(0).getSid());
                            commentAdapter.setHotSize(hotList.size());
                            if (hotList.size() > 10) {
                                // subList returns a view backed by hotList, so the marker added
                                // below is inserted into hotList itself, and hotNewList and
                                // hotList share storage.
                                hotNewList = hotList.subList(0, 10);
                            } else {
                                hotNewList = hotList;
                            }
                            hotNewList.add(c);
                        }
                        if (showTopList != null && showTopList.size() != 0) {
                            hotNewList.addAll(0, showTopList);
                        }
                        hotNewList.addAll(list);
                        commentAdapter.setmDatas(hotNewList);
                    }
                }

                @Override
                public void onGetRightResultEmpty() {
                    super
                        .onGetRightResultEmpty();
                    // An empty page matters only on a first load. Any pinned or hot comments are
                    // still shown, without newest ones; if there are none at all, the list is
                    // emptied. An empty load-more page leaves the list as it is.
                    if (commentMaxId.equals("0")) {
                        if ((hotList != null && hotList.size() != 0) || ((showTopList != null && showTopList.size() != 0))) {
                            hotNewList.clear();
                            if (hotList != null && hotList.size() != 0) {
                                Comment c = new Comment();
                                c.setMoreFlag(true);
                                c.setSid(hotList.get(0).getSid());
                                commentAdapter.setHotSize(hotList.size());
                                if (hotList.size() > 10) {
                                    hotNewList = hotList.subList(0, 10);
                                } else {
                                    hotNewList = hotList;
                                }
                                hotNewList.add(c);
                            }
                            if (showTopList != null && showTopList.size() != 0) {
                                hotNewList.addAll(0, showTopList);
                            }
                            commentAdapter.setmDatas(hotNewList);
                        } else {
                            commentAdapter.setmDatas(new ArrayList<Comment>());
                        }
                    }
                }
            });
    }

    /**
     * Likers are paged 30 at a time. A load-more uses the id of the last liker as the cursor; a
     * first load starts from "0" and replaces the list.
     */
    private void loadLikeListData(boolean onLoadMore) {
        if (onLoadMore) {
            likeMaxId = ((TraceLikeEntity) likeAdapter.getLastData()).getId() + "";

        } else {
            likeMaxId = "0";
        }
        FansClubHttpClient.getInstance().get(this, "https://api.picapp.example/star/image/like/users.json", new BaseHttpParams("imageId", imageId).add("maxId", likeMaxId).add("sinceId", "0").add("size", "30"),
            new FansClubJsonHttpCallBack<TraceLikeEntity>("users", TraceLikeEntity.class, true) {

                @Override
                public void onGetRightListResult(com.alibaba.fastjson.JSONObject resultObject, List<TraceLikeEntity> list) {
                    super
                        .onGetRightListResult(resultObject, list);

                    if (onLoadMore) {
                        likeAdapter.addmDatas(list);
                    } else {
                        likeAdapter.setmDatas(list);
                    }
                }

                @Override
                public void onGetRightResultEmpty() {
                    super
                        .onGetRightResultEmpty();
                    // An empty first page clears the liker list; an empty load-more page changes
                    // nothing.
                    if (likeMaxId.equals("0")) {
                        likeAdapter.setmDatas(new ArrayList());
                    }
                }
                @Override
                public void onAfter() {
                    super
                            .onAfter();
                    likeAdapter.onLoadSuccess();
                }
            });
    }

    /**
     * Rebuilds the two labels from the current counts. Each tab keeps its selected or unselected
     * icon, chosen with tab.isSelected(). The loop assumes exactly two tabs.
     */
    final void refreshTabTitle() {
        list_title.clear();
        list_title.add(mCommentCount);
        list_title.add(mLikeCount);
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tab_title.getTabAt(i);
            tab.setText(StringUtiles.getSp(this, (tab.isSelected() ? tabImgS : tabImgN)[i], list_title.get(i)));
        }
    }

    /**
     * Sets up the expand control for the description, then rebuilds the picture pager through
     * changePic.
     */
    final void loadHeaderData() {
        tv_view_count = (TextView) findViewById(R.id.tv_view_count);
        // This listener runs on every layout pass and shows the expand control only while the
        // description reaches 3 lines or more. It does nothing while no layout exists yet.
        tv_pic_desc.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (tv_pic_desc.getLayout() != null && tv_pic_desc.getLayout().getLineCount() >= 3) {//如果内容不少于3行，显示展开按钮，否则隐藏
                mClosePackImg.setVisibility(View.VISIBLE);
                packText.setVisibility(View.VISIBLE);
            } else if (tv_pic_desc.getLayout() != null) {
                mClosePackImg.setVisibility(View.GONE);
                packText.setVisibility(View.GONE);
            }
        });

        // getLayout() is read without a null check here, so this method must only run after
        // tv_pic_desc has been laid out. The click listener set here replaces the one initView
        // installed on mOpenOrCloseParent.
        if (tv_pic_desc.getLayout().getLineCount() >= 3) {//内容不少于3行时，点击展开或收起
            mOpenOrCloseParent.setOnClickListener(v -> {

                // Example: with isOpen false, a tap removes the line limit (Integer.MAX_VALUE),
                // shows the collapse icon and text, then sets isOpen to true; the next tap limits
                // the text to 3 lines again.
                if (isOpen) {
                    mClosePackImg.setImageResource(R.drawable.open_up_selector);
                    tv_pic_desc.setMaxLines(3);
                    packText.setText(getText(R.string.open_tip));
                    tv_pic_desc.invalidate();
                } else {
                    mClosePackImg.setImageResource(R.drawable.pack_up_selector);
                    tv_pic_desc.setMaxLines(Integer.MAX_VALUE);
                    packText.setText(getText(R.string.pack_tip));
                    tv_pic_desc.invalidate();
                }
                isOpen = !isOpen;
            });
        }
        changePic();
    }

    /**
     * After the favorite succeeds, shows a toast and reloads everything through loadData.
     */
    final void favoritePic() {
        FansClubHttpClient.getInstance().post(this, "https://api.picapp.example/star/image/favorite/create.json", new BaseHttpParams("imageId", imageId), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(com.alibaba.fastjson.JSONObject resultObject, Object o) {
                super
                    .onGetRightResult(resultObject, o);
                ToastUtils.showToast(PictureDetailActivity.this, "收藏成功");
                loadData();
            }
        });
    }

    /**
     * Same flow as favoritePic, calling the delete endpoint instead.
     */
    final void cancelFavoritedPic() {
        FansClubHttpClient.getInstance().post(this, "https://api.picapp.example/star/image/favorite/delete.json", new BaseHttpParams("imageId", imageId), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(com.alibaba.fastjson.JSONObject resultObject, Object o) {
                super
                    .onGetRightResult(resultObject, o);
                ToastUtils.showToast(PictureDetailActivity.this, "取消收藏");
                loadData();
            }
        });
    }

    /**
     * Full-size entries for PicBigActivity, built in the same order as images, so a pager position
     * is also a valid index here.
     */
    ArrayList<ImageEntity> showBigImage = new ArrayList<>();
    /**
     * Rebuilds the thumbnail list and the full-size list from imageInfos, then attaches a new
     * adapter to the picture pager. The full-size URL is the original image.
     */
    private void changePic() {
        showBigImage.clear();
        vp_detail_pic = (ViewPager) findViewById(R.id.vp_pic_detail);
        images = new ArrayList<String>();
        if (imageInfos != null) {
            for (StarVideoImageEntity item : imageInfos) {
                images.add(item.getThumbnailImage());
                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setThumbnailImage(item.getThumbnailImage());
                imageEntity.setMiddleImage(item.getMiddleImage());
                imageEntity.setOriginalImage(item.getOriginalImage());
                imageEntity.setUrl(item.getOriginalImage());
                imageEntity.setWidth(item.getWidth());
                imageEntity.setHeight(item.getHeight());
                showBigImage.add(imageEntity);
            }
        }

        pagerAdaptre = new PicturePagerAdapter(this);
        vp_detail_pic.setAdapter(pagerAdaptre);
        pagerAdaptre.setDatas(images);
        // Set after setDatas, so that the index exists in the adapter.
        vp_detail_pic.setCurrentItem(currentItem);
        vp_detail_pic.setOnPageChangeListener(new MyPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Stores the position, then broadcasts it; the title, imageId and picture info are
                // updated in MyUpdateUiBroadcast, not here.
                currentItem = position;
                Intent intent = new Intent(ACTION_INTENT_RECEIVER);
                intent.putExtra("positionPic", position);
                LocalBroadcastManager.getInstance(PictureDetailActivity.this).sendBroadcast(intent);
            }
        });
        // Turns pull-to-refresh off while a finger moves on the pager and back on at up or cancel,
        // so horizontal swipes don't start a refresh. Returning false lets the pager still handle
        // the touch.
        vp_detail_pic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refreshLayout.setEnabled(true);

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void onEventMainThread(CommonEvents events) {
        if (this == null) {
            return;
        }

        // The result is turned into a string by concatenation, so a null result becomes "null" and
        // cannot throw. Only "friendsWallRefresh", compared ignoring case, reloads the comment
        // chain.
        if ("friendsWallRefresh".equalsIgnoreCase(events.getEventsResult() + "")) {
            loadShowTopData();
        }
    }

    /**
     * Receives the swipe position. imageId is updated first so that later comment and like
     * requests target the new picture, but only the picture's info is reloaded here. The position
     * must be a valid index into imageInfos.
     */
    class MyUpdateUiBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_INTENT_RECEIVER)) {
                int position = intent.getIntExtra("positionPic", 0);
                // Same left-to-right arithmetic as in initView: position 0 of 4 shows "1/4".
                title.setTitleText(position + 1 + "/" + imageInfos.size());
                StarVideoImageEntity imageInfo = imageInfos.get(position);
                imageId = imageInfo.getId() + "";
                loadImageInfo(imageInfo.getId() + "");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onCreate and viewChanage.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myUpdateUiBroadcast);
        EventBus.getDefault().unregister(this);
    }


    private void initCommenList() {
        MobclickAgent.onEvent(this,"home_pic_replytab_list");
        RecyclerView rc_trace_detail = (RecyclerView) detail_commen_list.findViewById(R.id.rc_news_detail);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rc_trace_detail.setLayoutManager(manager);
        rc_trace_detail.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(1).color(getResources().getColor(R.color.f1f1f1)).build());
        // A load-more passes null as the pinned list and the adapter's current items as the hot
        // list. That hot list is only read on an empty first page, so it has no effect on
        // load-more.
        commentAdapter = new StatusDetailLikeAdapter(this, rc_trace_detail, () -> loadCommentData(null, commentAdapter.getmDatas(), true), new StatusDetailLikeAdapter.StatusDetailLikeClickInterface() {
            @Override
            public void onStatusDetaileCommentCancelTopClick(Comment item) {
                statusDetaileCommentCancelTop(item);
            }

            @Override
            public void onStatusDetaileCommentTopClick(RecyclerViewHolder helper, Comment item) {
                statusDetaileCommentTop(helper, item);
            }

            @Override
            public void onAddOrDeleteLikeClick(RecyclerViewHolder helper, Comment item) {
                // The comment's current liked state picks the request: a liked comment is unliked,
                // otherwise it is liked. Both reload the whole comment chain on success.
                isCommentLikeded = item.isLiked();
                if (isCommentLikeded) {
                    loadlUnlikeCommentData(item.getId() + "");
                } else {
                    loadLikeCommentData(item.getId() + "");
                }
            }

            @Override
            public void onItemClick(RecyclerViewHolder helper, Comment item) {
                itemClick(helper, item);
            }
        });

        rc_trace_detail.setAdapter(commentAdapter);
    }



    private void initLikeList() {
        MobclickAgent.onEvent(this,"home_pic_liketab_list");
        RecyclerView rc_trace_detail = (RecyclerView) detail_like_list.findViewById(R.id.rc_news_detail);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rc_trace_detail.setLayoutManager(manager);
        rc_trace_detail.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(1).color(getResources().getColor(R.color.f1f1f1)).build());
        // The activity is passed twice: as the owner reference and as the Context.
        likeAdapter = new PictureLikerAdapter(this,this, R.layout.item_avatar_like_count_detail, rc_trace_detail, () -> loadLikeListData(true));

        rc_trace_detail.setAdapter(likeAdapter);

    }

    /**
     * Builds the long-press menu for a comment: Delete for the logged-in user's own comment,
     * Report for anyone else's. Cancel and Reply are always added.
     */
    private void itemClick(RecyclerViewHolder helper, Comment item) {
        MenuPopuwindow popuwin = new MenuPopuwindow(this, R.id.ll_detail_bottom_comment);
        if (LoginUtils.getInstance().getLoginUserId() == (item.getUser().getUid())) {
            popuwin.addDelete();
        } else {
            popuwin.addReport();
        }
        popuwin.addCancel();
        popuwin.addReply();
        popuwin.setOnMenuPopuwindowClickListener(new MenuPopuwindow.DefaultOnMenuPopuwindowClickListener() {
            @Override
            public void onReplyClickListener() {
                super.onReplyClickListener();
                // A reply targets the comment's sid and id, with mode 2.
                ReleaseCommentActivity.launch(PictureDetailActivity.this, item.getSid() + "", item.getId() + "", null, 2);
            }

            @Override
            public void onCancelClickListener() {
                super.onCancelClickListener();
            }

            @Override
            public void onReportClickListener() {
                super.onReportClickListener();
                // Reports the comment with its id, author nickname and text, with mode 2.
                ReportFansActivity.launch(PictureDetailActivity.this, ReportFansActivity.class, item.getId() + "", null, item.getUser().getNickName(), item.getText(), 2);
            }

            @Override
            public void onDeleteClickListener() {
                super.onDeleteClickListener();
                deleteComment(item.getId() + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A comment posted from the bottom bar returns RELEASE_STATUS_DETAIL_FLAG. The count is
        // raised by one locally (for example "12" becomes "13"), then the comment chain reloads.
        if (requestCode == ConfigContent.RELEASE_STATUS_DETAIL_FLAG && resultCode == RESULT_OK) {
            int commentCount = Integer.parseInt(mCommentCount);
            commentCount++;
            mCommentCount = commentCount + "";
            refreshTabTitle();
            loadShowTopData();
        } else if (requestCode == ConfigContent.RELEASE_STATUS_TO_FORWARD_FLAG && resultCode == RESULT_OK) {
            int likeCount = Integer.parseInt(mLikeCount);
            likeCount++;
            mLikeCount = likeCount + "";
            refreshTabTitle();
            loadShowTopData();
        }
    }

    /**
     * The like icon was already switched in onClick; a success sets the pressed icon again.
     */
    private void loadLikeData() {
        FansClubHttpClient.getInstance().post(this, "https://api.picapp.example/star/image/like.json", new BaseHttpParams("imageId", imageId), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(com.alibaba.fastjson.JSONObject resultObject, Object o) {
                super
                    .onGetRightResult(resultObject, o);

                showLike.setBackgroundResource(R.drawable.like_big_p);
            }
        });
    }

    /**
     * Mirror of loadLikeData: the unlike endpoint, and the icon set back to unpressed.
     */
    private void loadCancelLikeData() {
        FansClubHttpClient.getInstance().post(this, "https://api.picapp.example/star/image/unlike.json", new BaseHttpParams("imageId", imageId), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(com.alibaba.fastjson.JSONObject resultObject, Object o) {
                super
                    .onGetRightResult(resultObject, o);

                showLike.setBackgroundResource(R.drawable.like_big);
            }
        });
    }

    /**
     * Comment likes are sent with both the picture id and the comment id (cid).
     */
    private void loadLikeCommentData(String id) {
        FansClubHttpClient.getInstance().post(this, "https://api.picapp.example/star/image/comment/like.json", new BaseHttpParams("imageId", imageId).add("cid", id), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(com.alibaba.fastjson.JSONObject resultObject, Object o) {
                super
                    .onGetRightResult(resultObject, o);
                loadShowTopData();
            }
        });
    }

    private void loadlUnlikeCommentData(String id) {
        FansClubHttpClient.getInstance().post(this, "https://api.picapp.example/star/image/comment/unlike.json", new BaseHttpParams("imageId", imageId).add("cid", id), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(com.alibaba.fastjson.JSONObject resultObject, Object o) {
                super
                    .onGetRightResult(resultObject, o);
                loadShowTopData();
            }
        });
    }


    /**
     * Deletes by comment id only. On success it lowers the comment count by one, reloads all data
     * and refreshes the tab labels. On failure it shows a toast and changes nothing.
     */
    private void deleteComment(String deleteCid) {
        FansClubHttpClient.getInstance().post(this, "https://api.picapp.example/star/image/comment/delete.json", new BaseHttpParams("cid", deleteCid), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(com.alibaba.fastjson.JSONObject resultObject, Object o) {
                super
                    .onGetRightResult(resultObject, o);
                ToastUtils.showToast(PictureDetailActivity.this, "删除评论成功");
                mCommentCount = (Integer.parseInt(mCommentCount) - 1) + "";
                loadData();
                refreshTabTitle();
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestError(BaseRequestErrorObject errObject) {
                super
                    .onRequestError(errObject);
                ToastUtils.showToast(PictureDetailActivity.this, "删除评论失败");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_detail_bottom_share:
                MobclickAgent.onEvent(this,"home_pic_share_btn");
                // imageEntity is only set when a picture list was passed, so an id-only launch
                // falls into the else branch and shows the no-network toast.
                if (imageEntity != null) {
                    Bundle mBundle=new Bundle();
                    String title = imageEntity.getTitle();
                    // Shares a plain-text copy of the HTML description. The "ex" text adds a
                    // hashtag prefix, and the share URL ends with the current imageId.
                    String content = Html.fromHtml(imageEntity.getDescription()).toString();
                    mBundle.putString("title",title);
                    mBundle.putString("content",content);
                    mBundle.putString("ex"," #口袋FAN# "+content);
                    mBundle.putString("url","https://api.picapp.example/artist?aid=30003001&from=timeline&isappinstalled=1&imageId="+imageId);
                    String imgUrl = "";
                    // replace swaps every "https" in the URL for "http". A fixed fallback image is
                    // used when the middle image is empty.
                    if (TextUtils.isEmpty(imageEntity.getMiddleImage().replace("https", "http"))) {
                        imgUrl = "https://img.picapp.example/img/demo/160331/0/-M-56516cf2115d3d31982114293ef49a90_0x0.png";
                    } else {
                        imgUrl = imageEntity.getMiddleImage().replace("https", "http");
                    }
                    mBundle.putString("picUrl",imgUrl);
                   MenuUtils.getinstenes().initPopwindows(this,mBundle, findViewById(R.id.id_pic_detail_rl),new Handler(getMainLooper()));
                } else {
                    ToastUtils.showToast(this, R.string.comm_error_no_network);
                }
                break;
            case R.id.ll_detail_bottom_comment:
                MobclickAgent.onEvent(this,"home_pic_reply_btn");
                // Opens the comment editor with RELEASE_STATUS_DETAIL_FLAG; its OK result is
                // handled in onActivityResult.
                ReleaseCommentActivity.launch(this, ConfigContent.RELEASE_STATUS_DETAIL_FLAG, imageId, "", "", 2);
                break;
            case R.id.ll_detail_bottom_like:
                MobclickAgent.onEvent(this,"home_pic_like_btn");
                // The icon and count change locally before the request returns. Example: with
                // mLikeCount "7" and not yet liked, the icon turns pressed, the label shows 8 and
                // isLikeded becomes true.
                if (isLikeded) {
                    showLike.setBackgroundResource(R.drawable.like_big);
                    loadCancelLikeData();
                    int likeCount = Integer.parseInt(mLikeCount);
                    likeCount--;
                    mLikeCount = likeCount + "";
                    refreshTabTitle();
                } else {
                    showLike.setBackgroundResource(R.drawable.like_big_p);
                    loadLikeData();
                    int likeCount = Integer.parseInt(mLikeCount);
                    likeCount++;
                    mLikeCount = likeCount + "";
                    refreshTabTitle();
                }
                isLikeded = !isLikeded;
                break;
        }
    }


    /**
     * Unpins a comment: on success it clears the item's top flag and reloads the comment chain so
     * the order is rebuilt.
     */
    private void statusDetaileCommentCancelTop(Comment item) {
        FansClubHttpClient.getInstance().post(this, "https://api.picapp.example/star/image/comment/top/cancel.json", new BaseHttpParams("imageId", imageId)
            .add("cid", item.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(com.alibaba.fastjson.JSONObject resultObject, Object o) {
                super
                    .onGetRightResult(resultObject, o);
                ToastUtils.showToast(PictureDetailActivity.this, "成功取消置顶");
                item.setTop(false);
                loadShowTopData();
            }
        });
    }

    /**
     * Pins a comment; on success it marks the item as top and reloads the chain. The holder
     * argument is not read here.
     */
    private void statusDetaileCommentTop(RecyclerViewHolder holder, Comment item) {
        FansClubHttpClient.getInstance().post(this, "https://api.picapp.example/star/image/comment/top.json", new BaseHttpParams("imageId", imageId)
            .add("cid", item.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(com.alibaba.fastjson.JSONObject resultObject, Object o) {
                super
                    .onGetRightResult(resultObject, o);
                ToastUtils.showToast(PictureDetailActivity.this, "成功置顶");
                item.setTop(true);
                loadShowTopData();
            }
        });
    }

    /**
     * First step of the comment chain: fetches the pinned comments. An empty reply passes null on,
     * so the hot and newest comments still load.
     */
    public void loadShowTopData() {

        FansClubHttpClient.getInstance().get(this, "https://api.picapp.example/star/image/comment/show/top.json", new BaseHttpParams("imageId", imageId), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
            @Override
            public void onGetRightListResult(com.alibaba.fastjson.JSONObject resultObject, List<Comment> list) {
                super
                    .onGetRightListResult(resultObject, list);
                loadHotDate(list);
            }

            @Override
            public void onGetRightResultEmpty() {
                super
                    .onGetRightResultEmpty();
                loadHotDate(null);
            }
        });
    }
    /**
     * Setup the toolbar.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden; the position counter is shown in the title bar set up
        // in initView.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Swaps the tab's label to the selected icon, keeps the count text, and moves the list
        // pager to that tab.
        tab.setText(StringUtiles.getSp(this, tabImgS[tab.getPosition()], list_title.get(tab.getPosition())));
        vp_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.setText(StringUtiles.getSp(this, tabImgN[tab.getPosition()], list_title.get(tab.getPosition())));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Same endpoint as loadPIcDetailData, but the reply goes to SwipedPictureInfoCallback, which
     * only updates the header, favorite button and like icon. The parameter shadows the imageId
     * field.
     */
    private void loadImageInfo(String imageId) {
        FansClubHttpClient.getInstance().get(this, "https://api.picapp.example/star/image/show.json", new BaseHttpParams("imageId", imageId).add("aid", LoginUtils.getInstance().getStarId() + ""), new SwipedPictureInfoCallback(this, null, StarVideoImageEntity.class, false));
    }

    /**
     * Pager over the two fixed list pages. list_Title is the activity's own list_title object, so
     * getPageTitle reflects counts changed in refreshTabTitle, always with the icons it was built
     * with.
     */
    public class ViewAdapter extends PagerAdapter {

        public List<View> list_view;
        private List<String> list_Title;
        private int[] tabImg;

        private Context context;

        public ViewAdapter(Context context, List<View> list_view, List<String> list_Title, int[] tabImg) {
            super();
            this.list_view = list_view;
            this.list_Title = list_Title;
            this.tabImg = tabImg;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list_view.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(list_view.get(position), 0);//添加页卡
            return list_view.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

            // Only detaches the view; the same view objects are added again when the page returns.
            container.removeView(list_view.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each title is the count text with the icon at the same index, combined by
            // StringUtiles.getSp.
            return StringUtiles.getSp(context, tabImg[position], list_Title.get(position));
        }

    }

    /**
     * Static nested class with an explicit reference to the activity. Each page shows one
     * thumbnail URL, and a tap opens PicBigActivity with the full-size list at the pager's current
     * position.
     */
    static class PicturePagerAdapter extends BasePagerAdapter<String> {
        final PictureDetailActivity activity;

        PicturePagerAdapter(PictureDetailActivity pictureDetailActivity) {
            this.activity = pictureDetailActivity;
        }

        @Override
        public View getCustomView(String url) {
            View page = LayoutInflater.from(this.activity).inflate(R.layout.pic_detail_viewpager_layout_item, null);
            CustomDraweeView customDraweeView = (CustomDraweeView) page.findViewById(R.id.iv_image_detail_pic);
            customDraweeView.setScaleType(ImageView.ScaleType.CENTER);
            // The view size is taken from the activity's imageInfo field, not from the URL being
            // shown.
            customDraweeView.setWidthAndHeight(this.activity.imageInfo.getWidth(), this.activity.imageInfo.getHeight());
            customDraweeView.loadPicByUrl(url);
            customDraweeView.setOnClickListener(view ->
                    PicBigActivity.launch(activity, activity.showBigImage, activity.vp_detail_pic.getCurrentItem()));
            return page;
        }
    }

    /**
     * Binds one liker row: a round avatar, a verified badge, the nickname, and a tap on the avatar
     * opens that user's profile.
     */
    static class PictureLikerAdapter extends CommonSingleTypeAdapter<TraceLikeEntity> {
        final PictureDetailActivity activity;

        PictureLikerAdapter(PictureDetailActivity pictureDetailActivity, Context context, int layoutId, RecyclerView recyclerView, CommonSingleTypeAdapter.LoadMoreListener loadMoreListener) {
            super(context, layoutId, recyclerView, loadMoreListener);
            this.activity = pictureDetailActivity;
        }

        @Override
        public void convert(RecyclerViewHolder recyclerViewHolder, final TraceLikeEntity traceLikeEntity) {
            CustomDraweeView customDraweeView = (CustomDraweeView) recyclerViewHolder.getView(R.id.iv_fans_avatar);
            ViewGroup.LayoutParams layoutParams = customDraweeView.getLayoutParams();
            // The avatar is forced to a square whose side is the R.dimen.text_size_80 value.
            layoutParams.width = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
            layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
            customDraweeView.setLayoutParams(layoutParams);
            customDraweeView.loadRoundPicByUrl(traceLikeEntity.getSmallAvatar());
            // The border is drawn only when an avatar URL exists.
            if (!TextUtils.isEmpty(traceLikeEntity.getSmallAvatar())) {
                customDraweeView.setDraweeViewBorder(4.0f, R.color.f1f1f1);
            }
            // The badge shows only when the user is verified and a badge URL is present; otherwise
            // it is hidden, which also resets rows reused from verified users.
            if (!traceLikeEntity.isVerified() || TextUtils.isEmpty(traceLikeEntity.getVerifiedImg())) {
                recyclerViewHolder.setViewVisablity(R.id.iv_fans_avatar_verified, View.GONE);
            } else {
                recyclerViewHolder.setViewVisablity(R.id.iv_fans_avatar_verified, View.VISIBLE);
                recyclerViewHolder.setImageByUrl(R.id.iv_fans_avatar_verified, traceLikeEntity.getVerifiedImg());
            }
            recyclerViewHolder.setText(R.id.tv_fans_name, traceLikeEntity.getNickName());
            recyclerViewHolder.setOnClickListener(R.id.iv_fans_avatar,
                    view -> PersonInfoActivity.launch(context, traceLikeEntity.getUid()));
        }
    }

    /**
     * Handles the picture info loaded after a swipe and updates the activity's views through the
     * stored reference.
     */
    static class SwipedPictureInfoCallback extends FansClubJsonHttpCallBack<StarVideoImageEntity> {
        final PictureDetailActivity activity;

        SwipedPictureInfoCallback(PictureDetailActivity pictureDetailActivity, String key, Class clazz, boolean isList) {
            super(key, clazz, isList);
            this.activity = pictureDetailActivity;
        }

        @Override
        public void onGetRightResult(JSONObject object, StarVideoImageEntity starVideoImageEntity) {
            super.onGetRightResult(object, starVideoImageEntity);
            this.activity.tv_client_comefrom.setText(starVideoImageEntity.getSource());
            this.activity.tv_pic_desc.setMovementMethod(LinkMovementMethod.getInstance());
            // Here the description is parsed with no click handler, unlike the one built in
            // initView.
            this.activity.tv_pic_desc.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this.activity, starVideoImageEntity.getDescription(), null, null));
            // A favorited picture gets the filled icon, and a tap cancels the favorite; otherwise
            // it gets the empty icon, and a tap adds it. Both taps log the same analytics event.
            if (starVideoImageEntity.isFavorited()) {
                this.activity.title.setRightImageAndClick(R.drawable.video_detail_s, view -> {
                    MobclickAgent.onEvent(activity, "home_pic_collect_btn");
                    activity.cancelFavoritedPic();
                });
            } else {
                this.activity.title.setRightImageAndClick(R.drawable.video_detail_n, view -> {
                    MobclickAgent.onEvent(activity, "home_pic_collect_btn");
                    activity.favoritePic();
                });
            }
            // The like icon follows the server's liked state for the newly shown picture.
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

}
