/*
 * Encrypts data with a fixed RSA public key for a request header, and formats bytes as hex.
 * encryptData rebuilds the key from its Base64 X.509 form on every call, encrypts with PKCS#1
 * padding and returns the ciphertext as unwrapped Base64; encryptString feeds it the bytes of a
 * string.
 */
package com.quaviro.funsclub.utils;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（统计上报请求头）
 */
public class RSAUtils {

    /**
     * Base64 of the X.509 public key. The real key is not in the code.
     */
    private static final String RSA_PUBLIC_KEY = "YOUR_RSA_PUBLIC_KEY";

    /**
     * With PKCS#1 v1.5 padding one call encrypts at most the key length minus 11 bytes, for
     * example 245 bytes with a 2048-bit key.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 用公钥加密data，返回Base64字符串；加密失败时返回""
     */
    public static String encryptData(Context context, byte[] data) {
        try {
            byte[] keyBytes = Base64.decode(RSA_PUBLIC_KEY, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // NO_WRAP keeps the Base64 on one line, as a header value needs.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including data that is too long, gives an empty string instead of an
            // exception.
            return "";
        }
    }

    public static String encryptString(Context context, String str) {
        // getBytes uses the platform default charset.
        return encryptData(context, str.getBytes());
    }

    /**
     * 字节数组转小写十六进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input gives null, not "".
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte b : src) {
            // Masking with 0xFF makes a negative byte positive, so -1 gives "ff"; values below 16
            // get a leading 0, so 10 gives "0a".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
