/*
 * Hands out SharedPreferences and editors for a named private-mode file or for the default file,
 * opening them through the BaseApplication instance on every call, and holds string names and keys
 * for them.
 */
package com.quaviro.funsclublib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaviro.funsclublib.base.BaseApplication;

/**
 * SharedPreferences读取写入类
 */
public class SharedPreferencesHelper {

    public static final String PREFS_APP = "app_data";

    public static final String CLIENT_ID = "client_id";

    public static final String STAR_NUMBER = "star_number";

    public static final String DEVICE_ID = "device_id";
    public static final String APP_BASE_SHARD = "app_base_shard";//app基础的
    public static final String ACCOUNT_MANAGE = "account_manage";//账号
    /**
     * 一些页面锁的key
     * lock ： 模版
     * lock ： 作品集
     * */
    public static final String KEY_LOCKED_TEMPLATE_V2 = "lock_template_v2";
    public static final String KEY_LOCKED_BATCH_V2 = "lock_batch_v2";

    public static SharedPreferences getSharedPreferencesByName(String name) {
        return BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The editor writes nothing until the caller commits or applies it.
     */
    public static SharedPreferences.Editor getEditorByName(String name) {
        return getSharedPreferencesByName(name).edit();
    }


    public static SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
    }

    public static SharedPreferences.Editor getDefaultEditor() {
        return getDefaultSharedPreferences().edit();
    }

    /**
     * Reads the stored flag as it is: true means unlocked, and a missing key reads as false, so
     * the page counts as locked until the flag is saved as true.
     */
    public static boolean isTemplateUnLock() {
        return getDefaultSharedPreferences().getBoolean(KEY_LOCKED_TEMPLATE_V2, false);
    }

    public static boolean isBatchUnLock() {
        return getDefaultSharedPreferences().getBoolean(KEY_LOCKED_BATCH_V2, false);
    }
}
