/*
 * Shows one news item: it loads the item by the id from the launching intent, renders its header,
 * tags and body, and lets the user like, share and comment. A two-page pager under tabs holds a
 * comment list and a liker list. The tab titles show the comment and like counts kept in
 * mCommentCount and mLikeCount, and refreshTabTitle redraws them whenever those counts change.
 * Comments load as a chain: pinned comments first, then hot comments, then the regular page, and
 * all three are merged into one adapter list. Posting, deleting, pinning, unpinning and liking a
 * comment all rerun that chain from loadShowTopData. initView must run before loadData, because
 * every load callback writes into the adapters and views it creates.
 */
package com.quaviro.funsclub.activity.activity_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.ReportFansActivity;
import com.quaviro.funsclub.activity.TopicContentActivity;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.activity.friendwall.PicBigActivity;
import com.quaviro.funsclub.adapter.StatusDetailLikeAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.constants.ConfigContent;
import com.quaviro.funsclub.entity.Comment;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.entity.MannedEntity;
import com.quaviro.funsclub.entity.TraceLikeEntity;
import com.quaviro.funsclub.entity.firstpage.ContentEntity;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.MenuUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.StringUtiles;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This activity is its own click listener for the bottom bars and its own tab listener, so tab
 * icon swaps and page switches happen in onTabSelected and onTabUnselected.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Read once from the "newsId" intent extra in onCreate and sent with every request here. It is
     * null if the launcher left the extra out.
     */
    private String newsId;
    private ViewPager vp_pager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Pages of the pager. Both are inflated from the same layout, and each holds its own
     * RecyclerView with id rc_news_detail.
     */
    private View detail_like_list;
    private View detail_commen_list;
    /**
     * Feeds the comment page. Its load-more callback fetches the next comment page.
     */
    private StatusDetailLikeAdapter commentAdapter;
    private CommonSingleTypeAdapter likeAdapter;
    /**
     * Merged list handed to commentAdapter on a first-page load: pinned comments, then hot
     * comments with a trailing marker row, then regular comments. When hot comments exist, the
     * field is reassigned rather than only cleared.
     */
    private List<Comment> hotNewList = new ArrayList<>();//最热评论List
    /**
     * Last loaded news. It stays null until the detail request succeeds, which is why the share
     * and comment bars check it.
     */
    private ContentEntity item;
    private ImageView item_fans_like;
    /**
     * Paging cursors. "0" asks for the first page; otherwise the cursor is the id of the last row
     * shown. The empty-result callbacks test for "0" to tell an empty first page from an exhausted
     * list.
     */
    private String commentMaxId = "0";
    private String likeMaxId = "0";
    private ImageView showLike;
    /**
     * Drives the like bar. It is set from the server in loadTraceDetailData and flipped locally on
     * each tap.
     */
    private boolean isLikeded; //当前详情是否点过赞
    /**
     * Overwritten from the tapped comment's state on each comment like tap and read only right
     * after.
     */
    private boolean isCommentLikeded; //当前评论是否点过赞
    /**
     * Kept as strings because local actions parse them, adjust them by one and write them back.
     */
    private String mCommentCount = "0";//评论数量
    private String mLikeCount = "0";//喜欢的数量
    /**
     * The pager adapter holds this same list, so refreshTabTitle edits it in place instead of
     * replacing it.
     */
    private List<String> list_title;
    private TabLayout tab_title;
    /**
     * Tab icons by position (0 for comments, 1 for likes): tabImgN is used for an unselected tab
     * and tabImgS for the selected one.
     */
    private int[] tabImgN;
    private int[] tabImgS;
    private LinearLayout ll_news_content;
    /**
     * Header that scrolls away above the tabs. Its offset gates pull-to-refresh, and its height is
     * grown to fit a long body.
     */
    AppBarLayout appBarLayout;


    @Override
    protected void onResume() {
        super.onResume();
        UIUtils.hideSoftKe(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must come before loadData, since the load callbacks write into the adapters and
        // views it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        newsId = getIntent().getStringExtra("newsId");
        initView();
        loadData();
        MobclickAgent.onEvent(this, "home_news_page");
    }

    /**
     * Entry point for other screens. The id travels as the "newsId" extra that onCreate reads.
     */
    public static void launch(Context from, String newsId) {
        Intent intent = new Intent(from, NewsDetailActivity.class);
        intent.putExtra("newsId", newsId);
        from.startActivity(intent);
    }


    /**
     * Builds the tabs, pager and both lists first. It then wires the share, comment and like bars
     * to onClick and the title back arrow to finish().
     */
    private void initView() {
        //初始化控件
        initControls();
        //viewpager 设置
        viewChanage();
        LinearLayout shareBottom = (LinearLayout) findViewById(R.id.ll_detail_bottom_share);
        LinearLayout commentBottom = (LinearLayout) findViewById(R.id.ll_detail_bottom_comment);
        LinearLayout likeBottom = (LinearLayout) findViewById(R.id.ll_detail_bottom_like);
        showLike = (ImageView) findViewById(R.id.ll_detail_bottom_like_iv);
        ll_news_content = (LinearLayout) findViewById(R.id.ll_news_content);
        shareBottom.setOnClickListener(this);
        commentBottom.setOnClickListener(this);
        likeBottom.setOnClickListener(this);
        ((TextView) findViewById(R.id.yyt_title_middcontent)).setText("新闻详情");
        ImageView iv_title_left = (ImageView) findViewById(R.id.yyt_title_left_image);
        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setOnClickListener(v -> finish());
    }

    private void initControls() {
        tab_title = (TabLayout) findViewById(R.id.slidingTabs);
        vp_pager = (ViewPager) findViewById(R.id.viewpager);
        tabImgN = new int[]{R.drawable.comment_detail, R.drawable.like_big};
        tabImgS = new int[]{R.drawable.comment_detail_p, R.drawable.detail_like_s};
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        // A pull reruns the full loadData set of requests.
        refreshLayout.setOnRefreshListener(() -> loadData());
        // verticalOffset is 0 only while the header is fully expanded. Scrolling into the content
        // disables refresh so a downward drag scrolls the lists instead.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        /*
        防止冲突只有在其头部才允许刷新操作
         */
        appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> refreshLayout.setEnabled(verticalOffset == 0));
    }

    /**
     * Inflates the two pages, seeds the tab titles with the current counts (still "0" here) and
     * connects the TabLayout to the ViewPager.
     */
    private void viewChanage() {
        List<View> listViews = new ArrayList<>();
        LayoutInflater mInflater = getLayoutInflater();
        detail_commen_list = mInflater.inflate(R.layout.fragment_detail_comment_like, null);
        detail_like_list = mInflater.inflate(R.layout.fragment_detail_comment_like, null);
        listViews.add(detail_commen_list);
        listViews.add(detail_like_list);
        list_title = new ArrayList<>();
        list_title.add(mCommentCount);
        list_title.add(mLikeCount);
        tab_title.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so these tabs
        // are replaced.
        tab_title.addTab(tab_title.newTab().setText(list_title.get(0)));
        tab_title.addTab(tab_title.newTab().setText(list_title.get(1)));
        tab_title.setSelectedTabIndicatorColor(getResources().getColor(R.color.c6eceec));
        // The adapter gets the unselected icon set, so every page title starts with the normal
        // icon.
        ViewAdapter vAdapter = new ViewAdapter(this, listViews, list_title, tabImgN);
        vp_pager.setAdapter(vAdapter);
        tab_title.setupWithViewPager(vp_pager);
        // onTabSelected moves the pager itself, so tab taps switch pages through this listener.
        tab_title.setOnTabSelectedListener(this);
        // Page 0 is shown first, so its tab is redrawn with the selected icon, matching what
        // onTabSelected would do.
        tab_title.getTabAt(0).setText(StringUtiles.getSp(this, tabImgS[0], list_title.get(0)));
        initCommenList();
        initLikeList();
    }

    /**
     * Sends the detail, liker and comment requests together. They are asynchronous and can finish
     * in any order, and each one writes only its own views. The refresh spinner is cleared here,
     * right after the requests are sent.
     */
    private void loadData() {
        loadTraceDetailData();
        loadLikeListData(false);
        loadShowTopData();
        refreshLayout.setRefreshing(false);
    }

    //加载新闻详情
    private void loadTraceDetailData() {
        // On success this stores the news and syncs the like flag and icon. It then fills the
        // header and body and only afterwards makes the content container visible.
        FansClubHttpClient.getInstance().get(this, "https://fapi.musicsite.example/star/news/show.json", new BaseHttpParams("newsId", newsId), new FansClubJsonHttpCallBack<ContentEntity>(null, ContentEntity.class, false) {
            @Override
            public void onGetRightResult(JSONObject object, ContentEntity result) {
                super.onGetRightResult(object, result);
                NewsDetailActivity.this.item = result;
                isLikeded = item.isLiked();//确认当前用户在此动态下点赞状态；
                loadHeaderData(item);
                if (item.isLiked()) {
                    showLike.setBackgroundResource(R.drawable.like_big_p);
                } else {
                    showLike.setBackgroundResource(R.drawable.like_big);
                }
                ll_news_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onGetRightListResult(JSONObject object, List<ContentEntity> objects) {
                super.onGetRightListResult(object, objects);
            }
        });
    }

    //加载热门评论
    private void loadHotDate(List<Comment> showTopList) {
        // Second link of the comment chain. It fetches the first 20 hot comments (cursor fixed at
        // "0") and passes them to loadCommentData together with the pinned list it received; null
        // is passed when there are no hot comments.
        FansClubHttpClient.getInstance().get(this, "https://fapi.musicsite.example/star/news/comment/hot.json", new BaseHttpParams("maxId", "0").add("newsId", newsId).add("aid", LoginUtils.getInstance().getStarId() + "").add("size", "20"), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<Comment> objects) {
                super.onGetRightListResult(object, objects);
                loadCommentData(showTopList, objects, false);
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                loadCommentData(showTopList, null, false);
            }

        });
    }

    //加载普通评论,isLoadMore 区分是否上拉加载还是普通加载
    private void loadCommentData(List<Comment> showTopList, List<Comment> hotList, boolean isLoadMore) {
        // Load-more uses the id of the adapter's last row as the cursor and only appends. A first
        // load resets the cursor to "0" and then replaces the whole list.
        if (isLoadMore) {
            commentMaxId = commentAdapter.getLastData().getId() + "";
        } else {
            commentMaxId = "0";
        }
        FansClubHttpClient.getInstance().get(this, "https://fapi.musicsite.example/star/news/comment/show.json", new BaseHttpParams("newsId", newsId).add("sinceId", "0").add("maxId", commentMaxId).add("size", "30").add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<Comment> objects) {
                super.onGetRightListResult(object, objects);
                if (isLoadMore) {
                    commentAdapter.addmDatas(objects);
                } else {
                    // First page, so the merged list is rebuilt. Example: 2 pinned, 15 hot and 30
                    // regular comments give 10 hot rows plus one marker (11), then the 2 pinned
                    // rows inserted at the front (13), then the 30 regular rows, 43 rows in all.
                    // setHotSize(15) passes the adapter the full hot count.
                    hotNewList.clear();
                    if (hotList != null && hotList.size() != 0) {
                        // Marker row flagged with setMoreFlag and carrying the first hot comment's
                        // sid. It is placed right after the hot rows.
                        Comment comment = new Comment();
                        comment.setMoreFlag(true);
                        comment.setSid(hotList.get(0).getSid());
                        commentAdapter.setHotSize(hotList.size());
                        // At most 10 hot comments are shown inline.
                        if (hotList.size() > 10) {
                            hotNewList = hotList.subList(0, 10);
                        } else {
                            hotNewList = hotList;
                        }
                        hotNewList.add(comment);
                    }
                    if (showTopList != null && showTopList.size() != 0) {
                        hotNewList.addAll(0, showTopList);
                    }
                    hotNewList.addAll(objects);
                    commentAdapter.setmDatas(hotNewList);
                }
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // Empty regular page. On a first load, pinned and hot comments are still shown on
                // their own, and an empty list is set only when all three sources are empty. An
                // empty load-more page leaves the list as it is.
                if (commentMaxId.equals("0")) {
                    if ((hotList == null || hotList.size() == 0) && (showTopList == null || showTopList.size() == 0)) {
                        commentAdapter.setmDatas(new ArrayList<>());
                    } else {
                        hotNewList.clear();
                        if (hotList != null && hotList.size() != 0) {
                            Comment comment = new Comment();
                            comment.setMoreFlag(true);
                            comment.setSid(hotList.get(0).getSid());
                            commentAdapter.setHotSize(hotList.size());
                            if (hotList.size() > 10) {
                                hotNewList = hotList.subList(0, 10);
                            } else {
                                hotNewList = hotList;
                            }
                            hotNewList.add(comment);
                        }
                        if (showTopList != null && showTopList.size() != 0) {
                            hotNewList.addAll(0, showTopList);
                        }
                        commentAdapter.setmDatas(hotNewList);
                    }
                }
            }

            @Override
            public void onAfter() {
                // Clears the adapter's loading state once this request has finished.
                super.onAfter();
                commentAdapter.onLoadSuccess();
            }
        });
    }

    //加载喜欢列表
    private void loadLikeListData(boolean isMore) {
        // Same cursor scheme as for comments: the last liker's id for load-more, "0" for a fresh
        // list of up to 30 likers.
        if (isMore) {
            likeMaxId = ((TraceLikeEntity) likeAdapter.getLastData()).getId() + "";
        } else {
            likeMaxId = "0";
        }
        FansClubHttpClient.getInstance().get(this, "https://fapi.musicsite.example/star/news/like/users.json", new BaseHttpParams("newsId", newsId).add("maxId", likeMaxId).add("size", "30"), new FansClubJsonHttpCallBack<TraceLikeEntity>("users", TraceLikeEntity.class, true) {

            @Override
            public void onGetRightListResult(JSONObject object, List<TraceLikeEntity> objects) {
                super.onGetRightListResult(object, objects);
                if (isMore) {
                    likeAdapter.addmDatas(objects);
                } else {
                    likeAdapter.setmDatas(objects);
                }
                likeAdapter.onLoadSuccess();
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // Only a first page that comes back empty clears the list. An empty later page
                // just ends loading.
                if (likeMaxId.equals("0")) {
                    likeAdapter.setmDatas(new ArrayList());
                }
                likeAdapter.onLoadSuccess();
            }
        });
    }

    //点赞新闻
    private void loadLikeNewsData() {
        // onClick has already switched the icon and the count. This request tells the server, and
        // success sets the liked icon again.
        FansClubHttpClient.getInstance().post(this, "https://fapi.musicsite.example/star/news/like.json", new BaseHttpParams("newsId", newsId), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
                showLike.setBackgroundResource(R.drawable.like_big_p);
            }
        });
    }

    //取消点赞新闻
    private void loadCancelLikeNewsData() {
        // Counterpart of loadLikeNewsData. Success restores the normal icon and redraws the
        // comment rows.
        FansClubHttpClient.getInstance().post(this, "https://fapi.musicsite.example/star/news/unlike.json", new BaseHttpParams("newsId", newsId), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
                showLike.setBackgroundResource(R.drawable.like_big);
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    //点赞评论
    private void loadLikeCommentData(String cid) {
        // Instead of flipping the comment's like state locally, success reloads the whole comment
        // chain from loadShowTopData, so the like state shown comes from the server.
        FansClubHttpClient.getInstance().post(this, "https://fapi.musicsite.example/star/news/comment/like.json", new BaseHttpParams("newsId", newsId).add("cid", cid), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
                loadShowTopData();
            }
        });
    }

    //取消点赞评论
    private void loadlUnlikeCommentData(String cid) {
        // Same as loadLikeCommentData, for removing a like from a comment.
        FansClubHttpClient.getInstance().post(this, "https://fapi.musicsite.example/star/news/comment/unlike.json", new BaseHttpParams("newsId", newsId).add("cid", cid), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
                loadShowTopData();
            }
        });
    }

    /**
     * list_title is the same list the pager adapter reads titles from, so it is changed in place.
     * Both tabs are then redrawn with the new counts; the selected tab keeps its selected icon.
     */
    private void refreshTabTitle() {
        list_title.clear();
        list_title.add(mCommentCount);
        list_title.add(mLikeCount);
        // Example: with the comment tab selected and counts "5" and "12", tab 0 gets tabImgS[0]
        // with "5" and tab 1 gets tabImgN[1] with "12".
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tab_title.getTabAt(i);
            tab.setText(StringUtiles.getSp(this, (tab.isSelected() ? tabImgS : tabImgN)[i], list_title.get(i)));
        }
    }

    /**
     * Fills the header (view count, title, source, time, tag chips) and rebuilds the body from the
     * HTML content as text and image rows. It reads item as well as result, so loadTraceDetailData
     * must assign item first. It also copies the server counts into the tab titles.
     */
    private void loadHeaderData(ContentEntity result) {
        //顶部信息
        TextView tv_view_count = (TextView) findViewById(R.id.tv_view_count);
        TextView tv_detail_titel = (TextView) findViewById(R.id.tv_detail_titel);
        TextView tv_detail_time = (TextView) findViewById(R.id.tv_detail_time);
        TextView tv_detail_comeforom = (TextView) findViewById(R.id.tv_detail_comeforom);
        final LinearLayout lv_news_detail_1 = (LinearLayout) findViewById(R.id.rc_news_detail_1);
        // Cleared so that a refresh rebuilds the body instead of appending a second copy.
        lv_news_detail_1.removeAllViews();
        com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout flowLayout = (com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout) findViewById(R.id.flowlayout);
        tv_view_count.setText(MessageFormat.format("{0}", result.getViewCount()));
        tv_detail_titel.setText(result.getTitle());
        tv_detail_comeforom.setText(result.getSource());
        // Expects getNewsTime to be a numeric string, since Long.parseLong throws on anything
        // else.
        tv_detail_time.setText(TimeUtiles.generateBirthTime(Long.parseLong(item.getNewsTime())));
        mCommentCount = result.getCommentCount() + "";
        mLikeCount = result.getLikeCount() + "";
        refreshTabTitle();
        // The flow layout's tag holds the id of the news whose chips it shows. Chips are rebuilt
        // only when that id changes, so a pull-to-refresh does not duplicate them.
        if (flowLayout.getTag() == null || !(item.getId() + "").equals(flowLayout.getTag().toString())) {
            List<String> tags = result.getTags();
            flowLayout.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                TextView tx = new TextView(this);
                tx.setText(tags.get(i));
                tx.setBackgroundResource(R.color.c6eceec);
                tx.setSingleLine();
                tx.setTextColor(getResources().getColor(R.color.ffffff));
                tx.setTextSize(10);
                tx.setGravity(Gravity.CENTER);
                ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each chip gets 20px side padding, a 10px bottom margin and, from the flow params
                // below, a 20px right margin. Its text is a single white 10sp line on the accent
                // background.
                mp.setMargins(0, 0, 0, 10);
                tx.setPadding(20, 0, 20, 0);
                tx.setLayoutParams(mp);
                com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout.LayoutParams params = new com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 20;
                flowLayout.addView(tx, params);
            }
            flowLayout.setTag(item.getId());
        }
        //新闻正文处理
        String[] baseStrings = result.getContent().split("<img.*? src=\"");
        int picWidth = 0;
        int picHeight = 0;
        // Counts images only, so each image's tag equals its index in entities for the full-screen
        // viewer.
        int picPosion = 0;
        ArrayList<ImageEntity> entities = new ArrayList<>();
        for (String baseString : baseStrings) {
            View newsItem = LayoutInflater.from(this).inflate(R.layout.item_news_detal, null);
            CustomDraweeView draweeView = (CustomDraweeView) newsItem.findViewById(R.id.news_pic);
            TextView newContent = (TextView) newsItem.findViewById(R.id.news_content);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newContent.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            newContent.setLayoutParams(params);
            // Only pieces that begin with "http" are treated as images. Any other piece, including
            // the leading text, becomes a text-only row with the picture hidden.
            if (baseString.startsWith("http")) {
                // strings[0] is the URL plus the tag's remaining attributes. strings[1], when
                // present, is the text after the tag up to the next "/>".
                String[] strings = baseString.split("/>");
                LinearLayout.LayoutParams picParams = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
                // A match looks like width="600", and the digits between its quotes are parsed.
                // The height attribute is read the same way just below.
                Matcher matcher = Pattern.compile("(width=\"\\d*\")").matcher(strings[0]);
                if (matcher.find()) {
                    String matchString = matcher.group();
                    picWidth = Integer.valueOf(matchString.subSequence(matchString.indexOf("\"") + 1, matchString.lastIndexOf("\"")).toString());
                }
                matcher = Pattern.compile("(height=\"\\d*\")").matcher(strings[0]);
                if (matcher.find()) {
                    String matchString = matcher.group();
                    picHeight = Integer.valueOf(matchString.subSequence(matchString.indexOf("\"") + 1, matchString.lastIndexOf("\"")).toString());
                }
                // Images are shown at full screen width. Example: width 600 and height 400 on a
                // 1080-pixel screen give a 1080 by 720 box. If either value is 0, the box is a
                // square of screen width.
                if (picWidth != 0 && picHeight != 0) {
                    picParams.width = UIUtils.getScreenWidth();
                    picParams.height = (int) (UIUtils.getScreenWidth() * 1.0f * picHeight / picWidth);
                } else {
                    picParams.width = UIUtils.getScreenWidth();
                    picParams.height = UIUtils.getScreenWidth();
                }
                ImageEntity entity = new ImageEntity();
                // The URL ends at the first quote, and that same string fills every size field of
                // the entity.
                String urlString = strings[0].substring(0, strings[0].indexOf("\""));
                entity.setMiddleImage(urlString);
                entity.setOriginalImage(urlString);
                entity.setThumbnailImage(urlString);
                entity.setUrl(urlString);
                entity.setHeight(picParams.height);
                entity.setWidth(picParams.width);
                entities.add(entity);
                draweeView.setLayoutParams(picParams);
                // Decoding is capped at twice the display box, which is 2160 by 1440 in the
                // example above.
                draweeView.setResizeOptions(new ResizeOptions(picParams.width * 2, picParams.height * 2));
                draweeView.loadPicByUrl(urlString);
                draweeView.setTag(picPosion);
                picPosion++;
                // Opens the viewer over all images in entities, starting at this image's tag
                // index. The list keeps filling as the loop runs, so by tap time it holds every
                // image in the body.
                draweeView.setOnClickListener(v -> PicBigActivity.launch(NewsDetailActivity.this, entities, (int) v.getTag()));
                if (strings.length > 1) {
                    newContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text after the image gets emoticon, topic and mention spans. A tap
                    // reported with textFlag 2 opens TopicContentActivity for that text.
                    newContent.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this, strings[1], (text, textFlag) -> {
                        if (textFlag == 2) {
                            TopicContentActivity.launch(NewsDetailActivity.this, text, item.getAppProductId());
                        }
                    }, null));
                } else {
                    // An image with no text after its tag gets an empty text row.
                    newContent.setText("");
                }
            } else {
                newContent.setMovementMethod(LinkMovementMethod.getInstance());
                newContent.setText(TextWatcherUtil.getBiaoQingAndTopicAndAtString(this, baseString, (text, textFlag) -> {
                    if (textFlag == 2) {
                        TopicContentActivity.launch(NewsDetailActivity.this, text, item.getAppProductId());
                    }
                }, null));
                draweeView.setVisibility(View.GONE);
            }
            lv_news_detail_1.addView(newsItem);
        }
        // Runs on every header load, installing the toolbar as the action bar with its title
        // hidden.
        setupToolbar();
        // After the next layout pass, the body is measured with unbounded height. If it needs more
        // room than it got, the header grows by the difference. Example: a body needing 2400px
        // that got 1600px, under an 1800px header, makes the header 2600px tall.
        ViewTreeObserver vto = lv_news_detail_1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that the check runs once per header load and not on every later
                // layout.
                lv_news_detail_1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                lv_news_detail_1.measure(ViewGroup.getChildMeasureSpec(lv_news_detail_1.getMeasuredWidth(), 0, lv_news_detail_1.getMeasuredWidth()), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                if (lv_news_detail_1.getMeasuredHeight() > lv_news_detail_1.getHeight()) {
                    ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                    params.height = lv_news_detail_1.getMeasuredHeight() - lv_news_detail_1.getHeight() + appBarLayout.getHeight();
                    appBarLayout.setLayoutParams(params);
                }
            }
        });
        // Registers this activity with the event bus so onEventMainThread receives events.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Share is ignored until the news has loaded.
            case R.id.ll_detail_bottom_share: {
                if (item != null) {
                    Bundle mBundle = new Bundle();
                    String title = item.getTitle();
                    // Spaces are stripped before Html.fromHtml turns the body into plain text.
                    // That text is used both as the share content and inside the "ex" line.
                    String text = TextUtils.isEmpty(item.getContent()) ? "" : item.getContent().replace(" ", "");
                    String content = Html.fromHtml(text).toString();
                    mBundle.putString("title", title);
                    mBundle.putString("content", content);
                    mBundle.putString("ex", " #口袋FAN# " + content);
                    // The share link carries the news id as a query parameter.
                    mBundle.putString("url", "https://fapi.musicsite.example/artist?aid=30003001&from=timeline&isappinstalled=1&newsId=" + newsId);
                    String coverUrl;
                    // The cover falls back to a fixed default image when the news image is empty;
                    // otherwise https is rewritten to http.
                    if (TextUtils.isEmpty(item.getImage().replace("https", "http"))) {
                        coverUrl = "https://img0.musicsite.example/img/demo/160331/0/-M-56516cf2115d3d31982114293ef49a90_0x0.png";
                    } else {
                        coverUrl = item.getImage().replace("https", "http");
                    }
                    mBundle.putString("picUrl", coverUrl);
                    // The share menu is anchored to the root layout and given a main-thread
                    // handler.
                    MenuUtils.getinstenes().initPopwindows(this, mBundle, findViewById(R.id.id_news_detail_rl), new Handler(getMainLooper()));
                    MobclickAgent.onEvent(this, "home_news_share_btn");
                }
            }
            break;
            case R.id.ll_detail_bottom_comment:
                MobclickAgent.onEvent(this, "home_news_reply_btn");
                if (item != null) {
                    // onActivityResult checks for RELEASE_STATUS_DETAIL_FLAG, the flag passed
                    // here, together with RESULT_OK to count the new comment and reload the list.
                    ReleaseCommentActivity.launch(this, ConfigContent.RELEASE_STATUS_DETAIL_FLAG, item.getId(), "", "", 0);
                }
                break;
            case R.id.ll_detail_bottom_like:
                MobclickAgent.onEvent(this, "home_news_like_btn");
                // The icon and count change at once, before the request returns. Example: "12"
                // becomes "11" on unlike or "13" on like, and the flag flips after either branch.
                if (isLikeded) {
                    showLike.setBackgroundResource(R.drawable.like_big);
                    loadCancelLikeNewsData();
                    int likeCount = Integer.parseInt(mLikeCount);
                    likeCount = likeCount - 1;
                    mLikeCount = likeCount + "";
                    refreshTabTitle();
                } else {
                    showLike.setBackgroundResource(R.drawable.like_big_p);
                    loadLikeNewsData();
                    int likeCount = Integer.parseInt(mLikeCount);
                    likeCount = likeCount + 1;
                    mLikeCount = likeCount + "";
                    refreshTabTitle();
                }
                isLikeded = !isLikeded;
                break;
            default:
                break;
        }
    }

    /**
     * Receives CommonEvents from the event bus. A result equal to "friendsWallRefresh", ignoring
     * case, reloads the comment chain.
     */
    public void onEventMainThread(CommonEvents event) {
        if (this == null) {
            return;
        }
        if ("friendsWallRefresh".equalsIgnoreCase(event.getEventsResult() + "") || "friendsWallRefresh".equalsIgnoreCase(event.getEventsResult() + "")) {
            loadShowTopData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful post from either the comment flow or the forward flow counts one more
        // comment locally and reloads the chain so the new row appears.
        if (requestCode == ConfigContent.RELEASE_STATUS_DETAIL_FLAG && resultCode == RESULT_OK) {
            loadShowTopData();
            int commentCount = Integer.parseInt(mCommentCount);
            commentCount = commentCount + 1;
            mCommentCount = commentCount + "";
            refreshTabTitle();
        } else if (requestCode == ConfigContent.RELEASE_STATUS_TO_FORWARD_FLAG && resultCode == RESULT_OK) {
            loadShowTopData();
            int commentCount = Integer.parseInt(mCommentCount);
            commentCount = commentCount + 1;
            mCommentCount = commentCount + "";
            refreshTabTitle();
        }
    }

    /**
     * Sets up the comment page: a list with 1px dividers and a StatusDetailLikeAdapter. The
     * adapter's load-more appends the next page, and its row callbacks pin, unpin, like and open
     * the comment menu.
     */
    private void initCommenList() {
        MobclickAgent.onEvent(this, "home_news_replytab_list");
        RecyclerView rc_trace_detail = (RecyclerView) detail_commen_list.findViewById(R.id.rc_news_detail);
        LinearLayoutManager manager = new LinearLayoutManager(NewsDetailActivity.this);
        rc_trace_detail.setLayoutManager(manager);
        rc_trace_detail.addItemDecoration(new HorizontalDividerItemDecoration.Builder(NewsDetailActivity.this).size(1).color(getResources().getColor(R.color.f1f1f1)).build());
        // Load-more passes no pinned list and the current rows as the hot list. Because isLoadMore
        // is true, loadCommentData only appends, and those lists go unused.
        commentAdapter = new StatusDetailLikeAdapter(NewsDetailActivity.this, rc_trace_detail, () -> loadCommentData(null, commentAdapter.getmDatas(), true), new StatusDetailLikeAdapter.StatusDetailLikeClickInterface() {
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
                // The comment's current state picks the request: a liked comment is unliked,
                // otherwise it is liked. The row changes only after the chain reloads.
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

    /**
     * Sets up the liker page. Each row shows avatar, badge, account icons and nickname, and
     * reaching the end loads the next liker page.
     */
    private void initLikeList() {
        MobclickAgent.onEvent(this, "home_news_liketab_list");
        RecyclerView rc_trace_detail = (RecyclerView) detail_like_list.findViewById(R.id.rc_news_detail);
        LinearLayoutManager layoutManagerLike = new LinearLayoutManager(NewsDetailActivity.this);
        rc_trace_detail.setLayoutManager(layoutManagerLike);
        rc_trace_detail.addItemDecoration(new HorizontalDividerItemDecoration.Builder(NewsDetailActivity.this).size(1).color(getResources().getColor(R.color.f1f1f1)).build());
        likeAdapter = new CommonSingleTypeAdapter<TraceLikeEntity>(NewsDetailActivity.this, R.layout.item_avatar_like_count_detail, rc_trace_detail, () -> loadLikeListData(true)) {

            @Override
            public void convert(RecyclerViewHolder helper, TraceLikeEntity item) {
                final MannedEntity user = item.getUser();
                // Entries without a user are not bound.
                if (user == null) {
                    return;
                }
                helper.setCircleSrc(R.id.item_follow_avatar, user.getAvatar());
                StringUtiles.setupStarIcon(user.getBadge(), user.getRank(), helper.getView(R.id.item_follow_iv_badge));
                StringUtiles.setupAccIcon(user.isOfficialAcc(), user.isUserAuth(), helper.getView(R.id.item_follow_iv_official), user.isVip(), user.isMusician(), helper.getView(R.id.item_follow_vip), user.getStarDegree());
                helper.setText(R.id.item_follow_user_name, user.getNickName());

            }
        };
        rc_trace_detail.setAdapter(likeAdapter);
    }

    /**
     * Builds the comment menu: delete for the user's own comment, report for anyone else's, plus
     * cancel and reply.
     */
    private void itemClick(RecyclerViewHolder helper, final Comment item) {
        MenuPopuwindow popuwin = new MenuPopuwindow(NewsDetailActivity.this, R.id.ll_detail_bottom_comment);
        if (LoginUtils.getInstance().getLoginUserId() == item.getUser().getUid()) {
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
                // Reply opens the editor with the comment's sid and id as the reply target.
                ReleaseCommentActivity.launch(NewsDetailActivity.this, item.getSid() + "", item.getId() + "", null, 0);
            }

            @Override
            public void onCancelClickListener() {
                super.onCancelClickListener();
            }

            @Override
            public void onReportClickListener() {
                super.onReportClickListener();
                ReportFansActivity.launch(NewsDetailActivity.this, ReportFansActivity.class, item.getId() + "", null, item.getUser().getNickName(), item.getText(), 0);
            }

            @Override
            public void onDeleteClickListener() {
                super.onDeleteClickListener();
                // The row only leaves the list after deleteComment succeeds and reloads the chain.
                // notifyDataSetChanged here just redraws the current rows.
                deleteComment(item.getId() + "");
                commentAdapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * Unpins a comment. Success marks it unpinned and reloads the chain, so it drops out of the
     * pinned block.
     */
    private void statusDetaileCommentCancelTop(final Comment item) {
        FansClubHttpClient.getInstance().post(this, "https://fapi.musicsite.example/star/news/comment/top/cancel.json", new BaseHttpParams("newsId", newsId).add("cid", item.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
                ToastUtils.showToast(NewsDetailActivity.this, "成功取消置顶");
                item.setTop(false);
                loadShowTopData();
            }
        });
    }

    /**
     * Pins a comment. Success marks it pinned and reloads the chain, which lists pinned comments
     * first.
     */
    private void statusDetaileCommentTop(final RecyclerViewHolder helper, final Comment item) {
        FansClubHttpClient.getInstance().post(this, "https://fapi.musicsite.example/star/news/comment/top.json", new BaseHttpParams("newsId", newsId).add("cid", item.getId() + "").add("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack(null, null) {

            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
                ToastUtils.showToast(NewsDetailActivity.this, "成功置顶");
                item.setTop(true);
                loadShowTopData();
            }
        });
    }

    /*
    * 评论置顶加载
    * */
    public void loadShowTopData() {
        // First link of the comment chain. Pinned comments go to loadHotDate, or null when there
        // are none, and loadHotDate in turn calls loadCommentData. It is the reload path used
        // after every action that changes comments.
        FansClubHttpClient.getInstance().get(this, "https://fapi.musicsite.example/star/news/comment/show/top.json", new BaseHttpParams("newsId", newsId), new FansClubJsonHttpCallBack<Comment>("comments", Comment.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<Comment> objects) {
                super.onGetRightListResult(object, objects);
                loadHotDate(objects);
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                loadHotDate(null);
            }
        });
    }

    /**
     * On success the local count drops by one before the reload and the tab title is redrawn. A
     * failure only shows a toast.
     */
    private void deleteComment(String commentId) {
        FansClubHttpClient.getInstance().post(this, "https://fapi.musicsite.example/star/news/comment/delete.json", new BaseHttpParams("cid", commentId), new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                super.onGetRightResult(object, result);
                int commentCount = Integer.parseInt(mCommentCount);
                commentCount = commentCount - 1;
                mCommentCount = commentCount + "";
                loadShowTopData();
                refreshTabTitle();
                ToastUtils.showToast(NewsDetailActivity.this, "删除评论成功");
            }

            @Override
            public void onRequestError(BaseRequestErrorObject errorObject) {
                super.onRequestError(errorObject);
                ToastUtils.showToast(NewsDetailActivity.this, "删除评论失败");
            }
        });
    }

    /**
     * Installs the layout's toolbar as the action bar and hides its default title. The visible
     * title is the separate text view set in initView.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Redraws the chosen tab with its selected icon, then moves the pager to that page.
        tab.setText(StringUtiles.getSp(this, tabImgS[tab.getPosition()], list_title.get(tab.getPosition())));
        vp_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Restores the normal icon on the tab being left.
        tab.setText(StringUtiles.getSp(this, tabImgN[tab.getPosition()], list_title.get(tab.getPosition())));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Pager over the two prebuilt page views. Pages are never recreated, only attached to and
     * detached from the container.
     */
    public class ViewAdapter extends PagerAdapter {
        public List<View> list_view;
        private List<String> list_Title;
        private Context context;
        private int[] tabImg;

        public ViewAdapter(Context context, List<View> list_view, List<String> list_Title, int[] tabImg) {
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
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the prebuilt view and returns it as the page key, which isViewFromObject
            // matches by identity.
            container.addView(list_view.get(position), 0);
            return list_view.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list_view.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles combine the count text with the icon for that position. list_Title is the
            // activity's list_title, so in-place edits show up here.
            return StringUtiles.getSp(context, tabImg[position], list_Title.get(position));
        }
    }

    /**
     * Liker row binder over TraceLikeEntity fields that keeps a reference to its activity.
     */
    static class NewsLikerAdapter extends CommonSingleTypeAdapter<TraceLikeEntity> {
        final NewsDetailActivity activity;

        NewsLikerAdapter(NewsDetailActivity newsDetailActivity, Context context, int i, RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
            super(context, i, recyclerView, loadMoreListener);
            this.activity = newsDetailActivity;
        }

        @Override
        public void convert(RecyclerViewHolder recyclerViewHolder, TraceLikeEntity traceLikeEntity) {
            CustomDraweeView customDraweeView = (CustomDraweeView) recyclerViewHolder.getView(R.id.iv_fans_avatar);
            ViewGroup.LayoutParams layoutParams = customDraweeView.getLayoutParams();
            // The avatar is sized from the text_size_80 dimension in both directions.
            layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
            layoutParams.width = (int) this.context.getResources().getDimension(R.dimen.text_size_80);
            customDraweeView.setLayoutParams(layoutParams);
            customDraweeView.loadRoundPicByUrl(traceLikeEntity.getSmallAvatar());
            // A border is drawn only when an avatar URL exists.
            if (!TextUtils.isEmpty(traceLikeEntity.getSmallAvatar())) {
                customDraweeView.setDraweeViewBorder(4.0f, R.color.f1f1f1);
            }
            // The verified badge shows only for verified users who have a badge image URL.
            // Otherwise it is hidden, so a recycled row does not keep an earlier badge.
            if (!traceLikeEntity.isVerified() || TextUtils.isEmpty(traceLikeEntity.getVerifiedImg())) {
                recyclerViewHolder.setViewVisablity(R.id.iv_fans_avatar_verified, View.GONE);
            } else {
                recyclerViewHolder.setViewVisablity(R.id.iv_fans_avatar_verified, View.VISIBLE);
                recyclerViewHolder.setImageByUrl(R.id.iv_fans_avatar_verified, traceLikeEntity.getVerifiedImg());
            }
            recyclerViewHolder.setText(R.id.tv_fans_name, traceLikeEntity.getNickName());
            // Both the avatar and the name open the liker's profile
            recyclerViewHolder.setOnClickListener(R.id.iv_fans_avatar, view -> PersonInfoActivity.launch(this.context, traceLikeEntity.getUid()));
            recyclerViewHolder.setOnClickListener(R.id.tv_fans_name, view -> PersonInfoActivity.launch(this.context, traceLikeEntity.getUid()));
        }
    }
}
