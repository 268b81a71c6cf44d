package com.quaviro.funsclub.editpic.entity;

/**
 * 贴纸（logo、配图、快贴）
 */
public class PasterItem {

    /**
     * 贴纸图片的路径
     */
    private String path;

    /**
     * 0 logo或配图，1 快贴
     */
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }
}
