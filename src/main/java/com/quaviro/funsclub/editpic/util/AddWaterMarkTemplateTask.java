/*
 * Takes the image path waiting in EditModel.imgPath, reads only that image's pixel size, and
 * builds a watermark template layer sized against the source image of the current edit. It then
 * adds that layer to EditModel. The path is cleared as soon as it is read, so each stored path is
 * used by at most one run. The outcome reaches the OnApply listener on the main thread with code
 * 3, and the listener is then dropped.
 */
package com.quaviro.funsclub.editpic.util;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.editpic.entity.EditModel;
import com.quaviro.funsclub.editpic.entity.TemplateLayerConstructor;
import com.quaviro.funsclub.editpic.inface.OnApply;
import com.quaviro.funsclub.editpic.view.TemplateLayer;
import com.quaviro.funsclub.utils.FileUtil;

public class AddWaterMarkTemplateTask extends AsyncTask<Void, Void, Boolean>
{
    private OnApply onApply;
    
    /**
     * <默认构造函数>
     * @param onApply
     */
    public AddWaterMarkTemplateTask(OnApply onApply)
    {
        super();
        this.onApply = onApply;
    }
    
    @Override
    protected void onPostExecute(Boolean result)
    {
        if (onApply != null)
        {
            if (result)
            {
                onApply.onApplyComplete(3);
            }
            else
            {
                onApply.onApplyErr(3);
            }
        }
        // Releasing the listener after the single report keeps the task from holding on to it.
        onApply = null;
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
            BitmapFactory.Options options;
            String imgType;
            boolean isCustom = false;
            String assetPath = EditModel.imgPath;
            // The static path is cleared before any check, so a second run with no new path stops
            // at the null test and reports an error.
            EditModel.imgPath = null;
            if (assetPath == null)
            {
                return false;
            }
            options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decode calls below only fill outWidth and outHeight
            // and allocate no pixels; the layer is sized from those two values.
            options.inJustDecodeBounds = true;
            if (assetPath.startsWith("file://"))
            {
                // Uri是file://类型
                isCustom = true;
                assetPath = assetPath.replace("file://", "");
                if (!FileUtil.isExist(assetPath))
                {
                    // 文件不存在
                    return false;
                }
                imgType = "__custom_";
                BitmapFactory.decodeFile(assetPath, options);
            }
            else if (assetPath.startsWith("assets://"))
            {
                // Uri 是assest目录的包内文件
                imgType = TemplateUtils.Scheme.ASSETSABS.wrap("");
                assetPath = assetPath.replace("assets://", "");
                decodeAssetBounds(assetPath, options);
            }
            else
            {
                // Uri 是assets包内文件
                imgType = TemplateUtils.Scheme.ASSETSABS.wrap("");
                decodeAssetBounds(assetPath, options);
            }
            
            TemplateLayer templateLayer =
                TemplateLayerConstructor.getInstance().newAndInitTemplateLayerForGraffiti(
                    assetPath,
                    options.outWidth,
                    options.outHeight,
                    EditModel.getInstance().getCurEditData().getSrcImgWidth(),
                    EditModel.getInstance().getCurEditData().getSrcImgHeight(),
                    imgType,
                    isCustom);
            EditModel.getInstance().addWaterMarkTemplate(templateLayer);
        }
        catch (Exception e)
        {
            // Any failure, including an IOException when an asset cannot be opened, becomes false
            // and leads to onApplyErr(3).
            return false;
        }
        return true;
    }
    
    /**
     * Opens the path through the application's AssetManager and fills only the bounds in options.
     * The stream is closed in finally even if decoding throws, and an IOException from open goes
     * up to the caller's catch.
     */
    private static void decodeAssetBounds(String path, BitmapFactory.Options options)
        throws IOException
    {
        InputStream in = FansClubApplacation.getInstance().getAssets().open(path);
        try
        {
            BitmapFactory.decodeStream(in, null, options);
        }
        finally
        {
            in.close();
        }
    }
    
}
