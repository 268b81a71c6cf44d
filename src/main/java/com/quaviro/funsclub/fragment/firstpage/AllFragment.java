/*
 * Shows one artist's home feed: a paging header of chart entries above a vertical list of mixed
 * posts (news, trace, image, video). getPageData sends two independent GET requests, one for the
 * header charts and one for a 20-item page of the feed. The chart callback fills pagerAdapter and
 * the page-indicator strip, and the feed callback fills or extends AllAdapter. nowPage is shared
 * between the load-more trigger and the feed callback, and is rolled back when a load-more request
 * ends without a result callback. initView must run before getPageData, because the callbacks use
 * mAdapter, pagerAdapter, llPagePoint and mEmptyPage.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.activity.activity_detail.TraceDetailActivity;
import com.quaviro.funsclub.activity.video_pic_folder.PictureFolderActivity;
import com.quaviro.funsclub.activity.videodetail.VideoDetailsActivity;
import com.quaviro.funsclub.adapter.baseadapter.BasePagerAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.adapter.item.MyGridImageAdapter;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.entity.StarVideoImageEntity;
import com.quaviro.funsclub.entity.firstpage.FlowsEntity;
import com.quaviro.funsclub.entity.firstpage.VideoDaBangEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.EmptyPage;
import com.quaviro.funsclub.ui.MyPageChangeListener;
import com.quaviro.funsclub.ui.widget.CustomViewPager;
import com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment for the "all" tab: binds a chart header and a paged feed for the artist id in aid, and
 * releases its scroll listener when the view is destroyed.
 */
public class AllFragment extends BaseFragment{
    /**
     * Artist id sent with both requests; read back from the arguments in onCreateView and
     * rewritten by every getPageData call.
     */
    long aid;
    private CustomViewPager viewPager;

    private LinearLayoutManager layoutManager;
    /**
     * Holds only the indicator dot most recently created in the chart callback; each dot is a new
     * TextView added to llPagePoint.
     */
    private TextView tvPonit;//viewpager的点
    private LinearLayout llPagePoint;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Top edge, in pixels, of the RecyclerView's first attached child, refreshed on every scroll
     * change; it goes negative as the first row scrolls up.
     */
    private int mRecycleViewTop;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance from the view tree
     * observer.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    /**
     * Returns the last value stored by the scroll listener, or 0 before any scroll change with a
     * child present.
     */
    public int getmRecycleViewTop() {
        return mRecycleViewTop;
    }

    public void setmRecycleViewTop(int mRecycleViewTop) {
        this.mRecycleViewTop = mRecycleViewTop;
    }

    private BasePagerAdapter pagerAdapter;
    AllAdapter mAdapter;
    /**
     * Index most recently reported by the pager's onPageSelected.
     */
    int positionPager;

    /**
     * Stores aid both in the arguments Bundle and in the field, so the id survives when the system
     * recreates the fragment from its arguments.
     */
    public static AllFragment newInstance(long aid) {
        Bundle args = new Bundle();
        AllFragment fragment = new AllFragment();
        args.putLong("aid", aid);
        fragment.setArguments(args);
        fragment.aid = aid;
        return fragment;
    }

    View mRootView;
    RecyclerView mRecyclerView;
    EmptyPage mEmptyPage;

