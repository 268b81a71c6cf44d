/*
 * Holds the descriptive values and download progress of one offline video package as a plain
 * mutable bean, with one getter and setter per field and no logic or validation of its own. It
 * implements Serializable and declares no transient fields, so default Java serialization writes
 * every value below. Every field except downloadStatus is a String, so sizes, counts and speeds
 * are kept exactly as the setter received them and nothing here parses or adds them.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import java.io.Serializable;

/**
 * 类描述：视频包信息存储
 */
public class VideoPackageInfo implements Serializable{

    private String packageName;

    private String videoName;

    /**
     * Kept as text, so any unit or formatting is whatever the caller passed to the setter.
     */
    private String downloadSpeed;

    /**
     * Separate from videoId below: the two are set and read independently, and nothing here keeps
     * them equal.
     */
    private String vId;

    /**
     * Counts and totals are held as Strings, so a caller that needs arithmetic on them has to
     * parse them itself.
     */
    private String videoNumberSum;

    private String videoSizeSum;

    private String packageImage;

    /**
     * Unlike the String status below, this is an int and reads 0 until setDownloadStatus is
     * called.
     */
    private int downloadStatus;

    private String videoDownloaded;

    private String url;

    /**
     * These per-video fields sit on the same object as the package-level ones above, and none of
     * them is derived from another.
     */
    private String videoId;
    private String title;
    private String posterPic;
    private String artists;
    private String videoSize;
    private String status;
    private String duration;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getVideoNumberSum() {
        return videoNumberSum;
    }

    public void setVideoNumberSum(String videoNumberSum) {
        this.videoNumberSum = videoNumberSum;
    }

    public String getVideoSizeSum() {
        return videoSizeSum;
    }

    public void setVideoSizeSum(String videoSizeSum) {
        this.videoSizeSum = videoSizeSum;
    }

    public String getPackageImage() {
        return packageImage;
    }

    public void setPackageImage(String packageImage) {
        this.packageImage = packageImage;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getVideoDownloaded() {
        return videoDownloaded;
    }

    public void setVideoDownloaded(String videoDownloaded) {
        this.videoDownloaded = videoDownloaded;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPackageName() {

        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }
}
