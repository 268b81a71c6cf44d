/*
 * Describes one image by three address fields for its thumbnail, middle and original sizes, plus a
 * url and a pixel width and height. It is Serializable and holds only fields with getters and
 * setters.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;

/**
 * 一张图片：缩略图、中图、原图的地址和宽高；发布状态时用url、width、height上传
 */
public class ImageEntity implements Serializable {

    /**
     * Fixed at 1L so the serialized form does not depend on a hash computed from the class shape;
     * changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String thumbnailImage;

    private String middleImage;

    private String originalImage;

    private String url;

    /**
     * width and height default to 0 until set; the setters store any value without a range check.
     */
    private int width;

    private int height;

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

    public String getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
