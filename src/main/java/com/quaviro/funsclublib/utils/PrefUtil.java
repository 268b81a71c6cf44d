/*
 * Static shortcuts over the app's default SharedPreferences, which come from the BaseApplication
 * instance and are cached on first use. Each save opens a fresh editor and commits synchronously
 * before returning.
 */
package com.quaviro.funsclublib.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaviro.funsclublib.base.BaseApplication;

public class PrefUtil {

    public static void savePref(String pref_key, String pref_val) {
        initEditor();
        editor.putString(pref_key, pref_val);
        editor.commit();
    }

    public static void savePref(String key, boolean bool) {
        initEditor();
        editor.putBoolean(key, bool);
        editor.commit();
    }

    public static void savePref(String key, int bool) {
        initEditor();
        editor.putInt(key, bool);
        editor.commit();
    }

    public static void savePref(String key, long bool) {
        initEditor();
        editor.putLong(key, bool);
        editor.commit();
    }

    public static String getStringPref(String key) {
        // A missing key reads as the empty string.
        return getStringPref(key, "");
    }

    public static String getStringPref(String key, String defValue) {
        initPref();
        return pref.getString(key, defValue);
    }

    public static boolean getBooleanPref(String key, boolean defvalue) {
        initPref();
        return pref.getBoolean(key, defvalue);
    }

    public static long getLongPref(String key) {
        initPref();
        // A missing key reads as 0.
        return pref.getLong(key, 0);
    }

    public static int getIntPref(String key, int deault) {
        initPref();
        return pref.getInt(key, deault);
    }

    /**
     * Replaced on every save, so a save never carries changes staged by an earlier one.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences pref;

    private static void initEditor() {
        initPref();
        editor = pref.edit();
    }

    private static void initPref() {
        if (pref == null) {
            // Needs BaseApplication.getInstance() to be set. After the first call the same
            // instance is reused.
            pref = PreferenceManager
                    .getDefaultSharedPreferences(BaseApplication.getInstance());
        }
    }

    public static final String CONFIG_PLAYSETTING_PLAYBRIGHTNESS =  "CONFIG_PLAYSETTING_PLAYBRIGHTNESS";

    /**
     * Falls back to 255 when no brightness has been saved.
     */
    public static int getPlaySettingBrightness() {
        return PrefUtil.getIntPref(CONFIG_PLAYSETTING_PLAYBRIGHTNESS, 255);
    }

    public static void setPlaySettingBrightness(int brightness) {
        if (brightness > 20) { // 不大于20的亮度不保存
            // A value of 20 or below leaves the stored brightness unchanged; for example, setting
            // 15 after 100 still reads back 100.
            PrefUtil.savePref(CONFIG_PLAYSETTING_PLAYBRIGHTNESS, brightness);
        }
    }
}
