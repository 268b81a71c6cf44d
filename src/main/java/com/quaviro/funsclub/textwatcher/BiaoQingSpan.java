/*
 * ImageSpan subclass whose constructors each pass their arguments straight to the matching
 * ImageSpan constructor. It gives emoticon images their own span class, which getSpans can filter
 * on separately from other image spans.
 */
package com.quaviro.funsclub.textwatcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class BiaoQingSpan extends ImageSpan {

    public BiaoQingSpan(Bitmap b) {
        super(b);
    }

    public BiaoQingSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public BiaoQingSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public BiaoQingSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public BiaoQingSpan(Drawable d) {
        super(d);
    }

    public BiaoQingSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public BiaoQingSpan(Drawable d, String source) {
        super(d, source);
    }

    public BiaoQingSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public BiaoQingSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public BiaoQingSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    /**
     * Form used by BiaoQingUtil.processContentFace. The drawable comes from resourceId and keeps
     * ImageSpan's default bottom alignment.
     */
    public BiaoQingSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public BiaoQingSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

}
