/*
 * Finds the shared pictures folder for saving images and tells the media scanner about files
 * written there.
 */
package com.pelnefen.app.extui.lzy.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class AlbumUtil {
    /**
     * The public pictures folder, with a trailing separator.
     */
    public static String getAlbumDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder when it is missing, so callers can write into it at once.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static void notifyMediaScanner(Context context, File file) {
        // Without this scan broadcast, the gallery may not list a newly saved file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
