/*
 * Lists the users who liked one status, page by page, using a maxId cursor. newInstance stores sid
 * both on the instance and in the arguments, and onCreateView restores it. onCreateView then
 * builds a divided list and an adapter whose load-more callback moves the cursor to the last
 * loaded user and asks for the next page, and loads the first page. Each response replaces the
 * list on a first load and appends on a load-more, and onAfter tells the adapter that loading is
 * done.
 */
package com.quaviro.funsclub.fragment.friendwall.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.TraceLikeEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情的"赞"标签：赞过这条动态的用户
 */
public class StatusDetailLikeFragment extends BaseFragment {

    private long sid;
    /**
     * 0 asks for the first page; otherwise it holds the id of the last user shown. It is written
     * by the load-more callback and reset by loadData(false).
     */
    private long maxId = 0;
    private StatusDetailLikeUserAdapter mAdapter;

    public static StatusDetailLikeFragment newInstance(long sid) {
        StatusDetailLikeFragment fragment = new StatusDetailLikeFragment();
        fragment.sid = sid;
        Bundle args = new Bundle();
        args.putLong("sid", sid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The field value is the default, so sid survives when the key is missing.
            sid = getArguments().getLong("sid", sid);
        }
        View rootView = View.inflate(getActivity(), R.layout.fragment_friend_wall_all, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_friend_wall_all_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(UIUtils.dip2px(1)).color(getResources().getColor(R.color.f1f1f1))
                .build());
        mAdapter = new StatusDetailLikeUserAdapter(getActivity(), recyclerView, () -> {
            // Example: if the last row's id is 5120, the next request sends maxId=5120 with size
            // 20.
            maxId = mAdapter.getLastData().getId();
            loadData(true);
        });
        recyclerView.setAdapter(mAdapter);
        loadData(false);
        return rootView;
    }

    public void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            // A refresh always restarts from the first page, even after several load-mores.
            maxId = 0;
        }
        // Sends sid, the cursor, a fixed page size of 20 and the current star id as aid.
        FansClubHttpClient.getInstance().get(getActivity(), "https://api.example/star/statuses/like/users.json",
                new BaseHttpParams("sid", sid + "").add("maxId", maxId + "").add("size", "20")
                        .add("aid", LoginUtils.getInstance().getStarId() + ""),
                new FansClubJsonHttpCallBack<TraceLikeEntity>("users", TraceLikeEntity.class, true) {
                    @Override
                    public void onGetRightListResult(JSONObject object, List<TraceLikeEntity> objects) {
                        // The base handling runs before the rows change.
                        super.onGetRightListResult(object, objects);
                        if (isLoadMore) {
                            mAdapter.addmDatas(objects);
                        } else {
                            mAdapter.setmDatas(objects);
                        }
                    }

                    @Override
                    public void onGetRightResultEmpty() {
                        super.onGetRightResultEmpty();
                        // An empty load-more leaves the list as it is, while an empty first page
                        // clears rows left from an earlier load.
                        if (!isLoadMore) {
                            mAdapter.setmDatas(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mAdapter.onLoadSuccess();
                    }
                });
    }

    class StatusDetailLikeUserAdapter extends CommonSingleTypeAdapter<TraceLikeEntity> {

        StatusDetailLikeUserAdapter(Context context, RecyclerView recyclerView, LoadMoreListener listener) {
            super(context, R.layout.item_avatar_like_count_detail, recyclerView, listener);
        }

        @Override
        public void convert(RecyclerViewHolder helper, TraceLikeEntity item) {
            CustomDraweeView avatar = (CustomDraweeView) helper.getView(R.id.iv_fans_avatar);
            avatar.loadRoundPicByUrl(item.getSmallAvatar());
            // Rows are recycled, so the badge is set to GONE explicitly whenever the user is not
            // verified or has no badge URL. Without that, an earlier row's badge would show.
            if (item.isVerified() && !TextUtils.isEmpty(item.getVerifiedImg())) {
                helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.VISIBLE);
                helper.setImageByUrl(R.id.iv_fans_avatar_verified, item.getVerifiedImg());
            } else {
                helper.setViewVisablity(R.id.iv_fans_avatar_verified, View.GONE);
            }
            helper.setText(R.id.tv_fans_name, item.getNickName());
            // Tapping the avatar opens that user's profile by uid.
            helper.setOnClickListener(R.id.iv_fans_avatar, v -> PersonInfoActivity.launch(context, item.getUid()));
        }
    }
}
