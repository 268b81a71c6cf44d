/*
 * Stand-in for com.tencent.qcloud.presentation.event.MessageEvent of Tencent's qcloud
 * "presentation" module (the app was built against a modified copy), on the in-memory IM
 * replacement. It tells the presenters about a message being sent (its status may still change)
 * or, with null, that message states have changed.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMMessage;

import java.util.Observable;

public class MessageEvent extends Observable {

    private static final MessageEvent instance = new MessageEvent();

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return instance;
    }

    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }
}
