/*
 * Builds a discovery screen: a pull-to-refresh list of hot topics, topped by a header that holds
 * an auto-rotating banner pager, a row of resource shortcuts and a paged grid of hot stars.
 * onCreateView wires every view and adapter, then calls initData and initBanner, whose HTTP
 * callbacks fill the adapters. nowPage is shared by the refresh listener, the load-more listener
 * and the topic callback: refresh sets it to 0, and each successful topic page increments it. The
 * banner callback calls initIndexAndHandler, which starts one Handler loop that turns the pager
 * every 5000 ms until onDestroyView removes its messages.
 */
package com.quaviro.funsclub.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.ArtistInfoActivity;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.FindSearchActivity;
import com.quaviro.funsclub.activity.H5Activity;
import com.quaviro.funsclub.activity.VideoActivity;
import com.quaviro.funsclub.activity.WebViewActivity;
import com.quaviro.funsclub.adapter.baseadapter.BasePagerAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.adapter.item.ItemManager;
import com.quaviro.funsclub.adapter.item.TopicAdapterItem;
import com.quaviro.funsclub.entity.Banner;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.entity.Topic;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.ui.MyPageChangeListener;
import com.quaviro.funsclub.ui.PageIndicatorView;
import com.quaviro.funsclub.ui.pagerrecyelerview.PageRecyclerView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.FrescoUtils;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.List;
import java.util.Objects;

public class FindFragment extends BaseFragment {
    View rootView;
    SwipeRefreshLayout refreshLayout;
    LinearLayout findHeadSrcLayout;
    LinearLayout findHeadStarLayout;
    ViewPager findHeadViewPager;//banner
    LinearLayout findHeadIndexLayout;//banner的下标
    PageRecyclerView pageRecyclerView;//横滑推荐
    PageRecyclerView.PageRecyclerAdapter<Star> pageRecyclerAdapter;
    /**
     * Stays null until the first banner response arrives; a non-null value means the rotation loop
     * is running, and onDestroyView sets it back to null so a recreated view starts a fresh loop.
     */
    Handler pagerHandler;
    PageIndicatorView indicatorView;
    /**
     * Number of topic pages loaded so far; it sets the request offset in initData, e.g. after two
     * successful loads it is 2 and the next request asks for offset 40.
     */
    private int nowPage;
    /**
     * Set as the topic adapter's custom header, so the banner, shortcuts and star grid scroll
     * together with the topic list.
     */
    View headView;//上部分布局
    LayoutInflater layoutInflater;
    BasePagerAdapter<Banner> findHeadPagerAdapter;
    CommonSingleTypeAdapter<Topic> adapter;

    public FindFragment() {
    }

