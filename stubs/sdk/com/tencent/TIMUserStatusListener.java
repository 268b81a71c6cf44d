/*
 * Stand-in for com.tencent.TIMUserStatusListener of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). Told when the account is signed in elsewhere or its sig has expired.
 */
package com.tencent;

public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
