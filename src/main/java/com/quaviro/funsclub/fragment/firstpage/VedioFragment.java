/*
 * Shows an artist's video packages as a paged, two-column staggered grid and opens a package's
 * folder screen when its card is tapped. The artist id comes from the fragment arguments and is
 * written back to them on every load. Pages of 20 are fetched with an offset derived from nowPage;
 * the adapter's load-more callback advances the page, and the response callbacks either append,
 * replace or roll the page back. A scroll listener records the top edge of the first visible row
 * for callers of getmRecycleViewTop.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.video_pic_folder.VedioFolderActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.firstpage.StarImagesPackagesEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.EmptyPage;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class VedioFragment extends BaseFragment {

    private RecyclerView rc_picture_fra;
    private CommonSingleTypeAdapter<StarImagesPackagesEntity> adapter;
    private StaggeredGridLayoutManager manager;
    /**
     * Zero-based page index; the request offset is nowPage * 20, so page 2 asks for items 40 to
     * 59.
     */
    int nowPage = 0;
    private View view;
    /**
     * Artist id used by every request; kept in sync with the "aid" argument.
     */
    long aid;

    private EmptyPage mEmptyPage;

    /**
     * Top pixel of the first visible child, updated on each scroll; stays 0 until the list scrolls
     * with a child present.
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
     * Stores the id both in the arguments, which survive recreation, and in the field, which
     * onCreateView uses as the default value.
     */
    public static VedioFragment newInstance(long aid) {
        Bundle args = new Bundle();
        VedioFragment fragment = new VedioFragment();
        args.putLong("aid", aid);
        fragment.setArguments(args);
        fragment.aid = aid;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            // A recreated fragment gets a fresh field, so the argument is the real source and the
            // field is only the fallback.
            aid = getArguments().getLong("aid", aid);
        }
        view = inflater.inflate(R.layout.fragment_picture_vedio, container, false);
        MobclickAgent.onEvent(getActivity(),"home_video_list");
        MobclickAgent.onEvent(getActivity(),"home_videofile_page");
        //找控件
        rc_picture_fra = (RecyclerView) view.findViewById(R.id.rc_picture_fra);
        // Null check needed because the list has no children before the first data arrives or
        // after an empty result.
        mScrollChangedListener = ()->{
            View topView = rc_picture_fra.getChildAt(0);
            if (null != topView) {
                setmRecycleViewTop(topView.getTop());
            }
        };
        // Registered on the tree observer, which outlives this view, so onDestroyView must remove
        // it.
        rc_picture_fra.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        init();
        return view;
    }


    /**
     * initView must run first, because the response callbacks use mEmptyPage and adapter.
     */
    private void init() {
        initView();
        loadData(false, aid);
    }

    /**
     * isMore true appends the next page at the current nowPage; false resets to page 0 and
     * replaces the list.
     */
    public void loadData(final boolean isMore, long artistId) {
        this.aid = artistId;
        if (getArguments() != null) {
            // Writes the new id back so a recreated fragment reloads the same artist and not the
            // one it was created with.
            getArguments().putLong("aid", artistId);
        }
        if (!isMore)
            nowPage = 0;
        // Single-element array so the anonymous callback can set a flag that onAfter later reads.
        final boolean[] loaded = {false};
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.music.example/star/image/packages.json", new BaseHttpParams("type", "1")
                .add("offset", nowPage * 20 + "")
                .add("size", "20")
                .add("aid", artistId+""), new FansClubJsonHttpCallBack<StarImagesPackagesEntity>("packages", StarImagesPackagesEntity.class, true) {

            @Override
            public void onGetRightListResult(JSONObject object, List<StarImagesPackagesEntity> objects) {
                super.onGetRightListResult(object, objects);
                loaded[0] = true;

                mEmptyPage.setVisibility(View.GONE);
                if(isMore){
                    adapter.addmDatas(objects);
                }else{
                    adapter.setmDatas(objects);
                }
                adapter.onLoadSuccess();
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                loaded[0] = true;
                // An empty first page shows the empty view and clears stale items; an empty later
                // page only undoes the increment made by the load-more trigger.
                if(nowPage == 0){
                    mEmptyPage.setVisibility(View.VISIBLE);
                    adapter.setmDatas(new ArrayList<StarImagesPackagesEntity>());
                }else{
                    nowPage--;
                }
                adapter.onLoadSuccess();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // When a load-more ends with neither result callback setting loaded[0], the page
                // is stepped back so the next trigger retries the same offset. The empty case
                // already decremented and set loaded[0], so it is not decremented twice.
                if (isMore && !loaded[0] && nowPage > 0) {
                    nowPage--;
                }
                adapter.onLoadSuccess();
            }
        });
    }

    private void initView() {
        mEmptyPage = (EmptyPage) view.findViewById(R.id.fragment_pic_empty);
        mEmptyPage.setVisibility(View.GONE);
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rc_picture_fra.setLayoutManager(manager);
        adapter = new CommonSingleTypeAdapter<StarImagesPackagesEntity>(getActivity(), R.layout.fragment_vedio_item, rc_picture_fra,()->{
            // Page is advanced before the request, and a failed or empty response rolls it back.
            nowPage++;
            loadData(true, aid);
        }) {
            // Square cover side for two columns, e.g. a 1080 px wide screen gives (1080 - 60) / 2
            // = 510 px.
            float size = (UIUtils.getScreenWidth() -60)/2f;
            @Override
            public void convert(RecyclerViewHolder helper, StarImagesPackagesEntity item) {
                // Content is bound only for type 1; items of any other type keep whatever the
                // recycled holder last showed but still get the click handler.
                if(item.getType()==1){
                    CustomDraweeView customDraweeView = helper.getView(R.id.iv_pic_image);
                    customDraweeView.setWidthAndHeight(size,size);
                    customDraweeView.loadPicByUrl(item.getCoverImage());
                    helper.setText(R.id.tv_title_pic_vedio, item.getTitle());
                    helper.setText(R.id.tv_time_pic_vedio, TimeUtiles.generateBirthTime(item.getPerformDate()));
                    helper.setText(R.id.tv_pic_number, item.getImageCount());
                    // new/hot badges only for items performed within the last 90 days
                    long t = System.currentTimeMillis() - item.getPerformDate();
                    // Milliseconds to whole days, e.g. 2,592,000,000 ms gives 30. A perform date
                    // in the future gives a negative value and so still counts as recent.
                    long d = (t/(1000*60*60*24));
                    if (d <= 90) {
                        // "New" shows only while the item is not yet viewed, and "hot" shows only
                        // when the item is flagged hot.
                        helper.setViewVisablity(R.id.iv_pic_new, item.isView() ? View.GONE : View.VISIBLE);
                        helper.setViewVisablity(R.id.iv_pic_hot, item.isHot() ? View.VISIBLE : View.GONE);
                    } else {
                        helper.setViewVisablity(R.id.iv_pic_hot,View.GONE);
                        helper.setViewVisablity(R.id.iv_pic_new, View.GONE);
                    }
                }
                helper.setOnClickListener(R.id.fl_pic_1,(v)->{
                    // Hides the badge on the visible card at once; the item's own viewed flag is
                    // left unchanged here.
                    helper.setViewVisablity(R.id.iv_pic_new, View.GONE);
                    VedioFolderActivity.launch(getActivity(), item.getId(), item.getTitle());
                });
            }
        };
        rc_picture_fra.setAdapter(adapter);
    }
    @Override
    public void onDestroyView() {
        if (rc_picture_fra != null && mScrollChangedListener != null) {
            rc_picture_fra.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
            mScrollChangedListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Jumps to the first item with zero offset and then rebinds every visible card.
     */
    public void selectRecyclerViewTop(){

        manager.scrollToPositionWithOffset(0,0);
        adapter.notifyDataSetChanged();
    }
}
