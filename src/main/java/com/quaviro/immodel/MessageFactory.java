/*
 * Picks the Message subclass for a received TIMMessage from the type of its first element. It
 * returns null for any other type, so callers must check the result. The message must contain at
 * least one element.
 */
package com.quaviro.immodel;

import com.tencent.TIMMessage;

/**
 * 消息类工厂方法
 */
public class MessageFactory {

    /**
     * Static methods only, so the class is never instantiated.
     */
    private MessageFactory() {
    }

    /**
     * 通过给定的信息，获取一个消息
     *
     */
    public static Message getMessage(TIMMessage data) {
        Message message = null;
        // Text and Face both map to TextMessage.
        switch (data.getElement(0).getType()) {
            case Text:
            case Face:
                message = new TextMessage(data);
                break;
            case Image:
                message = new ImageMessage(data);
                break;
            case Sound:
                message = new VoiceMessage(data);
                break;
            case GroupTips:
                message = new GroupTipMessage(data);
                break;
            default:
                break;
        }
        return message;
    }
}
