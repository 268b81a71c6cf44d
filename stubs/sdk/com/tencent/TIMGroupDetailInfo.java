/*
 * Stand-in for com.tencent.TIMGroupDetailInfo of the Tencent IM SDK (old IMSDK v2 API), part of a
 * small in-process, in-memory replacement of the IM service (no server). The group manager keeps
 * one of these per group and hands out copies, so a caller holds a snapshot as with the real SDK.
 */
package com.tencent;

public class TIMGroupDetailInfo {

    String groupId = "";
    String groupName = "";
    String groupOwner = "";
    String groupType = "Public";
    String groupNotification = "";
    String groupIntroduction = "";
    String faceUrl = "";
    TIMGroupAddOpt groupAddOpt = TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
    long createTime;
    long lastInfoTime;
    long lastMsgTime;
    long memberNum;
    long maxMemberNum;

    TIMGroupDetailInfo copy() {
        TIMGroupDetailInfo info = new TIMGroupDetailInfo();
        info.groupId = groupId;
        info.groupName = groupName;
        info.groupOwner = groupOwner;
        info.groupType = groupType;
        info.groupNotification = groupNotification;
        info.groupIntroduction = groupIntroduction;
        info.faceUrl = faceUrl;
        info.groupAddOpt = groupAddOpt;
        info.createTime = createTime;
        info.lastInfoTime = lastInfoTime;
        info.lastMsgTime = lastMsgTime;
        info.memberNum = memberNum;
        info.maxMemberNum = maxMemberNum;
        return info;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupNotification() {
        return groupNotification;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public TIMGroupAddOpt getGroupAddOpt() {
        return groupAddOpt;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastInfoTime() {
        return lastInfoTime;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public long getMaxMemberNum() {
        return maxMemberNum;
    }
}
