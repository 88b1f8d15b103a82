/*
 * File helpers over java.io.File, most with a String overload that turns a null or empty path into
 * a null File through getFileByPath, so each method's null case also covers empty paths. Creation,
 * deletion, copy, move and rename report success as a boolean. The read helpers return null on
 * failure, and the MD5 helper returns an empty string. IOExceptions are printed and swallowed
 * rather than thrown, and streams are closed in finally blocks through closeIO.
 */
package com.evrirex.lib.frameutils.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具，路径参数同时支持String和File
 */
public class XesFileUtils {

    public static File getFileByPath(String filePath) {
        // A null or empty path gives null, which every overload below treats as failure.
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isSDCardExist() {
        // True only when external storage is mounted read-write; a read-only mount counts as
        // absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean createFolder(String path) {
        return createOrExistsDir(getFileByPath(path));
    }

    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    public static boolean createOrExistsDir(File file) {
        // An existing path counts only if it is a directory, so a plain file with that name gives
        // false. mkdirs also creates any missing parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * 创建目录并返回，失败返回null
     */
    public static File createOrExistsDirForFile(String dirPath) {
        File dir = getFileByPath(dirPath);
        return createOrExistsDir(dir) ? dir : null;
    }

    /**
     * 在外部存储下创建目录；相对路径以外部存储根目录为起点，无外部存储返回null
     */
    public static File createOrExistsSDCardDirForFile(String dirPath) {
        // Null dirPath, or no mounted external storage, gives null.
        if (!isSDCardExist() || dirPath == null) {
            return null;
        }
        String root = Environment.getExternalStorageDirectory().getPath();
        // A path that starts with the separator is used as given. Others go under the external
        // storage root, so Download/app becomes root/Download/app.
        String path = dirPath.startsWith(File.separator) ? dirPath : root + File.separator + dirPath;
        return createOrExistsDirForFile(path);
    }

    public static boolean createOrExistsFile(String filePath) {
        return createOrExistsFile(getFileByPath(filePath));
    }

    /**
     * Creates missing parent directories first. An existing directory at the path gives false, and
     * an existing file gives true without being touched.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createFileByDeleteOldFile(String filePath) {
        return createFileByDeleteOldFile(getFileByPath(filePath));
    }

    public static boolean createFileByDeleteOldFile(File file) {
        // An old file or directory that cannot be deleted gives false; otherwise a new empty file
        // is created.
        if (file == null || (file.exists() && !file.delete())) {
            return false;
        }
        return createOrExistsFile(file);
    }

    public static boolean deleteFile(String path) {
        return deleteFile(getFileByPath(path));
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        // Directories are emptied recursively through deleteDir, and a path that does not exist
        // counts as deleted.
        if (file.isDirectory()) {
            return deleteDir(file);
        }
        return !file.exists() || file.delete();
    }

    public static boolean deleteDir(String dirPath) {
        return deleteDir(getFileByPath(dirPath));
    }

    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // A missing directory counts as deleted, while a plain file at the path gives false.
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        return deleteFilesInDir(dir) && dir.delete();
    }

    public static boolean deleteFilesInDir(String dirPath) {
        return deleteFilesInDir(getFileByPath(dirPath));
    }

    public static boolean deleteFilesInDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Stops at the first entry that cannot be deleted: entries already deleted stay
                // deleted, and the rest are kept.
                if (!deleteFile(f)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static List<File> listFilesInDir(String dirPath) {
        return listFilesInDir(getFileByPath(dirPath));
    }

    /**
     * 目录下的文件（不含子目录内容）
     */
    public static List<File> listFilesInDir(File dir) {
        List<File> list = new ArrayList<>();
        if (dir == null || !dir.isDirectory()) {
            return list;
        }
        // Only the direct children are listed, in unsorted listFiles order. Subdirectories appear
        // as entries but are not entered.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                list.add(f);
            }
        }
        return list;
    }

    public static boolean reName(File file, String newName) {
        if (file == null || !file.exists() || TextUtils.isEmpty(newName)) {
            return false;
        }
        // Renaming to the current name counts as success. An existing target blocks the rename
        // instead of being overwritten.
        if (newName.equals(file.getName())) {
            return true;
        }
        File newFile = new File(file.getParent(), newName);
        return !newFile.exists() && file.renameTo(newFile);
    }

