/*
 * Hashes a string to its 32-character lowercase hex MD5 digest.
 */
package com.galrenex.leto.game.base.utils;

import java.security.MessageDigest;

public class MD5 {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes; "" when the input is null.
     */
    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so -1 prints as "ff". %02x keeps the
                // leading zero, so 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
