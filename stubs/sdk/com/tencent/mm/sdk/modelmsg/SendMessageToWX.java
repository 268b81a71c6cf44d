/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.SendMessageToWX of the old WeChat SDK
 * (com.tencent.mm.sdk). scene 0 is a chat, 1 the moments timeline.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
