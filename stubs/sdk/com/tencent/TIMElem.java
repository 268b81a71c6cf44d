/*
 * Stand-in for com.tencent.TIMElem of the Tencent IM SDK (old IMSDK v2 API), part of a small in-process,
 * in-memory replacement of the IM service (no server). Base of the message elements.
 */
package com.tencent;

public abstract class TIMElem {

    public abstract TIMElemType getType();
}
