package com.quaviro.funsclub.editpic.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaviro.funsclub.FansClubApplacation;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史LOGO列表：保存在数据库logo.db里，最近使用的在前，最多保留max条。
 * init在工作线程读出列表后回调InitFinished，delete完成后回调deleteSuccess。
 */
public class LogoListDB {

    public interface LogoDataCallback {
        void InitFinished();

        void deleteSuccess();
    }

    private static final String DB_NAME = "logo.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_LOGO = "logo";
    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_TIME = "time";

    private final List<LogoDataCallback> listeners = new ArrayList<LogoDataCallback>();

    private final List<String> logoDataList = new ArrayList<String>();

    private int max;

    private LogoSQLiteHelper helper;

    public void enqueueListener(LogoDataCallback callback) {
        synchronized (listeners) {
            listeners.add(callback);
        }
    }

    public void init(int max) {
        this.max = max;
        AsynchronousHandler.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                List<String> paths = new ArrayList<String>();
                Cursor cursor = getHelper().getReadableDatabase().query(TABLE_LOGO, new String[]{COLUMN_PATH},
                        null, null, null, null, COLUMN_TIME + " desc");
                try {
                    while (cursor.moveToNext()) {
                        paths.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                synchronized (logoDataList) {
                    logoDataList.clear();
                    logoDataList.addAll(paths);
                }
                for (LogoDataCallback callback : getListeners()) {
                    callback.InitFinished();
                }
            }
        });
    }

    public Iterable<String> getLogoDataList() {
        synchronized (logoDataList) {
            return new ArrayList<String>(logoDataList);
        }
    }

    /**
     * 加到列表最前面；已存在的移到最前；超过max条时删掉最旧的
     */
    public void add(final String path) {
        final List<String> removed = new ArrayList<String>();
        synchronized (logoDataList) {
            logoDataList.remove(path);
            logoDataList.add(0, path);
            while (max > 0 && logoDataList.size() > max) {
                removed.add(logoDataList.remove(logoDataList.size() - 1));
            }
        }
        AsynchronousHandler.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getHelper().getWritableDatabase();
                db.delete(TABLE_LOGO, COLUMN_PATH + "=?", new String[]{path});
                ContentValues values = new ContentValues();
                values.put(COLUMN_PATH, path);
                values.put(COLUMN_TIME, System.currentTimeMillis());
                db.insert(TABLE_LOGO, null, values);
                for (String old : removed) {
                    db.delete(TABLE_LOGO, COLUMN_PATH + "=?", new String[]{old});
                }
            }
        });
    }

    public void delete(final String path) {
        synchronized (logoDataList) {
            logoDataList.remove(path);
        }
        AsynchronousHandler.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                getHelper().getWritableDatabase().delete(TABLE_LOGO, COLUMN_PATH + "=?", new String[]{path});
                for (LogoDataCallback callback : getListeners()) {
                    callback.deleteSuccess();
                }
            }
        });
    }

    private List<LogoDataCallback> getListeners() {
        synchronized (listeners) {
            return new ArrayList<LogoDataCallback>(listeners);
        }
    }

    private synchronized LogoSQLiteHelper getHelper() {
        if (helper == null) {
            helper = new LogoSQLiteHelper(FansClubApplacation.getInstance());
        }
        return helper;
    }

    private static class LogoSQLiteHelper extends SQLiteOpenHelper {

        LogoSQLiteHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE_LOGO + "(" + COLUMN_PATH + " text primary key, "
                    + COLUMN_TIME + " integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
