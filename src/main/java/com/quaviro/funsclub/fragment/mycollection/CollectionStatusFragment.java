/*
 * Shows the signed-in user's favourited statuses as a paged list that supports pull-to-refresh and
 * load-more. onCreateView inflates the layout, wires the views and adapter, then requests the
 * first page. loadData sends the offset in maxId: "0" for a fresh load, or the last shown item's
 * id for the next page. Its callback either replaces or appends the list, then stops the spinner
 * and shows the empty page if nothing is listed. A "CANCEL_FAVORITERS" broadcast reloads from the
 * start; the receiver is registered in initView and unregistered in onDestroy.
 */
package com.quaviro.funsclub.fragment.mycollection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.FriendAdapter;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏--》状态
 */
public class CollectionStatusFragment extends BaseFragment {

    private LinearLayout mycollectionStatus;
    private LinearLayoutManager layoutManager;
    private FriendAdapter mAdapter;
    private RecyclerView colloctionRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Offset sent as the "offset" parameter. "0" requests the first page; otherwise it holds the
     * id of the last listed item, e.g. a last id of 1234 gives "1234".
     */
    private String maxId = "0";
    private FrameLayout flNoData;
    private TextView emptyNotify;


    public static CollectionStatusFragment newInstance() {
        Bundle args = new Bundle();
        CollectionStatusFragment fragment = new CollectionStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cast to LinearLayout, so the layout's top element must be one.
        mycollectionStatus = (LinearLayout) inflater.inflate(R.layout.fragment_mycollection_status, null);
        initView();
        // Runs after initView because the adapter is built around colloctionRecyclerView; loadData
        // comes last because its callback writes into mAdapter.
        initAdapter();
        loadData(false);
        return mycollectionStatus;
    }

    private void initView() {
        registerBoradcastReceiver();
        flNoData = (FrameLayout) mycollectionStatus.findViewById(R.id.empty_page);
        emptyNotify = (TextView) flNoData.findViewById(R.id.tv_empty_notify);
        refreshLayout = (SwipeRefreshLayout) mycollectionStatus.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        // Pulling down always reloads from offset "0" through loadData(false).
        refreshLayout.setOnRefreshListener(() -> loadStatuscData(refreshLayout));
        colloctionRecyclerView = (RecyclerView) mycollectionStatus.findViewById(R.id.rc_fragment_colloction_status);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        colloctionRecyclerView.setLayoutManager(layoutManager);
        // Separates items with a 15dp gap, converted to pixels.
        colloctionRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(UIUtils.dip2px(15)).color(getResources().getColor(R.color.f1f1f1)).build());
        colloctionRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initAdapter() {//加载更多
        // The adapter calls the lambda to fetch the next page, which appends after the current
        // items.
        mAdapter = new FriendAdapter(getActivity(), colloctionRecyclerView, () -> loadData(true), true);
        colloctionRecyclerView.setAdapter(mAdapter);
    }

    public void loadStatuscData(SwipeRefreshLayout refreshLayout) {
        loadData(false);
    }

    private void loadData(boolean isMore) {
        if (isMore) {
            // Uses the last item currently held by the adapter, so the next page starts after what
            // is already shown.
            maxId = mAdapter.getLastData().getId() + "";
        } else {
            maxId = "0";
        }
        // Asks for favourites of type "Status", 20 at a time, from the current offset.
        FansClubHttpClient.getInstance().get(getActivity(), "https://api.example/star/favorite/me.json",
                new BaseHttpParams("type", "Status").add("offset", maxId).add("size", "20"),
                new FansClubJsonHttpCallBack<TalkStatusEntity>("statuses", TalkStatusEntity.class, true) {

                    @Override
                    public void onGetRightListResult(JSONObject object, List<TalkStatusEntity> objects) {
                        super.onGetRightListResult(object, objects);
                        // A next page is appended, while a first-page load replaces the whole
                        // list.
                        if (isMore) {//上拉加载或者下拉刷新都行
                            mAdapter.addmDatas(objects);
                        } else {
                            mAdapter.setmDatas(objects);
                        }
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        // An empty next page leaves the list as it is, but an empty first page
                        // clears stale items so the empty page can show.
                        if (!isMore) {
                            mAdapter.setmDatas(new ArrayList<TalkStatusEntity>());
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Clears the refresh spinner and the adapter's loading state after the
                        // request ends. The empty check reads the adapter's full list, so it
                        // covers both appended and replaced data.
                        refreshLayout.setRefreshing(false);
                        mAdapter.onLoadSuccess();
                        if (mAdapter.getmDatas().size() == 0) {
                            flNoData.setVisibility(View.VISIBLE);
                            emptyNotify.setText("你还没有收藏的状态");
                        } else {
                            flNoData.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A favourite was cancelled elsewhere, so the list reloads from the first page;
            // notifyDataSetChanged redraws the current items while that request is pending.
            if (intent.getAction().equals("CANCEL_FAVORITERS")) {
                loadData(false);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("CANCEL_FAVORITERS");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that registerBoradcastReceiver used.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
