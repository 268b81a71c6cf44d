/*
 * Carries one chart payload for an artist's videos: the current period in vcharts, past periods in
 * history, and three lists typed only as Object. VchartsBean holds the fields of one ranked video.
 * VChartsEntity extends it with item fields and HistoryBean adds none, so every list of them can
 * be read as VchartsBean. getVcharts relies on that: the list stored through setVcharts holds
 * VChartsEntity, and the generic getter lets each caller pick either type. All of the classes are
 * Serializable, through this class or through VchartsBean.
 */
package com.quaviro.funsclub.entity.firstpage;

import java.io.Serializable;
import java.util.List;

/**
 * 艺人的视频打榜
 */
public class VideoDaBangEntity implements Serializable {

    /**
     * Fixed serialization version; a serialized instance is only read back by a class that
     * declares the same value.
     */
    private static final long serialVersionUID = 1L;

    // 本期打榜
    private List<VChartsEntity> vcharts;

    // 往期
    private List<HistoryBean> history;

    /**
     * Elements are untyped, so any reader has to cast each one itself; the same holds for the two
     * lists below.
     */
    private List<Object> hitList;

    private List<Object> fichierList;

    private List<Object> onundList;

    /**
     * 首页按VChartsEntity读，打榜页按VchartsBean读，同一个列表
     */
    @SuppressWarnings("unchecked")
    public <T extends VchartsBean> List<T> getVcharts() {
        // The cast is unchecked and erased at runtime, so T comes from the caller's assignment and
        // nothing is checked here. For example, List<VchartsBean> list = entity.getVcharts() is
        // sound because VChartsEntity extends VchartsBean. An element of the wrong type would only
        // fail with a ClassCastException at the point where it is read as T.
        return (List<T>) vcharts;
    }

    public void setVcharts(List<VChartsEntity> vcharts) {
        // Keeps the caller's list itself, so later changes to that list show through getVcharts.
        this.vcharts = vcharts;
    }

    public List<HistoryBean> getHistory() {
        return history;
    }

    public void setHistory(List<HistoryBean> history) {
        this.history = history;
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
     * Fields of one ranked video. Score, trend, period, year and dates are kept as text exactly as
     * set, with no parsing or checking here.
     */
    public static class VchartsBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private long videoId;

        private String videoTitle;

        private String videoUrl;

        private String headImg;

        // 名次
        private int number;

        private String score;

        // 升降，带“-”为下降
        private String trendScore;

        private String periods;

        private String year;

        // ML、HT、US...
        private String area;

        private String beginDateText;

        private String endDateText;

        private String vchartTips;

        private String category;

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

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getBeginDateText() {
            return beginDateText;
        }

        public void setBeginDateText(String beginDateText) {
            this.beginDateText = beginDateText;
        }

        public String getEndDateText() {
            return endDateText;
        }

        public void setEndDateText(String endDateText) {
            this.endDateText = endDateText;
        }

        public String getVchartTips() {
            return vchartTips;
        }

        public void setVchartTips(String vchartTips) {
            this.vchartTips = vchartTips;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }

    /**
     * A current-period entry: the chart fields plus id, type, title and image fields. Its id is
     * text and is separate from the inherited numeric videoId.
     */
    public static class VChartsEntity extends VchartsBean {

        private static final long serialVersionUID = 1L;

        private String id;

        // video、image、news
        private String type;

        private String title;

        private String img;

        private String originalImage;

        /**
         * Stored as set, with no unit conversion in this class.
         */
        private long createAt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOriginalImage() {
            return originalImage;
        }

        public void setOriginalImage(String originalImage) {
            this.originalImage = originalImage;
        }

        public long getCreateAt() {
            return createAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }
    }

    /** One past chart entry: the same fields as a current one. */
    public static class HistoryBean extends VchartsBean {

        /**
         * Same fixed serialization version as the other classes here.
         */
        private static final long serialVersionUID = 1L;
    }
}
