/*
 * Shared constants for the photo-editing screens: integer message codes, string keys for passing a
 * photo path and edit data, and a statistics file path with its size limit.
 */
package com.quaviro.funsclub.editpic.entity;

import android.os.Environment;

public class Constant {
    public static final int MSG_EDIT_ADD_TEXT_SUCCESS = 9000;
	public static final int MSG_EDIT_WATERMARK_ADD_TEMPLATE = 8001;
	public static final int MSG_EDIT_WATERMARK_ADD_CUSTOM = 8010;
	public static final int MSG_EDIT_CAN = 8011;
	public static final int MSG_EDIT_BACK_TO_MAIN = 4000;
	public static final int MSG_EDIT_TO_WATERMARK = 4001;
	public static final int MSG_EDIT_TO_TEXT = 4004;
	public static final int MSG_EDIT_TO_INIT_TEXT_ADD = 4005;
	public static final int MSG_EDIT_TO_SHOW_OR_HIDE_BOTTOM = 4006;
	
	public static final int MSG_EDIT_INDICATOR_SET_PAGER = 3003;
	public static final int MSG_EDIT_VIEWPAGE_READY_TO_SHOW = 3005;
	public static final String PHOTO_PATH = "photo_path";
	public static final String EDIT_PHOTO_DATA = "edit_photo_data";

	/**
	 * Built once when the class loads, from the external storage root at that moment.
	 */
	public static final String STATISTICAL_FILENAME = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/tmp_statistical_yyt.txt";
	/**
	 * 1024*1024*500 is evaluated in int arithmetic as 524,288,000, which fits in an int, and is
	 * then widened to long.
	 */
	public static final long STATISTICAL_FILE_LIMIT = 1024*1024*500;
}
