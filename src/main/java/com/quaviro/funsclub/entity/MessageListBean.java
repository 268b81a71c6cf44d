/*
 * Models one entry in the message list and tells a multi-type list adapter which row layout to use
 * for it. getLayoutRes picks the layout from the type string alone, while the content the row
 * shows sits in a nested DataEntity. TraceEntity, NewsEntity and VchartVideoModelEntity are small
 * Serializable holders that DataEntity references. Every other member is a plain getter or setter.
 */
package com.quaviro.funsclub.entity;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;

import java.io.Serializable;

/**
 * 消息：系统消息（Notify）、关注（Follow）、赞（Like）、评论（Comment）、@（Mention）
 */
public class MessageListBean extends BaseHasTypeBean {

    /**
     * Fixed serial version, so Java serialization of this bean does not depend on a hash computed
     * from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private long id;

    /**
     * Matched case-insensitively by getLayoutRes. It must be set before the row is rendered,
     * because a null value makes the first equalsIgnoreCase call throw NullPointerException.
     */
    private String type;

    // 消息来源，如replyImageComment
    private String source;

    private User fromUser;

    private String content;

    /**
     * Stored as a raw long with no unit conversion in this class.
     */
    private long createdAt;

    /**
     * Payload for the row. getLayoutRes never reads it, so a layout is still chosen when data is
     * null.
     */
    private DataEntity data;

    /**
     * Maps type to a row layout through case-insensitive comparisons, checked in order. For
     * example, "like" or "LIKE" yields item_message_like, and "Comment" and "Mention" share
     * item_message_comment. Any other string falls through to 0, which is not a valid layout
     * resource id. The adapter argument is not consulted.
     */
    @Override
    public int getLayoutRes(CommonMultipleTypeAdapter adapter) {
        if (type.equalsIgnoreCase("Notify")) {
            return R.layout.item_message_news;
        } else if (type.equalsIgnoreCase("Follow")) {
            return R.layout.item_message_follow;
        } else if (type.equalsIgnoreCase("Like")) {
            return R.layout.item_message_like;
        } else if (type.equalsIgnoreCase("Comment") || type.equalsIgnoreCase("Mention")) {
            return R.layout.item_message_comment;
        }

        return 0;
    }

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public User getFromUser() {
        return fromUser;
    }

    public void setFromUser(User fromUser) {
        this.fromUser = fromUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Serializable payload attached to a message. Java serialization also writes each non-null
     * object this holds, so status, comment, trace, news, image and vchartVideoModel must be
     * serializable when set; otherwise writing throws NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        // 系统消息：对应内容的id
        private long dataId;

        // 系统消息：投诉的内容
        private String msg;

        private long sid;

        // 评论的id
        private long cid;

        /**
         * Defaults to 0 until set.
         */
        private long videoId;

        /**
         * Points at a TalkStatusEntity, which is itself a list bean with its own layout lookup.
         */
        private TalkStatusEntity status;

        private Comment comment;

        private TraceEntity trace;

        private NewsEntity news;

        /**
         * Reuses StarVideoImageEntity, the same model that describes single images and videos.
         */
        private StarVideoImageEntity image;

        // 打榜视频
        private VchartVideoModelEntity vchartVideoModel;

        /**
         * periods, area and year are kept as strings, matching the same-named string fields of
         * StarVideoImageEntity, and are not parsed here.
         */
        private String periods;

        private String area;

        private String year;

        public long getDataId() {
            return dataId;
        }

        public void setDataId(long dataId) {
            this.dataId = dataId;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public long getSid() {
            return sid;
        }

        public void setSid(long sid) {
            this.sid = sid;
        }

        public long getCid() {
            return cid;
        }

        public void setCid(long cid) {
            this.cid = cid;
        }

        public long getVideoId() {
            return videoId;
        }

        public void setVideoId(long videoId) {
            this.videoId = videoId;
        }

        public TalkStatusEntity getStatus() {
            return status;
        }

        public void setStatus(TalkStatusEntity status) {
            this.status = status;
        }

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }

        public TraceEntity getTrace() {
            return trace;
        }

        public void setTrace(TraceEntity trace) {
            this.trace = trace;
        }

        public NewsEntity getNews() {
            return news;
        }

        public void setNews(NewsEntity news) {
            this.news = news;
        }

        public StarVideoImageEntity getImage() {
            return image;
        }

        public void setImage(StarVideoImageEntity image) {
            this.image = image;
        }

        public VchartVideoModelEntity getVchartVideoModel() {
            return vchartVideoModel;
        }

        public void setVchartVideoModel(VchartVideoModelEntity vchartVideoModel) {
            this.vchartVideoModel = vchartVideoModel;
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
    }

    /**
     * Serializable holder of an id, a title, content text and a background image address,
     * referenced by DataEntity.trace.
     */
    public static class TraceEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private long id;

        private String title;

        private String content;

        private String backImg;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBackImg() {
            return backImg;
        }

        public void setBackImg(String backImg) {
            this.backImg = backImg;
        }
    }

    /**
     * Serializable holder of an id, a title, content text and one image address, referenced by
     * DataEntity.news.
     */
    public static class NewsEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private long id;

        private String title;

        private String content;

        private String image;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Serializable holder of a chart video's id, title, description, head image and video address.
     * Unlike HitCacheVideoEntity, it carries description and video instead of a favorited flag.
     */
    public static class VchartVideoModelEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private long videoId;

        private String videoTitle;

        private String description;

        private String headImg;

        private String video;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
