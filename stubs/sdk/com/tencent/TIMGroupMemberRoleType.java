/*
 * Stand-in for com.tencent.TIMGroupMemberRoleType of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). Role of a member in a group.
 */
package com.tencent;

public enum TIMGroupMemberRoleType {
    Owner,
    Admin,
    Normal,
    NotMember
}
