/*
 * Pairs a total comment count with a list of comments; totalCount is stored separately, and
 * nothing here ties it to the size of comments.
 */
package com.quaviro.funsclub.entity;

import java.util.List;

/**
 * 打榜视频的评论（不含热门）和总数
 */
public class HitCommentNoHotEntity {

    private int totalCount;

    private List<Comment> comments;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
