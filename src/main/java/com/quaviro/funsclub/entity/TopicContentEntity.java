/*
 * Carries everything one topic page shows in a single serializable object: ids and title, a nested
 * summary block, and separate lists for news items, image sets, video sets, talks and statuses.
 * The class only stores and returns what is set. It does no loading, checking or copying, so every
 * list and nested object stays null until its setter fills it. Image and video entries share the
 * nested VideoAndImageEntity shape, and talks and statuses share one element type, so only the
 * list a value sits in tells them apart.
 */
package com.quaviro.funsclub.entity;

import com.quaviro.funsclub.entity.firstpage.ContentEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 话题的内容：话题信息、相关资讯、图集、视频和状态
 */
public class TopicContentEntity implements Serializable {

    /**
     * Fixed stream version id. Keeping it at 1 lets instances serialized earlier still load after
     * compatible field changes; a different id would make them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Topic and forum ids are primitive longs, so an unset id reads as 0 rather than null.
     */
    private long topicId;

    private long forumId;

    private String title;

    // 话题简介
    private String topicBrief;

    private TopicSimpleInfoEntity topicSimpleInfo;

    /**
     * Getters hand back the stored list itself, so a caller that adds to it or clears it changes
     * this object too. Serializing an instance also requires each element in these lists to be
     * serializable.
     */
    private List<ContentEntity> newsList;

    private List<VideoAndImageEntity> imageList;

    /**
     * Same element type as imageList; only the field keeps video sets apart from image sets.
     */
    private List<VideoAndImageEntity> videoList;

    private List<TalkStatusEntity> talkList;

    private List<TalkStatusEntity> statusList;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicBrief() {
        return topicBrief;
    }

    public void setTopicBrief(String topicBrief) {
        this.topicBrief = topicBrief;
    }

    public TopicSimpleInfoEntity getTopicSimpleInfo() {
        return topicSimpleInfo;
    }

    public void setTopicSimpleInfo(TopicSimpleInfoEntity topicSimpleInfo) {
        this.topicSimpleInfo = topicSimpleInfo;
    }

    public List<ContentEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<ContentEntity> newsList) {
        this.newsList = newsList;
    }

    public List<VideoAndImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<VideoAndImageEntity> imageList) {
        this.imageList = imageList;
    }

    public List<VideoAndImageEntity> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoAndImageEntity> videoList) {
        this.videoList = videoList;
    }

    public List<TalkStatusEntity> getTalkList() {
        return talkList;
    }

    public void setTalkList(List<TalkStatusEntity> talkList) {
        this.talkList = talkList;
    }

    public List<TalkStatusEntity> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<TalkStatusEntity> statusList) {
        this.statusList = statusList;
    }

    /**
     * Summary block of the topic. It carries its own Serializable mark because serializing the
     * outer object walks into every non-transient field, including this one.
     */
    public static class TopicSimpleInfoEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;

        private String topicDesc;

        private String imgUrl;

        /**
         * Primitive id that reads 0 when never set.
         */
        private long artistId;

        private String artistName;

        // 是否订阅了话题所属的艺人
        private boolean subscibed;

        /**
         * Counts are ints and default to 0 when never set, so an unset count cannot be told apart
         * from a real count of zero.
         */
        private int contentCount;

        private int discussCount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTopicDesc() {
            return topicDesc;
        }

        public void setTopicDesc(String topicDesc) {
            this.topicDesc = topicDesc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public long getArtistId() {
            return artistId;
        }

        public void setArtistId(long artistId) {
            this.artistId = artistId;
        }

        public String getArtistName() {
            return artistName;
        }

        public void setArtistName(String artistName) {
            this.artistName = artistName;
        }

        public boolean isSubscibed() {
            return subscibed;
        }

        public void setSubscibed(boolean subscibed) {
            this.subscibed = subscibed;
        }

        public int getContentCount() {
            return contentCount;
        }

        public void setContentCount(int contentCount) {
            this.contentCount = contentCount;
        }

        public int getDiscussCount() {
            return discussCount;
        }

        public void setDiscussCount(int discussCount) {
            this.discussCount = discussCount;
        }
    }

    /**
     * One shape shared by image-set and video-set entries. Nothing here records which list an
     * entry came from, so keep that context when passing one around.
     */
    public static class VideoAndImageEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private long id;

        private String title;

        private String coverImage;

        /**
         * Kept as an int here, while StarImagesPackagesEntity keeps imageCount as a String, so
         * moving a value between the two needs a conversion.
         */
        private int imageCount;

        private long performDate;

        private boolean hot;

        // 看过
        private boolean view;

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

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public int getImageCount() {
            return imageCount;
        }

        public void setImageCount(int imageCount) {
            this.imageCount = imageCount;
        }

        public long getPerformDate() {
            return performDate;
        }

        public void setPerformDate(long performDate) {
            this.performDate = performDate;
        }

        public boolean isHot() {
            return hot;
        }

        public void setHot(boolean hot) {
            this.hot = hot;
        }

        public boolean isView() {
            return view;
        }

        public void setView(boolean view) {
            this.view = view;
        }
    }
}
