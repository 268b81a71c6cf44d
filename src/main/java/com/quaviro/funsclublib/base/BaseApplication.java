/*
 * Keeps the running Application in a static field so library utilities can reach a Context;
 * getInstance returns null until onCreate has run.
 */
package com.quaviro.funsclublib.base;

import android.app.Application;

/**
 * 库里的全局Application，供工具类取得Context（SharedPreferences、系统服务）
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
