/*
 * Builds a share popup or a comment popup for the given activity, passing a current-time value to
 * its constructor. Neither method keeps or returns the popup it creates.
 */
package com.quaviro.funsclub.utils;

import android.app.Activity;
import android.view.View;

import com.quaviro.funsclub.ui.popuwindow.DetailCommentPopuwindow;
import com.quaviro.funsclub.ui.popuwindow.SharePopuwindow;

public class ShareCommentLikeUtils {
    private static DetailCommentPopuwindow commentPopuwindow;
    private static SharePopuwindow sharePopuwindow;

    /**
     * 分享功能
     */
    public static void operateShare(Activity activity, int currentTime) {
        SharePopuwindow sharePopuwindow = new SharePopuwindow(activity, currentTime);
    }


    /**
     * 评论功能
     */
    public static void operateComment(View view, Activity activity, int currentTime) {
        DetailCommentPopuwindow commentPopuwindow = new DetailCommentPopuwindow(activity, currentTime);

    }


}
