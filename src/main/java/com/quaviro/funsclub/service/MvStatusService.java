/*
 * IntentService that reads the playback-status extras put by IntentServiceAgent.onMvStatusEvent on
 * its worker thread. String extras come back null when absent.
 */
package com.quaviro.funsclub.service;

import android.app.IntentService;
import android.content.Intent;

/*********************************************************************
 * mv状态信息统计
 * 需要传入
 * reqid  接口带的 videoContentAPI
 * videoId 视频id
 * videoName 视频标题名称
 * bitrate 接口带的 videoContentAPI
 * endplay   需要自己统计
 * videoUrl  播放网址
 * buffcout 需要自己统计
 * sta  接口带的 videoContentAPI
 *********************************************************************
 */
public class MvStatusService extends IntentService {

    public MvStatusService(String name) {
        super(name);
    }

    /**
     * The system creates the service through this no-argument constructor; "yyt" names the worker
     * thread.
     */
    public MvStatusService() {
        super("yyt");
    }

    /**
     * 此方法是以后台线程执行方式,直接用于处理后台任务，不需要手动开后台线程
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String videoUrl = intent.getStringExtra("videoUrl");
        String videoName = intent.getStringExtra("videoName");
        String videoId = intent.getStringExtra("videoId");

        // getIntExtra falls back to 0 when a key is absent or was stored with a different type.
        int reqid = intent.getIntExtra("reqid", 0);
        int bitrate = intent.getIntExtra("bitrate", 0);
        int endplay = intent.getIntExtra("endplay", 0);
        int buffcout = intent.getIntExtra("buffcout", 0);
        int sta = intent.getIntExtra("sta", 0);
    }

}
