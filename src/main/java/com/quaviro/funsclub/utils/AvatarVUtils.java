/*
 * Turns a vIcon string into drawable resource ids by building a resource name and looking it up at
 * runtime. isV gates both lookups, so null or empty input returns 0 before any lookup is tried.
 */
package com.quaviro.funsclub.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 头像加V：按vIcon取头像边框和V标识图（drawable名avatar_bg_vIcon、v_logo_vIcon），没有对应图片时为0
 */
public class AvatarVUtils {

    private static AvatarVUtils instance;

    private AvatarVUtils() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AvatarVUtils getInstance() {
        if (instance == null) {
            instance = new AvatarVUtils();
        }
        return instance;
    }

    public boolean isV(String vIcon) {
        return !TextUtils.isEmpty(vIcon);
    }

    public int getImageBacground(String vIcon, Context context) {
        if (!isV(vIcon)) {
            return 0;
        }
        // Lowercased because Android resource names are lowercase. Example: vIcon "Gold" looks up
        // avatar_bg_gold.
        return getDrawableId("avatar_bg_" + vIcon.toLowerCase(), context);
    }

    public int getLevelVLog(String vIcon, Context context) {
        if (!isV(vIcon)) {
            return 0;
        }
        return getDrawableId("v_logo_" + vIcon.toLowerCase(), context);
    }

    private int getDrawableId(String name, Context context) {
        // getIdentifier looks the name up at runtime and returns 0 when no drawable matches.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
