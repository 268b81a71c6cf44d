/*
 * Lazily created singleton that holds a list of selected FileItems and relays the end of a
 * LocalImageInfo scan to its own listeners. As a LacalImageCallback, initFinished posts
 * scanSuccess to each LocalImageModelCallback through AsynchronousHandler's main-thread handler,
 * one runnable per listener. mapFillPhotoList turns the scan's directory-to-paths map into
 * FileItem objects.
 */
package com.quaviro.funsclub.editpic.entity;

import com.quaviro.funsclub.editpic.util.AsynchronousHandler;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclublib.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LocalImageModel implements LocalImageInfo.LacalImageCallback {
    public int batchCount = 15;//批量上传最大值,默认是15张
    public interface LocalImageModelCallback {
        void scanSuccess();
    }

    private static LocalImageModel instance = null;
    private ArrayList<LocalImageModelCallback> wCallbackList = new ArrayList<LocalImageModelCallback>();
    private ArrayList<FileItem> selectList = new ArrayList<FileItem>();

    /**
     * batchCount starts at 15 and becomes 9 when SharedPreferencesHelper.isBatchUnLock returns
     * true; this is read once, on the first getInstance call.
     */
    private LocalImageModel() {
        if(SharedPreferencesHelper.isBatchUnLock()){
            //如果开通了批量上传
            batchCount = 9;
        }
    }

    public static LocalImageModel getInstance() {
        if (null == instance) {
            instance = new LocalImageModel();
        }
        return instance;
    }

    private void notifySucceed() {
        int count = wCallbackList.size();
        for (int i = 0; i < count; i++) {
            final int curIndex = i;
            AsynchronousHandler.handlerMainThread().post(() -> {
                wCallbackList.get(curIndex).scanSuccess();
            });
        }
    }

    public ArrayList<FileItem> getSelectList() {
        return selectList;
    }

    /**
     * Replaces the list reference; EditModel.initEditDataList sizes its data from whichever list
     * is current.
     */
    public void setSelectList(ArrayList<FileItem> selectList) {
        this.selectList = selectList;
    }

    @Override
    public void initFinished() {
        notifySucceed();
    }

    public void mapFillPhotoList(HashMap<String, List<String>> map) {
        ArrayList<FileItem> allPhotoList = new ArrayList<FileItem>();
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            List<String> val = map.get(key);
            Iterator li = val.iterator();
            String path = null;
            while (li.hasNext()) {
                path = (String) li.next();
                FileItem photosBean = new FileItem();
                photosBean.setTruePath(path);
                photosBean.setFilePath("file://" + path);
                photosBean.setName(key);
                allPhotoList.add(photosBean);
            }
        }
    }
}
