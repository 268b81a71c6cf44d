/*
 * Stand-in for com.tencent.TIMGroupAddOpt of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). How a group lets people join; passed as a Serializable extra.
 */
package com.tencent;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_FORBID,
    TIM_GROUP_ADD_AUTH,
    TIM_GROUP_ADD_ANY
}
