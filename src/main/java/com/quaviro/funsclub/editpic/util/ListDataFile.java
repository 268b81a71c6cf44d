/*
 * Keeps a most-recent-first list of strings, stored as JSON in an app-private file whose name is
 * given to the constructor. intList loads the list on the shared background thread, trims it to
 * the cache size, drops entries whose files no longer exist, and then tells the callback on the
 * main thread. add, delete and changeItemToHeader change the list in memory on the caller's
 * thread, and save writes it out on the same background thread. Because loading and saving share
 * that one thread, a save posted after intList runs only after the load has finished.
 */
package com.quaviro.funsclub.editpic.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ListDataFile
{
    private String wFileName = null;
    
    private ListData wListData = null;
    
    private ListDataFileCallback wListDataCallback = null;
    
    public ListDataFile(String fileName)
    {
        super();
        this.wFileName = fileName;
    }
    
    /**
     * 
     * @param listDataCallback
     */
    public void registerCallback(ListDataFileCallback listDataCallback)
    {
        this.wListDataCallback = listDataCallback;
    }
    
    public void deregisterCallback()
    {
        this.wListDataCallback = null;
    }
    
    /**
     * 
     * @param cacheSize
     */
    public void intList(int cacheSize)
    {
        AsynchronousHandler.handlerUserThread().post(() -> {
            try
            {
                // 读取文件
                FileInputStream fin = FansClubApplacation.getInstance().openFileInput(wFileName);
                // available() is taken as the whole file length, and the file is read into one
                // buffer of that size.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                fin.close();
                wListData = JSON.parseObject(buffer, ListData.class);
            }
            catch (Exception e)
            {
                // A missing or unreadable file leaves an empty ListData instead of failing the
                // load.
                wListData = new ListData();
            }
            if (wListData.getStringList() == null)
            {
                wListData.setStringList(new ArrayList<String>());
            }
            wListData.setCacheSize(cacheSize);
            if (wListData.getStringList() != null && wListData.getStringList().size() > cacheSize)
            {
                while (wListData.getStringList().size() > cacheSize)
                {
                    // Removing at index cacheSize again and again drops the tail; with 7 entries
                    // and a cache of 5, index 5 is removed twice, leaving 5 entries.
                    wListData.getStringList().remove(cacheSize);
                }
            }
            int size = wListData.getStringList().size();
            for (int i = 0; i < size; i++)
            {
                if (!FileUtil.isExist(wListData.getStringList().get(i).replace("file://", "")))
                {
                    wListData.getStringList().remove(i);
                    // Stepping i and size back keeps the loop on the element that moved into the
                    // removed slot.
                    i--;
                    size--;
                }
            }
            notifyInitFInished();
        });
    }
    
    /**
     * 
     * @param str
     */
    public void add(String str)
    {
        // Calling add before intList creates a list with cacheSize 0. The size check below then
        // removes index 0, so the added item is dropped right away.
        if (wListData == null)
        {
            wListData = new ListData();
            wListData.setStringList(new ArrayList<String>());
        }
        // An existing entry is moved to the front rather than duplicated.
        if (wListData.getStringList().contains(str))
        {
            wListData.getStringList().remove(str);
            wListData.getStringList().add(0, str);
        }
        else
        {
            wListData.getStringList().add(0, str);
        }
        // A single removal is enough, because add grows the list by at most one entry.
        if (wListData.getStringList().size() > wListData.getCacheSize())
        {
            wListData.getStringList().remove(wListData.getCacheSize());
        }
    }
    
    public void delete(String str)
    {
        if (wListData != null)
        {
            wListData.getStringList().remove(str);
        }
    }
    
    public void changeItemToHeader(int index)
    {
        // A too-large index is ignored; a valid entry is moved to the front.
        if (wListData != null && index < wListData.getStringList().size())
        {
            String curStr = wListData.getStringList().remove(index);
            wListData.getStringList().add(0, curStr);
        }
    }
    
    public ArrayList<String> listData()
    {
        // Returns the backing list itself, so changes made by the caller also appear in the next
        // save.
        return wListData == null ? null : (ArrayList<String>)wListData.getStringList();
    }
    
    public void save()
    {
        if (wListData != null)
        {
            AsynchronousHandler.handlerUserThread().post(() -> {
                try
                {
                    File file = new File(FansClubApplacation.getInstance().getFilesDir(), wFileName);
                    if (file.exists())
                    {
                        file.delete();
                    }
                    // 覆盖原有文件内容
                    FileOutputStream fout =
                        FansClubApplacation.getInstance().openFileOutput(wFileName,
                            Context.MODE_PRIVATE);
                    // The list is serialized when the background task runs, not when save was
                    // called, so later in-memory changes can be included.
                    String str = JSON.toJSONString(wListData);
                    fout.write(str.getBytes());
                    fout.flush();
                    fout.close();
                }
                catch (Exception e)
                {
                }
            });
        }
    }
    
    private void notifyInitFInished()
    {
        // The callback is read on the main thread when the notice is delivered, so calling
        // deregisterCallback before then stops it.
        AsynchronousHandler.handlerMainThread().post(() -> {
            if (wListDataCallback != null)
            {
                wListDataCallback.initFinished();
            }
        });
    }
    
    public interface ListDataFileCallback
    {
        /**
         * 初始化完成回调
         */
        public void initFinished();
    }
}
