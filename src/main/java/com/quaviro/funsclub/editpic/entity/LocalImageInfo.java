/*
 * Scans the device's MediaStore for JPEG and PNG images on a background AsyncTask, groups the
 * paths by parent directory name, hands the result to LocalImageModel and then notifies registered
 * callbacks on the main thread. init starts a scan only when none is running, and onPostExecute
 * clears the task field so a later init can scan again. The map reaches LocalImageModel from the
 * background thread, before any callback fires.
 */
package com.quaviro.funsclub.editpic.entity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.quaviro.funsclub.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalImageInfo {
	private Context wContext;
    private ScanLocalImages wScanImgs = null;
    
    private ArrayList<LacalImageCallback> wCallbackList = new ArrayList<LocalImageInfo.LacalImageCallback>();
    
    
    public interface LacalImageCallback {
    	void initFinished();
    }
    
    public LocalImageInfo(Context context) {
    	this.wContext = context;
    }
    
    public void init() {
    	if (null == wScanImgs) {
    		wScanImgs = new ScanLocalImages();
    		wScanImgs.execute();
    	}
    }

	private class ScanLocalImages extends
			AsyncTask<Void, Void, HashMap<String, List<String>>> {

		@Override
		protected HashMap<String, List<String>> doInBackground(Void... params) {
			HashMap<String, List<String>> imageMap = new HashMap<String, List<String>>();

			Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = wContext.getContentResolver();
            // Rows are sorted by DATE_MODIFIED in ascending order, the SQL default, so each
            // directory's list runs from oldest to newest.
            Cursor mCursor = mContentResolver.query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[] { "image/jpeg", "image/png" },
                    MediaStore.Images.Media.DATE_MODIFIED);
            
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    String path = null;
                    try {
                        path = mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                    } catch (Exception e1) {
                        // skip rows whose path can't be read
                        continue;
                    }
                    if (path == null || path.length() == 0) {
                        continue;
                    }
                    // The key is only the folder name, so /sdcard/DCIM/Camera/a.jpg goes under
                    // "Camera", and folders with the same name in different places share one list.
                    String dirName = new File(path).getParentFile().getName();

                    if(dirName.compareTo("graffitiimg") == 0){
                        Log.e("", "");
                    }
                    // Files that FileUtil.fileEmpty reports as empty are skipped in both branches;
                    // a new key is created only by a non-empty file, so imageMap.get in the else
                    // branch finds an existing list.
                    if (!imageMap.containsKey(dirName) && !FileUtil.fileEmpty(path)){
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        imageMap.put(dirName, chileList);
                    }else{
                    	if(!FileUtil.fileEmpty(path))
                              imageMap.get(dirName).add(path);
                    }
                }
                mCursor.close();
            }
            
            LocalImageModel.getInstance().mapFillPhotoList(imageMap);
			return imageMap;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, List<String>> result) {
			if (null != wScanImgs) {
				wScanImgs = null;
				notifySucceed();
			}
		}
	}
	
    private void notifySucceed() {
    	// Created in onPostExecute, which runs on the main thread, so the Handler posts to the
    	// main looper; each callback gets its own posted runnable.
    	Handler notifyHandler = new Handler();
        int count = wCallbackList.size();
        for (int i=0; i<count; i++) {
            final int curIndex = i;
            notifyHandler.post(() -> {
                wCallbackList.get(curIndex).initFinished();
            });
        }
    }

}
