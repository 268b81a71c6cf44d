/*
 * Holds one period of a regional chart: a period label, begin and end dates kept as strings, and
 * the ranked videos as a list of VideosBean. Both classes are Serializable and only store what
 * their setters receive. Nothing here sorts the videos, parses the dates or checks that begin
 * comes before end.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 地区打榜
 */
public class PlaceDaBangListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String periods;

    private String beginDate;

    private String endDate;

    /**
     * Null until setVideos is called. The list is stored by reference, so later changes the caller
     * makes to it show through getVideos.
     */
    private List<VideosBean> videos;

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * One chart entry: the video, its position number, score values kept as strings, an up flag
     * and the area.
     */
    public static class VideosBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private long videoId;

        private String videoTitle;

        private String videoUrl;

        private String headImg;

        /**
         * Defaults to 0 until set; nothing checks it against the entry's index in videos.
         */
        private int number;

        private String score;

        /**
         * score and trendScore are strings, so comparing them as numbers requires parsing them
         * first.
         */
        private String trendScore;

        /**
         * Defaults to false until set.
         */
        private boolean up;

        private String area;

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

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTrendScore() {
            return trendScore;
        }

        public void setTrendScore(String trendScore) {
            this.trendScore = trendScore;
        }

        public boolean isUp() {
            return up;
        }

        public void setUp(boolean up) {
            this.up = up;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}
