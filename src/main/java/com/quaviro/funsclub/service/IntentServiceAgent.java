/*
 * Static helpers that put analytics values into intent extras and start one of two IntentServices.
 * Each service reads the extras back under the same key names, so keys must stay in step on both
 * sides.
 */
package com.quaviro.funsclub.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * @className IntentServiceAgent
 * @classUsage 后台服务代理类
 */
public class IntentServiceAgent {

    /**
     * vrank统计
     *
     * @param context
     * @param url
     * @param id      数据id
     * @param from    数据来源
     * @param key     数据key
     */
    public static void onVrankEvent(Context context, String url, String id, String from, String key, float progress) {
        // An empty or null url starts no service. id is not checked here, but
        // VrankStatisticsService skips the report when it is empty.
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(context, VrankStatisticsService.class);
            i.putExtra("url", url);
            i.putExtra("id", id);
            i.putExtra("from", from);
            i.putExtra("key", key);
            i.putExtra("progress", progress);
            context.startService(i);
        }
    }

    /**
     * Has no guard and starts MvStatusService on every call. The int values are read back with
     * getIntExtra, defaulting to 0.
     */
    public static void onMvStatusEvent(Context context, int reqid, String videoId, String videoName, String videoUrl, int bitrate, int endplay, int buffcout, int sta) {
        Intent i = new Intent(context, MvStatusService.class);
        i.putExtra("reqid", reqid);
        i.putExtra("videoId", videoId);
        i.putExtra("videoName", videoName);
        i.putExtra("videoUrl", videoUrl);
        i.putExtra("bitrate", bitrate);
        i.putExtra("endplay", endplay);
        i.putExtra("buffcout", buffcout);
        i.putExtra("sta", sta);
        context.startService(i);
    }
}
