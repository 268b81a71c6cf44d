/*
 * Stand-in for com.tencent.TIMGroupMemberInfo of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). One member of a group.
 */
package com.tencent;

public class TIMGroupMemberInfo {

    private String user = "";
    private TIMGroupMemberRoleType role = TIMGroupMemberRoleType.Normal;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }

    void setRole(TIMGroupMemberRoleType role) {
        this.role = role;
    }

    /**
     * The stand-in keeps no group name cards, so this is always "".
     */
    public String getNameCard() {
        return "";
    }
}
