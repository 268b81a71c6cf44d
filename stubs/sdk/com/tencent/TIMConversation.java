/*
 * Stand-in for com.tencent.TIMConversation of the Tencent IM SDK (old IMSDK v2 API), part of a
 * small in-process, in-memory replacement of the IM service (no server). A handle on one
 * conversation (type and peer) of the user logged in now; messages live in TIMManager's store.
 * Results come back on the main thread, as the real SDK delivered them.
 */
package com.tencent;

import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Stores the message and reports it sent. Fails with 6014 when nobody is logged in, and with
     * 10010 / 10007 when the group is gone or the sender is not a member.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb);
    }

    /**
     * Up to count messages, newest first, older than lastMsg (or the newest ones when lastMsg is
     * null).
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> page = TIMManager.getInstance().page(this, count, lastMsg);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    public void setReadMessage() {
        TIMManager.getInstance().markRead(this);
    }

    public long getUnreadMessageNum() {
        return TIMManager.getInstance().unread(this);
    }
}
