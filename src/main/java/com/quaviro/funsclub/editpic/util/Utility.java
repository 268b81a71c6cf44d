/*
 * Splits template text into lines on newline characters, cuts text to a UTF-8 byte limit, and
 * computes from the split lines the box that centered text fills in a bitmap.
 */
package com.quaviro.funsclub.editpic.util;

import android.graphics.Paint;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * 文字模板的分行、截断和文字区域计算
 */
public class Utility {

    /**
     * 按换行符分出的行数，至少为1
     */
    public static int getSplitStringLine(String text) {
        String[] lines = getSplitString(text);
        // split drops trailing empty strings, so "\n" yields an empty array; that case and empty
        // text both count as one line.
        return lines == null || lines.length == 0 ? 1 : lines.length;
    }

    /**
     * 按换行符分行；文字为空时返回null
     */
    public static String[] getSplitString(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return text.split("\n");
    }

    /**
     * 截取UTF-8编码后不超过maxBytes字节的前缀，不拆开字符
     */
    public static String substring(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int bytes = 0;
        int i = 0;
        // Steps a whole code point at a time so surrogate pairs stay together. Example: "a中" with
        // maxBytes 3 keeps 'a' (1 byte), then 1 + 3 > 3 stops, giving "a"; maxBytes 0 or less
        // gives "".
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            int charCount = Character.charCount(codePoint);
            int len;
            try {
                len = text.substring(i, i + charCount).getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                len = charCount;
            }
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            i += charCount;
        }
        return text.substring(0, i);
    }

    /**
     * 文字在width x height位图里居中绘制时所占的矩形，四个角依次为左上、右上、右下、左下：
     * {left, top, right, top, right, bottom, left, bottom}。offy为每行基线间距（与绘制一致）。
     */
    public static float[] getTextBoundDes(String text, Paint paint, float textSize, float width, float height, float offy) {
        String[] lines = getSplitString(text);
        int count = lines == null ? 0 : lines.length;
        float maxWidth = 0;
        for (int i = 0; i < count; i++) {
            float w = paint.measureText(lines[i]);
            if (w > maxWidth) {
                maxWidth = w;
            }
        }
        // Width 200 with a widest line of 120 gives left 40 and right 160.
        float left = (width - maxWidth) / 2f;
        float right = left + maxWidth;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float heightSpace = textSize * 0.12f;
        float top = 0;
        float bottom = height;
        // ascent is negative, so top sits above the first baseline. With offy 40, ascent -30,
        // descent 8, textSize 36 and two lines: top 10, bottom min(height, 80 + 4.32 + 8) = 92.32.
        // With no lines the box keeps the full height.
        if (count > 0) {
            top = Math.max(0, offy + fm.ascent);
            bottom = Math.min(height, count * offy + (count - 1) * heightSpace + fm.descent);
        }
        return new float[]{left, top, right, top, right, bottom, left, bottom};
    }
}
