/*
 * Unpacks a zip archive into a directory with one stream read straight through, writing each entry
 * as it comes.
 */
package com.galrenex.leto.game.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * Unpacks the zip into the dir, replacing files of the same name; false on any failure or an
     * entry that would land outside the dir.
     */
    public static boolean unzipFile(String zipPath, String destDir) {
        ZipInputStream zis = null;
        try {
            File dest = new File(destDir);
            // The trailing separator makes the prefix test exact, so a sibling such as "dir2" does
            // not pass as inside "dir".
            String destPath = dest.getCanonicalPath() + File.separator;
            zis = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve ".." parts, so an entry named "../x" fails this test and
                // stops the whole unpack.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Zips may list a file before its directory entry, so the parent directories are
                // made here as well.
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int n;
                    // Each read on the ZipInputStream stops at the end of the current entry, so
                    // this loop copies one file only.
                    while ((n = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, n);
                    }
                } finally {
                    IOUtil.closeAll(fos);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtil.closeAll(zis);
        }
    }
}
