/*
 * String helpers for MD5 hashing, phone number checks, separator cleanup, URL encoding, an
 * icon-before-text label, and showing or hiding badge and account icon views. The methods share no
 * state except the compiled mobile pattern.
 */
package com.quaviro.funsclublib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtiles {

    /**
     * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more. For example
     * "13812345678" matches and "12812345678" does not.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 32位小写MD5
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps a negative byte into 0..255, so -1 becomes "ff" and not
                // "ffffffff". The padding below turns 0x0a into "0a", which keeps the result at 32
                // hex characters.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Any failure returns an empty string instead of throwing.
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 是否是11位手机号
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return MOBILE_PATTERN.matcher(mobiles).matches();
    }

    /**
     * 去掉字段里的分隔符"_"和空格，使拼接后的V值、N值能按"_"拆开
     */
    public static String markStr(String str) {
        if (str == null) {
            return "";
        }
        // Underscores become hyphens rather than being dropped, and spaces are removed. For
        // example "a_b c" gives "a-bc".
        return str.replace("_", "-").replace(" ", "");
    }

    /**
     * 以UTF-8做URL编码
     */
    public static String getUTF8(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the text is returned unencoded.
            return str;
        }
    }

    /**
     * 图标加文字的标签标题：图标在前，文字在后
     */
    public static CharSequence getSp(Context context, int drawableRes, String text) {
        String content = text == null ? "" : text;
        // The two leading spaces are placeholders: the image span covers only the first one, and
        // the second stays as a gap before the text.
        SpannableString sp = new SpannableString("  " + content);
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // An ImageSpan draws its drawable within the drawable's bounds, so without this the icon
        // would have no size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        sp.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 明星粉丝徽章：有徽章图且排名大于0时显示
     */
    public static void setupStarIcon(String badge, int rank, View view) {
        if (view == null) {
            return;
        }
        // The view is hidden when there is no badge image or the rank is 0 or below. Only a
        // SimpleDraweeView gets the badge image loaded; any other view is just made visible.
        if (TextUtils.isEmpty(badge) || rank <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(badge);
        }
    }

    /**
     * 官方账号/认证用户标识，以及会员/音乐人标识
     */
    public static void setupAccIcon(boolean officialAcc, boolean userAuth, View officialView, boolean vip, boolean musician, View vipView, int starDegree) {
        // Each view is optional and a null one is skipped. The vip view shows for vip, for
        // musician, or for any positive starDegree.
        if (officialView != null) {
            officialView.setVisibility(officialAcc || userAuth ? View.VISIBLE : View.GONE);
        }
        if (vipView != null) {
            vipView.setVisibility(vip || musician || starDegree > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
