/*
 * Holds one trace detail for display: text, a background image value, width and height, tags, a
 * date, three counters and a liked flag. It only stores values and derives no field from another.
 * Counts and the liked flag change only through their own setters, and nothing keeps them in step.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;

/**
 * 足迹详情
 */
public class TraceDetailEntity implements Serializable {

    /**
     * Fixed serialization version id; changing it stops instances serialized earlier from loading.
     */
    private static final long serialVersionUID = 1L;

    private long id;

    private String title;

    private String content;

    private String backImg;

    /**
     * Width and height default to 0 when unset, so any ratio built from them, such as height * 1f
     * / width, must check for a zero width first.
     */
    private int width;

    private int height;

    /**
     * The getter returns this same array, not a copy, so writes into it change the stored tags.
     */
    private String[] tags;

    private long performDate;

    private int viewCount;

    private int commentCount;

    /**
     * likeCount and liked are separate fields, and setting one never touches the other.
     */
    private int likeCount;

    private boolean liked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public long getPerformDate() {
        return performDate;
    }

    public void setPerformDate(long performDate) {
        this.performDate = performDate;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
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
}
