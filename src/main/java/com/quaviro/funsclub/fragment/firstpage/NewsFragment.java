/*
 * Shows a paged, vertical list of news items for the artist id held in aid, fetched 20 at a time,
 * and tracks how far the list has scrolled. onCreateView restores aid from the arguments, builds
 * the list and adapter, then starts the first load. The adapter's load-more callback advances
 * nowPage and calls loadData again, which appends rows instead of replacing them. nowPage, aid and
 * mAdapter are shared with the request callbacks, which step the page back when a later page
 * brings nothing. The scroll listener added in initView is removed in onDestroyView.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_detail.NewsDetailActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.firstpage.ContentEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.ui.EmptyPage;
import com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {
    private EmptyPage mEmptyPage;
    private RecyclerView mRecyclerView;
    private View mRootView;
    /**
     * Zero-based page index that loadData sends as offset nowPage*20, so page 2 asks for items 40
     * to 59.
     */
    int nowPage = 0;

    private LinearLayoutManager layoutManager;
    /**
     * Top edge in pixels of the first child currently laid out in the list, negative once it has
     * scrolled partly off. The scroll listener keeps it current and the getter exposes it.
     */
    private int mRecycleViewTop;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    public int getmRecycleViewTop() {
        return mRecycleViewTop;
    }

    public void setmRecycleViewTop(int mRecycleViewTop) {
        this.mRecycleViewTop = mRecycleViewTop;
    }

    /**
     * Artist id sent with every request. It is also mirrored into the arguments Bundle so it
     * survives recreation of the fragment.
     */
    long aid;
    /**
     * Sets aid both directly and in the arguments, so it is usable at once and is still restored
     * by onCreateView when the fragment is rebuilt from its arguments.
     */
    public static NewsFragment newInstance(long aid) {
        NewsFragment fragment=new NewsFragment();
        Bundle args = new Bundle();
        args.putLong("aid", aid);
        fragment.setArguments(args);
        fragment.aid=aid;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The stored argument wins, and the field value is only the fallback when the key is
        // absent.
        if (getArguments() != null) aid = getArguments().getLong("aid", aid);
        mRootView = View.inflate(getActivity(), R.layout.fragment_mainpage_all, null);
        MobclickAgent.onEvent(getActivity(), "home_news_list");
        initView();
        initAdapter();
        // This must run after initAdapter, since the request callbacks write into mAdapter.
        loadData(false, aid);
        return mRootView;
    }

    private void initView() {
        mEmptyPage=(EmptyPage)mRootView.findViewById(R.id.fragment_all_empty);
        mEmptyPage.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_all_rv);
        layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(UIUtils.dip2px(15)).color(getResources().getColor(R.color.f7f7f7)).build());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fires on any scroll change in the view tree, not only this list, and records the first
        // child's top. With no children yet, the last value is kept.
        mScrollChangedListener = ()->{
            View view=mRecyclerView.getChildAt(0);
            if(null!=view){
                setmRecycleViewTop(view.getTop());
            }
        };
        mRecyclerView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops the view tree from holding this fragment's lambda after the
        // view is gone.
        if (mRecyclerView != null && mScrollChangedListener != null) {
            mRecyclerView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
            mScrollChangedListener = null;
        }
        super.onDestroyView();
    }

    private void initAdapter() {
        // The load-more callback bumps the page before requesting, so the offset moves forward by
        // 20. onGetRightResultEmpty and onAfter undo the bump if that page yields no rows.
        mAdapter = new NewsAdapter(getActivity(), mRecyclerView, () -> {
            nowPage++;
            loadData(true, aid);
        });
        mRecyclerView.setAdapter(mAdapter);
    }
    private NewsAdapter mAdapter;
    class NewsAdapter extends CommonSingleTypeAdapter<ContentEntity> {
        public NewsAdapter(Context context, RecyclerView recyclerview, LoadMoreListener listener) {
            super(context, R.layout.item_mainpage_all_news, recyclerview, listener);
        }

        @Override
        public void convert(RecyclerViewHolder helper, ContentEntity item) {
            helper.setViewVisablity(R.id.news_icon, View.GONE);//icon不用显示
            CustomDraweeView newsImg= helper.getView(R.id.news_pic);
            // The image fills the screen width at a 750:400 ratio; for example, width 1080 gives
            // height 1080*400/750 = 576. The resize options decode it at that size rather than at
            // full resolution.
            int sizeW=UIUtils.getScreenWidth();
            int sizeH=sizeW*400/750;
            newsImg.setWidthAndHeight(sizeW,sizeH);
            newsImg.setResizeOptions(new ResizeOptions(sizeW,sizeH));
            newsImg.loadPicByUrl(item.getImage());
            // Hides the image view for items with no image URL, although the load call above is
            // still made.
            if(TextUtils.isEmpty(item.getImage())){
                newsImg.setVisibility(View.GONE);
            }else{
                newsImg.setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.news_desc, item.getTitle());
            // getNewsTime must hold a whole number as text, since Long.parseLong throws on
            // anything else, including null.
            helper.setText(R.id.news_time, TimeUtiles.generateBirthTime(Long.parseLong(item.getNewsTime())));
            helper.setText(R.id.news_browse_num, item.getViewCount() + "");
            helper.setText(R.id.news_comment_num, item.getCommentCount() + "");

            FlowLayout flowLayout = helper.getView(R.id.tags);
            // The tag holds the id of the item whose chips are in this layout, compared as text.
            // Rebinding the same item to a recycled holder therefore skips rebuilding, while a
            // different id or a null tag clears and rebuilds every chip.
            if(flowLayout.getTag()==null||!(""+item.getId()).equals(flowLayout.getTag().toString())){
                List<String> tags = item.getTags();
                flowLayout.removeAllViews();
                // Adds one single-line, centred label per tag string, spaced 20 px to the right
                // and below inside the flow layout. An empty tag list leaves the layout empty.
                for(int a=0;a<tags.size();a++){
                    TextView tx = new TextView(getActivity());
                    tx.setText(tags.get(a));
                    tx.setBackgroundResource(R.color.c6eceec);
                    tx.setSingleLine();
                    tx.setTextColor(getResources().getColor(R.color.ffffff));
                    tx.setTextSize(10);
                    tx.setGravity(Gravity.CENTER);

                    ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    mp.setMargins(0, 0, 0, 10);
                    tx.setPadding(20, 0, 20, 0);
                    tx.setLayoutParams(mp);
                    FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin=20;
                    params.bottomMargin=20;
                    flowLayout.addView(tx, params);
                }
                flowLayout.setTag(item.getId());
            }

            // An empty or null digest clears and hides the field so a recycled row shows no stale
            // text. Otherwise the digest is passed through TextWatcherUtil before display.
            if(TextUtils.isEmpty(item.getDigest())){
                helper.setText(R.id.news_info, "");
                helper.setViewVisablity(R.id.news_info, View.GONE);
            }else{
                helper.setText(R.id.news_info, TextWatcherUtil.getBiaoQingAndTopicAndAtString(getActivity(),item.getDigest(),null,null));
                helper.setViewVisablity(R.id.news_info, View.VISIBLE);
            }
            helper.setViewVisablity(R.id.sns_layout, item.isSns()?View.VISIBLE:View.GONE);

            helper.setOnClickListener(R.id.id_news_rl, view -> {
                NewsDetailActivity.launch(getActivity(),item.getId());
            });
        }
    }


    /**
     * Requests one page of 20 items for artistId. A fresh load resets nowPage to 0 and replaces
     * the adapter's data, while a load-more uses the current nowPage and appends. The id is also
     * written back to the arguments so later recreation uses the latest artist.
     */
    public void loadData(boolean isLoadMore, long artistId){
        this.aid = artistId;
        if (getArguments() != null) getArguments().putLong("aid", aid);
        if(!isLoadMore){//不是加载更多 都是从头加起
            nowPage=0;
        }
        FansClubHttpClient.getInstance().get(getActivity(), "https://api.starfans.example/star/news/list.json",
                new BaseHttpParams("offset", nowPage * 20 + "").add("size", "20").add("aid", artistId + ""),
                new FansClubJsonHttpCallBack<ContentEntity>("news", ContentEntity.class, true) {
                    // Set when either result callback ran, so onAfter can tell a load-more that
                    // was handled from one that produced neither callback.
                    private boolean mGotResult;

                    @Override
                    public void onGetRightListResult(JSONObject object, List<ContentEntity> objects) {
                        super.onGetRightListResult(object, objects);
                        mGotResult = true;
                        mEmptyPage.setVisibility(View.GONE);
                        if(isLoadMore){
                            mAdapter.addmDatas(objects);
                        }else{
                            mAdapter.setmDatas(objects);
                        }
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        mGotResult = true;
                        // On the first page, an empty answer shows the empty page and clears the
                        // list. On a later page it only steps nowPage back, so the next load-more
                        // asks for the same offset again.
                        if(nowPage==0){
                            mEmptyPage.setVisibility(View.VISIBLE);
                            mAdapter.setmDatas(new ArrayList<>());
                        }else{
                            nowPage--;
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // When a load-more ends with neither result callback, this undoes the bump
                        // made by the load-more listener; for example, nowPage 3 goes back to 2.
                        // The nowPage>0 guard keeps it from going negative.
                        if(isLoadMore && !mGotResult && nowPage>0){
                            nowPage--;
                        }
                        // Reached regardless of which result callback fired, or whether any did.
                        mAdapter.onLoadSuccess();
                    }
                });
    }
    /**
     * Jumps to the first item with no offset, then rebinds all rows.
     */
    public void selectRecyclerViewTop() {
        layoutManager.scrollToPositionWithOffset(0,0);
        mAdapter.notifyDataSetChanged();
    }
}
