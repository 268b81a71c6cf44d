/*
 * Part of the stand-in backend (see Backend): chat rooms. The rooms themselves live in the IM service (the
 * in-process Tencent IM stand-in, com.tencent.TIMGroupManager), which the app's server reached through the IM
 * server API: at start the IM stand-in is reset and each seeded room of table chatrooms {groupId, uid (owner),
 * name, notification, faceUrl, addOpt, maxMemberNum, members} is made there. The table keeps which rooms the
 * server lists; a room's name, counts and join rule are read from the IM service on each list. Making a room,
 * and raising its member limit, costs 100 credits.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.List;

final class ChatRoutes {

    static final int ROOM_COST = 100;

    private ChatRoutes() {
    }

    static void add(Backend b) {
        Store s = b.store;
        TIMManager.reset();
        TIMGroupManager im = TIMGroupManager.getInstance();
        for (JSONObject room : s.table("chatrooms")) {
            List<String> members = new ArrayList<>();
            JSONArray uids = room.getJSONArray("members");
            for (int i = 0; uids != null && i < uids.size(); i++) {
                members.add(uids.getString(i));
            }
            im.hostCreateGroup(room.getString("groupId"), room.getString("uid"), room.getString("name"),
                    room.getString("notification"), room.getString("faceUrl"),
                    TIMGroupAddOpt.valueOf(room.getString("addOpt")), room.getLongValue("maxMemberNum"), members);
            room.fluentRemove("name").fluentRemove("notification").fluentRemove("faceUrl").fluentRemove("addOpt")
                    .fluentRemove("maxMemberNum").fluentRemove("members");
        }
        b.on("/star/chatroom/group/list.json", r -> {
            String me = r.me().getString("uid");
            JSONArray list = new JSONArray();
            for (JSONObject room : Store.page(s.table("chatrooms"), r.num("offset", 0), r.num("size", 20))) {
                list.add(groupInfo(room.getString("groupId"), me));
            }
            JSONObject data = new JSONObject();
            data.put("GroupInfo", list);
            return data;
        });
        b.on("/star/chatroom/create/rights.json", r -> credit(pay(r.me(), false)));
        b.on("/star/chatroom/marks/deduct.json", r -> {
            JSONObject me = r.me();
            String groupId = r.str("GroupId");
            TIMGroupDetailInfo info = im.hostGroupInfo(groupId);
            if (info == null || !info.getGroupOwner().equals(me.getString("uid"))) {
                throw new Backend.Refusal(40004, "没有这个聊天");
            }
            if (s.find("chatrooms", "groupId", groupId) == null) {
                pay(me, true);
                JSONObject room = new JSONObject(true);
                room.put("groupId", groupId);
                room.put("uid", me.getLongValue("uid"));
                s.table("chatrooms").add(0, room);
            }
            return credit(me);
        });
        b.on("/star/chatroom/group/expand.json", r -> {
            JSONObject me = r.me();
            String groupId = ownedRoom(s, me, r.str("GroupId"));
            long max = r.num("MaxMemberNum", 0);
            if (max <= im.hostGroupInfo(groupId).getMaxMemberNum()) {
                throw new Backend.Refusal(10002, "参数错误 MaxMemberNum");
            }
            pay(me, true);
            im.hostSetMaxMemberNum(groupId, max);
            return credit(me);
        });
        b.on("/star/chatroom/group/member/add.json", r -> {
            String groupId = r.str("GroupId");
            if (!im.hostIsMember(groupId, r.me().getString("uid"))) {
                throw new Backend.Refusal(10007, "你不是该聊天的成员");
            }
            List<String> uids = new ArrayList<>();
            for (String uid : r.str("uids").split(",")) {
                if (!uid.trim().isEmpty()) {
                    uids.add(String.valueOf(s.get("users", "uid", uid.trim(), "没有这个用户").getLongValue("uid")));
                }
            }
            JSONObject data = new JSONObject();
            data.put("added", im.hostAddMembers(groupId, uids));
            return data;
        });
        b.on("/star/chatroom/group/deduct.json", r -> {
            String groupId = r.str("GroupId");
            if (im.hostGroupInfo(groupId) != null) {
                throw new Backend.Refusal(10002, "该聊天尚未解散");
            }
            s.table("chatrooms").removeIf(room -> groupId.equals(room.getString("groupId")));
            return credit(r.me());
        });
        b.on("/star/chatroom/group/member_list.json", r -> {
            JSONObject me = r.me();
            JSONObject data = new JSONObject(true);
            data.put("ownerInfo", WallRoutes.user(s, me, s.get("users", "uid", r.str("ownerId"), "没有这个用户")));
            JSONArray users = new JSONArray();
            for (String uid : r.str("memberIds", "").split(",")) {
                JSONObject u = uid.isEmpty() ? null : s.find("users", "uid", uid);
                if (u != null) {
                    users.add(WallRoutes.user(s, me, u));
                }
            }
            data.put("users", users);
            return data;
        });
    }

    /** A room as the list shows it, read from the IM service; a room gone from it has only errorCode. */
    private static JSONObject groupInfo(String groupId, String me) {
        TIMGroupDetailInfo info = TIMGroupManager.getInstance().hostGroupInfo(groupId);
        JSONObject out = new JSONObject(true);
        out.put("groupId", groupId);
        if (info == null) {
            out.put("errorCode", 10010);
            return out;
        }
        out.put("errorCode", 0);
        out.put("name", info.getGroupName());
        out.put("notification", info.getGroupNotification());
        out.put("faceUrl", info.getFaceUrl());
        out.put("memberNum", info.getMemberNum());
        out.put("maxMemberNum", info.getMaxMemberNum());
        out.put("applyJoinOption", info.getGroupAddOpt() == TIMGroupAddOpt.TIM_GROUP_ADD_ANY ? "FreeAccess"
                : info.getGroupAddOpt() == TIMGroupAddOpt.TIM_GROUP_ADD_AUTH ? "NeedPermission" : "DisableApply");
        out.put("isMember", TIMGroupManager.getInstance().hostIsMember(groupId, me));
        return out;
    }

    /** The group id when the caller owns that listed room. */
    private static String ownedRoom(Store s, JSONObject me, String groupId) {
        TIMGroupDetailInfo info = TIMGroupManager.getInstance().hostGroupInfo(groupId);
        if (info == null || s.find("chatrooms", "groupId", groupId) == null) {
            throw new Backend.Refusal(40004, "没有这个聊天");
        }
        if (!info.getGroupOwner().equals(me.getString("uid"))) {
            throw new Backend.Refusal(10007, "只有群主可以这样做");
        }
        return groupId;
    }

    /** Refuses when the user has fewer credits than a room costs; takes them when charge. */
    private static JSONObject pay(JSONObject me, boolean charge) {
        int credit = me.getIntValue("credit");
        if (credit < ROOM_COST) {
            throw new Backend.Refusal(30001, "积分不足" + ROOM_COST + "，无法操作");
        }
        if (charge) {
            me.put("credit", credit - ROOM_COST);
        }
        return me;
    }

    private static JSONObject credit(JSONObject me) {
        JSONObject data = new JSONObject();
        data.put("credit", me.getIntValue("credit"));
        return data;
    }
}
