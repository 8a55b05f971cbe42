package com.mobile.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (CBC, PKCS5 padding) with the key and IV the app shares with its web service. The
 * cipher text travels as Base64 without line breaks, so it may contain '+', '/' and '='.
 */
public class AESUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "mobileShareKey16".getBytes(UTF8);
    private static final byte[] IV = "mobileShareIv016".getBytes(UTF8);

    private AESUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Encrypts the text; "" for null or when the cipher fails.
     */
    public static String encrypt(String plainText) {
        if (plainText == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            L.e("AESUtil", "encrypt failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * Decrypts what encrypt made; "" for null, for text that is not such cipher text, or when the
     * cipher fails.
     */
    public static String decrypt(String cipherText) {
        if (cipherText == null || cipherText.length() == 0) {
            return "";
        }
        try {
            byte[] encrypted = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return new String(cipher.doFinal(encrypted), UTF8);
        } catch (Exception e) {
            L.e("AESUtil", "decrypt failed: " + e.getMessage());
            return "";
        }
    }
}
