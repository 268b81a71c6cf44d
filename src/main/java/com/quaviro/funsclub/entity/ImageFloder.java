/*
 * Plain holder for one image folder: its path, the path of its first image, its name and an image
 * count. The fields are package-private, so classes in this package can read or set them without
 * the accessors. The count starts at zero until it is set.
 */
package com.quaviro.funsclub.entity;

public class ImageFloder {
    /**
     * 当前文件夹的路径
     */
    String dir;

    /**
     * 第一张图片的路径
     */
    String firstImagePath;

    /**
     * 文件夹的名称
     */
    String dirname;

    /**
     * 图片的数量
     */
    int count;

    public String getDir() {
        return dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public String getDirname() {
        return dirname;
    }

    public int getCount() {
        return count;
    }

    public void setDirname(String dirname) {
        this.dirname = dirname;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
