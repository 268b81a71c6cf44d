/*
 * Stand-in for com.tencent.TIMGroupTipsType of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). Kinds of group tip message the stand-in writes into a group.
 */
package com.tencent;

public enum TIMGroupTipsType {
    Join,
    Quit,
    Kick
}
