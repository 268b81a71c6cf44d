/*
 * Renders an element's text item into an ARGB bitmap of wWidth by wHeight: an optional tiled
 * background read from the assets, then the text lines, each centered horizontally and stacked
 * down the bitmap. getDrawBitmap builds the bitmap lazily on its first call through initBitmap and
 * rebuilds it through refreshBitmap while needRefresh is set. The text's bounding corners are kept
 * in element space in textBoundSrc and mapped through wMatrix into textBoundDes, which every
 * rotate, scale and translate override recomputes. initBitmap also sets the text item's maxLines
 * from the ratio of text size to element height.
 */
package com.quaviro.funsclub.editpic.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.editpic.entity.TElement;
import com.quaviro.funsclub.editpic.util.PhotoUtil;
import com.quaviro.funsclub.editpic.util.Utility;

import java.io.IOException;

public class EltText extends TElement {

    private Paint paint;

    private float textSize;

    /**
     * These hold sizeShow and photoW, not the parent sizes passed to super: font size is parentH
     * times the item's fontheight, and background padding is bgPadding times parentW.
     */
    public float parentH, parentW;

    private Paint.FontMetrics fontMetrics;

    /**
     * Baseline step between lines; line i is drawn at (i + 1) * offy plus i line gaps.
     */
    protected float offy;
    /**
     * Corner coordinates of the text box before and after wMatrix; indices 0 and 2 are read as its
     * left and right x.
     */
    protected float[] textBoundSrc, textBoundDes;

    public EltText(float mWidth, float mHeight, float mParentW, float mParentH, boolean isCanClose,
            boolean isCanRotate, boolean isCanScale, boolean isCanTranslate, boolean isCanEdit, float sizeShow,
            float photoW) {
        super(mWidth, mHeight, mParentW, mParentH, isCanClose, isCanRotate, isCanScale, isCanTranslate, isCanEdit);
        this.parentH = sizeShow;
        this.parentW = photoW;

    }

    /**
     * Scales both axes by desWidth over the height, so the result's height equals desWidth: a
     * 40x20 bitmap with desWidth 60 gets factor 3 and becomes 120x60. The source bitmap is
     * recycled, so callers must not use it afterwards.
     */
    private static Bitmap resizeBit(Bitmap bit, float desWidth) {
        Matrix matrix = new Matrix();
        matrix.postScale(desWidth / bit.getHeight(), desWidth / bit.getHeight());
        Bitmap temp = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
        bit.recycle();
        return temp;
    }

    @Override
    public Bitmap getDrawBitmap() {
        if (!init) {
            initBitmap();
        }
        if (needRefresh) {
            refreshBitmap();
        }
        return bitmap;
    }

