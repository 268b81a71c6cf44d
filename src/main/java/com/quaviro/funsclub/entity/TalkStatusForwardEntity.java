/*
 * Holds the reposted status embedded in a TalkStatusEntity. It keeps a reduced set of fields: id,
 * text, repost flag, images, one thumbnail address, author, mentions and appProductId. It has no
 * counters, time or layout lookup. It is Serializable so it can be written along with the status
 * that references it.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 被转发的状态
 */
public class TalkStatusForwardEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private String text;

    /**
     * Carries its own repost flag, so a forwarded status can itself be marked as a repost, but
     * this class has no retweetedStatus field to hold a further level.
     */
    private boolean repost;

    private ArrayList<ImageEntity> images;

    private String thumbnailImage;

    private User user;

    private ArrayList<User> mentions;

    private long appProductId;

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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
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
}
