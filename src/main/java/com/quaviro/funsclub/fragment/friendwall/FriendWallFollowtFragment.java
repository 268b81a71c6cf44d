/*
 * Shows a vertical list of friends-timeline statuses for the current star id, paged by a maxId
 * cursor rather than an offset. onCreateView inflates the layout, initView sets up the
 * RecyclerView and a scroll listener, initAdapter creates the adapter, and loadData(false) fetches
 * the first 20 items. On load-more, the adapter's hook sets maxId to the id of the last loaded
 * item and requests again, and the results are appended. maxId is shared by the hook and the
 * callbacks, and 0 marks a first-page request. The scroll listener tracks the first child's top in
 * mRecycleViewTop until onDestroyView removes it.
 */
package com.quaviro.funsclub.fragment.friendwall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.FriendAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:关注
 */

public class FriendWallFollowtFragment extends BaseFragment {

    /**
     * RecyclerView第一个子项顶部的Y坐标
     */
    private int mRecycleViewTop;

    /**
     * Kept so onDestroyView can remove the same instance it added; it is nulled afterwards so
     * removal runs only once.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    /**
     * Written only by the scroll listener; it is 0 until a scroll happens while a child is laid
     * out.
     */
    public int getmRecycleViewTop() {
        return mRecycleViewTop;
    }

    public void setmRecycleViewTop(int mRecycleViewTop) {
        this.mRecycleViewTop = mRecycleViewTop;
    }

    private View mRootView;

    private RecyclerView mRecyclerView;
    private RelativeLayout mNoNetView;

    /**
     * Shown only when a request made with maxId 0 returns empty; any list result hides it.
     */
    private RelativeLayout no_content_data_rl;;

    /**
     * Created in initAdapter; the load-more hook reads its last item, and the callbacks fill it.
     */
    FriendAdapter mAdapter;
    LinearLayoutManager layoutManager;

    public static FriendWallFollowtFragment newInstance() {
        FriendWallFollowtFragment fragment = new FriendWallFollowtFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; initView finds every child view within this root.
        mRootView = View.inflate(getActivity(), R.layout.fragment_friend_wall_all, null);

        // initView must run first to set mRecyclerView for the adapter, and loadData needs the
        // adapter to exist.
        initView();
        initAdapter();
        loadData(false);
        return mRootView;
    }

    /**
     * Value sent as maxId: 0 for the first page, otherwise the id of the last item shown, for
     * example 5123 after a page whose last item has id 5123.
     */
    private long maxId = 0;

    /**
     * A refresh clears the cursor and replaces the list; a load-more relies on the maxId already
     * set by the hook and appends.
     */
    public void loadData(final boolean isLoadMore) {

        if (!isLoadMore) {
            maxId = 0;
        }

        // aid is the logged-in star id, and each request asks for 20 items.
        FansClubHttpClient.getInstance().get(getActivity(), "https://api.fanwall.example/star/statuses/timeline/friends.json",
                new BaseHttpParams("maxId", maxId + "").add("aid", LoginUtils.getInstance().getStarId() + "").add("size", "20"),
                new FansClubJsonHttpCallBack<TalkStatusEntity>("statuses", TalkStatusEntity.class, true) {

                    @Override
                    public void onGetRightListResult(JSONObject obj, List<TalkStatusEntity> data) {
                        super.onGetRightListResult(obj, data);

                        no_content_data_rl.setVisibility(View.GONE);

                        // Appending keeps the earlier pages; a refresh swaps in only the new data.
                        if (isLoadMore) {
                            mAdapter.addmDatas(data);
                        } else {
                            mAdapter.setmDatas(data);
                        }
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        // Only an empty first page clears the list and shows the empty panel. An
                        // empty later page changes nothing, and maxId keeps the last id, so the
                        // next load-more repeats that request.
                        if (maxId == 0) {
                            mAdapter.setmDatas(new ArrayList<TalkStatusEntity>());
                            no_content_data_rl.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs for every outcome so the adapter leaves its loading state; no
                        // counter needs undoing because maxId is read from the list itself.
                        mAdapter.onLoadSuccess();
                    }
                });

    }


    private void initAdapter() {
        mAdapter = new FriendAdapter(getActivity(), mRecyclerView, new CommonSingleTypeAdapter.LoadMoreListener() {
            @Override
            public void onLodingMore() {
                // Reads the cursor from the adapter's last entry, so the adapter must hold at
                // least one item when load-more fires.
                maxId = mAdapter.getLastData().getId();
                loadData(true);
            }
        }, false);

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        no_content_data_rl = (RelativeLayout) mRootView.findViewById(R.id.no_content_data_rl);
        mNoNetView = (RelativeLayout) mRootView.findViewById(R.id.net_erro_relative);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_friend_wall_all_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(UIUtils.dip2px(15))
                .color(getResources().getColor(R.color.f1f1f1)).build());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fires on any scroll in the view tree and stores the first child's top, which is negative
        // once that child is partly scrolled above the list.
        mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // 记录第一个子项的顶部位置
                View _View = mRecyclerView.getChildAt(0);
                // No child means nothing is laid out yet, and the previous value is kept.
                if (_View != null) {
                    setmRecycleViewTop(_View.getTop());
                }

            }
        };
        mRecyclerView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    public void onDestroyView() {
        // Removing and nulling here stops scroll updates after the view is gone, and a second call
        // skips the removal.
        if (mRecyclerView != null && mScrollChangedListener != null) {
            mRecyclerView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
            mScrollChangedListener = null;
        }
        super.onDestroyView();
    }

}
