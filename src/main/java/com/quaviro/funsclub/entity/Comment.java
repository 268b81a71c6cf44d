/*
 * Models one comment as plain serializable data: its author, text, times, like state and pin flag,
 * the users it mentions, and links to other Comment objects it replies to or that it answers in a
 * message. Serializing one also writes every comment reachable through those links and each User
 * it holds.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论
 */
public class Comment implements Serializable {

    /**
     * Kept fixed so a stored Comment still reads back after compatible field changes; a changed
     * value makes old data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private long id;

    // 所属内容的id
    private long sid;

    private String text;

    /**
     * User must be Serializable, or writing a Comment throws NotSerializableException.
     */
    private User user;

    private long createdAt;

    /**
     * Kept apart from createdAt; the class does not derive one from the other.
     */
    private String dateCreated;

    private int likeCount;

    private boolean liked;

    // 置顶
    private boolean top;

    // @的用户
    private ArrayList<User> mentions;

    // 回复的评论
    private Comment repliedComment;

    // 消息：被回复的评论
    private Comment originalComment;

    private int publishStatus;

    // 本地使用：热门评论后的“更多”一项
    private boolean moreFlag;

    /**
     * Returns the same liked field as isLiked, so both read one value.
     */
    public boolean getLiked() {
        return liked;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public ArrayList<User> getMentions() {
        return mentions;
    }

    public void setMentions(ArrayList<User> mentions) {
        this.mentions = mentions;
    }

    public Comment getRepliedComment() {
        return repliedComment;
    }

    public void setRepliedComment(Comment repliedComment) {
        this.repliedComment = repliedComment;
    }

    public Comment getOriginalComment() {
        return originalComment;
    }

    public void setOriginalComment(Comment originalComment) {
        this.originalComment = originalComment;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public boolean isMoreFlag() {
        return moreFlag;
    }

    public void setMoreFlag(boolean moreFlag) {
        this.moreFlag = moreFlag;
    }
}
