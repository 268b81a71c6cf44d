/*
 * Keeps all image placement in one Matrix, applied through ScaleType MATRIX. fitImage resets it to
 * a cover fit whenever the drawable or view size changes and records that scale as mMinScale.
 * Pinch and drag gestures post further scaling or translation onto the same matrix, and
 * checkBounds runs after each one to push the image back so no gap shows. onTouchEvent feeds the
 * scale detector first and passes drags on only while no pinch is in progress.
 */
package com.quaviro.funsclub.ui.widget.shotscreen;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 截图用的图片View：图片铺满整个View，可以拖动和双指缩放，缩放不小于铺满、不大于铺满时的maxScale倍，
 * 拖动时图片始终盖住整个View。
 */
public class CutView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch buffer for reading matrix entries, reused so gesture events allocate nothing.
     */
    private final float[] mValues = new float[9];
    private float mMaxScale = 4f;
    private float mMinScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public CutView(Context context) {
        this(context, null);
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Clamps the new scale between the cover scale and cover times maxScale, where a
                // maxScale under 1 counts as 1, then turns the clamped value back into a factor
                // relative to now. Example: with min 0.5, max 4, current 1.8 and gesture 1.5, 2.7
                // is clamped to 2.0, giving a factor of 2.0/1.8 ≈ 1.11.
                float target = Math.max(mMinScale, Math.min(mMinScale * Math.max(1f, mMaxScale), scale * factor));
                factor = target / scale;
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the last position minus the current one, so they are negated
                // to move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                checkBounds();
                return true;
            }
        });
    }

    /**
     * 最大放大倍数（相对于铺满View时）
     */
    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private float getCurrentScale() {
        mMatrix.getValues(mValues);
        // Only MSCALE_X is read. Every scale posted in this class is uniform, so X and Y match.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 按短边铺满View并居中
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Skipped until the view has a size and the drawable reports one. onSizeChanged calls it
        // again once layout provides the size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The larger ratio makes both sides cover the view. Example: a 1080x1080 view and a
        // 2000x1000 image give max(0.54, 1.08) = 1.08, a 2160x1080 image, centred at an x offset
        // of -540.
        mMinScale = Math.max(getWidth() / dw, getHeight() / dh);
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2f, (getHeight() - dh * mMinScale) / 2f);
        setImageMatrix(mMatrix);
    }

    /**
     * 不让图片边缘进到View里面
     */
    private void checkBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // An edge pulled inside the view is shifted back. One correction per axis is enough,
        // because the image is never smaller than the cover size.
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image, default ImageView handling applies. Otherwise every event is consumed,
        // so the rest of the gesture keeps arriving.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
