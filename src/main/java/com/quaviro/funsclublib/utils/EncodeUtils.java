package com.quaviro.funsclublib.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * UTS3s编码（请求头tt）。The app's own scheme is hidden; this encodes the text as
 * Base64 of its UTF-8 bytes.
 */
public class EncodeUtils {

    public static String encoder(String str) {
        try {
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        }
    }
}