    @Override
    public void initBitmap() {
        // init is set before the size check, so if wWidth or wHeight is not positive, bitmap stays
        // null and later calls do not retry initBitmap.
        init = true;
        if (null == bitmap || bitmap.isRecycled()) {
            if (wWidth > 0 && wHeight > 0) {
                bitmap = Bitmap.createBitmap((int) wWidth, (int) wHeight, Bitmap.Config.ARGB_8888);
            } else {
                return;
            }
        } else {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        initPaint();
        Canvas canvas = new Canvas(bitmap);
        Rect rectText = new Rect();
        // When a background is set, drawBg reads textBoundSrc, which this method does not compute,
        // so it uses bounds from an earlier initTextBoundSrc call such as the one in changeBitmap.
        drawBg(canvas, rectText);
        fontMetrics = paint.getFontMetrics();
        int lines = Utility.getSplitStringLine(itemBaseTP.getTextItem().getText());
        // Example: ascent -30, textSize 32, wHeight 100 and 2 lines give 30 - 6 + (50 - 32) / 2 =
        // 33.
        offy = -fontMetrics.ascent - 6 + (wHeight / lines - textSize) / 2f;
        drawHorizon(canvas, itemBaseTP.getTextItem().getText(), offy);
        calculateLines();
    }

    @Override
    public void refreshBitmap() {
        if (null == bitmap || bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap((int) wWidth, (int) wHeight, Bitmap.Config.ARGB_8888);
        } else {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        initPaint();

        fontMetrics = paint.getFontMetrics();
        int lines = Utility.getSplitStringLine(itemBaseTP.getTextItem().getText());
        offy = -fontMetrics.ascent - 6 + (wHeight / lines - textSize) / 2f;
        // Cleared before drawing, so the next getDrawBitmap returns this bitmap unless needRefresh
        // is set again.
        needRefresh = false;
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be recomputed before drawBg, which sizes the background from textBoundSrc.
        initTextBoundSrc();
        Rect rectText = new Rect();
        drawBg(canvas, rectText);

        drawHorizon(canvas, itemBaseTP.getTextItem().getText(), offy);
    }

    private void drawHorizon(Canvas canvas, String pText, float y) {
        try {
            // Text over maxLength UTF-8 bytes is cut with the same rule as initTextBoundSrc, so
            // the drawn text matches the measured bounds; if encoding fails the full text is kept.
            if (pText.getBytes("UTF-8").length > itemBaseTP.getTextItem().getMaxLength()) {
                pText = Utility.substring(pText, itemBaseTP.getTextItem().getMaxLength());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String texts[] = Utility.getSplitString(pText);
        int len = texts == null ? 0 : texts.length;
        float heightSpace = textSize * 0.12f;

        for (int i = 0; i < len; i++) {
            String text;
            // Orientation 0 draws lines top to bottom in order; any other value reverses them, so
            // the last line is drawn first.
            if (itemBaseTP.getTextItem().getLineOrientation() == 0) {
                text = texts[i];
            } else {
                text = texts[len - i - 1];
            }
            float widthText = paint.measureText(text);
            float offX = (bitmap.getWidth() - widthText) / 2f;
            canvas.drawText(text, offX, (i + 1) * y + i * heightSpace, paint);
        }
    }

    public void initTextBoundSrc() {
        // paint is null when bounds are wanted before any bitmap was built, so paint, fontMetrics
        // and offy are set up here first.
        if (paint == null) {
            initPaint();
            fontMetrics = paint.getFontMetrics();
            int lines = Utility.getSplitStringLine(itemBaseTP.getTextItem().getText());
            offy = -fontMetrics.ascent - 6 + (wHeight / lines - textSize) / 2f;
        }
        String doText = itemBaseTP.getTextItem().getText();
        try {
            if (doText.getBytes("UTF-8").length > itemBaseTP.getTextItem().getMaxLength()) {
                doText = Utility.substring(doText, itemBaseTP.getTextItem().getMaxLength());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        textBoundSrc = Utility.getTextBoundDes(doText, paint, textSize, wWidth, wHeight, offy);
        // The clone gives textBoundDes the same length, which mapPoints needs to write every
        // mapped point.
        textBoundDes = textBoundSrc.clone();
        wMatrix.mapPoints(textBoundDes, textBoundSrc);
    }

    @Override
    public void postRotate(float degrees, float px, float py) {
        // textBoundDes must already exist, so initTextBoundSrc has to run before any transform.
        super.postRotate(degrees, px, py);
        wMatrix.mapPoints(textBoundDes, textBoundSrc);
    }

    @Override
    public void postScale(float scaleValueX, float scaleValueY, float px, float py) {
        super.postScale(scaleValueX, scaleValueY, px, py);
        wMatrix.mapPoints(textBoundDes, textBoundSrc);
    }

    @Override
    public void postTranslate(float x, float y) {
        super.postTranslate(x, y);
        wMatrix.mapPoints(textBoundDes, textBoundSrc);
    }

    @Override
    public void initPostTranslate(float translateX, float translateY) {
        super.initPostTranslate(translateX, translateY);
        wMatrix.mapPoints(textBoundDes, textBoundSrc);
    }

    public float[] getTextBoundDes() {
        return textBoundDes;
    }

    private void initPaint() {
        // Antialiasing, bold and shadow are only set when the paint is created; later calls
        // refresh just the color and text size. The shadow radius is a fifth of the size, so 40
        // gives 8.
        if (null == paint) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor(itemBaseTP.getTextItem().getColor()));
            textSize = parentH * itemBaseTP.getTextItem().getFontheight();
            paint.setFakeBoldText(itemBaseTP.getTextItem().isBold());
            paint.setTextSize(textSize);
            if (!TextUtils.isEmpty(itemBaseTP.getTextItem().getShadowColor())) {
                paint.setShadowLayer(textSize / 5, 0, 0,
                        Color.parseColor(itemBaseTP.getTextItem().getShadowColor()));
            }
        } else {
            paint.setColor(Color.parseColor(itemBaseTP.getTextItem().getColor()));
            textSize = parentH * itemBaseTP.getTextItem().getFontheight();
            paint.setTextSize(textSize);
        }
    }

    public float getTextWidth() {
        // Needs textBoundSrc, which initTextBoundSrc sets.
        return textBoundSrc[2] - textBoundSrc[0];
    }

    @Override
    public void changeBitmap(float width, float height, float ancestorW, float ancestorH, boolean useByCombine) {
        super.changeBitmap(width, height, ancestorW, ancestorH, useByCombine);
        initTextBoundSrc();
    }

    private void drawBg(Canvas canvas, Rect rectText) {
        String bgPath = itemBaseTP.getTextItem().getBackground();
        if (!TextUtils.isEmpty(bgPath)) {
            // Padding widens the background on each side of the text box, e.g. bgPadding 0.02 with
            // parentW 1000 adds 20 on each side; it always spans the full element height.
            float bgPadding = itemBaseTP.getTextItem().getBgPadding() * parentW;
            rectText.left = (int) textBoundSrc[0] - (int) bgPadding;
            rectText.top = 0;
            rectText.bottom = (int) (wHeight);
            rectText.right = (int) (textBoundSrc[2]) + (int) bgPadding;
            Bitmap bit;
            try {
                bit = PhotoUtil.decodeSampledBitmapFromInputStream(FansClubApplacation.getInstance().getAssets().open(bgPath));
            } catch (IOException e) {
                // If the asset cannot be opened, no background is drawn and text drawing still
                // goes ahead.
                return;
            }
            // The tile is scaled so its height equals wHeight, then repeated across the padded
            // text box.
            BitmapDrawable bd = new BitmapDrawable(resizeBit(bit, wHeight));
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bd.setBounds(rectText);
            bd.draw(canvas);
        }
    }

    private void calculateLines() {
        // Ratio above 0.5 allows one line; e.g. textSize 60 over wHeight 100 gives 0.6. Between
        // 0.3 and 0.5, two lines are set only when the width is under 1.2 times the height; other
        // ratios leave maxLines unchanged.
        if (textSize / wHeight > 0.5f) {
            if (null != itemBaseTP && null != itemBaseTP.getTextItem()) {
                itemBaseTP.getTextItem().maxLines = 1;
            }
        } else if (textSize / wHeight < 0.5f && textSize / wHeight > 0.3f) {
            if (null != itemBaseTP && null != itemBaseTP.getTextItem()) {
                if (wWidth / wHeight < 1.2f) {
                    itemBaseTP.getTextItem().maxLines = 2;
                }
            }
        }
    }
}
