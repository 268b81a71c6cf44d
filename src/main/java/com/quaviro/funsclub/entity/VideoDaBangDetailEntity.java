/*
 * Serializable detail record for one video: view totals, id, duration, title, description, text
 * dates, area, year, periods, scores, head image, like, favourite and up flags, and like and
 * comment counts. It holds only data, with a getter and setter per field and no checks or derived
 * values. Number-like values are split between types. Views, id, duration and number are ints,
 * while likeCount, commentsCount, score and trendScore are Strings, so callers must parse the
 * Strings before doing arithmetic and must handle null until they are set.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;

public class VideoDaBangDetailEntity implements Serializable {
    /**
     * totalViews is not computed from totalMobileViews and totalPcViews; all three are set
     * separately, so nothing keeps the total equal to their sum.
     */
    private           int     totalViews;
    private           int     videoId;
    private           int     videoDuration;
    private           String  description;
    private           boolean up;
    private           boolean liked;
    /**
     * Kept as a String, so changing it after a like requires parsing: for example, "12" is read as
     * 12, becomes 13, and is stored back as "13".
     */
    private           String  likeCount;
    private           boolean favorited;
    /**
     * score and trendScore are Strings, and no numeric range is enforced here.
     */
    private           String  score;
    private           String  trendScore;
    private           int     number;
    private           int     totalMobileViews;
    /**
     * The date fields beginDateText, endDateText and createAt are stored as text and never parsed
     * in this class.
     */
    private           String  beginDateText;
    private           String  area;
    private           String  video;
    private           int     totalPcViews;
    private           String  year;
    private           String  periods;
    private           String  endDateText;
    private           String  createAt;
    private           String  videoTitle;
    private           String  headImg;
    /**
     * 评论数
     */
    private           String  commentsCount;


    /**
     * liked and favorited are independent booleans that default to false; setting either one never
     * changes likeCount or any other field.
     */
    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * Stores the value as given, including null.
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public String getTrendScore() {
        return trendScore;
    }

    public void setTrendScore(String trendScore) {
        this.trendScore = trendScore;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }


    public String getBeginDateText() {
        return beginDateText;
    }

    public void setBeginDateText(String beginDateText) {
        this.beginDateText = beginDateText;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getTotalMobileViews() {
        return totalMobileViews;
    }

    public void setTotalMobileViews(int totalMobileViews) {
        this.totalMobileViews = totalMobileViews;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(int totalViews) {
        this.totalViews = totalViews;
    }

    public String getEndDateText() {
        return endDateText;
    }

    public void setEndDateText(String endDateText) {
        this.endDateText = endDateText;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTotalPcViews() {
        return totalPcViews;
    }

    public void setTotalPcViews(int totalPcViews) {
        this.totalPcViews = totalPcViews;
    }


    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * The duration is an int with no unit stated here, so callers decide how to read it.
     */
    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