    /**
     * Records the "home_all_page" analytics event, builds the views and starts the first,
     * non-appending load each time the view is created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MobclickAgent.onEvent(getActivity(),"home_all_page");
        // The arguments value wins over the field; the field's value is the fallback when the key
        // is absent.
        if (getArguments() != null) aid = getArguments().getLong("aid", aid);
        mRootView = View.inflate(getActivity(), R.layout.fragment_mainpage_all, null);
        initView();
        // false resets nowPage to 0, so the feed list is replaced rather than appended.
        getPageData(false, aid);
        return mRootView;
    }


    /**
     * Wires the list, the pager header and their adapters; the header view is inflated separately
     * and handed to AllAdapter as a custom header, so the pager scrolls together with the feed.
     */
    private void initView(){
        mEmptyPage = (EmptyPage) mRootView.findViewById(R.id.fragment_all_empty);
        mEmptyPage.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_all_rv);
        // Records the current first child's top on each scroll; when the list has no children the
        // previous value is kept.
        mScrollChangedListener = ()-> {
            View view = mRecyclerView.getChildAt(0);
            if(view != null){
                setmRecycleViewTop(view.getTop());
            }
        };
        mRecyclerView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 15dp divider between rows, drawn in the f7f7f7 colour resource.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(UIUtils.dip2px(15)).color(getResources().getColor(R.color.f7f7f7)).build());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        View viewRoot = View.inflate(getActivity(),R.layout.dabang_viewpager_header,null);
        llPagePoint = (LinearLayout) viewRoot.findViewById(R.id.ll_page);
        viewPager = (CustomViewPager) viewRoot.findViewById(R.id.vp_dabang_header);

        // Pager image fills the screen width minus 20dp at a fixed 280dp height; for example, on a
        // 1080px-wide screen where 20dp is 60px, each image is 1020px wide.
        int sizeW = UIUtils.getScreenWidth() - UIUtils.dip2px(20);
        int sizeH = UIUtils.dip2px(280);
        // Builds one page per chart entry; both click paths below look the entry up from the
        // pager's current item, not from the item the page was built for.
        pagerAdapter = new BasePagerAdapter<VideoDaBangEntity.VChartsEntity>(){
            @Override
            public View getCustomView(VideoDaBangEntity.VChartsEntity item) {
                View view = View.inflate(getActivity(), R.layout.pager_dabang_viewpager, null);
                CustomDraweeView img = (CustomDraweeView) view.findViewById(R.id.pager_dabang_img);
                img.setWidthAndHeight(sizeW, sizeH);
                ((TextView) view.findViewById(R.id.pager_dabang_title)).setText(item.getTitle());
                img.loadDrawablePic(item.getImg());
                // The image and its containing page view get separate listeners that run the same
                // routing, so a tap anywhere on the page opens the entry.
                img.setOnClickListener(v -> onCustomViewClick(v));
                view.setOnClickListener(v -> onCustomViewTap(v));
                return view;
            }

            // Routes the current chart entry by type: "video" opens VideoDetailsActivity with a
            // one-item list, "image" opens the picture folder, "news" opens the news detail; any
            // other type, or an empty id, does nothing.
            protected void onCustomViewClick(View v) {
                // Bounds check against getItemCount keeps getItem from indexing past the adapter's
                // data.
                if (viewPager != null && viewPager.getCurrentItem() < getItemCount() && getItem(viewPager.getCurrentItem()) != null) {
                    VideoDaBangEntity.VChartsEntity entity = getItem(viewPager.getCurrentItem());
                    StarVideoImageEntity imageEntity;
                    // The id is required by every branch; for video it must also parse as a long.
                    if(!TextUtils.isEmpty(entity.getId())) {
                        if (entity.getType() != null && entity.getType().equals("video")) {
                            try {
                                imageEntity = new StarVideoImageEntity();
                                imageEntity.setType("video");
                                imageEntity.setId(Long.parseLong(entity.getId()));
                                imageEntity.setOriginalImage(entity.getOriginalImage());
                                imageEntity.setCreateAt(entity.getCreateAt());
                                // These lists come from info, the whole chart response, not from
                                // the single entry, so the detail screen receives the
                                // response-level lists.
                                imageEntity.setHitList(info.getHitList());
                                imageEntity.setFichierList(info.getFichierList());
                                imageEntity.setOnundList(info.getOnundList());
                                imageEntity.setType(entity.getType());
                                imageEntity.setName(entity.getTitle());
                                // Category is read from info's chart list at the same index, which
                                // assumes info still holds the list pagerAdapter was given in the
                                // chart callback.
                                imageEntity.setCategory((info.getVcharts().get(viewPager.getCurrentItem())).getCategory());
                                Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                                intent.putExtra("videoList", new ArrayList<>(Collections.singletonList(imageEntity)));
                                intent.putExtra("layout", 2);
                                getActivity().startActivity(intent);
                            } catch(NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if (entity.getType() != null && entity.getType().equals("image")) {
                            try {
                                ArrayList StringentityList = new ArrayList();
                                StringentityList.add(entity.getId());
                                PictureFolderActivity.launch(getActivity(), PictureFolderActivity.class, entity.getId(), entity.getTitle());
                            } catch(NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if (entity.getType() != null) {
                            if (entity.getType().equals("news")) {
                                NewsDetailActivity.launch(getActivity(), entity.getId());
                            }

                        }
                    }
                }
            }

            // Same routing as onCustomViewClick, attached to the whole page view instead of the
            // image.
            protected void onCustomViewTap(View v) {
                if(viewPager != null && viewPager.getCurrentItem() < this.getItemCount() && this.getItem(viewPager.getCurrentItem()) != null) {
                    VideoDaBangEntity.VChartsEntity entity = this.getItem(viewPager.getCurrentItem());
                    StarVideoImageEntity imageEntity;
                    if(!TextUtils.isEmpty(entity.getId())) {
                        if (entity.getType() != null && entity.getType().equals("video")) {
                            try {
                                imageEntity = new StarVideoImageEntity();
                                imageEntity.setType("video");
                                imageEntity.setId(Long.parseLong(entity.getId()));
                                imageEntity.setOriginalImage(entity.getOriginalImage());
                                imageEntity.setCreateAt(entity.getCreateAt());
                                imageEntity.setHitList(info.getHitList());
                                imageEntity.setFichierList(info.getFichierList());
                                imageEntity.setOnundList(info.getOnundList());
                                imageEntity.setType(entity.getType());
                                imageEntity.setName(entity.getTitle());
                                imageEntity.setCategory((info.getVcharts().get(viewPager.getCurrentItem())).getCategory());
                                Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                                intent.putExtra("videoList", new ArrayList<>(Collections.singletonList(imageEntity)));
                                intent.putExtra("layout", 2);
                                getActivity().startActivity(intent);
                            } catch(NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if (entity.getType() != null && entity.getType().equals("image")) {
                            try {
                                ArrayList StringentityList = new ArrayList();
                                StringentityList.add(entity.getId());
                                PictureFolderActivity.launch(getActivity(), PictureFolderActivity.class, entity.getId(), entity.getTitle());
                            } catch(NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if (entity.getType() != null) {
                            if (entity.getType().equals("news")) {
                                NewsDetailActivity.launch(getActivity(), entity.getId());
                            }

                        }
                    }
                }
            }
        };

        // The load-more listener always appends with the current aid.
        mAdapter = new AllAdapter(getActivity(),mRecyclerView,()->getPageData(true, aid));
        // The chart pager is shown as the list's header row; the chart callbacks remove it when
        // there are no charts.
        mAdapter.setCustomHeaderView(viewRoot);
        mRecyclerView.setAdapter(mAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Recolours every indicator dot on each page change: the dot at the selected index gets
        // c6eceec, the others dedede.
        viewPager.setOnPageChangeListener(new MyPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                positionPager = position;
                int count = llPagePoint.getChildCount();
                // Dots are matched to pages by child index, so this relies on the chart callback
                // adding exactly one dot per chart, in order.
                for (int i = 0; i < count; i++) {
                    TextView textView = (TextView) llPagePoint.getChildAt(i);

                    if (position == i) {
                        textView.setBackgroundResource(R.color.c6eceec);
                    } else {
                        textView.setBackgroundResource(R.color.dedede);
                    }
                }
            }
        });
    }

    /**
     * Last chart response whose chart list was non-null; the video branches of both pager click
     * handlers read it.
     */
    VideoDaBangEntity info;

    /**
     * Zero-based feed page index; the feed request's offset is nowPage * 20, so page 2 asks for
     * items 40 to 59.
     */
    int nowPage = 0;
    ArrayList<StarVideoImageEntity> hitList = new ArrayList<>();
    private boolean isLoad = true;

    //加载榜单头部和信息流数据
    public void getPageData(boolean isMore, long artistId) {
        // Saves the artist id to both the field and the arguments, so a later recreation or
        // load-more reuses the latest artist.
        aid = artistId;
        if (getArguments() != null) getArguments().putLong("aid", aid);
        // Advances the page before the request is sent; a failed load-more is undone in the feed
        // callback's onAfter.
        if (isMore) {
            nowPage++;
        } else {
            nowPage = 0;
        }
        // The chart request ignores nowPage and always asks for offset 0, size 20, so a load-more
        // also reloads the header.
        BaseHttpParams params = new BaseHttpParams("aid", aid + "").add("history","true").add("offset", "0").add("size", "20");
        // Chart request; null is passed as the callback's list key and false as its list flag,
        // which selects the single-object onGetRightResult path.
        FansClubHttpClient.getInstance().get(getActivity(), "https://api.musicfans.example/vchart/artist/list.json", params, new FansClubJsonHttpCallBack<VideoDaBangEntity>(null, VideoDaBangEntity.class, false) {
            @Override
            public void onGetRightResult(JSONObject object, VideoDaBangEntity result) {
                super.onGetRightResult(object, result);
                // Old dots are cleared first so a reload never stacks two indicator sets; if the
                // chart list is null the strip stays empty.
                llPagePoint.removeAllViews();
                // A null chart list leaves info and the pager data untouched.
                if(result.getVcharts() != null) {
                    info = result;
                    pagerAdapter.setDatas(result.getVcharts());
                    // Indicator dots are drawn only for two or more charts; a single chart gets no
                    // strip. Example: 3 charts give 3 dots, with the first highlighted.
                    if (result.getVcharts().size() > 1) {
                        for (int i = 0; i < result.getVcharts().size(); i++) {
                            tvPonit = new TextView(getActivity());
                            if (i == 0) {
                                tvPonit.setBackgroundResource(R.color.c6eceec);
                            } else {
                                tvPonit.setBackgroundResource(R.color.dedede);
                            }
                            // Dot size and margin are raw pixels (30 x 5, 20 left), not dp, so
                            // they look smaller on denser screens.
                            layoutParams = new LinearLayout.LayoutParams(30, 5);
                            layoutParams.leftMargin = 20;
                            tvPonit.setLayoutParams(layoutParams);
                            llPagePoint.addView(tvPonit, i);
                        }
                    }
                    // An empty, non-null chart list hides the whole header row.
                    if (result.getVcharts().size() == 0) {
                        mAdapter.removeHeaderView();
                    }
                }
            }

            // A response reported as empty also hides the header row.
            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                mAdapter.removeHeaderView();
            }

            // Runs when the chart request finishes; together with the feed callback this calls
            // onLoadSuccess twice per getPageData call.
            @Override
            public void onAfter() {
                super.onAfter();
                mAdapter.onLoadSuccess();
            }
        });
        // Feed request: the offset is derived from nowPage, the size is fixed at 20, and items are
        // read from the "flows" key as a FlowsEntity list.
        FansClubHttpClient.getInstance().get(getActivity(), "https://api.musicfans.example/star/flow.json", new BaseHttpParams("offset", nowPage * 20 + "").add("size", "20").add("aid", artistId + ""), new FansClubJsonHttpCallBack<FlowsEntity>("flows", FlowsEntity.class, true) {
            // Set when either result callback runs, so onAfter can tell a request that delivered
            // something from one that did not.
            boolean handled;

            @Override
            public void onGetRightListResult(JSONObject object, List<FlowsEntity> objects) {
                super.onGetRightListResult(object, objects);
                handled = true;
                mEmptyPage.setVisibility(View.GONE);
                // Load-more appends the page; a fresh load replaces the whole list.
                if (isMore) {
                    mAdapter.addmDatas(objects);
                } else {
                    mAdapter.setmDatas(objects);
                }
            }

            // An empty result on the first page shows the empty-state view and clears the list; an
            // empty later page leaves the list as it is.
            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                handled = true;
                // nowPage was already advanced for a load-more, so 0 here means a fresh load.
                if (nowPage == 0) {
                    mEmptyPage.setVisibility(View.VISIBLE);
                    mAdapter.setmDatas(new ArrayList<FlowsEntity>());
                }
            }

            // Runs after the request finishes, whether or not a result callback ran.
            @Override
            public void onAfter() {
                super.onAfter();
                // Rolls the page back when a load-more got no result callback. Example: nowPage
                // goes 2 to 3 before the request; with no result, onAfter sets it back to 2, so
                // the next load-more asks for offset 60 again.
                if (isMore && !handled && nowPage > 0) {
                    nowPage--;
                }
                mAdapter.onLoadSuccess();
            }
        });
    }

    /**
     * Removes the scroll listener so the view tree observer stops calling back into this fragment
     * after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        if (mRecyclerView != null && mScrollChangedListener != null) {
            mRecyclerView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
            mScrollChangedListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Jumps the list to its first position with no offset, then rebinds every row.
     */
    public void selectRecyclerViewTop(){
        layoutManager.scrollToPositionWithOffset(0,0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds feed rows by each item's type string; rows whose view lacks an id used here are not
     * touched by this class.
     */
    class AllAdapter extends CommonMultipleTypeAdapter<FlowsEntity>{
        /**
         * The listener is passed on to the base adapter, which calls it to request the next page.
         */
        public AllAdapter(Context context, RecyclerView recyclerView, CommonSingleTypeAdapter.LoadMoreListener listener) {
            super(context, recyclerView, listener);
        }

        /**
         * Types other than "news", "trace", "image" and "video" match no case, so their row is
         * left unbound.
         */
        @Override
        public void convert(RecyclerViewHolder h, FlowsEntity item) {
            // The case labels must match the type strings sent by the feed endpoint exactly.
            switch (item.getType()){
                case "news":
                    try {
                        ///资讯
                        CustomDraweeView  newsImg = h.getView(R.id.news_pic);
                        // News image height keeps a 750:400 ratio to its width; for example, a
                        // 1020px width gives 1020 * 400 / 750 = 544px.
                        int sizeW = UIUtils.getScreenWidth() - UIUtils.dip2px(20);
                        int sizeH = sizeW * 400 / 750;
                        newsImg.setWidthAndHeight(sizeW, sizeH);
                        newsImg.setResizeOptions(new ResizeOptions(sizeW,sizeH));
                        newsImg.loadPicByUrl(item.getContent().getImage());
                        // The image is hidden when its URL is empty, so the row collapses to its
                        // text.
                        if (TextUtils.isEmpty(item.getContent().getImage())) {
                            newsImg.setVisibility(View.GONE);
                        } else {
                            newsImg.setVisibility(View.VISIBLE);
                        }
                        h.setText(R.id.news_desc,Html.fromHtml(item.getContent().getTitle().toString()));
                        h.setText(R.id.news_browse_num, item.getContent().getViewCount()+"");
                        h.setText(R.id.news_comment_num, item.getContent().getCommentCount() + "");
                        FlowLayout flowLayout = h.getView(R.id.tags);
                        // Tags are rebuilt only when the FlowLayout's tag differs from this item's
                        // id, which avoids re-adding tag views when a recycled holder is bound to
                        // the same item again.
                        if (!(flowLayout.getTag() != null && (item.getId() + "").equals(flowLayout.getTag().toString()))) {
                            List<String> tags = item.getContent().getTags();
                            flowLayout.removeAllViews();
                            for (int i = 0; i < tags.size(); i++) {
                                TextView tx = new TextView(getActivity());
                                tx.setText(tags.get(i));
                                tx.setBackgroundResource(R.color.c6eceec);
                                tx.setSingleLine();
                                tx.setTextColor(getResources().getColor(R.color.ffffff));
                                tx.setTextSize(10);
                                tx.setGravity(Gravity.CENTER);
                                ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mp.setMargins(0, 0, 0, 10);
                                tx.setPadding(20, 0, 20, 0);
                                tx.setLayoutParams(mp);
                                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.rightMargin = 20;
                                params.bottomMargin = 20;
                                flowLayout.addView(tx, params);
                            }
                            // Marks the layout with the id whose tags it now holds; the check
                            // above compares the id's string form.
                            flowLayout.setTag(item.getId());
                        }
                        // Empty body text hides the info line; otherwise the text goes through
                        // TextWatcherUtil before display.
                        if (TextUtils.isEmpty(item.getContent().getContent())) {
                            h.setText(R.id.news_info, "");
                            h.setViewVisablity(R.id.news_info, View.GONE);
                        } else {
                            h.setText(R.id.news_info, TextWatcherUtil.getBiaoQingAndTopicAndAtString(getActivity(), item.getContent().getContent()
                                    , null, null));
                            h.setViewVisablity(R.id.news_info, View.VISIBLE);
                        }
                        // The sns_layout block shows only when the content is flagged as sns.
                        h.setViewVisablity(R.id.sns_layout, item.getContent().isSns() ? View.VISIBLE : View.GONE);
                        h.setOnClickListener(R.id.id_news_rl, (v)->openNews(item,v));
                        // Parsing the news time comes last, so if it fails every other field of
                        // the row is already bound.
                        h.setText(R.id.news_time, TimeUtiles.generateBirthTime(Long.parseLong(item.getContent().getNewsTime())));
                    } catch(NumberFormatException e) {
                        h.setText(R.id.news_time, "");
                        e.printStackTrace();
                    }
                    break;
                case "trace":
                    //足迹
                    try {
                        h.setText(R.id.footprint_desc, item.getContent().getTitle());
                        // Uses the same id-keyed tag cache as the news case.
                        FlowLayout flowLayout = h.getView(R.id.tags);
                        if (!(flowLayout.getTag() != null && (item.getId() + "").equals(flowLayout.getTag().toString()))) {
                            List<String> tags = item.getContent().getTags();
                            flowLayout.removeAllViews();
                            for (int i = 0; i < tags.size(); i++) {
                                TextView tx = new TextView(getActivity());
                                tx.setText(tags.get(i));
                                tx.setBackgroundResource(R.color.c6eceec);
                                tx.setSingleLine();
                                tx.setTextColor(getResources().getColor(R.color.ffffff));
                                tx.setTextSize(10);
                                tx.setGravity(Gravity.CENTER);
                                ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mp.setMargins(0, 0, 0, 10);
                                tx.setPadding(20, 0, 20, 0);
                                tx.setLayoutParams(mp);
                                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.rightMargin = 20;
                                params.bottomMargin = 20;
                                flowLayout.addView(tx, params);
                            }
                            flowLayout.setTag(item.getId());
                        }
                        h.setText(R.id.footprint_time,TimeUtiles.generateBirthTime(Long.valueOf(item.getContent().getPerformDate())));
                        h.setOnClickListener(R.id.footprint_root, (v)->openTrace(item,v));
                    } catch(NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                // Image posts: more than one image gives a grid, one gives a single square image,
                // none hides both.
                case "image":
                    //图片
                    h.setText(R.id.pic_desc,item.getContent().getTitle());
                    h.setText(R.id.pic_time, TimeUtiles.generateBirthTime(Long.valueOf(item.getContent().getCreateAt())));
                    CustomDraweeView ivOne = h.getView(R.id.iv_oneimage);
                    GridView ivMore = h.getView(R.id.iv_ngrid_layout);
                    // The single-image view and the grid are toggled opposite to each other, so
                    // only one is ever visible.
                    if (item.getContent().getImages() != null && item.getContent().getImages().size() > 0) {
                        if (item.getContent().getImages().size() > 1) {
                            ivMore.setVisibility(View.VISIBLE);
                            ivOne.setVisibility(View.GONE);
                            // The grid adapter is rebuilt only when the content's string form
                            // changed, so rebinding the same post keeps the existing adapter.
                            if (ivMore != null && (ivMore.getTag() == null || !ivMore.getTag().equals(item.getContent().toString()))) {
                                MyGridImageAdapter adapter = new MyGridImageAdapter(getActivity(),R.layout.item_mainpage_all_pic_gv_img);
                                ivMore.setAdapter(adapter);
                                ivMore.setTag(item.getContent().toString());
                                List<ImageEntity> images = item.getContent().getImages();
                                // Caps the grid: more than 4 images show the first 4, exactly 3
                                // show the first 2, and 2 or 4 show all. Example: 5 images give
                                // indices 0 to 3.
                                if (images.size() > 4) {
                                    images = item.getContent().getImages().subList(0, 4);
                                } else if (images.size() == 3) {
                                    images = item.getContent().getImages().subList(0, 2);
                                }
                                adapter.setmDatas(images);
                                ivMore.setOnItemClickListener((parent, view, position, id1) -> onImageGridItemClick(item, parent, view, position, id1));
                            }
                        } else {
                            ivMore.setVisibility(View.GONE);
                            ivOne.setVisibility(View.VISIBLE);
                            // Picks the first non-empty URL among the middle, thumbnail and
                            // original images of the only image.
                            ivOne.loadPicByUrl(TextUtils.isEmpty(item.getContent().getImages().get(0).getMiddleImage()) ? TextUtils.isEmpty(item.getContent().getImages().get(0).getThumbnailImage()) ? item.getContent().getImages().get(0).getOriginalImage() : item.getContent().getImages().get(0).getThumbnailImage() : item.getContent().getImages().get(0).getMiddleImage());
                            // Square image as wide as the screen minus 20dp.
                            int size = UIUtils.getScreenWidth() - UIUtils.dip2px(20.0F);
                            ivOne.setWidthAndHeight(size, size);
                            ivOne.setOnClickListener((v) -> openImage(item, v));
                        }
                        break;
                    } else {
                        ivOne.setVisibility(View.GONE);
                        ivMore.setVisibility(View.GONE);
                    }

                    break;
                // Video posts show the title, a rectangular thumbnail and a relative creation
                // time; tapping the layout opens the video details screen with the whole item.
                case "video":
                    //视频
                    try {
                        h.setText(R.id.video_desc, item.getContent().getTitle());
                        // The click listener is attached before the time is parsed, so the row
                        // stays clickable even if the time value is not numeric.
                        h.setRectangleImageByUrl(R.id.video_pic, item.getContent().getThumbnailImage());
                        h.setOnClickListener(R.id.video_layout, (v)->openVideo(item,v));
                        h.setText(R.id.video_time,TimeUtiles.generateBirthTime(Long.valueOf(item.getContent().getCreateAt())));
                    } catch(NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        /**
         * The click handlers open detail screens by the content id, not the feed item's own id.
         */
        final void openNews(FlowsEntity item, View v){
            NewsDetailActivity.launch(getActivity(),item.getContent().getId());
        }
        final void openTrace(FlowsEntity item, View v){
            TraceDetailActivity.launch(getActivity(),item.getContent().getId());
        }
        /**
         * Any grid cell opens the same picture folder for the post; the position argument is not
         * used.
         */
        final void onImageGridItemClick(FlowsEntity item, AdapterView<?> parent, View view, int position, long id){
            PictureFolderActivity.launch(getActivity(), item.getContent().getId());
        }
        final void openImage(FlowsEntity item, View v){
            PictureFolderActivity.launch(getActivity(), item.getContent().getId());
        }

        final void openVideo(FlowsEntity item, View v){
            VideoDetailsActivity.launch(getActivity(),item);
        }
    }
}
