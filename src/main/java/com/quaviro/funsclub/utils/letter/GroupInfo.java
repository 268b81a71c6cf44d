/*
 * One chat group as the server's group list (star/chatroom/group/list.json, key "GroupInfo")
 * returns it. applyJoinOption is "FreeAccess", "NeedPermission" or "DisableApply"; a positive
 * errorCode marks an entry the server could not fill, which the list shows blank.
 */
package com.quaviro.funsclub.utils.letter;

import java.io.Serializable;

/**
 * Serializable, so a whole entry can be put into an Intent or Bundle extra.
 */
public class GroupInfo implements Serializable {

    /**
     * It is 0 unless set, so an entry built without it counts as filled.
     */
    private int errorCode;
    private String groupId;
    private String name;
    private String notification;
    private String faceUrl;
    /**
     * Kept as the raw server string; compare it with equals against the three values.
     */
    private String applyJoinOption;
    /**
     * memberNum and maxMemberNum are separate counts; nothing here keeps memberNum at or below
     * maxMemberNum.
     */
    private long memberNum;
    private long maxMemberNum;
    private boolean isMember;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getApplyJoinOption() {
        return applyJoinOption;
    }

    public void setApplyJoinOption(String applyJoinOption) {
        this.applyJoinOption = applyJoinOption;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(long memberNum) {
        this.memberNum = memberNum;
    }

    public long getMaxMemberNum() {
        return maxMemberNum;
    }

    public void setMaxMemberNum(long maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    /**
     * By the JavaBeans pattern isMember and setMember form a boolean property named member, not
     * isMember, so tools that map properties by their accessors see it under that name.
     */
    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }
}
