/*
 * Tells a picture's format from its opening bytes rather than from its file name. It reads at most
 * 12 bytes and tests them against five known headers in turn, falling back to "" for an unreadable
 * or unknown file.
 */
package com.garrora.user.fusion.util;

import java.io.FileInputStream;
import java.io.InputStream;

public class FileUtils {
    /**
     * Picture type read from the file's first bytes: "jpg", "png", "gif", "bmp", "webp", or "" when
     * none of these.
     */
    public static String getPictureType(String filePath) {
        // Twelve bytes cover the longest header tested, which is the webp one.
        byte[] head = new byte[12];
        int len;
        try (InputStream in = new FileInputStream(filePath)) {
            // A single read may return fewer bytes than asked for. An empty file gives -1, which
            // fails every length check below, so the method returns "".
            len = in.read(head);
        } catch (Exception e) {
            return "";
        }
        // Each test first checks len, so a short file cannot match on bytes left at zero in the
        // buffer.
        if (len >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return "jpg";
        }
        if (len >= 8 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (len >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (len >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        // Bytes 4 to 7 are not examined; only the two four-byte markers at offsets 0 and 8 must
        // match.
        if (len >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return "";
    }
}
