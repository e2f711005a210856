/*
 * Computes the MD5 digest of a string as 32 hex characters, in lowercase or in uppercase. The text
 * is encoded with the platform default charset.
 */
package com.hw.ov.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String b) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        byte[] result = md.digest(b.getBytes());
        StringBuffer sb = new StringBuffer();
        for (byte value : result) {
            // Masks the byte to 0–255 and pads values below 16 with a leading zero, so byte 0x0A
            // becomes "0a" and every byte contributes exactly two characters.
            int to = value & 0xFF;
            if (to < 16) {
                sb.append(0);
            }
            sb.append(Integer.toHexString(to));
        }
        return sb.toString();
    }

    public static String md5Upper(String b) {
        String result = md5(b);
        if (null != result) {
            result = result.toUpperCase();
        }
        return result;
    }
}
