/*
 * Starts, pauses and resumes video downloads through broadcasts. sendDownBroad packs a command and
 * a video id into an intent carrying DOWNLOAD_ACTION. onReceive turns that command into a
 * VideoDownloadUtil call for the id. Starting with id "-1" takes the id of the first record
 * DataManager returns for status "2". Pause and resume act on whatever instance getInstance
 * returns for the given id.
 */
package com.quaviro.funsclub.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaviro.funsclub.activity.videodetail.offlinevideocache.DataManager;
import com.quaviro.funsclub.activity.videodetail.offlinevideocache.VideoDownloadUtil;

/**
 * @className DownLoadReciver
 * @classUsage 启动下载视频广播
 */
public class DownLoadReciver extends BroadcastReceiver {
    /**
     * Action string that both sendDownBroad and onReceive use; the receiver compares it ignoring
     * case.
     */
    public static final String DOWNLOAD_ACTION = "yyt_download_action";

    /**
     * Extra key whose value is one of the three command strings below.
     */
    public static final String DOWN_COMMEND = "down_commend";
    public static final String DOWN_COMMEND_START = "down_commend_start";
    public static final String DOWN_COMMEND_PAUSE = "down_commend_pause";
    public static final String DOWN_COMMEND_RESUME = "down_commend_resume";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(DOWNLOAD_ACTION)) {
            if (intent.getStringExtra(DOWN_COMMEND).equalsIgnoreCase(DOWN_COMMEND_START)) {
                // "-1" names no particular video. The first record of the status-"2" query
                // supplies the id instead. If that query returns no rows, nothing is started.
                if (intent.getStringExtra("vid").equalsIgnoreCase("-1")) {
                    if (DataManager.getInstance().quaryFileDownDetailDownloadStatus("2").size() > 0) {
                        VideoDownloadUtil.getInstance(DataManager.getInstance()
                                .quaryFileDownDetailDownloadStatus("2").get(0).getvId());
                    }
                } else {
                    // Starting is only this getInstance call; any download work it triggers
                    // happens inside VideoDownloadUtil.
                    VideoDownloadUtil.getInstance(intent.getStringExtra("vid"));
                }
            } else if (intent.getStringExtra(DOWN_COMMEND).equalsIgnoreCase(DOWN_COMMEND_PAUSE)) {
                VideoDownloadUtil.getInstance(intent.getStringExtra("vid")).pause();
            } else if (intent.getStringExtra(DOWN_COMMEND).equalsIgnoreCase(DOWN_COMMEND_RESUME)) {
                VideoDownloadUtil.getInstance(intent.getStringExtra("vid")).resume();
            }
        }
    }

    /**
     * dowPara 0 means start, 1 pause and 2 resume; any other value sends the broadcast with no
     * command extra. For example, sendDownBroad(1, ctx, "42") sends command pause with vid "42".
     */
    public static void sendDownBroad(int dowPara, Context context, String data) {
        Intent intent = new Intent(DownLoadReciver.DOWNLOAD_ACTION);
        intent.putExtra("vid", data);
        switch (dowPara) {
            case 0:
                intent.putExtra(DownLoadReciver.DOWN_COMMEND, DownLoadReciver.DOWN_COMMEND_START);
                break;
            case 1:
                intent.putExtra(DownLoadReciver.DOWN_COMMEND, DownLoadReciver.DOWN_COMMEND_PAUSE);
                break;
            case 2:
                intent.putExtra(DownLoadReciver.DOWN_COMMEND, DownLoadReciver.DOWN_COMMEND_RESUME);
                break;
        }
        // Only the action is set on the intent, so the broadcast goes to whichever receivers are
        // registered for DOWNLOAD_ACTION.
        context.sendBroadcast(intent);
    }

}