    public static FindFragment newInstance() {
        Bundle b = new Bundle();
        FindFragment mainFragment = new FindFragment();
        // The Bundle is empty, and nothing in this class reads the arguments.
        mainFragment.setArguments(b);
        return mainFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the root element's layout_ attributes from the XML are not
        // applied here.
        rootView = inflater.inflate(R.layout.fragment_find, null);
        layoutInflater = inflater;
        headView = inflater.inflate(R.layout.find_list_head, null);
        findHeadSrcLayout = (LinearLayout) headView.findViewById(R.id.find_src_layout);
        findHeadStarLayout = (LinearLayout) headView.findViewById(R.id.find_star_layout);
        findHeadViewPager = (ViewPager) headView.findViewById(R.id.find_head_pager);
        findHeadIndexLayout = (LinearLayout) headView.findViewById(R.id.find_pager_index);
        pageRecyclerView = (PageRecyclerView) headView.findViewById(R.id.find_star_pager_recycler);
        // A 2x2 page holds four stars; the page count computed in getFindHotStar divides by 4 and
        // must change if this size changes.
        pageRecyclerView.setPageSize(2, 2);
        pageRecyclerView.setPageMargin(10);
        LinearLayout.LayoutParams pageRecyclerViewLayoutParams = (LinearLayout.LayoutParams) pageRecyclerView.getLayoutParams();
        // Each grid page is meant to span the full screen, so the view is widened to the screen
        // width.
        pageRecyclerViewLayoutParams.width = UIUtils.getScreenWidth();
        pageRecyclerView.setLayoutParams(pageRecyclerViewLayoutParams);
        indicatorView = (PageIndicatorView) headView.findViewById(R.id.find_pager_indicator);
        pageRecyclerView.setIndicator(indicatorView);
        pageRecyclerAdapter = new PageRecyclerView.PageRecyclerAdapter<Star>(Objects.requireNonNull(pageRecyclerView), (BaseActivity) getActivity(), R.layout.item_find_hot_star) {
            @Override
            public void convert(RecyclerViewHolder helper, Star item) {
                helper.setText(R.id.star_name, item.getName());
                helper.setResizeOptions(R.id.star_face, 150, 150);
                helper.setRoundImageByUrl(R.id.star_face, item.getHeadImg());
                helper.setDraweeViewBorder(R.id.star_face, 4.0F, R.color.f1f1f1);
                helper.setText(R.id.star_fans_num, "粉丝:" + item.getFansCount());
                TextView findStar = (TextView) helper.getView(R.id.btn_attention_already);
                // Followed stars show the followed background with no text, no padding and no
                // click listener; the rest show the padded follow button.
                if (item.isSubStatus()) {
                    helper.setBackGround(R.id.btn_attention_already, R.drawable.attentioned_fans_list);
                    // The listener is cleared because holders are reused and may still carry a
                    // follow listener from an earlier binding.
                    helper.setOnClickListener(R.id.btn_attention_already, null);
                    findStar.setPadding(0, 0, 0, 0);
                    helper.setText(R.id.btn_attention_already, "");
                } else {
                    helper.setBackGround(R.id.btn_attention_already, R.drawable.find_star_selecter);
                    helper.setText(R.id.btn_attention_already, R.string.attation);
                    findStar.setPadding(UIUtils.dip2px(18), UIUtils.dip2px(3), UIUtils.dip2px(18), UIUtils.dip2px(3));
                    helper.setOnClickListener(R.id.btn_attention_already, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only a successful result changes the button; it switches to the
                            // followed look in place and drops its own listener, so later taps do
                            // nothing.
                            item.changeSubStatus(FindFragment.this.getActivity(), new FansClubJsonHttpCallBack(null, null) {
                                @Override
                                public void onGetRightResult(JSONObject object, Object result) {
                                    MobclickAgent.onEvent(FindFragment.this.getActivity(), "find_follow_btn");
                                    helper.setBackGround(R.id.btn_attention_already, R.drawable.attentioned_fans_list);
                                    helper.setText(R.id.btn_attention_already, "");
                                    ToastUtils.showToast(FindFragment.this.getActivity(), "关注成功");
                                    findStar.setPadding(0, 0, 0, 0);
                                    view.setOnClickListener(null);
                                }
                            });
                        }
                    });
                }
                // Tapping the avatar logs an analytics event and opens the artist page for this
                // star's id.
                helper.setOnClickListener(R.id.star_face, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(FindFragment.this.getActivity(), "find_topidol_btn");
                        ArtistInfoActivity.launch(FindFragment.this.getActivity(), item.getId());
                    }
                });
            }
        };
        pageRecyclerView.setAdapter(pageRecyclerAdapter);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findHeadViewPager.getLayoutParams();
        params.width = UIUtils.getScreenWidth();
        // Keeps a 750:328 aspect ratio, e.g. a screen width of 1080 gives 1080 / 750 * 328 =
        // 472.32, truncated to 472.
        params.height = (int) ((float) UIUtils.getScreenWidth() / (float) 750 * (float) 328);
        findHeadViewPager.setLayoutParams(params);
        findHeadViewPager.addOnPageChangeListener(new MyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPagerSelecter();
            }
        });
        findHeadPagerAdapter = new BasePagerAdapter<Banner>() {
            @Override
            public View getCustomView(Banner banner) {
                // Each banner page is sized to the pager's width and height, which were computed
                // above.
                ViewGroup.LayoutParams viewGroup = new ViewGroup.LayoutParams(params.width, params.height);
                SimpleDraweeView fansClubSimpleDraweeView = new SimpleDraweeView(getActivity());
                fansClubSimpleDraweeView.setLayoutParams(viewGroup);
                fansClubSimpleDraweeView.setBackgroundColor(getResources().getColor(R.color.white));
                // The image is requested at screen width and pager height, matching the view it
                // fills.
                fansClubSimpleDraweeView.setController(FrescoUtils.getDraweeController(banner.getImageUrl(),
                        UIUtils.getScreenWidth(),
                        params.height));
                fansClubSimpleDraweeView.setOnClickListener(v -> {
                    FrescoUtils.openUrl(getActivity(), banner.getLink());
                });
                return fansClubSimpleDraweeView;
            }
        };
        findHeadViewPager.setAdapter(findHeadPagerAdapter);
        RecyclerView findTopicList = (RecyclerView) rootView.findViewById(R.id.hot_topic_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.find_swich);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting nowPage makes initData's callback replace the topic list instead of
                // appending to it.
                nowPage = 0;
                initData();
                // initBanner is called again on refresh; initIndexAndHandler does not start a
                // second rotation loop.
                initBanner();
            }
        });
        // Load-more calls initData with the current nowPage, so it fetches the next offset; it
        // also reloads the shortcuts and hot stars.
        adapter = new CommonSingleTypeAdapter<Topic>(getActivity(), R.layout.item_find_topic, findTopicList, new CommonSingleTypeAdapter.LoadMoreListener() {
            @Override
            public void onLodingMore() {
                initData();
            }
        }) {
            @Override
            public void convert(RecyclerViewHolder helper, Topic item) {
                ItemManager.getItem(TopicAdapterItem.class).initView(this, FindFragment.this.getActivity(), helper, item);
            }
        };
        adapter.setCustomHeaderView(headView);
        findTopicList.setLayoutManager(manager);
        // A 1-pixel divider in the f1f1f1 colour separates topic rows.
        findTopicList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.f1f1f1)).size(1).build());
        findTopicList.setAdapter(adapter);
        FansClubTitle title = (FansClubTitle) rootView.findViewById(R.id.title_layout);
        title.setTitleText(R.string.find_page);
        // The right title icon opens the search screen.
        title.setRightImageAndClick(R.drawable.find_search_selecter, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindSearchActivity.launch(getActivity(), FindSearchActivity.class);
            }
        });
        // The first load runs with nowPage 0, so the first topic page replaces the adapter's data.
        initData();
        initBanner();
        return rootView;
    }

    void initBanner() {
        // The banner request is keyed by the logged-in star id; the callback parses Banner objects
        // from the "list" field.
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.musicclub.example/star/banner/show.json", new BaseHttpParams("aid", LoginUtils.getInstance().getStarId() + ""), new FansClubJsonHttpCallBack<Banner>("list", Banner.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<Banner> objects) {
                // At most five banners are shown, e.g. eight returned items become the first five.
                findHeadPagerAdapter.setDatas(objects.size() > 5 ? objects.subList(0, 5) : objects);
                // This runs after setDatas, so the dot visibility uses the new banner count.
                initIndexAndHandler();
            }
        });
    }

    void initData() {
        // The offset assumes 20 topics per page, e.g. nowPage 3 sends "60". nowPage is read here
        // but changed only in the callback.
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.musicclub.example/star/topic/hot.json", new BaseHttpParams("offset", nowPage * 20 + ""), new FansClubJsonHttpCallBack<Topic>("topicList", Topic.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<Topic> objects) {
                // With nowPage 0 (first load or refresh) the list is replaced; otherwise the page
                // is appended.
                if (nowPage == 0) {
                    adapter.setmDatas(objects);
                } else {
                    adapter.addmDatas(objects);
                }
                // The increment happens only in this result callback, so when no result arrives
                // the next load-more asks for the same offset again.
                nowPage++;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner and marks loading done, clearing both the
                // pull-to-refresh and load-more states.
                refreshLayout.setRefreshing(false);
                adapter.onLoadSuccess();
            }
        });
        // Both header requests run on every initData call, including each load-more.
        getFindRes();
        getFindHotStar();
    }


    void initIndexAndHandler() {
        //更新banner下边的小圆点
        for (int i = 0; i < findHeadIndexLayout.getChildCount(); i++) {
            ImageView indexView = (ImageView) findHeadIndexLayout.getChildAt(i);
            if (i < findHeadPagerAdapter.getCount()) {
                indexView.setVisibility(View.VISIBLE);
            } else {
                indexView.setVisibility(View.GONE);
            }
        }
        // The handler is created once, so later banner refreshes reuse the running loop instead of
        // adding a second one that would turn pages twice as often.
        if (pagerHandler == null) {
            pagerHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // On the last page the pager wraps back to page 0; otherwise it moves forward
                    // one page.
                    if (findHeadViewPager.getCurrentItem() == findHeadPagerAdapter.getCount() - 1) {
                        findHeadViewPager.setCurrentItem(0);
                    } else {
                        findHeadViewPager.setCurrentItem(findHeadViewPager.getCurrentItem() + 1);
                    }
                    setPagerSelecter();
                    // The handler posts its next message itself, which keeps rotation going every
                    // 5 seconds until its messages are removed.
                    sendEmptyMessageDelayed(0, 5000);
                }
            };
            pagerHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public void onDestroyView() {
        if (pagerHandler != null) {
            // Passing null removes every pending message, so the loop stops before the views it
            // touches are gone; clearing the field lets the next banner load start a new loop.
            pagerHandler.removeCallbacksAndMessages(null);
            pagerHandler = null;
        }
        super.onDestroyView();
    }

    private void setPagerSelecter() {
        // One dot child is expected for each banner; the cap of five in initBanner keeps the
        // banner count bounded.
        for (int i = 0; i < findHeadPagerAdapter.getCount(); i++) {
            ImageView indexView = (ImageView) findHeadIndexLayout.getChildAt(i);
            // Only the dot for the current page uses the find_index_now image.
            if (i == findHeadViewPager.getCurrentItem()) {
                indexView.setImageResource(R.drawable.find_index_now);
            } else {
                indexView.setImageResource(R.drawable.find_index);
            }
        }
    }

    void getFindRes() {
        // Shortcuts are requested for the logged-in user id and read as raw JSON objects from the
        // "res" field.
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.musicclub.example/star/resource/list.json", new BaseHttpParams("uid", LoginUtils.getInstance().getLoginUserId() + ""), new FansClubJsonHttpCallBack<JSONObject>("res", JSONObject.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<JSONObject> result) {
                findHeadSrcLayout.setVisibility(View.VISIBLE);
                // The loop stops at the smaller of slot count and result count, e.g. four slots
                // and six results fill four slots; slots beyond the results keep their earlier
                // content.
                for (int i = 0; i < findHeadSrcLayout.getChildCount() && i < result.size(); i++) {
                    // The second child of each slot is the title TextView, which also gets the
                    // click listener.
                    final TextView v = (TextView) ((ViewGroup) findHeadSrcLayout.getChildAt(i)).getChildAt(1);
                    JSONObject jsonObject = result.get(i);
                    final JSONObject finalJsonObject = jsonObject;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The integer "type" picks the target: 17 opens a web view, 18 the
                            // video screen and 3 the H5 screen, each with "param" and its own
                            // analytics event.
                            if (finalJsonObject.getIntValue("type") == 17) {
                                MobclickAgent.onEvent(getActivity(), "funclub_click");
                                WebViewActivity.launch(getActivity(), WebViewActivity.class, finalJsonObject.getString("param"));
                            } else if (finalJsonObject.getIntValue("type") == 18) {
                                MobclickAgent.onEvent(getActivity(), "video_click");
                                VideoActivity.launch(getActivity(), finalJsonObject.getString("param"));
                            } else if (finalJsonObject.getIntValue("type") == 3) {
                                MobclickAgent.onEvent(getActivity(), "commitment_click");
                                H5Activity.launchWebView(getActivity(), finalJsonObject.getString("param"));
                            } else if (!FrescoUtils.openUrl(getActivity(), finalJsonObject.getString("param"))) {
                                WebViewActivity.launch(getActivity(), WebViewActivity.class, v.getText().toString(), finalJsonObject.getString("param"));
                            }
                        }
                    });
                    if (v != null) {
                        // A missing iconUrl becomes an empty string.
                        String face = jsonObject.getString("iconUrl") == null ? "" : jsonObject.getString("iconUrl");
                        String nowUrl = "";
                        // In night mode the icon URL is split at "?": the query part goes
                        // separately as nowUrl and face keeps only the base URL. A URL with no "?"
                        // is used as is.
                        if (UIUtils.isNightMode(getActivity()) && face.indexOf("?") >= 0) {
                            nowUrl = face.substring(face.indexOf("?"));
                            face = face.substring(0, face.indexOf("?"));
                        }
                        // Each child holds the entry's icon (first) and its title (second).
                        FrescoUtils.setLoadControllerSimpleDraweeViewAutoPlayAnimation(getActivity(), (SimpleDraweeView) ((ViewGroup) findHeadSrcLayout.getChildAt(i)).getChildAt(0), false, face, UIUtils.dip2px(42), UIUtils.dip2px(42), nowUrl);
                    }
                    // The title text comes from the entry's "title" field.
                    v.setText(jsonObject.getString("title"));
                }
            }
        });
    }

    void getFindHotStar() {
        // The hot-star request sends no parameters and reads Star objects from the "artists"
        // field.
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.musicclub.example/star/find/artist/hot.json", new BaseHttpParams(), new FansClubJsonHttpCallBack<Star>("artists", Star.class, true) {
            @Override
            public void onGetRightListResult(JSONObject object, List<Star> objects) {
                // The star section becomes visible only once a result arrives.
                findHeadStarLayout.setVisibility(View.VISIBLE);
                pageRecyclerAdapter.setDataList(objects);
                // one indicator page per 2x2 block of stars
                indicatorView.initIndicator(objects.size() % 4 == 0 ? objects.size() / 4 : objects.size() / 4 + 1);
                pageRecyclerView.invalidate();
            }
        });
    }
}
