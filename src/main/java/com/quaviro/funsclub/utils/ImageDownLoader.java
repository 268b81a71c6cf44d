/*
 * Downloads a list of image URLs in parallel into a local directory, one pool thread per URL, and
 * reports the batch outcome through DownloadStateListener. startDownload creates the directory and
 * queues one task per URL. Each task runs downloadBitmap, which streams the response into a file
 * named by createFilePath and asks the media scanner to index it. Every task that ends, whether it
 * succeeded or failed, passes through statDownloadNum. That method counts completions under a
 * shared lock; when the count reaches the list size, it shuts the pool down and calls onFinish
 * only if no task failed. The counter only grows, so one instance handles one batch.
 */
package com.quaviro.funsclub.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownLoader {

    private static final String CACHE_FILENAME_PREFIX = "fans";

    private ExecutorService pool;

    private List<String> listURL;


    public static final int IO_BUFFER_SIZE = 8 * 1024;//8Kb

    private static String TAG = "Download-Service";

    /**
     * Counts tasks that have ended, failures included, under lock. Reaching listURL.size() marks
     * the end of the batch.
     */
    private int size = 0;//下载完成的文件数量
    private boolean failed;
    /**
     * Static, so every instance of this class shares this one lock, not just this batch.
     */
    private static Object lock = new Object();
    private Context context;

    DownloadStateListener listener;
    private String downloadPath;

    public ImageDownLoader(Context context, String downloadPath, List<String> listURL, DownloadStateListener listener) {
        this.downloadPath = downloadPath;
        this.listURL = listURL;
        this.listener = listener;
        this.context = context;
        // One thread per URL, so all downloads run at once. An empty list makes newFixedThreadPool
        // throw IllegalArgumentException.
        pool = Executors.newFixedThreadPool(listURL.size());
    }

    public void setDefaultExecutor() {
    }

    /**
     * 下载多张图片
     */
    public void startDownload() {
        File downloadDirectory = new File(downloadPath);
        if (!downloadDirectory.exists()) {
            downloadDirectory.mkdirs();
        }
        for (final String url : listURL) {
            // The pool is shut down only after the whole batch has reported. This check skips a
            // repeated startDownload call, because execute on a shut-down pool throws
            // RejectedExecutionException.
            if (!pool.isShutdown()) {
                pool.execute(new Runnable(){
                    public void run() {
                        // Runs on a pool thread, so the listener callbacks fired from
                        // downloadBitmap also run off the caller's thread.
                        downloadBitmap(url);
                    }
                });
            }
        }
    }


    private File downloadBitmap(String urlString) {
        // replace swaps every occurrence of "cache", not just the prefix. For example,
        // "cache/x/cache.jpg" becomes "funclub/x/funclub.jpg".
        if (urlString.startsWith("cache")) {
            urlString = urlString.replace("cache", "funclub");
        }
        //得到文件名
        String fileName = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.length());
        File cacheFile = new File(createFilePath(new File(downloadPath), fileName));
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
            out = new BufferedOutputStream(new FileOutputStream(cacheFile), IO_BUFFER_SIZE);
            int b;
            // Copies one byte at a time. The 8 KB buffers on both streams keep this from reaching
            // the socket or the disk per byte.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            // The completion is counted before the media scan, so onFinish can fire before the
            // last file has been scanned.
            statDownloadNum(downloadPath);
            infromImageShow(cacheFile);
            return cacheFile;
        } catch (final IOException e) {
            Log.e(TAG, "download " + urlString + " error");
            // onFailed fires once per failing URL, so it can run several times in one batch, and
            // it also keeps onFinish from being called.
            listener.onFailed();
            failed = true;
            statDownloadNum(downloadPath);
        } finally {

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    Log.e(TAG, "Error in downloadBitmap - " + e);
                }
            }

        }
        return null;
    }

    public static String createFilePath(File cacheDir, String key) {
        String filePath = null;
        try {
            key = key.replace("*", "");
            // Example: key "a*b c.jpg" loses the '*' to become "ab c.jpg", then encodes to a path
            // ending in "fansab+c.jpg", since URLEncoder turns spaces into '+'.
            filePath = cacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX + URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "createFilePath - " + e);
        }
        return filePath;
    }

    private void statDownloadNum(String filePath) {
        synchronized (lock) {
            size++;
            if (size == listURL.size()) {
                Log.d(TAG, "download finished total " + size);
                // Every task has already reported at this point, so this only stops the pool's
                // threads once they return.
                pool.shutdownNow();
                if (!failed) {
                    listener.onFinish();
                }
            }
        }
    }

    /**
     * 通知下载完刷新图库
     */
    private void infromImageShow(File filePath) {
        // Registers the saved file with the media scanner so it shows up in the gallery. The null
        // MIME types let the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(context, new String[]{filePath.getAbsolutePath().toString()}, null, null);
    }

    public interface DownloadStateListener {
        void onFinish();

        void onFailed();
    }
}
