/*
 * Checks Fresco's disk cache synchronously for a url; this needs Fresco initialized and blocks the
 * caller on disk access.
 */
package com.quaviro.funsclub.ui.widget.fresco;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FrescoUtils {

    /**
     * url的图片是否已在Fresco的磁盘缓存里
     */
    public static boolean isThereDiskCache(String url) {
        return Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(url));
    }
}
