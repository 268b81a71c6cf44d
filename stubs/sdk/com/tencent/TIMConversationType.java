/*
 * Stand-in for com.tencent.TIMConversationType of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). Conversation kinds.
 */
package com.tencent;

public enum TIMConversationType {
    Invalid,
    C2C,
    Group,
    System
}
