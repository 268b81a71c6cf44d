/*
 * Keeps one shared DataManager, built on the application context, whose single writable connection
 * is opened in the constructor and used by every method. The filedownlog methods record a length
 * for each thread id of a download path. The filedowndata methods insert a video row, update its
 * speed, status and downloaded size by url, move many rows between status values at once, delete
 * rows by video id, url or package name, and read rows back into VideoPackageInfo objects through
 * fillOne, which maps columns by position. Writes are synchronized on the instance and reads are
 * not. closeDB sets the connection to null while getInstance keeps returning the same object, so
 * it has to be the last call made on it.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaviro.funsclub.FansClubApplacation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {
    /**
     * Created lazily by getInstance and never replaced, so all callers share one connection.
     */
    static DataManager manager;

    private DataHelper helper;
    private SQLiteDatabase db;

    DataManager(Context context) {
        helper = new DataHelper(context);
        db = helper.getWritableDatabase();
    }

    public static DataManager getInstance() {
        if (manager == null) {
            manager = new DataManager(FansClubApplacation.getInstance());
        }
        return manager;
    }

    /**
     * Returns thread id to downloaded length for one path, or an empty map when the path has no
     * rows; if two rows share a thread id, the one read later overwrites the earlier.
     */
    public Map<Integer, Integer> quaryFileDownLog(String path) {
        // 下载进度表
        Cursor cursor = db.rawQuery("select threadid, downlength from filedownlog where downpath=?"
                , new String[]{path});
        Map<Integer, Integer> data = new HashMap<>();
        while (cursor.moveToNext()) {
            data.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();
        return data;
    }

    public synchronized void addFileDownLog(String path, Map<Integer, Integer> map) {
        // 下载进度表
        db.beginTransaction();
        try {
            // All rows go in one transaction: if any insert throws, setTransactionSuccessful is
            // skipped, endTransaction rolls back every row from this call and the error is only
            // printed. Rows are added without checking for existing ones with the same path and
            // thread id.
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                db.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,?,?)",
                        new Object[]{path, entry.getKey(), entry.getValue()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    public synchronized void updateFileDownLog(String path, Map<Integer, Integer> map) {
        // 下载进度表
        db.beginTransaction();
        try {
            // Each entry changes only an existing row for this path and thread id; an entry with
            // no matching row is neither updated nor inserted, so addFileDownLog has to have run
            // first.
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                db.execSQL("update filedownlog set downlength=? where downpath=? and threadid=?",
                        new Object[]{entry.getValue(), path, entry.getKey()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteFileDownLog(String path) {
        // 下载进度表
        db.beginTransaction();
        try {
            // Removes every thread row of the path at once, so the next quaryFileDownLog for it
            // returns an empty map.
            db.execSQL("delete from filedownlog where downpath=?", new Object[]{path});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    //视频信息表

    //插入一条新数据
    public synchronized void addFileDownDetail(VideoPackageInfo entity) {
        db.beginTransaction();
        try {
            // Bound values follow the column list in order, and id is left out so SQLite assigns
            // it. Nothing checks for an existing row with the same vid or url, so a second call
            // for one video adds a second row.
            db.execSQL("insert into filedowndata( " +
                            "packageimage, artists, duration," +
                            "title, packagename, status," +
                            "videoid, posterpic, videosize," +
                            "url, videodownloaded, downloadstatus," +
                            "downloadspeed, vid, videoname) " +
                            "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{entity.getPackageImage(), entity.getArtists(), entity.getDuration()
                            , entity.getTitle(), entity.getPackageName(), entity.getStatus()
                            , entity.getVideoId(), entity.getPosterPic(), entity.getVideoSize()
                            , entity.getUrl(), entity.getVideoDownloaded(), entity.getDownloadStatus()
                            , entity.getDownloadSpeed(), entity.getvId(), entity.getVideoName()
                    });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    //更新 downloadspeed,downloadstatus
    public synchronized void updateFileDownDetail(String downloadspeed, int isDownload, String videoUrl) {
        ContentValues values = new ContentValues();
        values.put("downloadspeed", downloadspeed);
        values.put("downloadstatus", isDownload);
        // Matches rows by url outside any transaction; every row with this url changes, and none
        // does if no row matches.
        db.update("filedowndata", values, "url=?", new String[]{videoUrl});
    }

    //更新 videodownloaded
    public synchronized void updateFileDownDetailSize(String videodownloaded, String videoUrl) {
        ContentValues values = new ContentValues();
        values.put("videodownloaded", videodownloaded);
        db.update("filedowndata", values, "url=?", new String[]{videoUrl});
    }

    //更新 downloadstatus
    public synchronized void updateFileDownStatus(int isDownload, String videoUrl) {
        ContentValues values = new ContentValues();
        values.put("downloadstatus", isDownload);
        db.update("filedowndata", values, "url=?", new String[]{videoUrl});
    }

    //文件夹全部暂停
    public synchronized void updateFileDownStatusPause() {
        ContentValues values = new ContentValues();
        values.put("downloadstatus", 1);
        // Moves every row with status 0 or 2 to status 1 in one statement, whatever its url.
        db.update("filedowndata", values, "downloadstatus in (0,2)", null);
    }

    //更新 downloadstatus
    public synchronized void updateFileDownStatusWait() {
        ContentValues values = new ContentValues();
        values.put("downloadstatus", 2);
        // Moves every row with status 1 to 2; the text "1" still matches the INTEGER column
        // because SQLite applies the column's numeric affinity to the bound value.
        db.update("filedowndata", values, "downloadstatus=?", new String[]{"1"});
    }

    //删除一条数据
    public synchronized void deleteFileDownDetail(String videoId) {
        db.beginTransaction();
        try {
            // Deletes by videoid, so every row sharing that id goes.
            db.execSQL("delete from filedowndata where videoid=?", new Object[]{videoId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    //packNme删除 ArrayList<String>
    public synchronized void deleteFileDownDetailPackNameAndStatus(ArrayList aryStr) {
        db.beginTransaction();
        try {
            // Only rows whose status is 3 are removed; rows of the same packages in any other
            // status stay. The raw list's elements become text through String.valueOf in
            // joinEscaped and are written into the SQL rather than bound.
            db.execSQL("delete from filedowndata where packagename in ( " +
                    "'" + joinEscaped(aryStr) + "' ) " +
                    "and downloadstatus = 3");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    //Url删除 ArrayList<String>
    public synchronized void deleteFileDownDetailUrl(ArrayList<String> aryStr) {
        db.beginTransaction();
        try {
            // For an empty list joinEscaped returns "", the statement becomes url in ( '' ), and
            // only rows whose url is the empty string are deleted.
            db.execSQL("delete from filedowndata where url in ( " +
                    "'" + joinEscaped(aryStr) + "' " +
                    ")");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    //packageName or条件查询
    public List<VideoPackageInfo> quaryFileDownDetailWherePackageName(ArrayList<String> packageName) {
        // Builds the same inlined list as the deletes; for example ["a","b"] gives packagename in
        // ( 'a','b' ).
        Cursor cursor = db.rawQuery("select * from filedowndata where packagename in ( " +
                "'" + joinEscaped(packageName) + "' " +
                ")", null);
        List<VideoPackageInfo> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            data = fillList(data, cursor);
        }
        cursor.close();
        return data;
    }

    //videoUrl or条件查询
    public List<VideoPackageInfo> quaryFileDownDetailWhereVideoUrl(ArrayList<String> urls) {
        Cursor cursor = db.rawQuery("select * from filedowndata where url in ( " +
                "'" + joinEscaped(urls) + "' " +
                ")", null);
        List<VideoPackageInfo> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            data = fillList(data, cursor);
        }
        cursor.close();
        return data;
    }

    //单引号转义后拼接为 in 条件列表
    private static String joinEscaped(List<?> values) {
        List<String> escaped = new ArrayList<>();
        for (Object value : values) {
            // Doubling each single quote keeps a value inside its quoted SQL literal, and a null
            // element becomes the text "null".
            escaped.add(String.valueOf(value).replace("'", "''"));
        }
        // Joining with "','" leaves the first opening quote and the last closing quote to the
        // caller; ["a","it's"] gives a','it''s, which the callers wrap into 'a','it''s'.
        return TextUtils.join("','", escaped);
    }

    //查询全部数据
    public List<VideoPackageInfo> quaryFileDownDetail() {
        Cursor cursor = db.rawQuery("select * from filedowndata", null);
        List<VideoPackageInfo> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            data = fillList(data, cursor);
        }
        cursor.close();
        return data;
    }


    //videoUrl查询
    public Map<String, VideoPackageInfo> quaryFileDownDetailOne(String path) {
        Cursor cursor = db.rawQuery("select * from filedowndata where url=?", new String[]{path});
        Map<String, VideoPackageInfo> data = new HashMap<>();
        while (cursor.moveToNext()) {
            // Column 10 is url, so every key equals path and the map holds at most one entry; with
            // duplicate rows the last one read wins.
            data.put(cursor.getString(10), fillOne(cursor));
        }
        cursor.close();
        return data;
    }

    //Cursor查询转实体类
    public VideoPackageInfo fillOne(Cursor cursor) {
        // Reads columns 1 to 15 by index in the order filedowndata is created in DataHelper, so it
        // only fits a select * from that table; column 0, id, is not copied.
        VideoPackageInfo mVideoCacheInfo = new VideoPackageInfo();

        mVideoCacheInfo.setPackageImage(cursor.getString(1));
        mVideoCacheInfo.setArtists(cursor.getString(2));
        mVideoCacheInfo.setDuration(cursor.getString(3));
        mVideoCacheInfo.setTitle(cursor.getString(4));
        mVideoCacheInfo.setPackageName(cursor.getString(5));
        mVideoCacheInfo.setStatus(cursor.getString(6));
        mVideoCacheInfo.setVideoId(cursor.getString(7));
        mVideoCacheInfo.setPosterPic(cursor.getString(8));
        mVideoCacheInfo.setVideoSize(cursor.getString(9));
        mVideoCacheInfo.setUrl(cursor.getString(10));
        mVideoCacheInfo.setVideoDownloaded(cursor.getString(11));
        mVideoCacheInfo.setDownloadStatus(cursor.getInt(12));
        mVideoCacheInfo.setDownloadSpeed(cursor.getString(13));
        mVideoCacheInfo.setvId(cursor.getString(14));
        mVideoCacheInfo.setVideoName(cursor.getString(15));

        return mVideoCacheInfo;
    }

    //Cursor查询转实体类组
    private List<VideoPackageInfo> fillList(List<VideoPackageInfo> data, Cursor cursor) {
        // Appends to the list passed in and returns that same list, so the callers' reassignment
        // keeps the same object.
        VideoPackageInfo mVideoCacheInfo = fillOne(cursor);
        data.add(mVideoCacheInfo);
        return data;
    }

    //packageName查询
    public List<VideoPackageInfo> quaryFileDownDetailPackageName(String packageName) {
        Cursor cursor = db.rawQuery("select * from filedowndata where packagename=?", new String[]{packageName});
        List<VideoPackageInfo> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            data = fillList(data, cursor);
        }
        cursor.close();
        return data;
    }

    //vid查询
    public VideoPackageInfo quaryFileDownWhereVid(String vid) {
        Cursor cursor = db.rawQuery("select * from filedowndata where vid=?", new String[]{vid});
        VideoPackageInfo data = null;
        while (cursor.moveToNext()) {
            // Loops through all matches and keeps the last one, returning null when no row has
            // this vid.
            data = fillOne(cursor);
        }
        cursor.close();
        return data;
    }

    //vid查询是否已存在
    public boolean quaryFileHasDown(String vid) {
        Cursor cursor = db.rawQuery("select vid from filedowndata where vid=?", new String[]{vid});
        // Any number of matching rows above zero gives true.
        boolean hasData = cursor.getCount() > 0;
        cursor.close();
        return hasData;
    }

    //downloadStatusQuary查询
    public List<VideoPackageInfo> quaryFileDownDetailDownloadStatus(String downloadStatus) {
        // downloadStatus is passed as text but compared with the INTEGER column after affinity
        // conversion, so "3" matches rows stored as 3.
        Cursor cursor = db.rawQuery("select * from filedowndata where downloadstatus=?", new String[]{downloadStatus});
        List<VideoPackageInfo> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            data = fillList(data, cursor);
        }
        cursor.close();
        return data;
    }

    //downloadStatus,packName查询
    public List<VideoPackageInfo> quaryDownloadStatusAndpackNameComplete() {
        // Groups status-3 rows by packagename: count(packagename) gives the number of videos in
        // each package, and sum(videoSize) adds the text sizes as numbers, so "100" and "250" give
        // 350. packageimage is not aggregated, so SQLite takes it from one row of the group.
        Cursor cursor = db.rawQuery("select packagename,packageimage,count(packagename),sum(videoSize) " +
                "from filedowndata where downloadstatus = 3 " +
                "group by packagename", null);
        List<VideoPackageInfo> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            data = setFileDownDetailDataComplete(data, cursor);
        }
        cursor.close();
        return data;
    }

    //判断下载状态不等于downloadStatus的数据
    public List<VideoPackageInfo> quaryFileDownDetailDownloadStatusNot(String downloadStatus) {
        // != never matches a NULL status, so rows without a status are left out as well as those
        // equal to downloadStatus.
        Cursor cursor = db.rawQuery("select * from filedowndata where downloadstatus!=?", new String[]{downloadStatus});
        List<VideoPackageInfo> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            data = fillList(data, cursor);
        }
        cursor.close();
        return data;
    }

    /*
    packName,packageImage,数量,视频大小
     */
    private List<VideoPackageInfo> setFileDownDetailDataComplete(List<VideoPackageInfo> data, Cursor cursor) {
        VideoPackageInfo mVideoCacheInfo = new VideoPackageInfo();
        mVideoCacheInfo.setPackageName(cursor.getString(0));
        // Column 1, the package image, is stored with setPosterPic rather than setPackageImage,
        // and the count and the sum are read back as strings.
        mVideoCacheInfo.setPosterPic(cursor.getString(1));
        mVideoCacheInfo.setVideoNumberSum(cursor.getString(2));
        mVideoCacheInfo.setVideoSizeSum(cursor.getString(3));
        data.add(mVideoCacheInfo);
        return data;
    }

    public void closeDB() {
        // Setting db to null after closing keeps a second call from closing twice; any other
        // method called afterwards fails because db is null.
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }
}
