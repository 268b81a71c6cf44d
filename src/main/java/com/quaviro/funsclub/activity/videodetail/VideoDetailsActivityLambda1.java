/*
 * Forwards each string delivered to this BaseStringCallBack listener, unchanged, to the activity's
 * onStatisticsResult; no parsing or null check happens here.
 */
package com.quaviro.funsclub.activity.videodetail;

import com.quaviro.funsclub.http.BaseStringCallBack;

final class VideoDetailsActivityLambda1 implements BaseStringCallBack.OnGetStringListener {
    private final VideoDetailsActivity activity;

    VideoDetailsActivityLambda1(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onGetString(String str) {
        this.activity.onStatisticsResult(str);
    }
}
