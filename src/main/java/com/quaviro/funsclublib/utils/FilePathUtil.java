/*
 * Builds and caches the app's folder tree on disk. initAppFolder picks a writable base, preferring
 * mounted external storage and falling back to the context's internal files directory. It then
 * stores funsclub_root as base/funsclub and app_root as funsclub_root/funsclub_root, and creates
 * every subfolder except temp up front. Each folder getter returns a directory under one of the
 * two roots, creates it if missing, and runs initAppFolder itself while the roots are unset. For
 * example, with external storage at /sdcard, getDownloadAvatarFolder() gives
 * /sdcard/funsclub/funsclub_root/download/avatar.
 */
package com.quaviro.funsclublib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FilePathUtil {

    protected static final String sp = File.separator;

    /**
     * Set only by initAppFolder, together with app_root. The getters treat a null value as the
     * sign that setup has not run.
     */
    private static File funsclub_root = null;
    private static File app_root = null;



    private static final String DOWNLOAD_FOLDER = "download/";
    private static final String UPDATE_FOLDER = "update/";
    private static final String UPLOAD_FOLDER = "upload/";
    private static final String LOG_FOLDER = "mlog";
    private static final String TEMP_FOLDER = "temp";

    private static final String AVATAR_FOLDER = "avatar";
    private static final String PICTURE_FOLDER = "picture";
    private static final String SOUND_FOLDER = "sound";
    private static final String ATTACH_FOLDER = "attach";
    private static final String TIAN_FOLDER = "funsclub/";
    private static final String TYPE_ORIG = "orig";
    private static final String TYPE_ABBR = "abbr";


    public static void initAppFolder() throws RuntimeException {
        // Without a context there is no internal-storage fallback, so this throws unless external
        // storage is mounted and writable. The getters call this form when the roots are unset.
        initAppFolder(null);
    }

    public static void initAppFolder(Context context) throws RuntimeException {
        File baseDir = null;
        if (checkSDCardState()) {
            baseDir = getCardFile();
        }
        // Internal storage is used when external storage is unmounted or not writable, but only if
        // a context was given.
        if ((null == baseDir || !baseDir.canWrite()) && null != context) {
            baseDir = context.getFilesDir();
        }

        if (null == baseDir || (!baseDir.canWrite())) {
            throw new RuntimeException("not found funsclub_root");
        }

        // Both roots must be assigned before the getter calls below. Each getter calls
        // initAppFolder again while its root is null, which would recurse without end.
        funsclub_root = getDir(baseDir,TIAN_FOLDER);
        app_root = getDir(funsclub_root, "funsclub_root");

        getOpenFolder();
        getLogFolder();
        getUpdateFolder();

        getDownloadAvatarFolder();
        getDownloadPictureFolder();
        getDownloadSoundFolder();
        getDownloadAttachFolder();

        getUploadAvatarFolder();
        getUploadPictureFolder();
        getUploadSoundFolder();
        getUploadAttachFolder();
    }

    /**
     * These overloads return null only for a null parent or path. Otherwise they return the File
     * even when mkdirs fails, so callers cannot assume the directory exists.
     */
    public static File getDir(String dir) {
        File mFile = null;
        if (dir != null) {
            mFile = new File(dir);
            if (!mFile.exists()) {
                mFile.mkdirs();
            }
        }
        return mFile;
    }

    public static File getDir(String dir, String name) {
        File mFile = null;
        if (dir != null) {
            mFile = new File(dir, name);
            if (!mFile.exists()) {
                mFile.mkdirs();
            }
        }
        return mFile;
    }

    public static File getDir(File dir, String name) {
        File mFile = null;
        if (dir != null) {
            mFile = new File(dir, name);
            if (!mFile.exists()) {
                mFile.mkdirs();
            }
        }
        return mFile;
    }
    /**
     * A typeSize of 1 selects the abbr subfolder and any other value selects orig. For example,
     * getDownloadPictureFolder(1) ends in download/picture/abbr and getDownloadPictureFolder(2)
     * ends in download/picture/orig.
     */
    private static File getDir(File dir, int typeSize) {
        return 1 == typeSize ? getDir(dir, TYPE_ABBR) : getDir(dir, TYPE_ORIG);
    }

    public static File getTempFolder() throws RuntimeException {
        if (null == app_root) {
            initAppFolder();
        }
        // initAppFolder does not create temp, so the folder first appears on the first call here.
        return getDir(app_root, TEMP_FOLDER);
    }

    public static File getOpenFolder() throws RuntimeException {
        // Checks funsclub_root rather than app_root, but initAppFolder sets both together, so
        // either test gives the same answer.
        if (null == funsclub_root) {
            initAppFolder();
        }
        return getDir(funsclub_root, "funsclub_open");
    }

    public static File getDownloadFolder() throws RuntimeException {
        if (null == app_root) {
            initAppFolder();
        }
        return getDir(app_root, DOWNLOAD_FOLDER);
    }

    public static File getUploadFolder() throws RuntimeException {
        if (null == app_root) {
            initAppFolder();
        }
        return getDir(app_root, UPLOAD_FOLDER);
    }

    public static File getUpdateFolder() throws RuntimeException {
        if (null == app_root) {
            initAppFolder();
        }
        return getDir(app_root, UPDATE_FOLDER);
    }

    public static File getDownloadAvatarFolder() throws RuntimeException {
        return getDir(getDownloadFolder(), AVATAR_FOLDER);
    }

    public static File getDownloadAvatarFolder(final int typeSize) throws RuntimeException {
        return getDir(getDownloadAvatarFolder(), typeSize);
    }

    public static File getDownloadPictureFolder() throws RuntimeException {
        return getDir(getDownloadFolder(), PICTURE_FOLDER);
    }
    public static File getDownloadPictureFolder(final int typeSize) throws RuntimeException {
        return getDir(getDownloadPictureFolder(), typeSize);
    }

    public static File getDownloadSoundFolder() throws RuntimeException {
        return getDir(getDownloadFolder(), SOUND_FOLDER);
    }
    public static File getDownloadAttachFolder() throws RuntimeException {
        return getDir(getDownloadFolder(), ATTACH_FOLDER);
    }

    public static File getUploadAvatarFolder() throws RuntimeException {
        return getDir(getUploadFolder(), AVATAR_FOLDER);
    }

    public static File getUploadPictureFolder() throws RuntimeException {
        return getDir(getUploadFolder(), PICTURE_FOLDER);
    }

    public static File getUploadSoundFolder() throws RuntimeException {
        return getDir(getUploadFolder(), SOUND_FOLDER);
    }

    public static File getUploadAttachFolder() throws RuntimeException {
        return getDir(getUploadFolder(), ATTACH_FOLDER);
    }

    public static File getLogFolder() throws RuntimeException {
        if (null == app_root) {
            initAppFolder();
        }
        return getDir(app_root, LOG_FOLDER);
    }

    public static boolean checkSDCardState() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static File getCardFile() {
        return Environment.getExternalStorageDirectory();
    }
    public static String getCardPath() {
        return getCardFile().getPath();
    }

}
