/*
 * Opens the "down.db" SQLite database and defines its two tables: filedownlog, which stores a
 * downloaded length for each path and thread id, and filedowndata, which holds one row of video
 * metadata and download state per cached video. onCreate builds both tables, while onUpgrade
 * rebuilds only filedowndata and copies its rows across. DataManager reads filedowndata rows by
 * column position, so it depends on the column order written here.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "down.db";
    private static final int DATABASE_VERSION = 8;

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 下载进度表
        db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog ( " +
                "id integer primary key autoincrement, " +
                "downpath varchar(100), " +
                "threadid INTEGER, " +
                "downlength INTEGER )");
        // 视频信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS filedowndata ( " +
                "id integer primary key autoincrement, " +
                "packageimage text, " +//封面
                "artists varchar(100), " +//表演者
                "duration varchar(100), " +//时长
                "title varchar(100), " +//视频名称
                "packagename varchar(100), " +//包名
                "status varchar(100), " +//状态（是否在播放列表）
                "videoid varchar(100), " +//视频id
                "posterpic text, " +//视频封面
                "videosize varchar(100), " +//视频大小
                "url text, " +//源文件地址
                "videodownloaded varchar(100), " +//已下载大小
                "downloadstatus INTEGER, " +//下载状态
                "downloadspeed varchar(100), " +//下载速率
                "vid varchar(100), " +//视频id（乐圈id自定义的唯一id）
                "videoname varchar(100) )");//视频名称
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the stored database is below version 8; from 8 onward upgrades do
        // nothing, and filedownlog is never altered here.
        if (oldVersion < 8) {
            // Renaming first keeps the existing rows while a table with the current column list is
            // created under the original name.
            String messageTemp = "ALTER TABLE filedowndata RENAME TO temp_filedowndata";
            db.execSQL(messageTemp);
            db.execSQL("CREATE TABLE IF NOT EXISTS filedowndata ( " +
                    "id integer primary key autoincrement, " +
                    "packageimage text, " +//封面
                    "artists varchar(100), " +//表演者
                    "duration varchar(100), " +//时长
                    "title varchar(100), " +//视频名称
                    "packagename varchar(100), " +//包名
                    "status varchar(100), " +//状态（是否在播放列表）
                    "videoid varchar(100), " +//视频id
                    "posterpic text, " +//视频封面
                    "videosize varchar(100), " +//视频大小
                    "url text, " +//源文件地址
                    "videodownloaded varchar(100), " +//已下载大小
                    "downloadstatus INTEGER, " +//下载状态
                    "downloadspeed varchar(100), " +//下载速率
                    "vid varchar(100), " +//视频id（乐圈id自定义的唯一id）
                    "videoname varchar(100) )");//视频名称
            // SELECT *,'' appends one empty-string value after every old column, so this copy
            // works only when the renamed table has exactly one column fewer than the new one; the
            // last column, videoname, then holds '' in every copied row, and id values carry over
            // unchanged.
            db.execSQL("INSERT INTO filedowndata " +
                    "SELECT *,'' " +
                    "FROM temp_filedowndata");
            // SQLiteOpenHelper runs onUpgrade inside one transaction, so if any step here throws,
            // the rename and the copy are rolled back together.
            db.execSQL("DROP TABLE temp_filedowndata");
        }
    }
}
