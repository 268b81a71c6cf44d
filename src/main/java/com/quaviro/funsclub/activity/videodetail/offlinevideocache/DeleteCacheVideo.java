/*
 * Deletes downloaded video files from a fixed Movies/download/ folder on external storage, naming
 * each file by its videoname value. The two list methods look those names up in filedowndata
 * through DataManager and remove only files, not rows, so they have to run before the matching
 * rows are deleted. deleteFile takes the name directly.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteCacheVideo {
    //视频路径
    private static final String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/download/";

    //packageName删除本地视频
    public static void deleteWithPackage(ArrayList<String> packageNames) {
        List<VideoPackageInfo> videoPackageInfos = DataManager.getInstance().quaryFileDownDetailWherePackageName(packageNames);
        for (VideoPackageInfo info : videoPackageInfos) {
            Log.e("yd", downloadPath + info.getVideoName());
            // A missing file or a directory with that name is skipped, and a row with a null
            // videoname yields a path ending in "null".
            File file = new File(downloadPath + info.getVideoName());
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    //url删除本地视频
    public static void deleteWithUrls(ArrayList<String> urls) {
        List<VideoPackageInfo> videoPackageInfos = DataManager.getInstance().quaryFileDownDetailWhereVideoUrl(urls);
        for (VideoPackageInfo info : videoPackageInfos) {
            Log.e("yd", downloadPath + info.getVideoName());
            File file = new File(downloadPath + info.getVideoName());
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    //删除视频
    public static void deleteFile(String videoName) {
        File file = new File(downloadPath + videoName);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }
}
