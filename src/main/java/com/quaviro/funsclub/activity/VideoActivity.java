/*
 * Plays a video URL full screen in a VideoView built in code on a black FrameLayout, with
 * MediaController playback controls, and finishes when playback completes.
 */
package com.quaviro.funsclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 发现页资源入口的视频：全屏播放传入地址的视频，播完关闭
 */
public class VideoActivity extends BaseActivity {

    public static void launch(Activity from, String url) {
        Intent intent = new Intent(from, VideoActivity.class);
        intent.putExtra("url", url);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        VideoView videoView = new VideoView(this);
        // Full width, wrapped height and centered, so a video shorter than the screen sits in the
        // middle of the black background.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(mp -> finish());
        // The url comes from the "url" extra set by launch; start is called straight after
        // setVideoURI, and the VideoView begins once the media is prepared.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
