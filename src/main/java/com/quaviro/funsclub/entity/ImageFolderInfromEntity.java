/*
 * Holds only a title string, read and written through one getter and one setter.
 */
package com.quaviro.funsclub.entity;

/**
 * 图集或视频集的信息
 */
public class ImageFolderInfromEntity {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
