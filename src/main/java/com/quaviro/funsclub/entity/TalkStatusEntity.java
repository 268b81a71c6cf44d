/*
 * Models one friend-circle status for list display: text, images, counters, author, time, location
 * and mentions, plus an embedded TalkStatusForwardEntity for a repost. getLayoutRes supplies a row
 * layout only when the asking adapter is a FindSearchAdapter. The repost flag and retweetedStatus
 * are set independently, so nothing here guarantees that one implies the other.
 */
package com.quaviro.funsclub.entity;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.FindSearchAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 好友圈的一条状态
 */
public class TalkStatusEntity extends BaseHasTypeBean {

    /**
     * Fixed serial version, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private long id;

    private String text;

    // 是否为转发
    private boolean repost;

    // 被转发的状态
    private TalkStatusForwardEntity retweetedStatus;

    /**
     * Typed as ArrayList, so callers of setImages must pass that concrete class; each ImageEntity
     * is Serializable.
     */
    private ArrayList<ImageEntity> images;

    /**
     * thumbnailImage, middleImage, width and height are stored apart from images and are not
     * derived from its first element.
     */
    private String thumbnailImage;

    private String middleImage;

    private int width;

    private int height;

    /**
     * The three counters are ints that default to 0; setLiked does not change likeCount.
     */
    private int repostCount;

    private int commentsCount;

    private int likeCount;

    private boolean liked;

    private boolean favorited;

    /**
     * Defaults to false until set.
     */
    private boolean top;

    private User user;

    private long createdAt;

    // 客户端
    private String from;

    /**
     * May be null; GeoEntity only wraps a location string.
     */
    private GeoEntity geo;

    /**
     * Its User elements must be serializable when the status is written by Java serialization.
     */
    private ArrayList<User> mentions;

    // 话题id
    private long appProductId;

    /**
     * Chooses the row layout from the adapter class, not from the status content. A
     * FindSearchAdapter gets item_friend_wall_all. Any other adapter, and also null because
     * instanceof is false for null, gets 0, which is not a valid layout resource id.
     */
    @Override
    public int getLayoutRes(CommonMultipleTypeAdapter adapter) {
        if (adapter instanceof FindSearchAdapter) {
            return R.layout.item_friend_wall_all;
        }

        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isRepost() {
        return repost;
    }

    public void setRepost(boolean repost) {
        this.repost = repost;
    }

    public TalkStatusForwardEntity getRetweetedStatus() {
        return retweetedStatus;
    }

    public void setRetweetedStatus(TalkStatusForwardEntity retweetedStatus) {
        this.retweetedStatus = retweetedStatus;
    }

    public ArrayList<ImageEntity> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageEntity> images) {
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRepostCount() {
        return repostCount;
    }

    public void setRepostCount(int repostCount) {
        this.repostCount = repostCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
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

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public GeoEntity getGeo() {
        return geo;
    }

    public void setGeo(GeoEntity geo) {
        this.geo = geo;
    }

    public ArrayList<User> getMentions() {
        return mentions;
    }

    public void setMentions(ArrayList<User> mentions) {
        this.mentions = mentions;
    }

    public long getAppProductId() {
        return appProductId;
    }

    public void setAppProductId(long appProductId) {
        this.appProductId = appProductId;
    }

    /**
     * Serializable so a TalkStatusEntity holding a geo value can be written by Java serialization
     * without NotSerializableException.
     */
    public static class GeoEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
