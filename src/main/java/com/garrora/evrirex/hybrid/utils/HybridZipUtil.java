package com.garrora.evrirex.hybrid.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HybridZipUtil {


    /**
     * Extracts every entry of the archive at filePath under targetDir, overwriting existing files.
     */
    public static void unZipFolder(String filePath, String targetDir) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(filePath));
        try {
        ZipEntry zipEntry = null;
        while ((zipEntry = inZip.getNextEntry()) != null) {
            String szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {

                // strip the trailing separator to get the folder name
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(targetDir + File.separator + szName);
                folder.mkdirs();

            } else {
                // File entries whose parent directory entry is missing get their parents created
                // below.
                File file = new File(targetDir + File.separator + szName);
                // skip entries that would end up outside the target directory
                if (!file.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // get the output stream of the file
                FileOutputStream out = new FileOutputStream(file);
                try {
                int len;
                // Reading continues until -1, which marks the end of the current entry rather than
                // of the whole archive.
                byte[] buffer = new byte[1024];
                // read (len) bytes into buffer
                while ((len = inZip.read(buffer)) != -1) {
                    // write (len) byte from buffer at the position 0
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

}
