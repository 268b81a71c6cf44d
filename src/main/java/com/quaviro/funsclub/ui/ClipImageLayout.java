/*
 * Stacks a full-size CutView under a full-size BorderView. Both use clipSize and clipTop, so the
 * frame drawn on screen and the area cut by clip() are the same square. clip() draws the CutView
 * as it currently looks into a bitmap the size of the layout and crops that square.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaviro.funsclub.ui.widget.shotscreen.CutView;

/**
 * 裁剪头像的布局：底下是可拖动缩放的图片，上面盖一层半透明遮罩，中间留一个正方形裁剪框，
 * clip()取出框里的图像。
 */
public class ClipImageLayout extends RelativeLayout {

    /** 裁剪框左右留白（dp） */
    private static final int HORIZONTAL_PADDING_DP = 20;

    private final CutView mZoomImageView;
    private final int mHorizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to px: at density 3.0 the 20 dp margin is 60 px.
        mHorizontalPadding = Math.round(HORIZONTAL_PADDING_DP * getResources().getDisplayMetrics().density);
        mZoomImageView = new CutView(context);
        addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so it is drawn over the image.
        addView(new BorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDrawable(Drawable drawable) {
        mZoomImageView.setImageDrawable(drawable);
    }

    private int clipSize() {
        // Example: width 1080 and padding 60 give a 960 px square. The layout must be at least
        // that tall, or clipTop turns negative and clip() fails.
        return getWidth() - 2 * mHorizontalPadding;
    }

    private int clipTop() {
        // Centers the square vertically: height 1920 gives (1920 - 960) / 2 = 480.
        return (getHeight() - clipSize()) / 2;
    }

    /**
     * 裁剪框里的图像
     */
    public Bitmap clip() {
        // Needs a laid-out view, because createBitmap throws when the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mZoomImageView.draw(canvas);
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, clipTop(), clipSize(), clipSize());
    }

    /**
     * 遮罩和白色裁剪框
     */
    private class BorderView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mBorderWidth;

        BorderView(Context context) {
            super(context);
            // About 1 dp, and never thinner than 1 px.
            mBorderWidth = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int size = clipSize();
            int top = clipTop();
            int left = mHorizontalPadding;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xAA000000);
            // Four bands around the square shade everything outside it and leave the square clear.
            canvas.drawRect(0, 0, getWidth(), top, mPaint);
            canvas.drawRect(0, top + size, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, top, left, top + size, mPaint);
            canvas.drawRect(left + size, top, getWidth(), top + size, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(mBorderWidth);
            canvas.drawRect(left, top, left + size, top + size, mPaint);
        }
    }
}
