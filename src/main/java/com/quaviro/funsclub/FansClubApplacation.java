/*
 * Sets up the process at start: onCreate stores the Application in a static field for getInstance,
 * starts Fresco, then builds the device info from the Umeng channel so later requests can read it.
 */
package com.quaviro.funsclub;

import android.app.Activity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quaviro.funsclub.utils.DeviceInfoUtils;
import com.quaviro.funsclublib.base.BaseApplication;
import com.umeng.analytics.AnalyticsConfig;

/**
 * 粉丝团Application：图片库、请求头用的设备信息、已登录时的腾讯IM登录
 */
public class FansClubApplacation extends BaseApplication {

    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static FansClubApplacation instance;

    /**
     * 当前聊天页面（ChatNewActivity打开时设置）
     */
    public Activity currentActivity;

    public static FansClubApplacation getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        // 每个请求的头（Device-V、Device-Id等）都从这里生成的设备信息里取
        DeviceInfoUtils.initDeviceInfo(AnalyticsConfig.getChannel(this));
    }
}
