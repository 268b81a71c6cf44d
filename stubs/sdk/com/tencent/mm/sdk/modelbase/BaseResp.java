/*
 * Stand-in for com.tencent.mm.sdk.modelbase.BaseResp of the old WeChat SDK (com.tencent.mm.sdk).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
    }

    public int errCode;

    /**
     * The command type: 1 SendAuth, 2 SendMessageToWX.
     */
    public abstract int getType();
}
