package com.quaviro.funsclub.upload;

/**
 * One entry of the upload server's images array: the stored path, its size and whether it is
 * the original (not a scaled copy).
 */
public class UploadItem {

    public String  path;

    public boolean isOriginal;

    private String width;

    private String height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
