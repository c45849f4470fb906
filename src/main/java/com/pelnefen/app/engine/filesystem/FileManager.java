package com.pelnefen.app.engine.filesystem;

import android.content.Context;
import android.util.Base64;

import com.pelnefen.app.engine.AppService;
import com.pelnefen.app.engine.bean.SavedFileInfoBean;
import com.pelnefen.app.engine.interfaces.DigestCallback;
import com.pelnefen.app.engine.interfaces.RemoveCallback;
import com.pelnefen.app.engine.interfaces.SaveFileCallback;
import com.pelnefen.app.engine.interfaces.SavedFileInfoCallback;
import com.pelnefen.app.engine.interfaces.SavedFileListCallback;
import com.pelnefen.app.engine.utils.FileHelper;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The mini-program's files: "wxfile://" urls in its sandbox (see FileHelper); other paths are
 * read from the package.
 */
public class FileManager {
    /**
     * Code of every successful FileResult.
     */
    private static final String OK = "ok";

    private Context mContext;
    private String mAppId;
    private AppService mAppService;

    public FileManager(Context context, String appId, AppService appService) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mAppService = appService;
        // Creates the user directory up front; the result is ignored, so an existing directory is
        // fine.
        new File(FileHelper.getUserDir(mContext, appId)).mkdirs();
    }

    public String resolvePath(String path) {
        return FileHelper.getRealPath(mContext, mAppId, path);
    }

    public String toWxPath(String path) {
        return FileHelper.toRelativePath(mContext, mAppId, path);
    }

    public String getFileUrl(String path) {
        return toWxPath(path);
    }

    public File getTempDir() {
        // Created on each call if it is absent.
        File dir = new File(FileHelper.getTempDir(mContext, mAppId));
        dir.mkdirs();
        return dir;
    }

    public String getStoragePath() {
        return FileHelper.getStoreDir(mContext, mAppId);
    }

    /**
     * The sandbox file of a url, or null for a path outside the sandbox.
     */
    private File file(String path) {
        // The null check comes first, so a null path is refused rather than throwing.
        if (path == null || !path.startsWith(FileHelper.WX_PREFIX) || !FileHelper.isSafePath(path)) {
            return null;
        }
        return new File(resolvePath(path));
    }

    private static FileResult fail(String msg, String path) {
        return new FileResult("fail " + msg + ", " + path, null);
    }

    public FileResult writeFile(String path, String data, String encoding, boolean append) {
        File file = file(path);
        if (file == null) {
            return fail("permission denied", path);
        }
        // The parent directory must already exist; writeFile never creates directories.
        if (file.getParentFile() == null || !file.getParentFile().isDirectory()) {
            return fail("no such file or directory", path);
        }
        // Any encoding other than "base64" takes data as text in the platform default charset.
        // Base64.decode throws IllegalArgumentException on bad input, and that passes out of this
        // method.
        byte[] bytes = "base64".equals(encoding) ? Base64.decode(data, Base64.DEFAULT) : data.getBytes();
        FileOutputStream out = null;
        try {
            // With append true the bytes go at the end of the file; with false the file is
            // truncated. Either way the file is created if absent.
            out = new FileOutputStream(file, append);
            out.write(bytes);
            return new FileResult(OK, null);
        } catch (IOException e) {
            return fail(e.getMessage(), path);
        } finally {
            // Runs after both the return and a failed write; errors from close are ignored.
            close(out);
        }
    }

    public FileResult readFile(String path, String encoding) {
        byte[] bytes;
        File file = file(path);
        if (file != null) {
            if (!file.isFile()) {
                return fail("no such file or directory", path);
            }
            try {
                bytes = FileHelper.readBytes(new FileInputStream(file));
            } catch (IOException e) {
                return fail(e.getMessage(), path);
            }
        } else {
            // Outside the sandbox the path is read from the package, where a leading slash is
            // optional.
            bytes = (byte[]) mAppService.openResource(path);
            if (bytes == null) {
                return fail("no such file or directory", path);
            }
        }
        Map<String, Object> result = new HashMap<>();
        // Base64 output uses NO_WRAP, giving a single line; otherwise the bytes are decoded with
        // the default charset.
        result.put("data", "base64".equals(encoding) ? Base64.encodeToString(bytes, Base64.NO_WRAP) : new String(bytes));
        return new FileResult(OK, result);
    }

    /**
     * Bytes of a sandbox file or of a package file, on the callback; null when there is none.
     */
    public void readFile(String path, ValueCallback<byte[]> callback) {
        File file = file(path);
        if (file == null) {
            // The callback is called exactly once on every path, with null for a missing entry or
            // a read error.
            callback.onReceiveValue((byte[]) mAppService.openResource(path));
            return;
        }
        try {
            callback.onReceiveValue(FileHelper.readBytes(new FileInputStream(file)));
        } catch (IOException e) {
            callback.onReceiveValue(null);
        }
    }

    public FileResult copyFile(String srcPath, String destPath) {
        File src = file(srcPath);
        File dest = file(destPath);
        if (src == null || dest == null) {
            // Both ends must be in the sandbox; the path reported is the first one that fails that
            // check.
            return fail("permission denied", src == null ? srcPath : destPath);
        }
        if (!src.isFile()) {
            return fail("no such file or directory", srcPath);
        }
        return FileHelper.copyFile(src, dest.getPath()) ? new FileResult(OK, null) : fail("copy failed", destPath);
    }

    public FileResult checkAccess(String path) {
        File file = file(path);
        // Sandbox urls are checked on disk, so a directory counts; other paths are checked as
        // package entries.
        if (file != null ? file.exists() : mAppService.exists(path)) {
            return new FileResult(OK, null);
        }
        return fail("no such file or directory", path);
    }

    public FileResult mkdir(String path) {
        File file = file(path);
        if (file == null) {
            return fail("permission denied", path);
        }
        if (file.exists()) {
            return fail("file already exists", path);
        }
        return file.mkdirs() ? new FileResult(OK, null) : fail("no such file or directory", path);
    }

    public FileResult readdir(String path) {
        File file = file(path);
        // Only sandbox directories can be listed; a directory inside the package fails.
        if (file == null || !file.isDirectory()) {
            return fail("no such file or directory", path);
        }
        JSONArray files = new JSONArray();
        // Gives bare names, not paths, in the order File.list returns, which is not sorted.
        String[] names = file.list();
        for (String name : names) {
            files.put(name);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("files", files);
        return new FileResult(OK, result);
    }

    public FileResult rename(String oldPath, String newPath) {
        File from = file(oldPath);
        File to = file(newPath);
        if (from == null || to == null) {
            return fail("permission denied", from == null ? oldPath : newPath);
        }
        if (!from.exists()) {
            return fail("no such file or directory", oldPath);
        }
        // Failure is reported against newPath.
        return from.renameTo(to) ? new FileResult(OK, null) : fail("rename failed", newPath);
    }

    public FileResult rmdir(String path) {
        File file = file(path);
        if (file == null || !file.isDirectory()) {
            return fail("no such file or directory", path);
        }
        String[] children = file.list();
        // Only an empty directory is removed; there is no recursive delete.
        if (children != null && children.length > 0) {
            return fail("directory not empty", path);
        }
        return file.delete() ? new FileResult(OK, null) : fail("rmdir failed", path);
    }

    public FileResult unlink(String path) {
        File file = file(path);
        // Only regular files; directories go through rmdir.
        if (file == null || !file.isFile()) {
            return fail("no such file or directory", path);
        }
        return file.delete() ? new FileResult(OK, null) : fail("unlink failed", path);
    }

    public FileResult unzip(String zipPath, String targetPath) {
        File zip = file(zipPath);
        File target = file(targetPath);
        // The zip must be an existing sandbox file. The target only has to be a sandbox path,
        // since directories are created as entries need them.
        if (zip == null || !zip.isFile()) {
            return fail("no such file or directory", zipPath);
        }
        if (target == null) {
            return fail("permission denied", targetPath);
        }
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zip));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entries failing isSafePath are skipped silently and the rest are still
                // extracted.
                if (!FileHelper.isSafePath(entry.getName())) {
                    continue;
                }
                File out = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the parent for file entries whose directory entry comes later or is
                // absent.
                out.getParentFile().mkdirs();
                FileOutputStream os = new FileOutputStream(out);
                try {
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // copy writes exactly that entry.
                    copy(in, os);
                } finally {
                    os.close();
                }
            }
            // After an IOException, files already extracted stay on disk.
            return new FileResult(OK, null);
        } catch (IOException e) {
            return fail(e.getMessage(), zipPath);
        } finally {
            close(in);
        }
    }

    public void getFileInfo(DigestCallback callback, String path, String algorithm) {
        File file = new File(path);
        if (!file.isFile()) {
            callback.onError("fail file not exist");
            return;
        }
        InputStream in = null;
        try {
            // "sha1" selects SHA-1; any other value, null included, gives MD5.
            MessageDigest digest = MessageDigest.getInstance("sha1".equals(algorithm) ? "SHA-1" : "MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits: 32 characters for MD5, 40 for SHA-1.
                hex.append(String.format("%02x", b));
            }
            callback.onSuccess(file.length(), hex.toString());
        } catch (Exception e) {
            callback.onError("fail " + e.getMessage());
        } finally {
            close(in);
        }
    }

    public void getSavedFileInfo(SavedFileInfoCallback callback, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            callback.onError("fail file not exist");
            return;
        }
        // The second value is lastModified, in milliseconds.
        callback.onSuccess(file.length(), file.lastModified());
    }

    public void getSavedFileList(SavedFileListCallback callback, String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null for a missing path or a non-directory, which is answered as an
        // empty list.
        if (files == null) {
            files = new File[0];
        }
        SavedFileInfoBean[] list = new SavedFileInfoBean[files.length];
        for (int i = 0; i < files.length; i++) {
            // Milliseconds become whole seconds (12345678 gives 12345); subdirectories are listed
            // as well.
            list[i] = new SavedFileInfoBean(files[i].getPath(), files[i].lastModified() / 1000, files[i].length());
        }
        callback.onFileList(list);
    }

    /**
     * Moves a temp file to the store; the saved file url is "wxfile://store_" + its name.
     */
    public void saveFile(SaveFileCallback callback, String path) {
        File src = new File(path);
        // The stored file keeps the source's name.
        File dest = new File(getStoragePath(), src.getName());
        dest.getParentFile().mkdirs();
        // Tries a move first; the copy fallback leaves the source in place.
        if (src.renameTo(dest) || FileHelper.copyFile(src, dest.getPath())) {
            callback.onSaved(toWxPath(dest.getPath()));
        } else {
            callback.onError("fail save failed");
        }
    }

    public void removeSavedFile(RemoveCallback callback, String path) {
        File file = new File(path);
        // Deletion is attempted only for a regular file, and any failure is reported as "file not
        // exist".
        if (file.isFile() && file.delete()) {
            callback.onSuccess();
        } else {
            callback.onError("fail file not exist");
        }
    }

    /**
     * Reads to end of stream; the caller closes both streams.
     */
    private static void copy(InputStream in, FileOutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Swallows close errors so that cleanup in a finally block never replaces the result already
     * chosen.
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
