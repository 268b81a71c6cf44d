/*
 * Rewrites image URLs by swapping size tokens such as "_0x0" for smaller ones, and pulls out the
 * size suffix that sits between the last underscore and the last dot. getPicUrlSuffix first passes
 * the URL through the gif check, whose replacement step returns its input unchanged, so the suffix
 * is read from the URL as given.
 */
package com.quaviro.funsclub.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class PicFormat {
    public final static String PIC_TYPE_0_0 = "_0x0";
    public final static String PIC_TYPE_640_0 = "_640x0";
    public final static String PIC_TYPE_320_0 = "_320x0";
    public final static String PIC_TYPE_440_440 = "_440x440";

    /**
     * 将0x0类型或640x0类型的图片地址替换为320x0的类型
     */
    public static String replace0x0Or640X0To320x0(String picUrl) {
        // The guard accepts either token, and each replace call changes every occurrence; for
        // example "a_640x0.jpg" becomes "a_320x0.jpg". A null URL throws a NullPointerException
        // here.
        if (picUrl.contains(PIC_TYPE_0_0) || picUrl.contains(PIC_TYPE_640_0)) {
            picUrl = picUrl.replace(PIC_TYPE_0_0, PIC_TYPE_320_0);
            picUrl = picUrl.replace(PIC_TYPE_640_0, PIC_TYPE_320_0);
        }
        return picUrl;
    }

    /**
     * 将图片地址的0x0类型替换为640x0
     */
    public static String replace0x0To640x0(String picUrl) {
        if (picUrl.contains(PIC_TYPE_0_0)) {
            picUrl = picUrl.replace(PIC_TYPE_0_0, PIC_TYPE_640_0);
        }
        return picUrl;
    }

    /**
     * 获得图片地址的后缀类型如_440x440
     */
    @Nullable
    public static String getPicUrlSuffix(String picUrl) {
        picUrl = replaceGifTypeToOriginalPicType(picUrl);

        int dotIndex = picUrl.lastIndexOf(".");
        int underLineIndex = picUrl.lastIndexOf("_");

        // If there is no dot, no underscore, or the last underscore comes after the last dot (as
        // in "a.jpg_1"), the method returns null.
        if (dotIndex != -1 && underLineIndex != -1 && underLineIndex < dotIndex) {
            return picUrl.substring(underLineIndex, dotIndex);
        }
        return null;
    }

    /**
     * 替换成原始的图片类型
     */
    public static String replaceGifTypeToOriginalPicType(String imgUrl) {
        if (isGif(imgUrl)) {//gif图   使用原图
            imgUrl = replacePicTypeToOrginalType(imgUrl);
        }
        return imgUrl;
    }

    public static String replacePicTypeToOrginalType(String imgUrl) {
        return imgUrl;
    }

    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The check ignores case but only looks at the very end, so a URL with a query string
        // after ".gif" does not count as a gif.
        return url.toLowerCase().endsWith(".gif");
    }
}