    public static boolean copyFile(File src, File dest) {
        // Only regular files are copied, and the destination's parent directories are created
        // first.
        if (src == null || dest == null || !src.isFile() || !createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            // append is false, so an existing destination is truncated and overwritten.
            return writeFileFromIS(dest, in, false);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeIO(in);
        }
    }

    public static boolean copyFiletoDir(String filePath, String dirPath) {
        File src = getFileByPath(filePath);
        if (src == null || dirPath == null) {
            return false;
        }
        // The copy keeps the source's name inside dirPath.
        return copyFile(src, new File(dirPath, src.getName()));
    }

    public static boolean moveFile(String srcPath, String destPath) {
        File src = getFileByPath(srcPath);
        File dest = getFileByPath(destPath);
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        // renameTo is tried first; when it fails, for example across file systems, the file is
        // copied and the source deleted. If the copy works but the delete does not, the result is
        // false and both files remain.
        if (createOrExistsDir(dest.getParentFile()) && src.renameTo(dest)) {
            return true;
        }
        return copyFile(src, dest) && src.delete();
    }

    /**
     * 把assets中的文件复制到targetPath/fileName
     */
    public static boolean copyAssestFile(Context context, String assetPath, String targetPath, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            // writeFileFromIS creates targetPath and its parents; an existing file there is
            // overwritten.
            return writeFileFromIS(new File(targetPath, fileName), in, false);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeIO(in);
        }
    }

    /**
     * Creates the file and its parents, then copies the stream in 8 KB blocks. The input stream
     * stays open, and callers close it.
     */
    private static boolean writeFileFromIS(File file, InputStream is, boolean append) {
        if (!createOrExistsFile(file)) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file, append);
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeIO(os);
        }
    }

    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        return writeFileFromString(getFileByPath(filePath), content, append);
    }

    public static boolean writeFileFromString(File file, String content, boolean append) {
        // Null content gives false and leaves the file untouched. FileWriter uses the platform
        // default charset.
        if (file == null || content == null || !createOrExistsFile(file)) {
            return false;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, append);
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeIO(writer);
        }
    }

    public static String readFile2String(String filePath, String charsetName) {
        return readFile2String(getFileByPath(filePath), charsetName);
    }

    public static String readFile2String(File file, String charsetName) {
        byte[] bytes = readFile2Bytes(file);
        if (bytes == null) {
            return null;
        }
        try {
            // An empty charset name uses the platform default. An unknown name throws
            // UnsupportedEncodingException, an IOException, which is caught and gives null.
            return TextUtils.isEmpty(charsetName) ? new String(bytes) : new String(bytes, charsetName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readFile2Bytes(String filePath) {
        return readFile2Bytes(getFileByPath(filePath));
    }

    public static byte[] readFile2Bytes(File file) {
        // Reads the whole file into memory in 8 KB steps, and gives null for a null path or a
        // directory.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeIO(in);
        }
    }

    public static String getFileMD5ToString(String filePath) {
        return getFileMD5ToString(getFileByPath(filePath));
    }

    /**
     * 文件MD5，大写十六进制；文件不存在返回空串
     */
    public static String getFileMD5ToString(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
            // Each digest byte becomes two upper-case hex digits, so the result is 32 characters.
            // The & 0xff keeps negative bytes from being sign-extended.
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            closeIO(in);
        }
    }

    /**
     * Drops everything from the first ? and returns the text after the last /, so a/b/c.png?x=1
     * gives c.png. A path without / is returned whole, and only / is treated as a separator.
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        int end = filePath.indexOf('?');
        String path = end >= 0 ? filePath.substring(0, end) : filePath;
        int lastSep = path.lastIndexOf('/');
        return lastSep == -1 ? path : path.substring(lastSep + 1);
    }

    public static String getFileName(Uri uri) {
        return uri == null ? null : getFileName(uri.getPath());
    }

    /**
     * Closes each non-null argument in turn; an IOException from one is printed, and the rest are
     * still closed.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
