package com.evrirex.lib.monitor.xcrash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CFileUtils {

    /**
     * Returns false, without opening anything, when the source is missing, is not a regular file
     * or cannot be read; the target is created or overwritten.
     */
    public static boolean copyFile(String sourceFilePath, String targetFilePath) {
        try {
            File sourceFile = new File(sourceFilePath);
            if (!sourceFile.exists()) {
                return false;
            }

            if (!sourceFile.isFile()) {
                return false;
            }

            if (!sourceFile.canRead()) {
                return false;
            }

            FileInputStream fis;
            fis = new FileInputStream(sourceFilePath);

            FileOutputStream fos = new FileOutputStream(targetFilePath);

            // Copies 1024 bytes at a time until read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int i;

            while (-1 != (i = fis.read(buf))) {
                fos.write(buf, 0, i);
            }

            fis.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
