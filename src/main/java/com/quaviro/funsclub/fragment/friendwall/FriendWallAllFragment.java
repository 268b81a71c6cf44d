/*
 * Shows the public status timeline for the logged-in user's star as a vertical list, paging
 * backwards with a maxId cursor of 20 items per request. A refresh first fetches the timeline and
 * then a list of users sharing the same tag, and hands both to the adapter together. If that
 * second request fails or returns nothing, the timeline is shown alone. Load-more pages are
 * appended directly, with no user request. As in the grid screen, a scroll listener records the
 * first visible row's top for getmRecycleViewTop.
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
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.BaseRequestErrorObject;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendWallAllFragment extends BaseFragment {

    RecyclerView mExRecyclerView;
    View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's own layout params are not taken from a
        // container.
        mRootView = View.inflate(getActivity(), R.layout.fragment_friend_wall_all, null);
        // initView must come before initAdapter, because the adapter is bound to mExRecyclerView.
        initView();
        initAdapter();
        loadData(false);
        return mRootView;
    }


    private RelativeLayout no_content_data_rl;
    private RelativeLayout mNoNetView;

    FriendAdapter mAdapter;
    /**
     * Cursor for the next page; 0 means the newest page, otherwise it holds the id of the last
     * loaded status, set by the load-more callback.
     */
    private long maxId = 0l;

    private int mRecycleViewTop;

    public int getmRecycleViewTop() {
        return mRecycleViewTop;
    }

    public void setmRecycleViewTop(int mRecycleViewTop) {
        this.mRecycleViewTop = mRecycleViewTop;
    }

    public void loadData(boolean isLoadMore) {
        if (!isLoadMore) {
            // A refresh drops the cursor so the server returns the newest statuses again.
            maxId = 0L;
        }
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.music.example/star/statuses/timeline/public.json", new BaseHttpParams("maxId", maxId+"")
                .add("aid", LoginUtils.getInstance().getStarId()+"")
                .add("size", "20"), new FansClubJsonHttpCallBack<TalkStatusEntity>("statuses", TalkStatusEntity.class, true) {

            @Override
            public void onGetRightListResult(final JSONObject object, final List<TalkStatusEntity> objects) {
                super.onGetRightListResult(object, objects);
                no_content_data_rl.setVisibility(View.GONE);
                if (isLoadMore) {
                    mAdapter.addmDatas(objects);
                } else {
                    // The first page is not shown yet; it is passed on so the statuses and the
                    // same-tag users are set on the adapter in one call.
                    loadTypeUser(objects);
                }
            }

            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                // Only an empty first page clears the list and shows the placeholder; an empty
                // later page leaves the loaded items as they are.
                if(maxId ==0){
                    mAdapter.setmDatas(new ArrayList<TalkStatusEntity>());
                    no_content_data_rl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mAdapter.onLoadSuccess();
            }
        });
    }

    /**
     * Each outcome of this request ends in a setmDatas call, so the fetched statuses are shown
     * even when the user list is empty, the server returns an error, or the network is down.
     */
    private void loadTypeUser(final List<TalkStatusEntity> talkStatusEntity) {
        FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.music.example/star/user/same_tag.json", new BaseHttpParams("aid", LoginUtils.getInstance().getStarId()+""), new FansClubJsonHttpCallBack<User>("users", User.class, true) {
            @Override
            public void onGetRightResultEmpty() {
                super.onGetRightResultEmpty();
                mAdapter.setmDatas(talkStatusEntity);
            }

            @Override
            public void onGetRightListResult(final JSONObject object, final List<User> objects) {
                super.onGetRightListResult(object, objects);
                mAdapter.setmDatas(talkStatusEntity, objects);
            }

            @Override
            public void onRequestError(BaseRequestErrorObject errorObject) {
                super.onRequestError(errorObject);
                mAdapter.setmDatas(talkStatusEntity);
            }

            @Override
            public void onGetErroResult(int erroCode, String erroMessage) {
                super.onGetErroResult(erroCode, erroMessage);
                mAdapter.setmDatas(talkStatusEntity);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                mAdapter.setmDatas(talkStatusEntity);
            }
        });
    }

    private void initAdapter() {

        mAdapter = new FriendAdapter(getActivity(), mExRecyclerView, ()->{
            // The cursor is taken from the last adapter item before requesting, so the next page
            // continues after the oldest status on screen.
            maxId = mAdapter.getLastData().getId();
            loadData(true);
        }, true);

        mExRecyclerView.setAdapter(mAdapter);
    }


    private void initView() {
        no_content_data_rl = (RelativeLayout) mRootView.findViewById(R.id.no_content_data_rl);
        mNoNetView = (RelativeLayout) mRootView.findViewById(R.id.net_erro_relative);
        mExRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_friend_wall_all_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mExRecyclerView.setLayoutManager(layoutManager);
        // Draws a 15 dp divider in the light grey colour between rows.
        mExRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(UIUtils.dip2px(15)).color(getResources().getColor(R.color.f1f1f1)).build());
        mExRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Null check needed while the list has no children; the top offset is kept for external
        // callers.
        mScrollChangedListener = ()->{
            View view = mExRecyclerView.getChildAt(0);
            if (null != view) {
                setmRecycleViewTop(view.getTop());
            }
        };
        mExRecyclerView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    public void onDestroyView() {
        // Removes the listener from the tree observer, which outlives this view, and clears the
        // field so a second call does nothing.
        if (mExRecyclerView != null && mScrollChangedListener != null) {
            mExRecyclerView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
            mScrollChangedListener = null;
        }
        super.onDestroyView();
    }

    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;
    LinearLayoutManager layoutManager;

    /**
     * The fragment takes no arguments; it reads the star id from the login state on every request.
     */
    public static FriendWallAllFragment newInstance() {
        Bundle args = new Bundle();
        FriendWallAllFragment fragment = new FriendWallAllFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
