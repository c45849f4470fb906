package com.pelnefen.app.engine.utils;

import android.webkit.MimeTypeMap;

import com.galrenex.leto.game.base.utils.FileUtil;

public class MimeTypeUtil {
    /**
     * The type of a file by its extension; null when the extension is unknown.
     */
    public static String getMimeType(String path) {
        String ext = FileUtil.getExtension(path);
        if ("js".equals(ext)) {
            return "application/javascript";
        }
        return ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }
}
