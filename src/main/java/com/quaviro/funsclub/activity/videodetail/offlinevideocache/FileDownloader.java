/*
 * download() loads the detail row for its url and works out how many bytes are already on disk. It
 * then checks free space and streams the body with a Range request, writing at that offset. The
 * static flags are shared with the screens that pause or delete, and the loop re-checks them
 * before every read. Which flag stopped the loop decides whether progress is saved, the log
 * deleted, or nothing written. Progress and speed rows are written at most once per
 * NOTIFY_INTERVAL.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.receiver.DownLoadReciver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载一个缓存视频到 SD卡/Movies/download/videoname，支持断点续传。
 * 进度写进down.db：filedownlog记已下载字节（单线程，threadid为1），filedowndata记
 * videodownloaded、downloadspeed(KB/S)和downloadstatus(0下载中 3完成 4出错)。
 * 每秒发一次update_down_view，完成时发update_down_finish_view并开始下一个等待中的视频，
 * 网络出错时发net_no_error。
 * 在调用者的线程里同步执行；pauseDownloading、deleteVideoDownloading被置为false
 * 或VideoDownloadUtil.isPuse为true时停止。
 */
public class FileDownloader {

    private static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/download/";

    private static final String UPDATE_DOWN_VIEW = "update_down_view";
    private static final String UPDATE_DOWN_FINISH_VIEW = "update_down_finish_view";
    private static final String NET_NO_ERROR = "net_no_error";

    /**
     * The only key used in the log map, since the file comes through a single stream.
     */
    private static final int THREAD_ID = 1;

    private static final long NOTIFY_INTERVAL = 1000;

    /**
     * Created lazily and shared by all instances; getClient is synchronized so concurrent callers
     * build only one client.
     */
    private static OkHttpClient client;

    /**
     * 正在下载的视频被暂停时置为false
     */
    public static volatile boolean pauseDownloading = true;

    /**
     * 正在下载的视频被删除时置为false
     */
    public static volatile boolean deleteVideoDownloading = true;

    private final String downloadUrl;

