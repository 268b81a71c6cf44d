/*
 * Keeps a photo path, its decoded Bitmap and a float scale together, and lets the owner free the
 * bitmap's pixels through recycle.
 */
package com.quaviro.funsclub.entity;

import android.graphics.Bitmap;

/**
 * 截图页要裁剪的图片：路径、解码后的图和允许放大的倍数
 */
public class ScalePhoto {

    private String photoPath;

    private Bitmap bitmap;

    private float scale;

    /**
     * 回收图片
     */
    public void recycle() {
        // Skips a null or already recycled bitmap, then clears the field in either case, so
        // getBitmap returns null afterwards and a second call does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
