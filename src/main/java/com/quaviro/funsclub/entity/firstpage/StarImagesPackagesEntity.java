/*
 * Holds one image set or video set for lists: id, a type code, title, cover, date, image count,
 * and hot and viewed flags.
 */
package com.quaviro.funsclub.entity.firstpage;

import java.io.Serializable;

/**
 * 图集或视频集
 */
public class StarImagesPackagesEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    // 图集：2为专辑；视频集：1为专辑
    private int type;

    private String title;

    private String coverImage;

    private long performDate;

    /**
     * The image count is a String here, unlike the int in TopicContentEntity.VideoAndImageEntity,
     * so moving a value between them needs a conversion.
     */
    private String imageCount;

    private boolean hot;

    // 看过
    private boolean view;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The album code differs by set kind, so type must be read together with whether the set holds
     * images or videos. A value of 1 marks an album for a video set but not for an image set; 2
     * marks an album for an image set but not for a video set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public long getPerformDate() {
        return performDate;
    }

    public void setPerformDate(long performDate) {
        this.performDate = performDate;
    }

    public String getImageCount() {
        return imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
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
