package com.galrenex.leto.game.base.utils;

import android.util.Base64;

public class ByteEncoder {

    /**
     * Base64 without line breaks, for putting a body into a url parameter.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
