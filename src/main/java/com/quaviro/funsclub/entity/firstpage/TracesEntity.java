/*
 * Serializable record of one footprint: its text and images, the viewer's own liked, joined and
 * favorited flags, engagement counters, and links to related image and video albums. Every field
 * is read and written only through a matching getter and setter, with no validation or derived
 * values. Any consistency between a flag and its counter is therefore left to the caller.
 */
package com.quaviro.funsclub.entity.firstpage;

import java.io.Serializable;
import java.util.List;

/**
 * 首页足迹实体类
 */
public class TracesEntity implements Serializable {
    /**
     * Boxed Long, so it stays null when never set and getId then returns null; unboxing that into
     * a long throws NullPointerException.
     */
    private Long id;// 足迹id
    private String traceType;// 分类
    private String title;// 标题
    private String content;// 足迹内容
    private String backImg;// 背景图片
    private String place;// 地点
    /**
     * Primitive long that defaults to 0 when never set; no unit or conversion is applied in this
     * class.
     */
    private long performDate; // 播出日期
    /**
     * These flags default to false and are not linked to likeCount, joinCount or favoriteCount
     * here, so setting a flag leaves its counter unchanged.
     */
    private boolean liked;// 是否点赞
    private boolean joined;// 是否参加
    private boolean favorited;// 是否收藏
    /**
     * Counters are int and default to 0; nothing here rejects a negative value.
     */
    private int viewCount;// 浏览数
    private int likeCount;// 点赞数
    private int joinCount;// 参加人数
    private int favoriteCount;// 收藏数
    private int commentCount;// 评论数
    private int relatedImgCount;// 关联图片数
    private int relatedVideoCount;// 关联视频数
    /**
     * Album ids are primitive int, so an unset album reads as 0 rather than null, unlike the boxed
     * id above.
     */
    private int relatedImgPackageId;// 图片相册id
    private int relatedVideoPackageId;// 视频相册id
    /**
     * Stored by reference as passed, so getTags hands back that same list; changes made through it
     * show here, and it stays null if never set.
     */
    private List<String> tags;// 标签

    public void setId(Long id) {
        this.id = id;
    }

    public void setTraceType(String traceType) {
        this.traceType = traceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPerformDate(long performDate) {
        this.performDate = performDate;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setRelatedImgCount(int relatedImgCount) {
        this.relatedImgCount = relatedImgCount;
    }

    public void setRelatedVideoCount(int relatedVideoCount) {
        this.relatedVideoCount = relatedVideoCount;
    }

    public void setRelatedImgPackageId(int relatedImgPackageId) {
        this.relatedImgPackageId = relatedImgPackageId;
    }

    public void setRelatedVideoPackageId(int relatedVideoPackageId) {
        this.relatedVideoPackageId = relatedVideoPackageId;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Long getId() {
        return id;
    }

    public String getTraceType() {
        return traceType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getPlace() {
        return place;
    }

    public long getPerformDate() {
        return performDate;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isJoined() {
        return joined;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getRelatedImgCount() {
        return relatedImgCount;
    }

    public int getRelatedVideoCount() {
        return relatedVideoCount;
    }

    public int getRelatedImgPackageId() {
        return relatedImgPackageId;
    }

    public int getRelatedVideoPackageId() {
        return relatedVideoPackageId;
    }

    public List<String> getTags() {
        return tags;
    }
}
