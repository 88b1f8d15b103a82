/*
 * Static file helpers for download output: creating folders, deleting recursively, copying or
 * moving, concatenating part files into one file, and writing an object as JSON. Failures from the
 * streams are caught, logged through DLogUtils and reported as a false return instead of being
 * thrown.
 */
package com.evrirex.parentsmeeting.taldownload.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class TalFileUtils {

    public static boolean createDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // Gives true when the directory already exists; mkdirs gives false when, for example, a
        // plain file already occupies the path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        // A null or empty path gives false, while deleteFile(File) treats a null file as already
        // deleted and gives true.
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /**
     * Deletes a file or a directory with its content; true when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles gives null for a plain file, so only directories recurse. The children's
        // results are ignored; if one cannot be deleted, the final delete of the non-empty
        // directory fails and false is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies src to dest, replacing dest; with isMove the source is removed afterwards (a rename
     * is tried first).
     */
    public static boolean copyOrMoveFile(File src, File dest, boolean isMove) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        // The result of mkdirs is not checked; a folder that could not be made shows up later as a
        // failure to open dest.
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // dest is cleared before either the rename or the copy. If it cannot be removed, false is
        // returned and src is left untouched.
        if (dest.exists() && !dest.delete()) {
            return false;
        }
        // renameTo can fail, e.g. across file systems; in that case the code falls through to a
        // byte copy followed by deleting src.
        if (isMove && src.renameTo(dest)) {
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        } catch (Exception e) {
            DLogUtils.e("copyOrMoveFile: " + e);
            return false;
        }
        // The result of deleting the source is ignored, so a move can report true while the source
        // still exists.
        if (isMove) {
            src.delete();
        }
        return true;
    }

    /**
     * Writes the parts one after the other into target, replacing it; false when a part is missing.
     */
    public static boolean mergeFile(String targetPath, List<String> partPaths) {
        if (TextUtils.isEmpty(targetPath) || partPaths == null || partPaths.isEmpty()) {
            return false;
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Opening with append set to false truncates an existing target. A failure partway leaves
        // a target holding only the parts written so far.
        try (OutputStream out = new FileOutputStream(target, false)) {
            for (String part : partPaths) {
                File file = new File(part);
                // Each part is checked only when its turn comes, so earlier parts have already
                // been written when a missing one stops the merge.
                if (!file.isFile()) {
                    DLogUtils.e("mergeFile: missing part " + part);
                    return false;
                }
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
            }
            return true;
        } catch (Exception e) {
            DLogUtils.e("mergeFile: " + e);
            return false;
        }
    }

    /**
     * Writes the object as JSON text to the file, creating its folder.
     */
    public static boolean writeObjToFile(String path, Object obj) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Gson writes a null object as the text null. The bytes are UTF-8, and any existing
            // file is overwritten.
            out.write(new Gson().toJson(obj).getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            DLogUtils.e("writeObjToFile: " + e);
            return false;
        }
    }

    /**
     * Streams in 8 KiB chunks until read returns -1. It neither flushes nor closes; the callers'
     * try-with-resources blocks close both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
