package com.quaviro.funsclub.editpic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.quaviro.funsclublib.utils.UIUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码、缩放、旋转角度
 */
public class PhotoUtil {

    /**
     * 缩放到width x height；原图不再使用，会被回收
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 按屏幕大小采样解码
     */
    public static Bitmap decodeSampledBitmapFromInputStream(InputStream inputStream) throws IOException {
        BufferedInputStream in = new BufferedInputStream(inputStream);
        in.mark(Integer.MAX_VALUE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.reset();
        options.inSampleSize = calculateInSampleSize(options, UIUtils.getScreenWidth(), UIUtils.getScreenHeight());
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * 文件头是否是GIF
     */
    public static boolean isGIF(String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] head = new byte[6];
            int read = in.read(head);
            return read == 6 && "GIF8".equals(new String(head, 0, 4, "US-ASCII"));
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 使解码后的宽高都不小于reqWidth、reqHeight的最大2的幂采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 读取照片exif里的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 图片显示时的宽高比（宽/高），已计入旋转角度
     */
    public static float getWBH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int degree = readPictureDegree(path);
        if (degree == 90 || degree == 270) {
            return (float) options.outHeight / (float) options.outWidth;
        }
        return (float) options.outWidth / (float) options.outHeight;
    }
}
