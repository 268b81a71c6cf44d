/*
 * Serves as one Serializable model for either an image or a video item. It has fields for image
 * sizes, the video address and duration, chart data, counters, and the viewer's liked and
 * favorited flags. Unset strings and lists stay null, numbers stay 0 and flags stay false. It has
 * no logic beyond getters and setters, so nothing here checks type against which fields are
 * filled.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一张图片或一个视频（图集、视频集、打榜、收藏、详情页）
 */
public class StarVideoImageEntity implements Serializable {

    /**
     * Fixed at 1L so serialized instances stay readable after compatible class edits.
     */
    private static final long serialVersionUID = 1L;

    private long id;

    // Image、Video或video
    private String type;

    private String title;

    private String name;

    private String description;

    private String source;

    /**
     * thumbnailImage, middleImage and originalImage are independent strings; nothing here derives
     * one from another.
     */
    private String thumbnailImage;

    private String middleImage;

    private String originalImage;

    /**
     * width and height default to 0 until set, so a ratio computed from an unset instance divides
     * by zero.
     */
    private int width;

    private int height;

    /**
     * Named createAt, unlike the createdAt fields of TalkStatusEntity and MessageListBean; its
     * accessors are getCreateAt and setCreateAt.
     */
    private long createAt;

    // 秒
    private long videoDuration;

    // 视频地址
    private String video;

    /**
     * videoId, videoTitle and headImg sit beside id, title and the image address fields, and no
     * code keeps the two sets in step.
     */
    private long videoId;

    private String videoTitle;

    private String headImg;

    // 打榜：期数
    private String periods;

    // 打榜：地区
    private String area;

    // 打榜：年份
    private String year;

    /**
     * A free string; no values are checked here.
     */
    private String category;

    /**
     * hitList, fichierList and onundList are typed List<Object>, so their elements carry no type
     * and readers must cast each one. As fields of a Serializable class, their contents must also
     * be serializable when the item is written.
     */
    private List<Object> hitList;

    private List<Object> fichierList;

    private List<Object> onundList;

    // 话题id
    private int appProductId;

    /**
     * playCount is an int, while viewCount, commentsCount and likeCount are strings, so only
     * playCount can be used in arithmetic without parsing.
     */
    private int playCount;

    private String viewCount;

    private String commentsCount;

    private String likeCount;

    /**
     * liked and favorited default to false until set, and setting them does not change likeCount.
     */
    private boolean liked;

    private boolean favorited;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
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

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<Object> getHitList() {
        return hitList;
    }

    public void setHitList(List<Object> hitList) {
        this.hitList = hitList;
    }

    public List<Object> getFichierList() {
        return fichierList;
    }

    public void setFichierList(List<Object> fichierList) {
        this.fichierList = fichierList;
    }

    public List<Object> getOnundList() {
        return onundList;
    }

    public void setOnundList(List<Object> onundList) {
        this.onundList = onundList;
    }

    /**
     * Returns an int, while TalkStatusEntity and TalkStatusForwardEntity keep appProductId as a
     * long, so passing their value here needs a narrowing cast.
     */
    public int getAppProductId() {
        return appProductId;
    }

    public void setAppProductId(int appProductId) {
        this.appProductId = appProductId;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }
}
