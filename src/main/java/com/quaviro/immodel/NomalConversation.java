/*
 * A conversation of the IM SDK in the conversation list, with the last message the list shows.
 */
package com.quaviro.immodel;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;

/**
 * 好友或群聊的会话
 */
public class NomalConversation extends Conversation {

    /**
     * Source of the unread count and type, both read on each call.
     */
    private TIMConversation conversation;

    /**
     * 最后一条消息，取到之前为null
     */
    private Message lastMessage;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        // Copied once here; Conversation's equals and hashCode compare these two fields.
        type = conversation.getType();
        identify = conversation.getPeer();
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    @Override
    public long getLastMessageTime() {
        // With no last message the time is 0, so in Conversation's newest-first order this entry
        // sorts after every conversation that has a message.
        if (lastMessage == null) {
            return 0;
        }
        // The SDK message's timestamp; Conversation documents this value as seconds.
        return lastMessage.getMessage().timestamp();
    }

    @Override
    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    @Override
    public String getLastMessageSummary() {
        // The summary stays empty until a last message is set.
        if (lastMessage == null) {
            return "";
        }
        return lastMessage.getSummary();
    }
}
