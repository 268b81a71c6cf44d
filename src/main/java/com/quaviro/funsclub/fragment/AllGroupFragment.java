/*
 * Shows a pull-to-refresh, paged list of chat groups, each row giving the group's notice, name,
 * member count, join rule and avatar. onCreateView builds the list and adapter, wires the refresh
 * gesture and requests the first page. getGroupList fetches pages of 20 using nowPage, which the
 * adapter's callback and the refresh handler share. Tapping a row opens the group chat for
 * members, and otherwise opens an application screen with a join option derived from the group's
 * rule.
 */
package com.quaviro.funsclub.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tencent.TIMGroupAddOpt;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_letter.ChatNewActivity;
import com.quaviro.funsclub.activity.activity_letter.GroupApplyActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclub.utils.letter.GroupInfo;
import com.quaviro.funsclub.utils.letter.SDKHelper;

import java.util.List;

public class AllGroupFragment extends BaseFragment {
    SwipeRefreshLayout refreshLayout;

    View rootView;
    CommonSingleTypeAdapter<GroupInfo> groupMessageListAdapter;
    /**
     * Zero-based index of the next page to request; while it is 0 the next result replaces the
     * list, and each successful load increments it.
     */
    int nowPage = 0;

    public static AllGroupFragment newInstance(){
        Bundle args = new Bundle();
        AllGroupFragment fragment = new AllGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_group_list,null);
        RecyclerView groupMessageListView = (RecyclerView) rootView.findViewById(R.id.group_message_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        groupMessageListView.setLayoutManager(manager);
        groupMessageListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.f1f1f1)
                .size(1)
                .build());
        // The final constructor argument is a callback that calls getGroupList, letting the
        // adapter request the page at the current nowPage.
        groupMessageListAdapter = new CommonSingleTypeAdapter<GroupInfo>(getActivity(),R.layout.item_all_group,groupMessageListView, ()->getGroupList()){

            @Override
            public void convert(RecyclerViewHolder helper, final GroupInfo item) {
                // Entries with a positive error code are left unbound, so the row's views keep
                // whatever they held before.
                if (item.getErrorCode() > 0) {
                    return;
                }
                helper.setText(R.id.group_desc,item.getNotification());
                helper.setText(R.id.group_name,item.getName());
                // Shows occupancy as current over maximum; for example, 12 members out of 500
                // renders as 12/500.
                helper.setText(R.id.user_number,item.getMemberNum() + "/" + item.getMaxMemberNum());
                // Matching ignores case; an option outside the three known values leaves the label
                // as it was, and a null option throws NullPointerException.
                if (item.getApplyJoinOption().equalsIgnoreCase("FreeAccess")) {
                    //自由加入
                    helper.setText(R.id.yanzheng,"自由加入");
                } else if (item.getApplyJoinOption().equalsIgnoreCase("NeedPermission")) {
                    //需要验证
                    helper.setText(R.id.yanzheng,"需要验证");
                } else if (item.getApplyJoinOption().equalsIgnoreCase("DisableApply")) {
                    //禁止加入
                    helper.setText(R.id.yanzheng,"禁止加入");
                }
                helper.setResizeOptions(R.id.group_face,100,100);
                // Falls back to the default group icon when the face URL is null or empty.
                if (TextUtils.isEmpty(item.getFaceUrl())) {
                    helper.setRectangleImageByResId(R.id.group_face,R.drawable.group_icon_nomal);
                } else {
                    helper.setRectangleImageByUrl(R.id.group_face,item.getFaceUrl());
                }
                helper.itemView.setOnClickListener(v -> {
                    if (item.isMember()) {
                        ChatNewActivity.launch(getActivity(), item.getName(), true, item.getGroupId(),item.getFaceUrl());
                    } else {
                        // Any rule other than FreeAccess or NeedPermission, including an unknown
                        // one, maps to the forbidden add option.
                        TIMGroupAddOpt opt;
                        String applyOpt = item.getApplyJoinOption();
                        if (applyOpt.equalsIgnoreCase("FreeAccess")) {
                            opt = TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
                        } else if (applyOpt.equalsIgnoreCase("NeedPermission")) {
                            opt = TIMGroupAddOpt.TIM_GROUP_ADD_AUTH;
                        } else {
                            opt = TIMGroupAddOpt.TIM_GROUP_ADD_FORBID;
                        }
                        GroupApplyActivity.launch(getActivity(),item.getGroupId(),item.getName()
                                , opt,item.getFaceUrl(),item.getMemberNum(),item.getMaxMemberNum());
                    }
                });
            }
        };
        groupMessageListView.setAdapter(groupMessageListAdapter);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.group_message_refresh);
        // The refresh work runs inside the login helper's success callback, and it resets nowPage
        // to 0 first so the fetched page replaces the list instead of being appended.
        refreshLayout.setOnRefreshListener(() -> {
            SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(getActivity()) {
                @Override
                public void onLoginSuccess() {
                    nowPage = 0;
                    getGroupList();
                }
            });
        });
        // Unlike a pull-to-refresh, the first load is not wrapped in the login helper.
        getGroupList();
        return rootView;
    }

    private void getGroupList() {
        // Offset is nowPage times 20 with a fixed size of 20; for example, nowPage 2 requests
        // offset 40 and size 20.
        FansClubHttpClient.getInstance().get(getContext(), "https://fapi.fanapp.example/star/chatroom/group/list.json",
                new BaseHttpParams("offset",String.valueOf(nowPage * 20))
                        .add("size",String.valueOf(20))
                , new FansClubJsonHttpCallBack<GroupInfo>("GroupInfo",GroupInfo.class,true) {
                    @Override
                    public void onGetRightListResult(JSONObject object, List<GroupInfo> objects) {
                        // The first page replaces the list and later pages are appended; nowPage
                        // advances only here, so a request that never reaches this method leaves
                        // the same page to be fetched again.
                        if (nowPage > 0) {
                            groupMessageListAdapter.addmDatas(objects);
                        } else {
                            groupMessageListAdapter.setmDatas(objects);
                        }
                        nowPage++;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        refreshLayout.setRefreshing(false);
                        groupMessageListAdapter.onLoadSuccess();
                    }
                });
    }
}
