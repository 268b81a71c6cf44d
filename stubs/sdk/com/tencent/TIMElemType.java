/*
 * Stand-in for com.tencent.TIMElemType of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). Kinds of message element the app and the stand-in use.
 */
package com.tencent;

public enum TIMElemType {
    Invalid,
    Text,
    Image,
    Sound,
    Custom,
    GroupTips,
    Face
}
