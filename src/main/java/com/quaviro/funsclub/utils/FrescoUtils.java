/*
 * Builds Fresco image loads for the discovery screens and opens links. Both loading methods make
 * an ImageRequest resized to the given width and height, with a controller that starts GIFs on its
 * own. The view method also reuses the view's current controller and can turn on tap to retry.
 * openUrl hands a link to whatever activity resolves it.
 */
package com.quaviro.funsclub.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 发现页的Fresco加载与链接跳转
 */
public class FrescoUtils {

    /**
     * 按width x height解码url的控制器，GIF自动播放
     */
    public static DraweeController getDraweeController(String url, int width, int height) {
        // A null url becomes an empty Uri, since Uri.parse would throw on null. ResizeOptions lets
        // the pipeline decode a bitmap near width x height instead of at full size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
    }

    /**
     * 交给能处理该链接的应用或页面打开；没有能处理的返回false
     */
    public static boolean openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // throws when no app handles the link.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * 给draweeView加载url+query（夜间模式下query单独传入），按width x height解码，GIF自动播放
     */
    public static void setLoadControllerSimpleDraweeViewAutoPlayAnimation(Activity activity, SimpleDraweeView draweeView, boolean tapToRetry, String url, int width, int height, String query) {
        // A finishing activity or a missing view is skipped, so no load starts for a screen that
        // is closing.
        if (activity == null || activity.isFinishing() || draweeView == null) {
            return;
        }
        // The query is appended as it is, so it must carry its own "?" or "&"; a null part becomes
        // empty.
        String fullUrl = (url == null ? "" : url) + (query == null ? "" : query);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fullUrl))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        // setOldController lets Fresco reuse the view's current controller instead of building a
        // new one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setTapToRetryEnabled(tapToRetry)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }
}
