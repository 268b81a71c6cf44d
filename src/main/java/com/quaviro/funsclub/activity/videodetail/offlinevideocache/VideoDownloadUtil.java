/*
 * Starts a background download for a stored video entry looked up by id, and formats byte counts
 * as readable sizes. Each getInstance call builds a new instance whose constructor runs the
 * download check at once. If no DataManager record has status "0", and the entry exists with
 * status 2 and a non-empty URL, a new thread runs FileDownloader on that URL. pause and resume set
 * one static flag shared by all instances.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import java.text.DecimalFormat;

public class VideoDownloadUtil {
    private static final String TAG = "yd";
    /**
     * Static and volatile, so a write made through any instance's pause or resume is visible to
     * other threads.
     */
    static volatile boolean isPuse = false;

    public static VideoDownloadUtil getInstance(String vid) {
        return new VideoDownloadUtil(vid);
    }

    private VideoDownloadUtil(String vid) {
        download(vid);
    }

    private void download(String vid) {
        //状态为0(下载中)的数目如果不为0 不下载
        if (DataManager.getInstance().quaryFileDownDetailDownloadStatus("0").size() <= 0) {
            VideoPackageInfo info = DataManager.getInstance().quaryFileDownWhereVid(vid);
            if (info != null && info.getDownloadStatus() == 2) {
                // The download runs on its own thread, so getInstance returns before the download
                // finishes.
                new Thread(() -> {
                    if (info.getUrl() != null && !info.getUrl().isEmpty()) {
                        FileDownloader loader = new FileDownloader(info.getUrl());
                        try {
                            loader.download();
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        }
    }

    //暂停
    public void pause() {
        isPuse = true;
    }

    //恢复
    public void resume() {
        isPuse = false;
    }

    /**
     * Each unit step is a factor of 1024 and the result keeps two decimals: 500 gives "500.00B",
     * and 1536 is at least 1024 but below 1048576, so it gives 1536/1024 = "1.50K".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String fileSizeString;
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }
}
