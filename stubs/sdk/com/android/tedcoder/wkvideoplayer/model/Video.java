/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.model.Video of the wkvideoplayer fork: a video
 * with its addresses.
 */
package com.android.tedcoder.wkvideoplayer.model;

import java.util.ArrayList;

public class Video {

    private ArrayList<VideoUrl> videoUrl;

    public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
        this.videoUrl = videoUrl;
    }
}
