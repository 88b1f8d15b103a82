/*
 * Copies one file to another path in 1024-byte chunks, reporting success as a boolean instead of
 * throwing.
 */
package com.evrirex.lib.monitor.xcrash;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CFileUtils {

    public static boolean copyFile(String sourceFilePath, String targetFilePath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File sourceFile = new File(sourceFilePath);
            // Returns false before opening anything when the source is missing, is not a regular
            // file, or cannot be read.
            if (!sourceFile.exists()) {
                return false;
            }

            if (!sourceFile.isFile()) {
                return false;
            }

            if (!sourceFile.canRead()) {
                return false;
            }

            fis = new FileInputStream(sourceFilePath);

            // Opening the target creates or truncates it, so a failure later in the copy leaves a
            // partial file and returns false.
            fos = new FileOutputStream(targetFilePath);

            byte[] buf = new byte[1024];
            int i;

            // read returns the count actually filled, so only i bytes are written; a 2500-byte
            // file typically moves as 1024, 1024 and 452 before -1 ends the loop.
            while (-1 != (i = fis.read(buf))) {
                fos.write(buf, 0, i);
            }

            fis.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path; closing streams already closed above has no effect, and this
            // releases them when an exception skipped the explicit closes.
            closeQuietly(fis);
            closeQuietly(fos);
        }
        return true;
    }

    /**
     * Swallows close errors so cleanup in finally cannot replace the method's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
