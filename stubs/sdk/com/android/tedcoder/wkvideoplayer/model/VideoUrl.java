/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.model.VideoUrl of the wkvideoplayer fork: one
 * address (and its format name) of a video.
 */
package com.android.tedcoder.wkvideoplayer.model;

public class VideoUrl {

    private String formatName;
    private String formatUrl;

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }
}
