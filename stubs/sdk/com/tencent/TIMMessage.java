/*
 * Stand-in for com.tencent.TIMMessage of the Tencent IM SDK (old IMSDK v2 API), part of a small
 * in-process, in-memory replacement of the IM service (no server). A message is a list of elements;
 * sending it through a TIMConversation fills in the sender, the conversation, the time (seconds)
 * and the status. Its conversation and "self" are seen from the user logged in now.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elems = new ArrayList<>();
    String sender;
    /** Group id for a group message, the receiving user for a C2C message. */
    String receiver;
    TIMConversationType conversationType = TIMConversationType.Invalid;
    long timestamp;
    /** Store order, unique over the process; pages and read marks use it. */
    long seq;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /**
     * The conversation this message belongs to, for the user logged in now: the group, or the
     * other party of a C2C chat.
     */
    public TIMConversation getConversation() {
        String peer = receiver;
        if (conversationType == TIMConversationType.C2C && receiver != null
                && receiver.equals(TIMManager.getInstance().getLoginUser())) {
            peer = sender;
        }
        return TIMManager.getInstance().getConversation(conversationType, peer);
    }

    public TIMUserProfile getSenderProfile() {
        return sender == null ? null : new TIMUserProfile(sender);
    }

    /**
     * The sender's membership in the group of a group message; null for C2C messages and for
     * senders who have left the group.
     */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversationType != TIMConversationType.Group || sender == null) {
            return null;
        }
        return TIMGroupManager.getInstance().memberInfo(receiver, sender);
    }
}
