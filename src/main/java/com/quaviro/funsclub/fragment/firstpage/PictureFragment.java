/*
 * Shows the artist's picture packages in a two-column staggered grid, loaded 20 at a time for the
 * id in aid, and tracks how far the grid has scrolled. onCreateView restores aid from the
 * arguments, and initView builds the grid, scroll listener and adapter before loadData fetches the
 * first page. The adapter's load-more callback advances nowPage and calls loadData again to
 * append. The request callbacks share nowPage and the adapter with the fragment, and step the page
 * back when a later page yields nothing. Tapping a card opens the package's folder screen.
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
import com.quaviro.funsclub.activity.video_pic_folder.PictureFolderActivity;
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

public class PictureFragment extends BaseFragment {
    private View view;
    private EmptyPage mEmptyPage;
    private CommonSingleTypeAdapter<StarImagesPackagesEntity> adapter;
    private RecyclerView rc_picture_fra;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Top in pixels of the grid's first laid-out child. It is updated on each scroll change in the
     * view tree and exposed through the getter.
     */
    private int mRecycleViewTop;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public int getmRecycleViewTop() {
        return mRecycleViewTop;
    }

    public void setmRecycleViewTop(int mRecycleViewTop) {
        this.mRecycleViewTop = mRecycleViewTop;
    }

    /**
     * Artist id for requests, mirrored into the arguments Bundle. nowPage is the zero-based page,
     * sent as offset nowPage*20.
     */
    long aid;
    int nowPage = 0;

    /**
     * Stores aid in both the arguments and the field. onCreateView prefers the argument, so the id
     * survives recreation.
     */
    public static PictureFragment newInstance(long aid) {
        Bundle args = new Bundle();
        args.putLong("aid", aid);
        PictureFragment fragment = new PictureFragment();
        fragment.setArguments(args);
        fragment.aid = aid;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid must be found before init, because initView attaches the layout manager,
        // listener and adapter to it.
        view = inflater.inflate(R.layout.fragment_picture_vedio, container, false);
        if (getArguments() != null) {
            aid = getArguments().getLong("aid", aid);
        }
        MobclickAgent.onEvent(getActivity(), "home_pic_list");
        rc_picture_fra = (RecyclerView) view.findViewById(R.id.rc_picture_fra);
        init();
        return view;
    }

    private void init() {
        initView();
        // Runs after initView so that adapter and mEmptyPage exist when the callbacks fire.
        loadData(false, aid);
    }

    /**
     * Fetches one page of 20 packages with type 2 for artistId. When isMore is false it restarts
     * at page 0 and replaces the grid's data; when true it appends the current page.
     */
    public void loadData(final boolean isMore, long artistId) {
        this.aid = artistId;
        if (getArguments() != null) {
            getArguments().putLong("aid", artistId);
        }
        if (!isMore) {
            nowPage = 0;
        }
        FansClubHttpClient.getInstance().get(getActivity(), "https://api.starfans.example/star/image/packages.json",
                new BaseHttpParams("type", "2").add("offset", nowPage * 20 + "").add("size", "20").add("aid", artistId + ""),
                new FansClubJsonHttpCallBack<StarImagesPackagesEntity>("packages", StarImagesPackagesEntity.class, true) {
                    // Becomes true once a result callback has run. onAfter uses it to undo the
                    // page bump of a load-more that got nothing.
                    boolean handled;

                    @Override
                    public void onGetRightListResult(JSONObject object, List<StarImagesPackagesEntity> objects) {
                        super.onGetRightListResult(object, objects);
                        handled = true;
                        mEmptyPage.setVisibility(View.GONE);
                        if (isMore) {
                            adapter.addmDatas(objects);
                        } else {
                            adapter.setmDatas(objects);
                        }
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        handled = true;
                        // An empty first page shows the empty page and clears the grid. An empty
                        // later page steps nowPage back so the same offset is requested next time.
                        if (nowPage == 0) {
                            mEmptyPage.setVisibility(View.VISIBLE);
                            adapter.setmDatas(new ArrayList<StarImagesPackagesEntity>());
                        } else {
                            nowPage--;
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // For example, nowPage 2 after a load-more with no result becomes 1, and
                        // the guard never lets it drop below 0. adapter.onLoadSuccess runs in
                        // every case.
                        if (isMore && !handled && nowPage > 0) {
                            nowPage--;
                        }
                        adapter.onLoadSuccess();
                    }
                });
    }

    private void initView() {
        mEmptyPage = (EmptyPage) view.findViewById(R.id.fragment_pic_empty);
        mEmptyPage.setVisibility(View.GONE);
        // Two columns, scrolling vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rc_picture_fra.setLayoutManager(layoutManager);

        scrollChangedListener = ()->{
            View view=rc_picture_fra.getChildAt(0);
            if(null!=view){
                setmRecycleViewTop(view.getTop());
            }
        };
        rc_picture_fra.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        adapter = new CommonSingleTypeAdapter<StarImagesPackagesEntity>(getActivity(), R.layout.fragment_picture_item, rc_picture_fra, () -> {
            nowPage++;
            loadData(true, aid);
        }) {
            // Side of the square cell: half the screen width after removing 60 px. For example,
            // 1080 gives (1080-60)/2 = 510.
            float size = (UIUtils.getScreenWidth() - 60) / 2.0f;

            @Override
            public void convert(RecyclerViewHolder helper, final StarImagesPackagesEntity item) {

                // Only type 2 items get their image, texts and badges bound here. Other types skip
                // this block and only receive the click listener below.
                if (item.getType() == 2) { // 专辑
                    CustomDraweeView customDraweeView = helper.getView(R.id.iv_pic_image);
                    customDraweeView.setWidthAndHeight(size, size);
                    customDraweeView.loadPicByUrl(item.getCoverImage());
                    helper.setText(R.id.tv_title_pic_vedio, item.getTitle());
                    helper.setText(R.id.tv_time_pic_vedio, TimeUtiles.generateBirthTime(item.getPerformDate()));
                    helper.setText(R.id.tv_pic_number, item.getImageCount() );
                    // age in days
                    if((System.currentTimeMillis()-item.getPerformDate())/86400000L<=90){
                        helper.setViewVisablity(R.id.iv_pic_new, item.isView()?View.GONE:View.VISIBLE);
                        helper.setViewVisablity(R.id.iv_pic_hot,item.isHot()?View.VISIBLE:View.GONE);
                    }else{
                        helper.setViewVisablity(R.id.iv_pic_hot,View.GONE);
                        helper.setViewVisablity(R.id.iv_pic_new, View.GONE);
                    }
                }
                // Hides the new badge on the card at once, then opens the folder screen with the
                // package id, title and image count.
                helper.setOnClickListener(R.id.fl_pic_1, view1 -> {
                    helper.setViewVisablity(R.id.iv_pic_new, View.GONE);
                    PictureFolderActivity.launch(getActivity(), PictureFolderActivity.class,item.getId(),item.getTitle(),item.getImageCount());
                });
            }
        };
        rc_picture_fra.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        if (rc_picture_fra != null && scrollChangedListener != null) {
            ViewTreeObserver observer = rc_picture_fra.getViewTreeObserver();
            // An observer that is no longer alive throws on removal, so the listener is only
            // removed from a live one.
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(scrollChangedListener);
            }
            scrollChangedListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Scrolls the grid back to the first item and rebinds every cell.
     */
    public void selectRecyclerViewTop() {
        layoutManager.scrollToPositionWithOffset(0,0);
        adapter.notifyDataSetChanged();
    }
}
