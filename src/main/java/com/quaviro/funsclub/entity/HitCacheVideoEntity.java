/*
 * Carries a cached chart video's id, title, head image address and favorited flag, with one getter
 * and one setter per field and no other logic.
 */
package com.quaviro.funsclub.entity;

/**
 * 缓存的打榜视频的信息
 */
public class HitCacheVideoEntity {

    private long videoId;

    private String videoTitle;

    private String headImg;

    /**
     * Defaults to false until setFavorited is called.
     */
    private boolean favorited;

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

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }
}
