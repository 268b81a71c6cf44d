/*
 * doInBackground fills the ScalePhoto with a bitmap and a scale and returns whether that worked.
 * onPostExecute then maps the result to one of the two callbacks on the main thread.
 */
package com.quaviro.funsclub.activity.shotscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.quaviro.funsclub.editpic.util.PhotoUtil;
import com.quaviro.funsclub.entity.ScalePhoto;
import com.quaviro.funsclublib.utils.UIUtils;

/**
 * 在后台读取ScalePhoto的图片：按屏幕宽采样解码、按exif摆正，并算出截图框里允许放大的倍数
 * （图片短边与截图框边长之比，不小于1），完成后回调OnPhotoInterface。
 */
public class GetScalePhotoTask extends AsyncTask<Void, Void, Boolean> {

    private Context mContext;
    private ScalePhoto mScalePhoto;
    private OnPhotoInterface mOnPhotoInterface;

    public GetScalePhotoTask(Context context, ScalePhoto scalePhoto, OnPhotoInterface onPhotoInterface) {
        mContext = context;
        mScalePhoto = scalePhoto;
        mOnPhotoInterface = onPhotoInterface;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String path = mScalePhoto.getPhotoPath();
        // A missing path, unreadable bounds or a failed decode all return false and leave the
        // ScalePhoto's bitmap and scale unchanged.
        if (path == null) {
            return false;
        }
        int cropSize = UIUtils.getScreenWidth();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size is chosen before any pixels
        // are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        // Both target sides use the screen width, so the crop area is treated as a square of that
        // side.
        options.inSampleSize = PhotoUtil.calculateInSampleSize(options, cropSize, cropSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        int degree = PhotoUtil.readPictureDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the source itself, so the original is recycled only when
            // a new bitmap was made.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        mScalePhoto.setBitmap(bitmap);
        // The scale uses the short side after sampling and rotation. For example, a 2160 short
        // side on a 1080 screen gives 2, and a 540 short side gives 0.5, which is raised to 1.
        mScalePhoto.setScale(Math.max(1f, (float) shortSide / cropSize));
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            mOnPhotoInterface.complateSuccess();
        } else {
            mOnPhotoInterface.complateFailed();
        }
    }
}
