/*
 * Reports storage sizes for the app's internal files directory and for the external storage root,
 * either as display strings or as raw byte counts. Total sizes go through Formatter.formatFileSize
 * to become a localized, readable string. The free-space methods use getUsableSpace, which counts
 * only the space this app can write to.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.os.Environment;
import android.text.format.Formatter;

import com.quaviro.funsclub.FansClubApplacation;

import java.util.Locale;

/**
 * 手机存储空间（缓存页底部的空间显示、下载前的空间检查）
 */
public class PhoneMemoryInfo {

    /**
     * 手机内部存储总大小
     */
    public static String getRomTotalSize() {
        return Formatter.formatFileSize(FansClubApplacation.getInstance(), FansClubApplacation.getInstance().getFilesDir().getTotalSpace());
    }

    /**
     * SD卡总大小
     */
    public static String getSDTotalSize() {
        return Formatter.formatFileSize(FansClubApplacation.getInstance(), Environment.getExternalStorageDirectory().getTotalSpace());
    }

    /**
     * SD卡剩余空间，单位G
     */
    public static String getSDFreeSizeGB() {
        // Turns the byte count into gigabytes by dividing by 1024 three times, so 5368709120 bytes
        // gives "5.00G". Locale.US keeps the decimal point a dot whatever the device locale is.
        return String.format(Locale.US, "%.2fG", getSDFreeSizeKB() / 1024f / 1024f / 1024f);
    }

    /**
     * SD卡剩余空间。调用处拿它和videosize(字节)比较，所以返回字节数
     */
    public static long getSDFreeSizeKB() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /**
     * 手机内部存储剩余空间（字节）
     */
    public static long getFreeMemoryLong() {
        return FansClubApplacation.getInstance().getFilesDir().getUsableSpace();
    }
}
