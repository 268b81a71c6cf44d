/*
 * Draws a loading ring whose sweep and percentage follow the drawable's level, which onLevelChange
 * stores and draw reads. The paints are built once in the constructor, and setAlpha and
 * setColorFilter apply to all three. getOpacity reports TRANSLUCENT because the ring covers only
 * part of the bounds.
 */
package com.quaviro.funsclub.ui.widget.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.quaviro.funsclublib.utils.UIUtils;

/**
 * Fresco的加载进度图：居中画一个圆环和百分比。Fresco通过setLevel(0..10000)传进度。
 */
public class LoadingProgressDrawable extends Drawable {

    /**
     * Top of the level range. Level 5000 maps to a half circle and 50%.
     */
    private static final int MAX_LEVEL = 10000;

    private final Paint mRingPaint;

    private final Paint mProgressPaint;

    private final Paint mTextPaint;

    private final int mRadius;

    private int mLevel;

    public LoadingProgressDrawable(Context context) {
        // The radius and stroke are fixed in pixels at construction and do not scale with the
        // bounds.
        mRadius = UIUtils.dip2px(20);
        int stroke = UIUtils.dip2px(3);
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#55ffffff"));
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(Color.WHITE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(UIUtils.sp2px(12));
    }

    @Override
    protected boolean onLevelChange(int level) {
        mLevel = level;
        invalidateSelf();
        // Returning true tells Drawable that its appearance changed.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn at 0 or at full, so the ring is hidden before progress starts and once
        // loading ends.
        if (mLevel <= 0 || mLevel >= MAX_LEVEL) {
            return;
        }
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        RectF oval = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        canvas.drawArc(oval, 0, 360, false, mRingPaint);
        // -90 starts the arc at twelve o'clock. Example: level 2500 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * mLevel / MAX_LEVEL, false, mProgressPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Integer division floors the percent, so level 9999 shows 99%. Subtracting half of ascent
        // plus descent centres the text vertically on cy.
        canvas.drawText(mLevel * 100 / MAX_LEVEL + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mRingPaint.setAlpha(alpha);
        mProgressPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mRingPaint.setColorFilter(colorFilter);
        mProgressPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
