/*
 * Loads one template element's picture from assets or from storage, chosen by the scheme prefix on
 * the template path, and scales it; it also draws and hit-tests the four-cornered frame of an
 * element being edited. Scheme builds and strips the prefixes that getBitmap tests. Corner arrays
 * follow the left-top, right-top, right-bottom, left-bottom order that Utility.getTextBoundDes
 * returns.
 */
package com.quaviro.funsclub.editpic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.editpic.entity.TPItemBase;
import com.quaviro.funsclub.editpic.view.EltBitmap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 模板图片路径的scheme、模板元素位图的读取，以及编辑时的几何计算
 */
public class TemplateUtils {

    /**
     * Matched either as the whole template path or as a prefix of the element path, which is then
     * cut off.
     */
    private static final String SDABS = "sdabs://";

    /**
     * 模板所在位置：ASSETPART assets里的模板目录，SDPART SD卡上的模板目录，
     * ASSETSABS 图片路径本身就是assets里的路径
     */
    public enum Scheme {
        ASSETPART("assetspart://"),
        SDPART("sdpart://"),
        ASSETSABS("assetsabs://");

        private final String prefix;

        Scheme(String prefix) {
            this.prefix = prefix;
        }

        public String wrap(String path) {
            return prefix + path;
        }

        /**
         * Null-safe, so getBitmap can test a missing template path without a check of its own.
         */
        boolean belongsTo(String uri) {
            return uri != null && uri.startsWith(prefix);
        }

        String crop(String uri) {
            return uri.substring(prefix.length());
        }
    }

    /**
     * 读取模板元素的图片并缩放到width x height。filePath为模板路径(带scheme)，
     * "sdabs://"或"__custom_"表示元素图片路径是SD卡上的绝对路径；读不到时返回null
     */
    public static Bitmap getBitmap(String filePath, TPItemBase item, int width, int height) {
        String imgPath = item.getImgItem().getPath();
        InputStream in = null;
        try {
            if (Scheme.ASSETPART.belongsTo(filePath)) {
                in = FansClubApplacation.getInstance().getAssets().open(Scheme.ASSETPART.crop(filePath) + "/" + imgPath);
            } else if (Scheme.SDPART.belongsTo(filePath)) {
                in = new FileInputStream(Scheme.SDPART.crop(filePath) + "/" + imgPath);
            } else if (Scheme.ASSETSABS.belongsTo(filePath)) {
                in = FansClubApplacation.getInstance().getAssets().open(imgPath);
            } else if (SDABS.equals(filePath) || imgPath.startsWith(SDABS)) {
                in = new FileInputStream(imgPath.startsWith(SDABS) ? imgPath.substring(SDABS.length()) : imgPath);
            } else if (filePath != null && filePath.startsWith(EltBitmap.CUSTOM_TEMPLATE)) {
                in = new FileInputStream(imgPath.replace("file://", ""));
            } else {
                in = new FileInputStream(imgPath);
            }
            // Undecodable data gives null here, and a missing file throws FileNotFoundException
            // into the catch, so both cases yield null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // With 0 for either size the picture keeps its decoded size.
            if (width > 0 && height > 0) {
                return PhotoUtil.getScaledBitmap(bitmap, width, height);
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        } finally {
            // A close failure is ignored so the decoded bitmap still returns.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 画出points(四个角：左上、右上、右下、左下)围成的实线框
     */
    public static void drawRoundRectFullLine(Canvas canvas, float[] points) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
        Path path = new Path();
        // Needs eight values, x and y per corner; close() adds the edge from the last corner back
        // to the first.
        path.moveTo(points[0], points[1]);
        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.lineTo(points[6], points[7]);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 点(x, y)是否在四个顶点依次为(x1, y1)..(x4, y4)的凸四边形内（含边上）
     */
    public static boolean rectContain(float x, float y, float x1, float y1, float x2, float y2,
            float x3, float y3, float x4, float y4) {
        // Each sign says which side of an edge the point is on; inside means all four agree,
        // whichever way the corners wind. Square (0,0),(10,0),(10,10),(0,10): point (5,5) gives 50
        // four times, true; point (15,5) gives c1 = 50 and c2 = -50, false. On an edge one value
        // is 0 and still counts.
        float c1 = cross(x1, y1, x2, y2, x, y);
        float c2 = cross(x2, y2, x3, y3, x, y);
        float c3 = cross(x3, y3, x4, y4, x, y);
        float c4 = cross(x4, y4, x1, y1, x, y);
        boolean allNonNegative = c1 >= 0 && c2 >= 0 && c3 >= 0 && c4 >= 0;
        boolean allNonPositive = c1 <= 0 && c2 <= 0 && c3 <= 0 && c4 <= 0;
        return allNonNegative || allNonPositive;
    }

    private static float cross(float ax, float ay, float bx, float by, float px, float py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }

    public static float getDistanceOfTwoPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }
}
