/*
 * Stand-in for com.tencent.TIMUserProfile of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). A user's profile; the stand-in keeps no nick names, so it is empty.
 */
package com.tencent;

public class TIMUserProfile {

    private final String identifier;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return "";
    }
}
