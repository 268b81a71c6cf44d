/*
 * One entry of the conversation list: identified by its peer and type, ordered newest first by
 * the time of its last message.
 */
package com.quaviro.immodel;

import com.tencent.TIMConversationType;

/**
 * 会话数据
 */
public abstract class Conversation implements Comparable<Conversation> {

    /**
     * 会话对象id（用户id或群id）
     */
    protected String identify;

    /**
     * 会话类型
     */
    protected TIMConversationType type;

    public String getIdentify() {
        return identify;
    }

    /**
     * 最后一条消息的时间（秒），没有消息时为0
     */
    public abstract long getLastMessageTime();

    /**
     * 未读消息数
     */
    public abstract long getUnreadNum();

    /**
     * 最后一条消息的摘要
     */
    public abstract String getLastMessageSummary();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Conversation that = (Conversation) o;
        return identify != null && identify.equals(that.identify) && type == that.type;
    }

    @Override
    public int hashCode() {
        int result = identify == null ? 0 : identify.hashCode();
        result = 31 * result + (type == null ? 0 : type.hashCode());
        return result;
    }

    /**
     * 按最后一条消息的时间倒序
     */
    @Override
    public int compareTo(Conversation another) {
        long timeGap = another.getLastMessageTime() - getLastMessageTime();
        if (timeGap > 0) return 1;
        else if (timeGap < 0) return -1;
        return 0;
    }
}
