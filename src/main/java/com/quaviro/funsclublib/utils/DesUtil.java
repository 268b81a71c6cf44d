package com.quaviro.funsclublib.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密，用于登录、注册和找回密码时提交的密码
 */
public class DesUtil {

    /**
     * The real key is not in the code; DESKeySpec uses the first 8 bytes of this placeholder.
     */
    private static final String DES_KEY = "YOUR_DES_KEY";

    private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

    /**
     * 加密，返回Base64字符串
     */
    public static String encrypt(String data) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(DES_KEY.getBytes("UTF-8"));
        Key key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
