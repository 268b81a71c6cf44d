/*
 * Holds one feed item of any of several kinds in one flat class: text fields, dates kept as
 * Strings, a single image plus an image list and sized variants, a video, tags, counters, and like
 * and favorite flags. Nothing here checks which kind an item is or which fields were filled. Unset
 * objects are null and unset counts are 0, so readers must handle both.
 */
package com.quaviro.funsclub.entity.firstpage;

import com.quaviro.funsclub.entity.ImageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页信息流的内容：资讯、足迹、图集、视频
 */
public class ContentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a String here, while appProductId and most ids in sibling entities are longs, so
     * comparing them needs a conversion.
     */
    private String id;

    private String title;

    private String digest;

    // 资讯：html
    private String content;

    private String source;

    /**
     * newsTime, performDate and createAt are Strings, not numbers or Dates, and no parsing or
     * format check happens in this class.
     */
    private String newsTime;

    private String performDate;

    private String createAt;

    /**
     * image holds one picture value and images holds a list of ImageEntity. They are separate
     * fields, so filling one does not fill the other.
     */
    private String image;

    private List<ImageEntity> images;

    private String thumbnailImage;

    private String middleImage;

    private String video;

    /**
     * tags is a List here, while TraceDetailEntity uses an array and UserDetail an ArrayList.
     */
    private List<String> tags;

    private int commentCount;

    /**
     * Setting liked does not change likeCount, and favorited has no counter of its own.
     */
    private int likeCount;

    private int viewCount;

    private boolean sns;

    // 话题id
    private long appProductId;

    private boolean liked;

    private boolean favorited;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getPerformDate() {
        return performDate;
    }

    public void setPerformDate(String performDate) {
        this.performDate = performDate;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public void setImages(List<ImageEntity> images) {
        this.images = images;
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isSns() {
        return sns;
    }

    public void setSns(boolean sns) {
        this.sns = sns;
    }

    /**
     * Returns 0 when no topic id was set, since the field is a primitive long.
     */
    public long getAppProductId() {
        return appProductId;
    }

    public void setAppProductId(long appProductId) {
        this.appProductId = appProductId;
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
