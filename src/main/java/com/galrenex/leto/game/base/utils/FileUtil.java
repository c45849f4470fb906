package com.galrenex.leto.game.base.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * The whole file as UTF-8 text; "" when it is missing or unreadable.
     */
    public static String readContent(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = is.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, "utf-8");
        } catch (Exception e) {
            return "";
        } finally {
            IOUtil.closeAll(is);
        }
    }

    public static Boolean write(File file, String content, String charset) {
        return write(file, content, charset, false);
    }

    /**
     * Writes the text, creating the parent dirs; false when the file is null or the write fails.
     */
    public static Boolean write(File file, String content, String charset, boolean append) {
        if (file == null) {
            return false;
        }
        OutputStream os = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            os = new FileOutputStream(file, append);
            os.write((content == null ? "" : content).getBytes(charset));
            os.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtil.closeAll(os);
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        deleteRecursive(new File(path));
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Replaces any file at the new path.
     */
    public static boolean renameFile(String oldPath, String newPath) {
        File dest = new File(newPath);
        if (dest.exists()) {
            dest.delete();
        }
        return new File(oldPath).renameTo(dest);
    }

    /**
     * The extension with its dot, e.g. ".png"; "" when the last path segment has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String toUriString(String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
