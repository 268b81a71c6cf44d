/*
 * Serializable description of a private chat between two parties: one party's chat id, head view
 * and user name, and the same three values under my-prefixed fields. Each setter returns this, so
 * calls can be chained, as in new PrivateMessageMode().setChatId(a).setUserName(b), and the result
 * passed on in one expression.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;

public class PrivateMessageMode implements Serializable {
    private String chatId;
    private String headView;
    private String userName;
    private String myHeadView;
    private String myUserName;
    private String myChatId;

    public String getChatId() {
        return chatId;
    }

    /**
     * Returns this rather than void; changing the return type would break chained calls.
     */
    public PrivateMessageMode setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public PrivateMessageMode setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getHeadView() {
        return headView;
    }

    public PrivateMessageMode setHeadView(String headView) {
        this.headView = headView;
        return this;
    }

    public String getMyChatId() {
        return myChatId;
    }

    public PrivateMessageMode setMyChatId(String myChatId) {
        this.myChatId = myChatId;
        return this;
    }

    public String getMyHeadView() {
        return myHeadView;
    }

    public PrivateMessageMode setMyHeadView(String myHeadView) {
        this.myHeadView = myHeadView;
        return this;
    }

    public String getMyUserName() {
        return myUserName;
    }

    public PrivateMessageMode setMyUserName(String myUserName) {
        this.myUserName = myUserName;
        return this;
    }
}
