/*
 * IntentService that sends one vrank progress report per intent from
 * IntentServiceAgent.onVrankEvent. On its worker thread it reads url, id, from, key and progress.
 * It then posts id, s (holding the key), from and progress to that url through postReport.
 */
package com.quaviro.funsclub.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclublib.base.BaseApplication;
import com.quaviro.funsclublib.utils.NetUtil;

public class VrankStatisticsService extends IntentService {
    public VrankStatisticsService() {
        super("fan_VrankStatisticsService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * 此方法是以后台线程执行方式,直接用于处理后台任务，不需要手动开后台线程
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String id = intent.getStringExtra("id");
        String from = intent.getStringExtra("from");
        String key = intent.getStringExtra("key");
        float progress = intent.getFloatExtra("progress", 0);
        // Nothing is sent when url or id is empty or no network is available, and the event is not
        // kept for later.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(id) && NetUtil.isNetAvailable(BaseApplication.getInstance())) {
            try {
                // The key travels under parameter "s". progress is sent as text, for example 0.5f
                // becomes "0.5".
                FansClubHttpClient.getInstance().postReport(this, url, new BaseHttpParams("id", id + "").add("s", key).add("from", from).add("progress", progress + ""),
                        new FansClubJsonHttpCallBack(null, null,false) {

                            @Override
                            public void onGetRightResult(JSONObject json, Object page) {
                                super.onGetRightResult(json, page);
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while building or dispatching the request are printed and
                // dropped, so the service still finishes normally.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
