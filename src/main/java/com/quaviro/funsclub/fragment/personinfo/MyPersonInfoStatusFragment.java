/*
 * Shows one user's status timeline as a pull-to-refresh list that loads more items page by page
 * from the server. The factory puts the uid into the fragment arguments, where loadData reads it
 * for each request. onCreateView registers with the event bus, builds the views and adapter, then
 * loads the first page. loadData either resets or keeps the maxId cursor and sends the response to
 * the adapter, replacing or appending items. Pull-to-refresh, the adapter's load-more callback, a
 * matching bus event and two activity request codes all call it again; onDestroy unregisters from
 * the bus.
 */
package com.quaviro.funsclub.fragment.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.FriendAdapter;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.entity.UserDetail;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclublib.event.CommonEvents;
import com.quaviro.funsclublib.event.EventBus;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPersonInfoStatusFragment extends BaseFragment {


    RecyclerView mExRecyclerView;
    FriendAdapter mAdapter;
    RelativeLayout mRootView;
    LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    UserDetail userDetail;
    /**
     * Paging cursor sent as maxId: 0 asks for the first page, and before a load-more it is set to
     * the id of the last item shown.
     */
    private long maxId = 0;
    private RelativeLayout no_content_data_rl;
    private RelativeLayout mNoNetView;



    public static MyPersonInfoStatusFragment newInstance(UserDetail userDetail) {

        Bundle args = new Bundle();
        MyPersonInfoStatusFragment fragment = new MyPersonInfoStatusFragment();
        fragment.userDetail = userDetail;
        // The uid is stored as a string in the arguments, and loadData reads it only from there;
        // userDetail is kept just as a field.
        args.putString("uid", userDetail.getUid() + "");
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check stops a second registration when the view is rebuilt, since unregistering only
        // happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_my_status, null);
        initView();
        initAdapter();
        loadData(false);
        return mRootView;
    }

    private void initView(){
        refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.c54bcde);
        refreshLayout.setOnRefreshListener(()-> {
            loadData(false);
        });


        no_content_data_rl = (RelativeLayout) mRootView.findViewById(R.id.no_content_data_rl);
        mNoNetView = (RelativeLayout) mRootView.findViewById(R.id.net_erro_relative);
        mExRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_friend_wall_all_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mExRecyclerView.setLayoutManager(layoutManager);
        mExRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(UIUtils.dip2px(15))
                .color(getResources().getColor(R.color.f1f1f1))
                .build());
        mExRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }
    private void initAdapter(){
        // The load-more callback uses the last item's id as the cursor, so a list ending at id
        // 5230 next requests maxId=5230 and appends the result.
        mAdapter = new FriendAdapter(getActivity(), mExRecyclerView, () -> {
            maxId = mAdapter.getLastData().getId();
            loadData(true);
        }, false);
        mExRecyclerView.setAdapter(mAdapter);
    }


    public void loadData(boolean isLoadMore) {

        // A fresh load drops any old cursor so the server returns the newest page.
        if (!isLoadMore)
            maxId = 0;

        // Asks for 20 items per page and parses the "statuses" array into TalkStatusEntity
        // objects.
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.funsclub.example/star/statuses/timeline/user.json", new BaseHttpParams("maxId", maxId + "").add("uid", getArguments().getString("uid")).add("size", "20"), new FansClubJsonHttpCallBack<TalkStatusEntity>("statuses", TalkStatusEntity.class, true) {

            @Override
            public void onGetRightListResult(JSONObject object, List<TalkStatusEntity> objects) {
                super.onGetRightListResult(object, objects);
                no_content_data_rl.setVisibility(View.GONE);
                // A load-more appends to the current list; a refresh replaces it.
                if (isLoadMore)
                    mAdapter.addmDatas(objects);
                else
                    mAdapter.setmDatas(objects);
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // An empty first page clears the list and shows the empty view, while an empty
                // load-more keeps the items already loaded.
                if (!isLoadMore) {
                    mAdapter.setmDatas(new ArrayList<>());
                    no_content_data_rl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends both the pull-to-refresh spinner and the adapter's load-more state so that
                // another load can start.
                refreshLayout.setRefreshing(false);
                mAdapter.onLoadSuccess();
            }
        });


    }

    public void onEventMainThread(CommonEvents event) {
        if (this == null)
            return;
        // Adding "" turns a null result into the text "null" instead of throwing; the
        // case-insensitive match on "myPageStatusList" reloads from the first page.
        if ("myPageStatusList".equalsIgnoreCase(event.getEventsResult() + "")) {
            loadData(false);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1001 and 1002 both reload the first page whatever resultCode is returned.
        if (requestCode == 1001) {
            loadData(false);
        }
        if(requestCode == 1002){
            loadData(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
