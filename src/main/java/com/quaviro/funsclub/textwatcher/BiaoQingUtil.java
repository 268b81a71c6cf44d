/*
 * Replaces bracketed emoticon codes such as "[name]" in a Spannable with BiaoQingSpan images.
 * Names come from the face_string array and are paired by index with a fixed drawable list, so the
 * array's order must follow faceIdList. getIdFromName fills both lists lazily from the application
 * context. processContentFace scans a range with a regex and spans each recognised code, and
 * processTextViewFace runs it over the whole text.
 */
package com.quaviro.funsclub.textwatcher;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BiaoQingUtil {

    /**
     * Public and mutable. Its being empty is the signal getIdFromName uses to trigger initData.
     */
    public static final ArrayList<String> faceStrList = new ArrayList<>();
    /**
     * 30 drawable ids; entry i is the image for faceStrList entry i.
     */
    private static final ArrayList<Integer> faceIdList = new ArrayList<>();

    public static void initData(Context context) {
        String[] faceStr = context.getResources().getStringArray(R.array.face_string);
        // Clearing first lets initData run again without duplicating entries.
        faceStrList.clear();
        faceStrList.addAll(Arrays.asList(faceStr));

        faceIdList.clear();
        faceIdList.add(R.drawable.face_baiyan);
        faceIdList.add(R.drawable.face_bishi);
        faceIdList.add(R.drawable.face_bizui);
        faceIdList.add(R.drawable.face_daku);
        faceIdList.add(R.drawable.face_fadai);
        faceIdList.add(R.drawable.face_fanu);
        faceIdList.add(R.drawable.face_fendou);
        faceIdList.add(R.drawable.face_guzhang);
        faceIdList.add(R.drawable.face_haixiu);
        faceIdList.add(R.drawable.face_hanxiao);
        faceIdList.add(R.drawable.face_sahan);
        faceIdList.add(R.drawable.face_huaixiao);
        faceIdList.add(R.drawable.face_jingkong);
        faceIdList.add(R.drawable.face_jiong);
        faceIdList.add(R.drawable.face_kelian);
        faceIdList.add(R.drawable.face_koubi);
        faceIdList.add(R.drawable.face_ku);
        faceIdList.add(R.drawable.face_kuaikule);
        faceIdList.add(R.drawable.face_kun);
        faceIdList.add(R.drawable.face_liuhan);
        faceIdList.add(R.drawable.face_liulei);
        faceIdList.add(R.drawable.face_qinqin);
        faceIdList.add(R.drawable.face_shuai);
        faceIdList.add(R.drawable.face_se);
        faceIdList.add(R.drawable.face_qiexiao);
        faceIdList.add(R.drawable.face_weixiao);
        faceIdList.add(R.drawable.face_yiwen);
        faceIdList.add(R.drawable.face_yun);
        faceIdList.add(R.drawable.face_zaijian);
        faceIdList.add(R.drawable.face_zhuakuang);
    }

    public static int getIdFromName(String str) {
        // Returns 0 for an unknown name, which is never a valid resource id, so callers test for
        // id > 0.
        if (faceStrList.size() == 0) {
            initData(FansClubApplacation.getInstance());
        }
        int pos = faceStrList.indexOf(str);
        if (pos == -1) {
            return 0;
        }
        return faceIdList.get(pos);
    }

    /**
     * 替换spannable中从start起count个字符内的表情
     */
    public static Spannable processContentFace(Context context, Spannable spannable, int start, int count) {
        // Match offsets are relative to this slice; start is added back when spans are set on the
        // original spannable.
        Spannable content = (Spannable) spannable.subSequence(start, start + count);
        // Matches "[", then one or more non-space characters taken reluctantly, then "]". For
        // "a[[smile]", the match starts at 1 and ends at 9, with group "[smile".
        Matcher hrefMatcher = Pattern.compile("\\[(\\S+?)\\]").matcher(content);
        while (hrefMatcher.find()) {
            int hrefLetfP = hrefMatcher.start();
            int hrefRightP = hrefMatcher.end();
            String hrefString = hrefMatcher.group(1);
            String nameString = hrefString;
            // Keeps only the text after the last inner "[". In the example, index 0 moves the span
            // start to 2 and the name becomes "smile", so the span covers "[smile]" (2 to 9).
            int indexHrefLetfP = hrefString.lastIndexOf("[");
            if (indexHrefLetfP > -1) {
                hrefLetfP += indexHrefLetfP + 1;
                nameString = hrefString.substring(indexHrefLetfP + 1, hrefString.length());
            }
            // Trims a "]" caught inside the group, moving the span end back by the same number of
            // characters.
            int indexHrefRightP = nameString.lastIndexOf("]");
            if (indexHrefRightP > -1) {
                hrefRightP -= (nameString.length() - indexHrefRightP);
                nameString = nameString.substring(0, indexHrefRightP);
            }
            Integer id = BiaoQingUtil.getIdFromName(nameString);
            // Unknown names get no span and stay as plain text.
            if (id > 0) {
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image span.
                spannable.setSpan(
                        new BiaoQingSpan(context, id),
                        hrefLetfP + start,
                        hrefRightP + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return spannable;
    }

    /**
     * 替换TextView里的表情
     *
     * @param spannable
     * @return
     */
    public static Spannable processTextViewFace(Context context, Spannable spannable) {
        return processContentFace(context, spannable, 0, spannable.length());

    }

}
