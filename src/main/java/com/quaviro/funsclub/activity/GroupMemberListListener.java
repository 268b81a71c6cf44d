/*
 * Fetches member details for a group chat once the owner and member IDs have come back from the
 * server, then fills GroupMemberActivity with them. The callback stores the owner ID on the
 * activity and sends it, with the member IDs joined by commas, to the member list endpoint. On a
 * good reply it shows the invite controls only to the owner, builds the list with the owner first,
 * and hands that list to both the invite button and the activity's adapter.
 */
package com.quaviro.funsclub.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.GroupMemberListEntity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.letter.emoj.UserInfoManagerNew;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通过接口获取群里的列表
 */
class GroupMemberListListener implements UserInfoManagerNew.GetMemberFromServerListener {
    private final GroupMemberActivity activity;

    GroupMemberListListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetMemberFromServer(HashMap<String, ArrayList<String>> serverBack) {
        // Takes the first entry of the owner list, so the map must hold a non-empty owner list or
        // this line throws.
        activity. owner =  serverBack.get("owner").get(0);
        // memberIds is built from the list's toString: [12, 34] loses its brackets and spaces to
        // become 12,34, and an empty list gives an empty string.
        FansClubHttpClient.getInstance(). get(
                activity,
                "https://fapi.example/star/chatroom/group/member_list.json",
                new BaseHttpParams("ownerId", activity.owner).add("memberIds", serverBack.get("member").toString().substring(1, serverBack.get("member").toString().length() - 1).replace(" ", "")),
                new FansClubJsonHttpCallBack<GroupMemberListEntity>("", GroupMemberListEntity.class, false) {
                    @Override
                    public void onGetRightResult(JSONObject object, GroupMemberListEntity result) {
                        super.onGetRightResult(object, result);
                        // 群主看到增加群成员view
                        if (result.getOwnerInfo().getUid() == LoginUtils.getInstance().getLoginUserId()) {
                            activity.findViewById(R.id.add_member_size).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.invite_people).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.add_member_size).setVisibility(View.GONE);
                            activity.findViewById(R.id.invite_people).setVisibility(View.GONE);
                        }
                        // The owner is put at index 0 so it always leads the list; users are
                        // appended only when the reply has any, so a group with none still shows
                        // the owner.
                        ArrayList<User> userList = new ArrayList<>();
                        userList.add(0, result.getOwnerInfo());
                        if (result.getUsers() != null) {
                            userList.addAll(result.getUsers());
                        }
                        activity.findViewById(R.id.invite_people). setOnClickListener( view ->  SearchContactPersonMultipleChooseActivity.launch(activity, activity.groupId, 1001, userList));
                        activity.adapter.setmDatas(userList);
                    }
                }
        );
    }
}
