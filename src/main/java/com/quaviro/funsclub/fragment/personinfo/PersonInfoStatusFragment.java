/*
 * Shows one user's status timeline as a vertical list, fetched in pages of 20 and extended as the
 * adapter asks for more. onCreateView registers for events, builds the list and adapter, then
 * starts the first load. loadData also starts over from the first page when a matching
 * CommonEvents arrives or an activity returns with request code 1001 or 1002. Paging state lives
 * in maxId: 0 asks for the newest page, and any other value is the id of the last item already
 * loaded. The HTTP callback decides whether to replace or append adapter data and when to show the
 * empty-content view.
 */
package com.quaviro.funsclub.fragment.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.FriendAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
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

public class PersonInfoStatusFragment extends BaseFragment {

    RelativeLayout  mRootView;
    RecyclerView    mExRecyclerView;
    FriendAdapter   mAdapter;
    UserDetail      userDetail;
    private RelativeLayout no_content_data_rl;
    private RelativeLayout mNoNetView;
    LinearLayoutManager layoutManager;

    /**
     * The user's uid goes into the arguments, so a fragment restored by the system loads the same
     * timeline. When userDetail is null, loadData sends an empty uid.
     */
    public static PersonInfoStatusFragment newInstance(UserDetail userDetail) {
        Bundle args = new Bundle();
        PersonInfoStatusFragment fragment = new PersonInfoStatusFragment();
        fragment.userDetail = userDetail;
        args.putString("uid", userDetail != null ? userDetail.getUid() + "" : "");
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check stops a second register call if the view is created again for the same
        // fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The view is inflated with a null parent, so the layout root must be a RelativeLayout.
        // initView and initAdapter both read mRootView, and loadData must run after them because
        // its callbacks use mAdapter and no_content_data_rl.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_friend_wall_all, null);
        MobclickAgent.onEvent(getActivity(), "others_state_list");
        initView();
        initAdapter();
        loadData(false);
        return mRootView;
    }

    private void initView() {
        no_content_data_rl = (RelativeLayout) mRootView.findViewById(R.id.no_content_data_rl);
        mNoNetView = (RelativeLayout) mRootView.findViewById(R.id.net_erro_relative);
        mExRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_friend_wall_all_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mExRecyclerView.setLayoutManager(layoutManager);
        // Each divider between rows is 15dp converted to pixels, in the f1f1f1 color resource.
        mExRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity()).size(UIUtils.dip2px(15)).color(getResources().getColor(R.color.f1f1f1)).build());

        mExRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    private void initAdapter() {
        // When the list reaches its end, the adapter calls onLodingMore, which pages through
        // loadMoreData.
        mAdapter = new FriendAdapter(getActivity(), mExRecyclerView, new CommonSingleTypeAdapter.LoadMoreListener() {
            @Override
            public void onLodingMore() {
                loadMoreData();
            }
        }, false);
        mExRecyclerView.setAdapter(mAdapter);
    }

    /**
     * maxId is the paging cursor: 0 requests the first page; a non-zero value tells the server
     * where the previous page ended.
     */
    private long maxId = 0;

    final void loadMoreData() {
        // The cursor is the id of the adapter's last item. For example, if the list ends with
        // status 5012, the next request sends maxId=5012.
        maxId = mAdapter.getLastData().getId();
        loadData(true);
    }

    /**
     * When isLoadMore is false, the cursor resets to 0 and the adapter data is replaced. When it
     * is true, the cursor set by loadMoreData is kept and results are appended.
     */
    public void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            maxId = 0;
        }

        // Sends maxId and the uid as strings with size 20. The callback reads the "statuses" array
        // inside the response data as a TalkStatusEntity list.
        FansClubHttpClient.getInstance().get(getActivity(),
                "https://fapi.starclub.example/star/statuses/timeline/user.json",
                new BaseHttpParams("maxId", maxId + "")
                        .add("uid", getArguments().getString("uid"))
                        .add("size", "20"),
                new FansClubJsonHttpCallBack<TalkStatusEntity>("statuses", TalkStatusEntity.class, true) {

                    @Override
                    public void onGetRightListResult(JSONObject object, List<TalkStatusEntity> objects) {
                        super.onGetRightListResult(object, objects);
                        no_content_data_rl.setVisibility(View.GONE);
                        if (isLoadMore) {
                            mAdapter.addmDatas(objects);
                        } else {
                            mAdapter.setmDatas(objects);
                        }
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        // An empty answer clears the list and shows the empty view only for the
                        // first page. For a later page (a load-more request), what is shown is left
                        // alone. An empty "statuses" array also lands here.
                        if (!isLoadMore) {
                            mAdapter.setmDatas(new ArrayList<TalkStatusEntity>());
                            no_content_data_rl.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Resets the adapter's loading state once a request is finished.
                        // FansClubHttpClient.get also calls onAfter when there is no network, so
                        // this runs in that case too.
                        mAdapter.onLoadSuccess();
                    }

                });
    }

    public void onEventMainThread(CommonEvents event) {
        if (this != null) {
            // Only an event whose result, turned into a string, equals "myPageStatusList"
            // (ignoring case) reloads the first page. Appending "" turns a null result into "null"
            // instead of throwing.
            if ("myPageStatusList".equalsIgnoreCase(event.getEventsResult() + "")) {
                loadData(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from activities started with request code 1001 or 1002 reloads from the first
        // page; other codes are ignored.
        if (requestCode == 1001 || requestCode == 1002) {
            loadData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the EventBus registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
