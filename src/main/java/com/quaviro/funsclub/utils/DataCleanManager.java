/*
 * Measures and deletes the app's cached files. getFolderSize sums file lengths through all
 * subfolders, getFormatSize turns a byte count into a short readable string, and cleanCacheDir
 * empties the internal cache directory, plus the external one when external storage is mounted.
 */
package com.quaviro.funsclub.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 计算与清除应用缓存
 */
public class DataCleanManager {

    /**
     * 文件夹大小（字节）
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or an unreadable directory; a plain file passed
        // in counts its own length, anything else counts 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * 把字节数格式化成B、KB、MB、GB
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 the raw double is printed, so 500 gives "500.0B".
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Each tier divides by 1024 and rounds half up to two places; 1536 gives kiloByte 1.5
            // and "1.50KB".
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * 清除内部缓存和外部缓存目录下的文件
     */
    public static void cleanCacheDir(Context context) {
        // Only the contents are removed; the cache directories themselves stay.
        deleteFilesByDirectory(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                deleteFilesByDirectory(item);
            }
            // The result of delete is ignored, so a file that cannot be removed just stays.
            item.delete();
        }
    }
}
