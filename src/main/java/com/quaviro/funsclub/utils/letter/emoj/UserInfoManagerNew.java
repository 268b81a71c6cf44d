/*
 * Finds who is in a chat group. The IM service gives the member ids and which one owns the group;
 * with the second listener the app server then gives their profiles
 * (star/chatroom/group/member_list.json with ownerId and the comma-joined memberIds), the owner
 * first.
 */
package com.quaviro.funsclub.utils.letter.emoj;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMValueCallBack;
import com.quaviro.funsclub.entity.GroupMemberListEntity;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both lookups start from the IM group member list; the second adds a request to the app server.
 */
public class UserInfoManagerNew {

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static UserInfoManagerNew instance;

    /**
     * Gets the ids: "owner" holds the owner's id, "member" the ids of everyone else.
     */
    public interface GetMemberFromServerListener {
        void onGetMemberFromServer(HashMap<String, ArrayList<String>> memberList);
    }

    /**
     * Gets the profiles, the owner's first, and the owner's id.
     */
    public interface GetGroupMembersListener {
        void getData(List<User> users, String owner);
    }

    public static UserInfoManagerNew getInstance() {
        if (instance == null) {
            instance = new UserInfoManagerNew();
        }
        return instance;
    }

    public void getMemberFromServer(Context context, String groupId, final GetMemberFromServerListener listener) {
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                // On an IM error only a log line is written; the listener is not called, so the
                // caller gets no result.
                Log.e("UserInfoManagerNew", "getGroupMembers error:" + code + ":" + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> infos) {
                ArrayList<String> owner = new ArrayList<>();
                ArrayList<String> member = new ArrayList<>();
                for (TIMGroupMemberInfo info : infos) {
                    // Only the Owner role goes to "owner"; every other role, admins included, goes
                    // to "member".
                    if (info.getRole() == TIMGroupMemberRoleType.Owner) {
                        owner.add(info.getUser());
                    } else {
                        member.add(info.getUser());
                    }
                }
                HashMap<String, ArrayList<String>> memberList = new HashMap<>();
                memberList.put("owner", owner);
                memberList.put("member", member);
                // Called inside the IM callback once the whole list has been sorted.
                listener.onGetMemberFromServer(memberList);
            }
        });
    }

    public void getMemberFromServer(final Context context, String groupId, final GetGroupMembersListener listener) {
        getMemberFromServer(context, groupId, new GetMemberFromServerListener() {
            @Override
            public void onGetMemberFromServer(HashMap<String, ArrayList<String>> memberList) {
                // The first owner id is taken; if the IM list held no owner, get(0) throws here.
                final String owner = memberList.get("owner").get(0);
                String memberIds = memberList.get("member").toString();
                // ArrayList.toString gives "[a, b, c]"; dropping the brackets and spaces gives
                // "a,b,c", and an empty list gives "".
                memberIds = memberIds.substring(1, memberIds.length() - 1).replace(" ", "");
                // The owner id and the comma-joined member ids go to the server as the ownerId and
                // memberIds parameters.
                FansClubHttpClient.getInstance().get(context, "https://fapi.example/star/chatroom/group/member_list.json",
                        new BaseHttpParams("ownerId", owner).add("memberIds", memberIds),
                        new FansClubJsonHttpCallBack<GroupMemberListEntity>("", GroupMemberListEntity.class, false) {
                            @Override
                            public void onGetRightResult(JSONObject object, GroupMemberListEntity result) {
                                // The parent handler runs before the list is built.
                                super.onGetRightResult(object, result);
                                List<User> users = new ArrayList<>();
                                // The owner's profile is put at index 0 so it comes first; when
                                // the user list is null the owner is the only entry.
                                users.add(result.getOwnerInfo());
                                if (result.getUsers() != null) {
                                    users.addAll(result.getUsers());
                                }
                                // The owner id passed on is the one from the IM step, not one read
                                // from the server reply.
                                listener.getData(users, owner);
                            }
                        });
            }
        });
    }
}