    public FileDownloader(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public void download() throws Exception {
        DataManager dataManager = DataManager.getInstance();
        // With no detail row for the url, the method returns before any flag is reset.
        VideoPackageInfo info = dataManager.quaryFileDownDetailOne(downloadUrl).get(downloadUrl);
        if (info == null) {
            return;
        }
        // All three stop conditions are cleared first, so a pause or delete left over from an
        // earlier download does not stop this one at once.
        pauseDownloading = true;
        deleteVideoDownloading = true;
        VideoDownloadUtil.isPuse = false;

        File dir = new File(DOWNLOAD_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File saveFile = new File(dir, info.getVideoName());

        // 已下载的字节数：以下载进度表为准，文件比记录短时以文件为准
        long downloaded = 0;
        // A url with no log entry gets one at 0 before any later update.
        Map<Integer, Integer> log = dataManager.quaryFileDownLog(downloadUrl);
        if (log.containsKey(THREAD_ID)) {
            downloaded = log.get(THREAD_ID);
        } else {
            dataManager.addFileDownLog(downloadUrl, progressMap(0));
        }
        // Uses the smaller of the log value and the file length. A log of 5000 with a 3000-byte
        // file resumes at 3000, and a missing file restarts at 0. A file longer than the log
        // resumes at the log value and is cut back by setLength below.
        if (!saveFile.exists() || saveFile.length() < downloaded) {
            downloaded = saveFile.exists() ? saveFile.length() : 0;
        }

        // An empty or non-numeric size becomes 0, and the check below then skips the space test.
        long totalSize = parseLong(info.getVideoSize());
        if (totalSize > 0 && totalSize - downloaded > PhoneMemoryInfo.getSDFreeSizeKB()) {
            // 空间不足
            dataManager.updateFileDownDetail("0", 4, downloadUrl);
            sendBroadcast(UPDATE_DOWN_VIEW);
            return;
        }

        dataManager.updateFileDownDetail("0", 0, downloadUrl);
        sendBroadcast(UPDATE_DOWN_VIEW);

        Request.Builder builder = new Request.Builder().url(downloadUrl);
        if (downloaded > 0) {
            builder.header("Range", "bytes=" + downloaded + "-");
        }
        Response response = null;
        RandomAccessFile out = null;
        try {
            response = getClient().newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A 200 answer to a Range request carries the whole file, so writing restarts at
            // offset 0; a first download also gets 200, with downloaded already 0.
            if (response.code() != 206) {
                // 服务器不支持断点续传，从头下载
                downloaded = 0;
            }
            if (totalSize <= 0 && response.body().contentLength() > 0) {
                totalSize = downloaded + response.body().contentLength();
            }
            out = new RandomAccessFile(saveFile, "rw");
            // Truncates anything past the offset, so bytes from a longer earlier file do not
            // remain at the end.
            out.setLength(downloaded);
            out.seek(downloaded);
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8 * 1024];
            long lastNotifyTime = System.currentTimeMillis();
            long lastNotifySize = downloaded;
            int len = 0;
            while (isDownloading() && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                downloaded += len;
                long now = System.currentTimeMillis();
                if (now - lastNotifyTime >= NOTIFY_INTERVAL) {
                    // Speed in KB/s, for example 512000 bytes over 1000 ms gives
                    // 512000*1000/1024/1000 = 500.
                    long speed = (downloaded - lastNotifySize) * 1000 / 1024 / (now - lastNotifyTime);
                    saveProgress(dataManager, downloaded);
                    // Checked again so that a pause or delete arriving during the loop is not
                    // overwritten with status 0.
                    if (isDownloading()) {
                        dataManager.updateFileDownDetail(String.valueOf(speed), 0, downloadUrl);
                    }
                    sendBroadcast(UPDATE_DOWN_VIEW);
                    lastNotifyTime = now;
                    lastNotifySize = downloaded;
                }
            }
            // len is -1 only when the stream ended. Otherwise a flag stopped the loop, and
            // deleteVideoDownloading tells a pause apart from a delete.
            if (len == -1) {
                // 下载完成
                dataManager.updateFileDownDetailSize(String.valueOf(downloaded), downloadUrl);
                dataManager.updateFileDownDetail("0", 3, downloadUrl);
                dataManager.deleteFileDownLog(downloadUrl);
                sendBroadcast(UPDATE_DOWN_VIEW);
                sendBroadcast(UPDATE_DOWN_FINISH_VIEW);
                DownLoadReciver.sendDownBroad(0, FansClubApplacation.getInstance(), "-1");
            } else if (deleteVideoDownloading) {
                // 暂停：状态已由页面改好，只记下进度
                saveProgress(dataManager, downloaded);
                sendBroadcast(UPDATE_DOWN_VIEW);
            } else {
                // 删除：记录和文件已由页面删掉
                dataManager.deleteFileDownLog(downloadUrl);
            }
        } catch (IOException e) {
            // After a delete nothing is recorded. Otherwise progress is kept and the status set to
            // 4 so the download can resume later, and the exception reaches the caller either way.
            if (deleteVideoDownloading) {
                saveProgress(dataManager, downloaded);
                dataManager.updateFileDownDetail("0", 4, downloadUrl);
                sendBroadcast(NET_NO_ERROR);
            }
            throw e;
        } finally {
            // Closing in finally releases the file handle and the connection on completion, stop
            // or error.
            if (out != null) {
                out.close();
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private boolean isDownloading() {
        return pauseDownloading && deleteVideoDownloading && !VideoDownloadUtil.isPuse;
    }

    private void saveProgress(DataManager dataManager, long downloaded) {
        // After a delete the rows are gone, so nothing is written back.
        if (!deleteVideoDownloading) {
            return;
        }
        dataManager.updateFileDownDetailSize(String.valueOf(downloaded), downloadUrl);
        dataManager.updateFileDownLog(downloadUrl, progressMap(downloaded));
    }

    private static Map<Integer, Integer> progressMap(long downloaded) {
        Map<Integer, Integer> map = new HashMap<>();
        // The log holds an int, so the offset is narrowed; values above Integer.MAX_VALUE do not
        // fit.
        map.put(THREAD_ID, (int) downloaded);
        return map;
    }

    /**
     * Empty or unparsable text gives 0, which the caller treats as an unknown size.
     */
    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void sendBroadcast(String action) {
        // Sends an intent carrying only the action, through the application instance.
        FansClubApplacation.getInstance().sendBroadcast(new Intent(action));
    }
}
