/*
 * Serializable set of seven notification and permission settings, each kept as a String rather
 * than a boolean, with one getter and one setter per field and no other logic. Field and accessor
 * names keep their snake_case spelling, such as getAllow_like, so any code that maps values by
 * name depends on that exact spelling. Every field is null until it is set, so callers must handle
 * null as well as whatever string values they store.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;

public class MessageInfromEntity implements Serializable {
    private String allow_notification;
    private String allow_notify;
    private String allow_message;
    private String allow_like;
    private String allow_atme;
    private String allow_comment;
    private String allow_friend;

    public String getAllow_notification() {
        return allow_notification;
    }

    public void setAllow_notification(String allow_notification) {
        this.allow_notification = allow_notification;
    }

    public String getAllow_notify() {
        return allow_notify;
    }

    public void setAllow_notify(String allow_notify) {
        this.allow_notify = allow_notify;
    }

    public String getAllow_message() {
        return allow_message;
    }

    public void setAllow_message(String allow_message) {
        this.allow_message = allow_message;
    }

    public String getAllow_like() {
        return allow_like;
    }

    public void setAllow_like(String allow_like) {
        this.allow_like = allow_like;
    }

    public String getAllow_atme() {
        return allow_atme;
    }

    public void setAllow_atme(String allow_atme) {
        this.allow_atme = allow_atme;
    }

    public String getAllow_comment() {
        return allow_comment;
    }

    public void setAllow_comment(String allow_comment) {
        this.allow_comment = allow_comment;
    }

    public String getAllow_friend() {
        return allow_friend;
    }

    public void setAllow_friend(String allow_friend) {
        this.allow_friend = allow_friend;
    }
}
