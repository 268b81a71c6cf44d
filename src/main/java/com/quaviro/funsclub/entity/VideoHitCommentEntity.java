/*
 * Keeps hot comments and the full comment list as two separate lists; either one stays null until
 * set.
 */
package com.quaviro.funsclub.entity;

import java.util.List;

/**
 * 打榜视频的评论：热门评论和全部评论
 */
public class VideoHitCommentEntity {

    private List<Comment> hots;

    private List<Comment> comments;

    public List<Comment> getHots() {
        return hots;
    }

    public void setHots(List<Comment> hots) {
        this.hots = hots;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
