/*
 * Closes streams in bulk, tolerating nulls, for use in finally blocks, so a failing close neither
 * hides the real result nor stops the rest from closing.
 */
package com.galrenex.leto.game.base.utils;

import java.io.Closeable;

public class IOUtil {

    /**
     * Closes each non-null stream and ignores failures.
     */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
