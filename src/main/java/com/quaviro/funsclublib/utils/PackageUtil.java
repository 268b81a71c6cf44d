/*
 * Tells whether a package is installed by scanning the full installed-package list for an exact
 * package name match.
 */
package com.quaviro.funsclublib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class PackageUtil {

    /**
     * 手机上是否安装了包名为packageName的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Flag 0 asks for no extra package details, since only packageName is read.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo info : packageInfos) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
