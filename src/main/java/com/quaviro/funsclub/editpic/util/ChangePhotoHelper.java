/*
 * A singleton that prepares edit data in the background as the user switches between selected
 * photos. initCanvasSize records the canvas size and starts a task for the current photo that also
 * sets display sizes for every other photo. selectedItem starts a ChangePhotoData load for a newly
 * chosen index, keeps at most one load running, and remembers only the latest index chosen while a
 * load is busy. A finished load notifies the registered ReadyToShowCallbacks on the main thread,
 * but only while the canvas-size flag is set. dequeueListener clears that flag and the index
 * state.
 */
package com.quaviro.funsclub.editpic.util;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.quaviro.funsclub.editpic.entity.EditData;
import com.quaviro.funsclub.editpic.entity.EditModel;
import com.quaviro.funsclub.editpic.entity.LocalImageModel;
import com.quaviro.funsclub.entity.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ChangePhotoHelper
{
    /***
    *
    * <一句话功能简述> 图片加载回调
    *
     */
    public interface ReadyToShowCallback
    {
        /**
         * 图片加载就绪
         * @param index 当前要显示的图片索引
         */
        public void readyToShow(int index);
    }
    
    /**
     * Created lazily by getInstance with no locking.
     */
    private static ChangePhotoHelper wChangePhotoHelper = null;
    
    private ArrayList<ReadyToShowCallback> wChangePhotoCallbackList;
    
    private InitFirstPhotoEditData initEditData;
    
    private boolean hasInitCanvasSize = false;
    
    private float canvasW, canvasH;
    
    /**
     * curIndex is the index selected last. loadingIndex is the index of the running
     * ChangePhotoData, or -1 when none runs. paddingIndex is the newest selection made while a
     * load was running, or -1 when none is waiting.
     */
    private int curIndex = 0, loadingIndex = -1, paddingIndex = -1;
    
    private ChangePhotoHelper()
    {
        wChangePhotoCallbackList = new ArrayList<>();
    }
    
    public static ChangePhotoHelper getInstance()
    {
        if (wChangePhotoHelper == null)
        {
            wChangePhotoHelper = new ChangePhotoHelper();
        }
        return wChangePhotoHelper;
    }
    
    /**
     * 注册回调
     * @param readyToShowCallback
     */
    public void enqueueListener(ReadyToShowCallback readyToShowCallback)
    {
        wChangePhotoCallbackList.add(readyToShowCallback);
    }
    
    /**
     * 卸载回调
     * @param readyToShowCallback
     */
    public void dequeueListener(ReadyToShowCallback readyToShowCallback)
    {
        // Removing a listener also resets the canvas flag and the indexes, so loads finishing
        // after this do not notify, and initCanvasSize must run again first.
        hasInitCanvasSize = false;
        curIndex = 0;
        loadingIndex = -1;
        paddingIndex = -1;
        wChangePhotoCallbackList.remove(readyToShowCallback);
    }
    
    /***
     * 选择生效
     * @param lastLoadSucIndex 之前加载成功的图片索引
     * @param index 当期要显示的图片索引
     */
    public void selectedItem(int lastLoadSucIndex, int index)
    {
        // An unfinished first-photo task is cancelled so it cannot notify after the user has moved
        // to another photo; a finished one is simply dropped.
        if (initEditData != null)
        {
            if (initEditData.getStatus() == AsyncTask.Status.FINISHED)
            {
                initEditData = null;
            }
            else
            {
                initEditData.cancel(true);
            }
        }
        initEditData = null;
        // Selecting the index already current does nothing. If a load for 2 is running and 4 then
        // 5 are chosen, paddingIndex ends at 5 and 4 is never loaded.
        if (curIndex != index)
        {
            curIndex = index;
            if (loadingIndex == -1)
            {
                loadingIndex = index;
                ChangePhotoData changePhotoData = new ChangePhotoData(lastLoadSucIndex, index);
                changePhotoData.execute();
            }
            else
            {
                paddingIndex = index;
            }
        }
    }
    
    /**
     * 
     * 图片加载就绪
     * @param curIndex 当前要显示的图片索引
     */
    private void notifyInitFinished(final int curIndex)
    {
        // Posting to the main-thread handler makes every callback run on the UI thread, whichever
        // thread finished the load.
        AsynchronousHandler.handlerMainThread().post(new Runnable()
        {
            @Override
            public void run()
            {
                for (ReadyToShowCallback callback : wChangePhotoCallbackList)
                {
                    callback.readyToShow(curIndex);
                }
            }
            
        });
    }
    
    /**
     * Background load of one photo's edit data. When it finishes, it either notifies the callbacks
     * or chains a load for the index that was waiting.
     */
    private class ChangePhotoData extends AsyncTask<Void, Void, Boolean>
    {
        private int index;
        
        private int indexBefore;
        
        private EditData editData;
        
        /**
         * 
         * 初始化数据
         * @param indexBefore 之前加载成功的图片索引
         * @param index 当期要显示的图片索引
         */
        public ChangePhotoData(int indexBefore, int index)
        {
            super();
            this.indexBefore = indexBefore;
            this.index = index;
        }
        
        @Override
        protected void onPostExecute(Boolean result)
        {
            // If the canvas flag was cleared during the load, for example by dequeueListener, no
            // one is notified and the data is recycled below.
            if (result && hasInitCanvasSize)
            {
                AsynchronousHandler.handlerMainThread().post(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        if (paddingIndex == -1)
                        {
                            loadingIndex = -1;
                            curIndex = index;
                            notifyInitFinished(index);
                        }
                        else
                        {
                            // Chains the waiting selection. If this task loaded 3 while 6 was
                            // waiting, the next task loads 6 with 3 as its previous index, and
                            // paddingIndex goes back to -1.
                            indexBefore = loadingIndex;
                            loadingIndex = paddingIndex;
                            paddingIndex = -1;
                            ChangePhotoData changePhotoData =
                                new ChangePhotoData(indexBefore, loadingIndex);
                            changePhotoData.execute();
                        }
                    }
                });
            }
            else
            {
                // Clearing loadingIndex lets the next selectedItem start a fresh load; the loaded
                // edit data is recycled only if the load had succeeded.
                loadingIndex = -1;
                if (result && editData != null)
                {
                    editData.recycle();
                }
            }
        }
        
        @Override
        protected void onPreExecute()
        {
        }
        
        @Override
        protected Boolean doInBackground(Void... params)
        {
            if (editData != null && !editData.hasRecycleBitmapOnly)
            {
                editData.needSaveBitmapToFlie = false;
                editData.recycleBitmapOnly();
            }
            // A GIF needs no edit data, so it counts as ready without touching EditData.
            if (PhotoUtil.isGIF(LocalImageModel.getInstance().getSelectList().get(index)
                .getTruePath()))
            {
                return true;
            }
            else
            {
                editData = EditModel.getInstance().getEditData(index);
                if (editData == null)
                {
                    return false;
                }
                // The old bitmaps are freed before the sizes are worked out again.
                editData.recycleBitmapOnly();
                float[] widthAndHeight =
                    getInit(LocalImageModel.getInstance().getSelectList().get(index),
                        canvasW,
                        canvasH);
                editData.setCanvasWidth(canvasW);
                editData.setCanvasHeight(canvasH);
                if (widthAndHeight != null)
                {
                    editData.setSrcImgHeight(widthAndHeight[1]);
                    editData.setSrcImgWidth(widthAndHeight[0]);
                }
                else
                {
                    // Falls back to 320x480 when getInit returns null because the photo file could
                    // not be opened.
                    editData.setSrcImgHeight(480);
                    editData.setSrcImgWidth(320);
                }
                // The canvas and source sizes must already be set here, since setCanvasAndImgSize
                // and changePhoto run after them.
                editData.setCanvasAndImgSize();
                editData.changePhoto();
            }
            return true;
        }
        
    }
    
    /**
     * 按画布大小计算图片的显示宽高
     *
     * @param photosBean
     * @param width
     * @param hight
     * @return 宽高数组，图片无法读取时为null
     */
    private float[] getInit(FileItem photosBean, float width, float hight)
    {
        // Fits the photo inside the canvas while keeping its aspect ratio. For a 1080x1440 canvas
        // (ratio 0.75) and a 4000x3000 photo (ratio 1.333), the canvas ratio is smaller, so the
        // width is 1080 and the height is 1080/1.333 = 810. If EXIF says the photo is rotated 90,
        // its ratio becomes 0.75, which is not smaller, so the result is 1080x1440.
        float[] retWH = new float[2];
        float wBh = width / hight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(new File(photosBean.getTruePath()));
            BitmapFactory.decodeStream(fis,
                null,
                options);
        }
        catch (FileNotFoundException e)
        {
            // Null is returned only when the file cannot be opened; the finally block still runs
            // and closes nothing, because fis is null.
            return null;
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        options.inSampleSize =
            PhotoUtil.calculateInSampleSize(options, (int)width, (int)hight);
        // 计算图片的真实宽高;
        int degree = PhotoUtil.readPictureDegree(photosBean.getTruePath());
        float wBhPhoto = 1.0f;
        // A rotation of 90 or 270 degrees swaps the photo's axes, so the ratio is taken as height
        // over width.
        if (degree == 90 || degree == 270)
        {
            // 计算图片的真实宽高
            wBhPhoto = (float)options.outHeight / (float)options.outWidth;
        }
        else
        {
            wBhPhoto = (float)options.outWidth / (float)options.outHeight;
        }
        float imgWidth, imgHeight;
        if (wBh > wBhPhoto)
        {
            imgHeight = hight;
            imgWidth = imgHeight * wBhPhoto;
        }
        else
        {
            imgWidth = width;
            imgHeight = imgWidth / wBhPhoto;
        }
        retWH[0] = imgWidth;
        retWH[1] = imgHeight;
        return retWH;
    }
    
    /**
     * Uses the same fit as getInit, but takes the photo's ratio from PhotoUtil.getWBH, and writes
     * the result into the first two entries of the array, which must therefore hold at least two
     * elements.
     */
    private void initEditDataSize(EditData[] editData, FileItem photosBean, float width,
        float hight)
    {
        float wBh = width / hight;
        float wBhPhoto = PhotoUtil.getWBH(photosBean.getTruePath());
        float imgWidth, imgHeight;
        if (wBh > wBhPhoto)
        {
            imgHeight = hight;
            imgWidth = imgHeight * wBhPhoto;
        }
        else
        {
            imgWidth = width;
            imgHeight = imgWidth / wBhPhoto;
        }
        editData[0].setSrcImgWidth(imgWidth);
        editData[0].setSrcImgHeight(imgHeight);
        editData[1].setSrcImgWidth(imgWidth);
        editData[1].setSrcImgHeight(imgHeight);
    }
    
    /**
     * 设置画布大小并初始化当前图片的编辑数据
     * @param canvasW
     * @param canvasH
     * @param curSelectIndex
     */
    public void initCanvasSize(float canvasW, float canvasH, int curSelectIndex)
    {
        // The flag is set before the task starts so that its onPostExecute passes the check and
        // notifies.
        hasInitCanvasSize = true;
        this.canvasW = canvasW;
        this.canvasH = canvasH;
        if (initEditData == null)
        {
            initEditData = new InitFirstPhotoEditData(curSelectIndex);
            initEditData.execute();
        }
        else
        {
            // A task that is still running is cancelled and replaced, so only the newest canvas
            // size and index are prepared.
            initEditData.cancel(true);
            initEditData = new InitFirstPhotoEditData(curSelectIndex);
            initEditData.execute();
        }
    }
    
    public boolean isHasInitCanvasSize()
    {
        return hasInitCanvasSize;
    }
    
    public void setHasInitCanvasSize(boolean hasInitCanvasSize)
    {
        this.hasInitCanvasSize = hasInitCanvasSize;
    }
    
    private class InitFirstPhotoEditData extends AsyncTask<Void, Void, Boolean>
    {
        private int index;
        
        public InitFirstPhotoEditData(int curSelectIndex)
        {
            super();
            this.index = curSelectIndex;
        }
        
        @Override
        protected void onPostExecute(Boolean result)
        {
            if (result && hasInitCanvasSize)
            {
                notifyInitFinished(index);
            }
            // Clearing the reference after either outcome tells selectedItem and initCanvasSize
            // that no first-photo task is pending.
            initEditData = null;
        }
        
        @Override
        protected void onPreExecute()
        {
        }
        
        @Override
        protected Boolean doInBackground(Void... params)
        {
            try
            {
                if (PhotoUtil.isGIF(LocalImageModel.getInstance().getSelectList().get(index)
                    .getTruePath()))
                {
                    // When the current photo is a GIF, the task returns before the loop below, so
                    // the other photos' sizes are not set in that case.
                    return true;
                }
                EditData editData = EditModel.getInstance().getEditData(index);
                if (editData == null)
                {
                    return false;
                }
                editData.recycleBitmapOnly();
                float[] widthAndHeight =
                    getInit(LocalImageModel.getInstance().getSelectList().get(index),
                        canvasW,
                        canvasH);
                editData.setCanvasWidth(canvasW);
                editData.setCanvasHeight(canvasH);
                if (widthAndHeight != null)
                {
                    editData.setSrcImgHeight(widthAndHeight[1]);
                    editData.setSrcImgWidth(widthAndHeight[0]);
                }
                else
                {
                    editData.setSrcImgHeight(480);
                    editData.setSrcImgWidth(320);
                }
                editData.setCanvasAndImgSize();
                editData.changePhoto();
                // Every other selected photo gets its display size set from the same canvas,
                // without any bitmap being loaded.
                int size = LocalImageModel.getInstance().getSelectList().size();
                for (int i = 0; i < size; i++)
                {
                    if (i != index)
                    {
                        initEditDataSize(EditModel.getInstance().getEditDataArrayNoSetCurIndex(i),
                            LocalImageModel.getInstance().getSelectList().get(i),
                            canvasW,
                            canvasH);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception, such as an index outside the selection list, gives false, so no
                // callback is notified.
                return false;
            }
            return true;
        }
        
    }
}
