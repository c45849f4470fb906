package com.pelnefen.game.base.util;

import android.content.Context;

import com.galrenex.leto.game.base.utils.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {

    /**
     * Copies an asset of the app to a file, creating its dir; false when the asset is missing or
     * the copy fails.
     */
    public static boolean copyFileFromAssets(Context context, String assetName, String destPath) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(assetName);
            File dest = new File(destPath);
            if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtil.closeAll(is, os);
        }
    }
}
