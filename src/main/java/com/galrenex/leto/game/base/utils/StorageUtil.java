package com.galrenex.leto.game.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageUtil {

    public static final String TMP_URL_PREFIX = "wxfile://tmp_";

    /**
     * The dir a game's package is unpacked to, created when missing.
     */
    public static File getMiniAppSourceDir(Context context, String appId) {
        File dir = new File(new File(context.getFilesDir(), "leto_apps"), appId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The storage file of a game for a user, in the user's dir.
     */
    public static File getGameDataFile(Context context, String appId, String userId) {
        return new File(GameUtil.getUserDir(context, userId), appId);
    }

    /**
     * Copies the game storage files of one user to another, e.g. from a temp account to the
     * account it logged in as; files the new user already has are kept.
     */
    public static void copyGameDataFile(Context context, String oldUserId, String newUserId) {
        File[] files = GameUtil.getUserDir(context, oldUserId).listFiles();
        if (files == null) {
            return;
        }
        File newDir = GameUtil.getUserDir(context, newUserId);
        for (File file : files) {
            File dest = new File(newDir, file.getName());
            if (file.isFile() && !dest.exists()) {
                copyFile(file, dest);
            }
        }
    }

    private static void copyFile(File src, File dest) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (Exception e) {
            dest.delete();
        } finally {
            IOUtil.closeAll(is, os);
        }
    }

    /**
     * A new temp file url, which AppConfig.resolveRealPath maps into the game's temp dir.
     */
    public static String generateTmpUrl() {
        return TMP_URL_PREFIX + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000);
    }
}
