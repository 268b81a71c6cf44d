/*
 * Holds one saved video as plain data: title, thumbnail, duration, creation time, a video type
 * string, a video id and a video string. The accessors only set and return fields, with no checks
 * or conversion.
 */
package com.quaviro.funsclub.entity;

/**
 * 收藏的视频；videoType为fan（本站视频）或yyt（打榜视频）
 */
public class CollectionVideo {

    private long id;

    private String title;

    private String thumbnailImage;

    // 秒
    private String videoDuration;

    private long createAt;

    /**
     * Not checked against fan or yyt here; any string set is kept.
     */
    private String videoType;

    /**
     * Separate from id; nothing in this class ties the two together.
     */
    private long videoId;

    private String video;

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

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
