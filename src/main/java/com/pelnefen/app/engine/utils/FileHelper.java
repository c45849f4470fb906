/*
 * Resolves a mini-program's file urls to absolute paths under the app's private files directory,
 * and turns those paths back into file urls. Each app id gets its own folder with tmp, store and
 * usr beneath it. getRealPath and toRelativePath use the same directory getters, so a path made by
 * one maps back through the other. The copy and read helpers log IOExceptions through
 * ErrorReporter and close their streams in finally blocks.
 */
package com.pelnefen.app.engine.utils;

import android.content.Context;

import com.pelnefen.app.engine.network.UploadRequest;
import com.pelnefen.app.engine.network.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Maps the mini-program's file urls to its sandbox: under getRootPath()/appId/, "wxfile://tmp_x"
 * is tmp/x, "wxfile://store_x" is store/x and any other "wxfile://p" is usr/p.
 */
public class FileHelper {
    public static final String WX_PREFIX = "wxfile://";
    public static final String TMP_PREFIX = "wxfile://tmp_";
    public static final String STORE_PREFIX = "wxfile://store_";

    /**
     * Every directory getter ends with a separator, so callers can append a name directly;
     * getUserDir(ctx, "a1") gives <filesDir>/leto_app_files/a1/usr/.
     */
    public static String getRootPath(Context context) {
        return new File(context.getFilesDir(), "leto_app_files").getAbsolutePath() + File.separator;
    }

    public static String getAppDir(Context context, String appId) {
        return getRootPath(context) + appId + File.separator;
    }

    public static String getTempDir(Context context, String appId) {
        return getAppDir(context, appId) + "tmp" + File.separator;
    }

    public static String getStoreDir(Context context, String appId) {
        return getAppDir(context, appId) + "store" + File.separator;
    }

    public static String getUserDir(Context context, String appId) {
        return getAppDir(context, appId) + "usr" + File.separator;
    }

    /**
     * A random UUID with its dashes dropped, which leaves 32 hex characters usable as a file name
     * in any of the three folders.
     */
    public static String newFileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A file url to its real path; anything that is not a file url is returned as it is.
     */
    public static String getRealPath(Context context, String appId, String wxPath) {
        if (wxPath == null || !wxPath.startsWith(WX_PREFIX)) {
            return wxPath;
        }
        if (wxPath.startsWith(TMP_PREFIX)) {
            return getTempDir(context, appId) + wxPath.substring(TMP_PREFIX.length());
        }
        if (wxPath.startsWith(STORE_PREFIX)) {
            return getStoreDir(context, appId) + wxPath.substring(STORE_PREFIX.length());
        }
        String rest = wxPath.substring(WX_PREFIX.length());
        if (rest.startsWith("usr/")) {
            rest = rest.substring(4);
        }
        return getUserDir(context, appId) + rest;
    }

    /**
     * A real path in the sandbox to its file url; a path outside it is returned as it is.
     */
    public static String toRelativePath(Context context, String appId, String path) {
        if (path == null) {
            return null;
        }
        String tmp = getTempDir(context, appId);
        String store = getStoreDir(context, appId);
        String usr = getUserDir(context, appId);
        if (path.startsWith(tmp)) {
            return TMP_PREFIX + path.substring(tmp.length());
        }
        if (path.startsWith(store)) {
            return STORE_PREFIX + path.substring(store.length());
        }
        if (path.startsWith(usr)) {
            return WX_PREFIX + "usr/" + path.substring(usr.length());
        }
        return path;
    }

    /**
     * Splits on both slash kinds and rejects any segment that is ".." once trimmed: "a/ ../b"
     * gives false, while "a..b" and "./b" give true. A null path throws NullPointerException.
     */
    public static boolean isSafePath(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }

    public static boolean copyFile(File src, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            // Missing parent folders of the target are created first; an existing target file is
            // overwritten.
            if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // On any IOException the method logs it and returns false; both streams are closed
            // either way.
            return true;
        } catch (IOException e) {
            ErrorReporter.log("FileHelper", e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Always returns an array and never null; after a read error it holds whatever was read before
     * the error. The stream passed in is closed here, so callers must not reuse it.
     */
    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ErrorReporter.log("FileHelper", e);
        } finally {
            close(in);
        }
        return out.toByteArray();
    }

    /**
     * The bytes of an upload's file; its size is reported to the listener as the whole progress.
     */
    public static byte[] readFile(String path, UploadRequest request, UploadTask.UploadListener listener) throws IOException {
        // A missing file throws from the FileInputStream constructor and reaches the caller, while
        // later read errors are only logged by readBytes. The listener is told once, after the
        // whole file is in memory, with its length and 100.
        byte[] data = readBytes(new FileInputStream(path));
        if (listener != null) {
            listener.onProgress(request, request.getTaskId(), data.length, 100);
        }
        return data;
    }

    /**
     * Close errors are swallowed, so a failed close cannot mask the result of a copy or read.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
