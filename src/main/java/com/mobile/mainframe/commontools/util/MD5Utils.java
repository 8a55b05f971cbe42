/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest out as hex. It returns
 * null if the digest or the charset is unavailable.
 */
package com.mobile.mainframe.commontools.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string as 32 lower-case hex digits.
 */
public class MD5Utils {

    public static String stringToMD5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero so each byte takes two digits: 0x0A gives "0a",
            // not "a".
            if ((b & 0xFF) < 0x10) {
                hex.append('0');
            }
            // Masking with 0xFF reads the byte as unsigned, so -1 gives "ff" and not "ffffffff".
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
