/*
 * Describes one video to cache: its ids, title, package name and image, poster, artists text,
 * duration, status, size and url. It is a plain holder with no logic and is not Serializable. The
 * artists are a single String, not a list.
 */
package com.quaviro.funsclub.entity;

/**
 * 要缓存的视频的信息（play_batch.json）
 */
public class VideosCacheEntity {

    /**
     * id and videoId are two distinct longs of the same type, so a value placed in the wrong one
     * goes unnoticed here.
     */
    private long id;

    private long videoId;

    private String title;

    private String packageName;

    private String packageImage;

    private String posterPic;

    private String artists;

    private int duration;

    private int status;

    // KB
    private long videoSize;

    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageImage() {
        return packageImage;
    }

    public void setPackageImage(String packageImage) {
        this.packageImage = packageImage;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The value is in kilobytes, so 2048 means 2 MB (2048 / 1024). Multiply by 1024 before
     * comparing it with byte counts such as File.length().
     */
    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
