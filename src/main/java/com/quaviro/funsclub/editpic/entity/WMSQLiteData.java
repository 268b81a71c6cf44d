/*
 * Manages one SQLite database file through Android's SQLiteOpenHelper, and creates its single
 * two-column table when the file is first created. Callers share one helper from getInstance,
 * which is built on the application context. The table and column names are public constants that
 * callers use in their queries.
 */
package com.quaviro.funsclub.editpic.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaviro.funsclub.FansClubApplacation;

/**
 * 长贴轶数据库操作
 * 
 */
public class WMSQLiteData extends SQLiteOpenHelper {

	/** 数据库名字 */
	private static final String KSQLHELPER_DBNAME = "download.db";
	/** 数据库版本号 */
	private static final int KSQLHELPER_DBVISION = 1;

	/** 下载贴纸表数据库表 */
	public static final String KSQLHELPER_TABLENAME_DLTP = "dltp";
	/** 下载贴纸表 数据 列名 */
	public static final String KSQLHELPER_TABLECLOMN_ID = "tpid";
	/** 下载贴纸表 数据 列名 */
	public static final String KSQLHELPER_TABLECLOMN_DATA = "data";

	/**
	 * Both columns are declared without a type, which SQLite accepts.
	 */
	private static final String KSQLHELPER_CREATETABLE_DLTP = "create table " + KSQLHELPER_TABLENAME_DLTP + "("
			+ KSQLHELPER_TABLECLOMN_ID + ", " + KSQLHELPER_TABLECLOMN_DATA + ")";

	private static WMSQLiteData wYJSQLiteData = null;

	/**
	 * SQLiteOpenHelper必须实现的构造方法
	 * 
	 * @param name
	 *            数据库文件
	 */
	public WMSQLiteData(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	/**
	 * 获取 SQLiteOpenHelper 对象
	 */
	public static WMSQLiteData getInstance(SQLiteDatabase.CursorFactory factory) {
		// The helper is built only once, so the factory argument takes effect only on the first
		// call.
		if (wYJSQLiteData == null) {
			wYJSQLiteData = new WMSQLiteData(FansClubApplacation.getInstance(), KSQLHELPER_DBNAME, factory,
					KSQLHELPER_DBVISION);
		}
		return wYJSQLiteData;
	}

	// 第一次才调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(KSQLHELPER_CREATETABLE_DLTP);
	}

	// 表的结构更新时调用
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVerson) {

	}
}
