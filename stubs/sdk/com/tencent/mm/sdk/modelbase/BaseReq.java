/*
 * Stand-in for com.tencent.mm.sdk.modelbase.BaseReq of the old WeChat SDK (com.tencent.mm.sdk).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /**
     * The command type: 1 SendAuth, 2 SendMessageToWX.
     */
    public abstract int getType();
}
