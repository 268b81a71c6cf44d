/*
 * Guesses whether the device is rooted: it is counted as rooted if the build tags contain
 * "test-keys" or if any path in a fixed list of su binary and Superuser locations exists.
 */
package com.quaviro.funsclub.utils;

import android.os.Build;

import java.io.File;

/**
 * 判断手机是否已root
 */
public class RootUtil {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su"};

    public static boolean isDeviceRooted() {
        // The tags are checked first; the file checks run only when the tags pass.
        return checkBuildTags() || checkSuFiles();
    }

    private static boolean checkBuildTags() {
        String buildTags = Build.TAGS;
        // A null tag string counts as not rooted.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkSuFiles() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
