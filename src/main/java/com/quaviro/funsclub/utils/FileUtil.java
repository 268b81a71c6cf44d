/*
 * Manages the app's folder on external storage and moves bytes into files. checkPath creates the
 * download folder and its temp subfolder, and each method here that writes into them calls it
 * first. getTempFile and getCopyFile make files in the temp folder, saveFileFromBytes writes an
 * array to any path, and downFile streams a URL into the download folder through OkHttpUtils,
 * naming the file after the URL's last path segment. copyStream and closeQuietly are shared by the
 * copy and download paths.
 */
package com.quaviro.funsclub.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.quaviro.funsclub.FansClubApplacation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件路径、保存与下载
 */
public class FileUtil {

    /**
     * 下载的图片、安装包保存目录
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/funsclub";

    /**
     * 临时图片目录（拍照、裁剪）
     */
    public static final String TEMP_IMG_PATH = FILE_PATH + "/temp";

    public enum FileType {
        IMG
    }

    public interface DownFileListener {
        void onDownFileSuccess(File file);
    }

    /**
     * 确保FILE_PATH和TEMP_IMG_PATH目录存在
     */
    public static void checkPath() {
        File dir = new File(FILE_PATH);
        if (!dir.exists()) {
            // mkdirs also creates missing parents; its boolean result is not checked.
            dir.mkdirs();
        }
        File tempDir = new File(TEMP_IMG_PATH);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }

    /**
     * 应用缓存目录下名为name的文件路径
     */
    public static String getCacheFilePath(String name) {
        return FansClubApplacation.getInstance().getCacheDir().getPath() + File.separator + name;
    }

    /**
     * 在临时目录下新建一个以当前时间命名的文件
     */
    public static File getTempFile(FileType type) {
        checkPath();
        // The name has one-second precision. Two calls in the same second give the same name;
        // createNewFile then returns false without throwing, and the existing file is returned.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String suffix = type == FileType.IMG ? ".jpg" : "";
        File file = new File(TEMP_IMG_PATH, "IMG_" + time + suffix);
        try {
            file.createNewFile();
        } catch (IOException e) {
            // null means the file could not be created.
            return null;
        }
        return file;
    }

    /**
     * 把文件复制到临时目录，返回副本
     */
    public static File getCopyFile(File file) {
        checkPath();
        // A copy with the same name is overwritten, since FileOutputStream truncates an existing
        // file.
        File copy = new File(TEMP_IMG_PATH, "copy_" + file.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(copy);
            copyStream(in, out);
        } catch (IOException e) {
            // On a read or write error the caller gets null instead of the copy.
            return null;
        } finally {
            // Both streams are closed whatever happened; closeQuietly skips a stream that was
            // never opened.
            closeQuietly(in);
            closeQuietly(out);
        }
        return copy;
    }

    public static void saveFileFromBytes(byte[] bytes, String path) {
        File file = new File(path);
        // Parent folders are made first because FileOutputStream does not create them.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            // The error is only printed; the caller cannot tell that the write failed.
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean isExist(String path) {
        // A null or empty path counts as missing.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 文件不存在或长度为0
     */
    public static boolean fileEmpty(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        return !file.exists() || file.length() == 0;
    }

    /**
     * 下载图片到FILE_PATH，完成后提示保存位置并通知媒体库
     */
    public static void downFile(final Context context, String url) {
        downFile(context, url, new DownFileListener() {
            @Override
            public void onDownFileSuccess(File file) {
                // The scan adds the saved image to the media library, so gallery apps can list it.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                ToastUtils.showToast(context, "图片已保存到" + file.getParent());
            }
        });
    }

    /**
     * 下载url到FILE_PATH，成功后在主线程回调listener
     */
    public static void downFile(final Context context, String url, final DownFileListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        checkPath();
        // The name comes from the URL, so two URLs ending in the same segment write to the same
        // file.
        final File target = new File(FILE_PATH, getFileName(url));
        OkHttpUtils.get().url(url).build().execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response) throws Exception {
                // The whole body is written to the target here, before onResponse runs; the File
                // returned is what onResponse receives.
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(target);
                try {
                    copyStream(in, out);
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }
                return target;
            }

            @Override
            public void onError(Call call, Exception e) {
                // On error only a toast appears; the listener is not called.
                ToastUtils.showToast(context, "下载失败");
            }

            @Override
            public void onResponse(File response) {
                // The listener may be null, in which case the download just stays on disk.
                if (listener != null) {
                    listener.onDownFileSuccess(response);
                }
            }
        });
    }

    /**
     * url最后一段路径（去掉?之后的参数）作文件名
     */
    private static String getFileName(String url) {
        String name = url;
        // The query is cut first so its slashes cannot affect the last-segment search; a URL
        // ending in /img/a.jpg?w=10 gives a.jpg.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // With no slash, lastIndexOf gives -1 and the whole string is kept.
        name = name.substring(name.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(name)) {
            // A URL ending in a slash leaves an empty name, which is replaced by a time-based one.
            name = "down_" + System.currentTimeMillis();
        }
        return name;
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Flushes but does not close; callers close both streams.
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            // Close errors are swallowed so cleanup in finally blocks cannot throw.
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
