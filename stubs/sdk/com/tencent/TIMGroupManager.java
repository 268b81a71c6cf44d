/*
 * Stand-in for com.tencent.TIMGroupManager of the Tencent IM SDK (old IMSDK v2 API), part of a
 * small in-process, in-memory replacement of the IM service (no server). Groups and their
 * members are kept in memory for the whole process. Results come back on the
 * main thread with the SDK's error codes: 6014 not logged in, 10007 no permission / not a member,
 * 10009 the owner cannot quit, 10010 no such group, 10013 already a member, 10014 group full.
 * Joins, exits and removals write group tips into the group's conversation.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    private int nextGroup = 1;
    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<String, TIMGroupMemberInfo>> members = new LinkedHashMap<>();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public class CreateGroupParam {
        String groupType = "Public";
        String groupName = "";
        String notification = "";
        String introduction = "";
        String faceUrl = "";
        long maxMemberNum;
        TIMGroupAddOpt addOption = TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
        List<TIMGroupMemberInfo> members = new ArrayList<>();

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setMaxMemberNum(long maxMemberNum) {
            this.maxMemberNum = maxMemberNum;
        }

        public void setAddOption(TIMGroupAddOpt addOption) {
            this.addOption = addOption;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }
    }

    /**
     * The logged-in user becomes the owner; the listed members join at once. Reports the new
     * group id.
     */
    public void createGroup(CreateGroupParam param, final TIMValueCallBack<String> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            error(cb, 6014, "not logged in");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        final String groupId = "@TGS#" + (nextGroup++);
        TIMGroupDetailInfo info = new TIMGroupDetailInfo();
        info.groupId = groupId;
        info.groupName = param.groupName;
        info.groupOwner = user;
        info.groupType = param.groupType;
        info.groupNotification = param.notification;
        info.groupIntroduction = param.introduction;
        info.faceUrl = param.faceUrl;
        info.groupAddOpt = param.addOption;
        info.maxMemberNum = param.maxMemberNum > 0 ? param.maxMemberNum : 200;
        info.createTime = now;
        info.lastInfoTime = now;
        LinkedHashMap<String, TIMGroupMemberInfo> list = new LinkedHashMap<>();
        list.put(user, member(user, TIMGroupMemberRoleType.Owner));
        for (TIMGroupMemberInfo m : param.members) {
            if (!list.containsKey(m.getUser()) && list.size() < info.maxMemberNum) {
                list.put(m.getUser(), member(m.getUser(), TIMGroupMemberRoleType.Normal));
            }
        }
        groups.put(groupId, info);
        members.put(groupId, list);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(groupId);
            }
        });
    }

    /**
     * Joins an open group at once; for a group that needs approval the request is reported as
     * sent.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            error(cb, 6014, "not logged in");
            return;
        }
        TIMGroupDetailInfo info = groups.get(groupId);
        if (info == null) {
            error(cb, 10010, "group not found");
            return;
        }
        LinkedHashMap<String, TIMGroupMemberInfo> list = members.get(groupId);
        if (list.containsKey(user)) {
            error(cb, 10013, "already a group member");
            return;
        }
        if (list.size() >= info.maxMemberNum) {
            error(cb, 10014, "group is full");
            return;
        }
        if (info.groupAddOpt == TIMGroupAddOpt.TIM_GROUP_ADD_FORBID) {
            error(cb, 10007, "the group does not take join requests");
            return;
        }
        // A request to a group that needs approval goes to its owner, and the app has no screen
        // where an owner approves one, so it is reported as sent and changes nothing.
        if (info.groupAddOpt == TIMGroupAddOpt.TIM_GROUP_ADD_ANY) {
            list.put(user, member(user, TIMGroupMemberRoleType.Normal));
            TIMManager.getInstance().storeGroupTip(groupId, TIMGroupTipsType.Join, user, Collections.singletonList(user));
        }
        success(cb);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            error(cb, 6014, "not logged in");
            return;
        }
        TIMGroupDetailInfo info = groups.get(groupId);
        if (info == null) {
            error(cb, 10010, "group not found");
            return;
        }
        if (!members.get(groupId).containsKey(user)) {
            error(cb, 10007, "not a member of the group");
            return;
        }
        if (user.equals(info.groupOwner)) {
            error(cb, 10009, "the group owner cannot quit");
            return;
        }
        members.get(groupId).remove(user);
        TIMManager.getInstance().storeGroupTip(groupId, TIMGroupTipsType.Quit, user, Collections.singletonList(user));
        success(cb);
    }

    public void deleteGroup(String groupId, TIMCallBack cb) {
        if (!checkOwner(groupId, cb)) {
            return;
        }
        groups.remove(groupId);
        members.remove(groupId);
        TIMManager.getInstance().dropGroupMessages(groupId);
        success(cb);
    }

    public void modifyGroupName(String groupId, String groupName, TIMCallBack cb) {
        if (!checkOwner(groupId, cb)) {
            return;
        }
        groups.get(groupId).groupName = groupName;
        groups.get(groupId).lastInfoTime = System.currentTimeMillis() / 1000;
        success(cb);
    }

    public void modifyGroupNotification(String groupId, String notification, TIMCallBack cb) {
        if (!checkOwner(groupId, cb)) {
            return;
        }
        groups.get(groupId).groupNotification = notification;
        groups.get(groupId).lastInfoTime = System.currentTimeMillis() / 1000;
        success(cb);
    }

    public void modifyGroupFaceUrl(String groupId, String url, TIMCallBack cb) {
        if (!checkOwner(groupId, cb)) {
            return;
        }
        groups.get(groupId).faceUrl = url;
        groups.get(groupId).lastInfoTime = System.currentTimeMillis() / 1000;
        success(cb);
    }

    /**
     * Details of the listed groups that exist; fails with 10010 when none of them does.
     */
    public void getGroupDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            error(cb, 6014, "not logged in");
            return;
        }
        final List<TIMGroupDetailInfo> result = new ArrayList<>();
        for (String groupId : groupIds) {
            if (groups.containsKey(groupId)) {
                result.add(snapshot(groupId));
            }
        }
        if (result.isEmpty()) {
            error(cb, 10010, "group not found");
            return;
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    /**
     * Groups whose name contains the key (or whose id is the key), oldest first, one page of
     * pageSize from page pageIndex. The flags choose fields in the real SDK; here every field is
     * filled. No match at all fails with "no succ result".
     */
    public void searchGroup(String key, long flags, List<String> custom, int pageIndex, int pageSize,
                            final TIMValueCallBack<TIMGroupSearchSucc> cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            error(cb, 6014, "not logged in");
            return;
        }
        String lower = key == null ? "" : key.toLowerCase();
        List<String> matches = new ArrayList<>();
        for (TIMGroupDetailInfo info : groups.values()) {
            if (info.groupName.toLowerCase().contains(lower) || info.groupId.equals(key)) {
                matches.add(info.groupId);
            }
        }
        if (matches.isEmpty()) {
            error(cb, 10010, "no succ result");
            return;
        }
        List<TIMGroupDetailInfo> page = new ArrayList<>();
        for (int i = Math.max(0, pageIndex) * pageSize; i < matches.size() && page.size() < pageSize; i++) {
            page.add(snapshot(matches.get(i)));
        }
        final TIMGroupSearchSucc succ = new TIMGroupSearchSucc(matches.size(), page);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(succ);
            }
        });
    }

    /**
     * The owner removes members; each listed user gets a result, 1 when removed, 0 when not a
     * member.
     */
    public void deleteGroupMember(String groupId, List<String> users, final TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        if (!checkOwner(groupId, cb)) {
            return;
        }
        String owner = groups.get(groupId).groupOwner;
        LinkedHashMap<String, TIMGroupMemberInfo> list = members.get(groupId);
        final List<TIMGroupMemberResult> results = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        for (String user : users) {
            boolean ok = !user.equals(owner) && list.remove(user) != null;
            if (ok) {
                removed.add(user);
            }
            results.add(new TIMGroupMemberResult(user, ok ? 1 : 0));
        }
        if (!removed.isEmpty()) {
            TIMManager.getInstance().storeGroupTip(groupId, TIMGroupTipsType.Kick, owner, removed);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(results);
            }
        });
    }

    /**
     * The members of a group, the owner first.
     */
    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            error(cb, 6014, "not logged in");
            return;
        }
        if (!groups.containsKey(groupId)) {
            error(cb, 10010, "group not found");
            return;
        }
        final List<TIMGroupMemberInfo> result = new ArrayList<>();
        for (TIMGroupMemberInfo m : members.get(groupId).values()) {
            result.add(member(m.getUser(), m.getRole()));
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    void clear() {
        nextGroup = 1;
        groups.clear();
        members.clear();
    }

    /*
     * Host side: the IM service's server API, which the app's own server used to make its chat
     * rooms, read their state, add invited members and raise a room's member limit.
     */

    /** Makes a group with this id, owner and members (owner first), as the server API did. */
    public void hostCreateGroup(String groupId, String owner, String name, String notification, String faceUrl,
                                TIMGroupAddOpt addOption, long maxMemberNum, List<String> users) {
        long now = System.currentTimeMillis() / 1000;
        TIMGroupDetailInfo info = new TIMGroupDetailInfo();
        info.groupId = groupId;
        info.groupName = name;
        info.groupOwner = owner;
        info.groupNotification = notification;
        info.faceUrl = faceUrl;
        info.groupAddOpt = addOption;
        info.maxMemberNum = maxMemberNum;
        info.createTime = now;
        info.lastInfoTime = now;
        LinkedHashMap<String, TIMGroupMemberInfo> list = new LinkedHashMap<>();
        list.put(owner, member(owner, TIMGroupMemberRoleType.Owner));
        for (String user : users) {
            if (!list.containsKey(user)) {
                list.put(user, member(user, TIMGroupMemberRoleType.Normal));
            }
        }
        groups.put(groupId, info);
        members.put(groupId, list);
    }

    /** A copy of the group's details, or null when there is no such group. */
    public TIMGroupDetailInfo hostGroupInfo(String groupId) {
        return groups.containsKey(groupId) ? snapshot(groupId) : null;
    }

    public boolean hostIsMember(String groupId, String user) {
        return isMember(groupId, user);
    }

    /** Adds the users that are not members yet while there is room; returns how many joined. */
    public int hostAddMembers(String groupId, List<String> users) {
        LinkedHashMap<String, TIMGroupMemberInfo> list = members.get(groupId);
        List<String> added = new ArrayList<>();
        for (String user : users) {
            if (!list.containsKey(user) && list.size() < groups.get(groupId).maxMemberNum) {
                list.put(user, member(user, TIMGroupMemberRoleType.Normal));
                added.add(user);
            }
        }
        if (!added.isEmpty()) {
            TIMManager.getInstance().storeGroupTip(groupId, TIMGroupTipsType.Join, groups.get(groupId).groupOwner, added);
        }
        return added.size();
    }

    public void hostSetMaxMemberNum(String groupId, long maxMemberNum) {
        groups.get(groupId).maxMemberNum = maxMemberNum;
        groups.get(groupId).lastInfoTime = System.currentTimeMillis() / 1000;
    }

    boolean exists(String groupId) {
        return groups.containsKey(groupId);
    }

    boolean isMember(String groupId, String user) {
        return members.containsKey(groupId) && members.get(groupId).containsKey(user);
    }

    TIMGroupMemberInfo memberInfo(String groupId, String user) {
        if (!isMember(groupId, user)) {
            return null;
        }
        TIMGroupMemberInfo m = members.get(groupId).get(user);
        return member(m.getUser(), m.getRole());
    }

    void touchLastMsg(String groupId, long time) {
        if (groups.containsKey(groupId)) {
            groups.get(groupId).lastMsgTime = time;
        }
    }

    /** The groups the user is a member of. */
    List<TIMGroupDetailInfo> joinedGroups(String user, List<String> groupIds) {
        List<TIMGroupDetailInfo> result = new ArrayList<>();
        for (String groupId : groups.keySet()) {
            if (isMember(groupId, user) && (groupIds == null || groupIds.contains(groupId))) {
                result.add(snapshot(groupId));
            }
        }
        return result;
    }

    private TIMGroupDetailInfo snapshot(String groupId) {
        TIMGroupDetailInfo info = groups.get(groupId).copy();
        info.memberNum = members.get(groupId).size();
        return info;
    }

    private static TIMGroupMemberInfo member(String user, TIMGroupMemberRoleType role) {
        TIMGroupMemberInfo m = new TIMGroupMemberInfo();
        m.setUser(user);
        m.setRole(role);
        return m;
    }

    /** Logged in, the group exists and the logged-in user owns it; otherwise reports the error. */
    private boolean checkOwner(String groupId, Object cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            error(cb, 6014, "not logged in");
            return false;
        }
        TIMGroupDetailInfo info = groups.get(groupId);
        if (info == null) {
            error(cb, 10010, "group not found");
            return false;
        }
        if (!user.equals(info.groupOwner)) {
            error(cb, 10007, "only the group owner may do this");
            return false;
        }
        return true;
    }

    private static void success(final TIMCallBack cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    /** cb is a TIMCallBack or a TIMValueCallBack. */
    private static void error(final Object cb, final int code, final String desc) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (cb instanceof TIMCallBack) {
                    ((TIMCallBack) cb).onError(code, desc);
                } else {
                    ((TIMValueCallBack<?>) cb).onError(code, desc);
                }
            }
        });
    }
}
