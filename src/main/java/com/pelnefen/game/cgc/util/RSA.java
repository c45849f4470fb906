package com.pelnefen.game.cgc.util;

/**
 * Helpers of YikeRSAUtil: the plain text goes in chunks, the cipher text out as hex.
 */
public class RSA {
    public static String[] splitString(String string, int len) {
        int count = (string.length() + len - 1) / len;
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = string.substring(i * len, Math.min(string.length(), (i + 1) * len));
        }
        return result;
    }

    public static String bcd2Str(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
