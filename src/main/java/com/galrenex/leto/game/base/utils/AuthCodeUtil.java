package com.galrenex.leto.game.base.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The "authcode" stream cipher of PHP back ends: RC4 over a key derived with MD5, a 4-char random
 * prefix, and a 10-digit expiry (always 0, none) plus 16 chars of MD5 check in front of the text.
 * Used with the per-request authkey for request data and reply data.
 */
public class AuthCodeUtil {
    private static final int CKEY_LENGTH = 4;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String authcodeEncode(String source, String key) {
        return authcode(source, key, false);
    }

    /**
     * Returns "" when the text was not encoded with this key.
     */
    public static String authcodeDecode(String source, String key) {
        return authcode(source, key, true);
    }

    private static String authcode(String source, String key, boolean decode) {
        key = MD5.md5(key);
        String keya = MD5.md5(key.substring(0, 16));
        String keyb = MD5.md5(key.substring(16, 32));
        String keyc = decode ? source.substring(0, CKEY_LENGTH)
                : MD5.md5(String.valueOf(System.nanoTime())).substring(32 - CKEY_LENGTH);
        byte[] cryptkey = (keya + MD5.md5(keya + keyc)).getBytes(UTF8);
        byte[] data = decode ? Base64.decode(source.substring(CKEY_LENGTH), Base64.DEFAULT)
                : ("0000000000" + MD5.md5(source + keyb).substring(0, 16) + source).getBytes(UTF8);

        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + (cryptkey[i % cryptkey.length] & 0xff)) % 256;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] result = new byte[data.length];
        for (int i = 0, a = 0, j = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            result[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }

        if (!decode) {
            return keyc + Base64.encodeToString(result, Base64.NO_WRAP | Base64.NO_PADDING);
        }
        String text = new String(result, UTF8);
        if (text.length() < 26) {
            return "";
        }
        String body = text.substring(26);
        return text.substring(10, 26).equals(MD5.md5(body + keyb).substring(0, 16)) ? body : "";
    }
}
