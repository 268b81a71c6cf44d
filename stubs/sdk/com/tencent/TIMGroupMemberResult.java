/*
 * Stand-in for com.tencent.TIMGroupMemberResult of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). Result of removing one member: 1 removed, 0 failed (not a member).
 */
package com.tencent;

public class TIMGroupMemberResult {

    private final String user;
    private final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    public String getUser() {
        return user;
    }

    public long getResult() {
        return result;
    }
}
