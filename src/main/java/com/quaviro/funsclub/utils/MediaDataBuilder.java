/*
 * Reads every image in the device's external media store, newest first, and splits the images into
 * folder groups. Each row becomes a FileItem and goes into one of four lists by its parent
 * directory: the app folder, its download subfolder, camera and screenshot folders, and everything
 * else. Each list is sorted by folder name, and the lists are joined in that priority order.
 * Consecutive items with the same parent name then form one inner list. buildPictureList returns
 * the result directly; onLoadFinished runs the same steps and passes it to BuildMediaListListener.
 * The three category lists are fields, cleared at the start of each build, so one instance builds
 * one result at a time.
 */
package com.quaviro.funsclub.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.entity.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MediaDataBuilder implements LoaderManager.LoaderCallbacks<Cursor> {

    private Context mContext;
    /**
     * Set only by the two-argument constructor. onLoadFinished calls it, so an instance made with
     * the one-argument constructor suits buildPictureList only.
     */
    BuildMediaListListener listener;

    /**
     * Images from camera and screenshot folders, placed ahead of the general list.
     */
    private ArrayList<FileItem> specialList = new ArrayList<FileItem>();
    private ArrayList<FileItem> funsClubList = new ArrayList<FileItem>();
    private ArrayList<FileItem> funsClubDownloadList = new ArrayList<FileItem>();

    public MediaDataBuilder(Context context) {
        mContext = context;
    }

    public MediaDataBuilder(BaseActivity context, BuildMediaListListener listListener) {
        mContext = context;
        listener = listListener;
    }

    /**
     * Orders items by the last segment of their parent folder, ignoring case, so ".../DCIM/Camera"
     * and ".../Pictures/camera" compare equal. Collections.sort is stable, so images within one
     * folder keep the newest-first order of the query. A parent whose only separator is at index 0
     * is compared whole, separator included.
     */
    private Comparator<FileItem> cmpPath = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem lhs, FileItem rhs) {
            String lp = lhs.getParent();
            String rp = rhs.getParent();
            int lindex = lp.lastIndexOf(File.separator);
            int rindex = rp.lastIndexOf(File.separator);
            if (lindex > 0) {
                lp = lp.substring(lindex + 1, lp.length());
            }
            if (rindex > 0) {
                rp = rp.substring(rindex + 1, rp.length());
            }
            return (lp.compareToIgnoreCase(rp));
        }
    };

    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public ArrayList<ArrayList<FileItem>> buildPictureList() {

        funsClubList.clear();
        specialList.clear();
        funsClubDownloadList.clear();

        String parent = "";
        ArrayList<FileItem> list = new ArrayList<FileItem>();

        // Runs the query on the calling thread, fetching all columns sorted newest first by
        // date_added.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added desc");
        if (null != cursor) {
            try {
            if (cursor.moveToFirst()) {
                do {
                    FileItem mFileItem = new FileItem();
                    // 获取图片的路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));

                    int lastIndex = -1;
                    if (!TextUtils.isEmpty(path)) {
                        lastIndex = path.lastIndexOf(File.separator);
                    }
                    // When a path has no separator, parent keeps the value from the previous row.
                    if (lastIndex != -1) {
                        parent = path.substring(0, lastIndex);
                    }

                    // When DISPLAY_NAME is empty, falls back to the file-name part of the path, so
                    // "/sdcard/Pictures/a.jpg" gives "a.jpg".
                    if (TextUtils.isEmpty(name)) {
                        if (!TextUtils.isEmpty(path)) {
                            int folder = path.lastIndexOf(File.separator) + 1;
                            if (folder > 0) {
                                name = path.substring(folder, path.length());
                            }
                        }
                    }

                    // Skips rows with no path or name, and rows whose file no longer exists on
                    // disk.
                    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name) || !new File(path).exists()) {
                        continue;
                    }

                    mFileItem.setName(name);
                    mFileItem.setFilePath("file://" + path);
                    mFileItem.setTruePath(path);
                    mFileItem.setParent(parent);
                    // lastIndexOf starting at parent.length() finds the last separator, and the
                    // substring keeps it, so "/sdcard/DCIM/Camera" gives "/Camera".
                    mFileItem.setParentName(parent.substring(parent.lastIndexOf(File.separator, parent.length())));
                    mFileItem.setFileSize(size);
                    // Matching is case-insensitive. The app-folder checks come first, so
                    // ".../FunsClub" lands in funsClubList before the camera or screenshot test is
                    // reached.
                    if (mFileItem.getParent().toLowerCase().endsWith("/funsclub")) {
                        funsClubList.add(mFileItem);
                    } else if (mFileItem.getParent().toLowerCase().endsWith("/funsclub/download")) {
                        funsClubDownloadList.add(mFileItem);
                    } else {            //加入视图

                        // Uses contains rather than endsWith, so any parent with "/camera"
                        // anywhere in it, such as "/sdcard/DCIM/Camera/Sub", counts as special.
                        if (mFileItem.getParent().toLowerCase().contains("/camera")
                                || mFileItem.getParent().toLowerCase().contains("/screenshots")) {
                            specialList.add(mFileItem);
                        } else {
                            list.add(mFileItem);
                        }
                    }
                } while (cursor.moveToNext());
            }
            } finally {
                closeCursor(cursor);
            }
        }

        Collections.sort(list, cmpPath);
        Collections.sort(specialList, cmpPath);
        Collections.sort(funsClubList, cmpPath);
        Collections.sort(funsClubDownloadList, cmpPath);

        // Each addAll inserts at the front. The final order is therefore app folder, downloads,
        // camera and screenshots, then the rest.
        list.addAll(0, specialList);
        list.addAll(0, funsClubDownloadList);
        list.addAll(0, funsClubList);


        ArrayList<ArrayList<FileItem>> alllist = new ArrayList<ArrayList<FileItem>>();
        ArrayList<FileItem> alllistgroup = new ArrayList<FileItem>();
        // Starts a new group each time the trimmed parent name differs from the previous item's,
        // so names "/A", "/A", "/B" give [[A, A], [B]]. Sorting was done per category, so a folder
        // name found in two categories yields two groups.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                alllistgroup.add(list.get(0));
            } else if (i > 0 && (list.get(i).getParentName().trim()).equals(list.get(i - 1).getParentName().trim())) {
                alllistgroup.add(list.get(i));
            } else if (i > 0 && !(list.get(i).getParentName().trim()).equals(list.get(i - 1).getParentName().trim())) {
                alllist.add(alllistgroup);
                alllistgroup = new ArrayList<FileItem>();
                alllistgroup.add(list.get(i));
            }
        }
        // Adds the last open group. With no images the result is one empty group, not an empty
        // list.
        alllist.add(alllistgroup);
        return alllist;

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader runs the same newest-first query in the background, using the application
        // context.
        return new CursorLoader(
                FansClubApplacation.getInstance(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                "date_added desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        funsClubList.clear();
        specialList.clear();
        funsClubDownloadList.clear();

        String parent = "";
        ArrayList<FileItem> list = new ArrayList<FileItem>();

        // The result is built from this fresh query on the current thread, not from the cursor the
        // loader delivered.
        Cursor cursor1 = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added desc");
        if (null != cursor1) {
            try {
            if (cursor1.moveToFirst()) {
                do {
                    FileItem mFileItem = new FileItem();
                    // 获取图片的路径
                    String path = cursor1.getString(cursor1.getColumnIndex(MediaStore.Images.Media.DATA));
                    String name = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    long size = cursor1.getLong(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));

                    int lastIndex = -1;
                    if (!TextUtils.isEmpty(path)) {
                        lastIndex = path.lastIndexOf(File.separator);
                    }
                    if (lastIndex != -1) {
                        parent = path.substring(0, lastIndex);
                    }

                    if (TextUtils.isEmpty(name)) {
                        if (!TextUtils.isEmpty(path)) {
                            int folder = path.lastIndexOf(File.separator) + 1;
                            if (folder > 0) {
                                name = path.substring(folder, path.length());
                            }
                        }
                    }

                    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name) || !new File(path).exists()) {
                        continue;
                    }

                    mFileItem.setName(name);
                    mFileItem.setFilePath("file://" + path);
                    mFileItem.setTruePath(path);
                    mFileItem.setParent(parent);
                    mFileItem.setParentName(parent.substring(parent.lastIndexOf(File.separator, parent.length())));
                    mFileItem.setFileSize(size);
                    if (mFileItem.getParent().toLowerCase().endsWith("/funsclub")) {
                        funsClubList.add(mFileItem);
                    } else if (mFileItem.getParent().toLowerCase().endsWith("/funsclub/download")) {
                        funsClubDownloadList.add(mFileItem);
                    } else {            //加入视图

                        if (mFileItem.getParent().toLowerCase().contains("/camera")
                                || mFileItem.getParent().toLowerCase().contains("/screenshots")) {
                            specialList.add(mFileItem);
                        } else {
                            list.add(mFileItem);
                        }
                    }
                } while (cursor1.moveToNext());
            }
            } finally {
                closeCursor(cursor1);
            }
        }

        Collections.sort(list, cmpPath);
        Collections.sort(specialList, cmpPath);
        Collections.sort(funsClubList, cmpPath);
        Collections.sort(funsClubDownloadList, cmpPath);

        list.addAll(0, specialList);
        list.addAll(0, funsClubDownloadList);
        list.addAll(0, funsClubList);


        ArrayList<ArrayList<FileItem>> alllist = new ArrayList<ArrayList<FileItem>>();
        ArrayList<FileItem> alllistgroup = new ArrayList<FileItem>();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                alllistgroup.add(list.get(0));
            } else if (i > 0 && (list.get(i).getParentName().trim()).equals(list.get(i - 1).getParentName().trim())) {
                alllistgroup.add(list.get(i));
            } else if (i > 0 && !(list.get(i).getParentName().trim()).equals(list.get(i - 1).getParentName().trim())) {
                alllist.add(alllistgroup);
                alllistgroup = new ArrayList<FileItem>();
                alllistgroup.add(list.get(i));
            }
        }
        alllist.add(alllistgroup);

        // Needs the listener from the two-argument constructor.
        listener.onBuildMediaListSuccess(alllist);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public interface BuildMediaListListener {
        void onBuildMediaListSuccess(ArrayList<ArrayList<FileItem>> list);
    }

}
