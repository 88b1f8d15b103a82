/*
 * Static helpers for files and paths: existence checks, directory creation, choosing an external
 * or internal app storage folder, recursive delete and copy, whole-file reads into bytes or text,
 * writes, MD5 hashing, and slicing names out of paths and URLs. The class holds no state, and its
 * private constructor prevents instances. Most helpers catch errors and log them through
 * HybridLogManager, so callers get null, an empty string or false rather than an exception.
 * writeFile is the only synchronized method, so concurrent writes through it run one at a time
 * while the other helpers do not.
 */
package com.garrora.evrirex.hybrid.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class HybridFileUtil {
    private HybridFileUtil() {
    }

    public static File newFile(String name) {
        return new File(name);
    }

    public static File newFile(File pathname, String child) {
        return new File(pathname, child);
    }

    public static boolean fileExits(String path) {
        File tmpFile = newFile(path);
        return fileExits(tmpFile);
    }

    public static boolean fileExits(File path) {
        return path.exists();
    }

    public static boolean mkdirs(String path) {
        File file = newFile(path);
        return mkdirs(file);
    }

    public static boolean mkdirs(File file) {
        // Returns true when the path already exists, even as a plain file; otherwise returns the
        // result of creating it together with any missing parents.
        return file.exists() || file.mkdirs();
    }

    /**
     * Prefers the app-specific external files folder named by fileName when external storage is
     * mounted, and otherwise falls back to a folder under the internal files directory.
     */
    public static String getExternalFilePath(Context context, String fileName) {
        String path = "";
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            File file;
            // An empty fileName selects the root of the app's external files folder instead of a
            // subfolder.
            if (TextUtils.isEmpty(fileName)) {
                file = context.getExternalFilesDir("");
            } else {
                file = context.getExternalFilesDir(fileName);
            }
            // getExternalFilesDir can return null when the storage cannot be used, which leaves
            // path empty and triggers the fallback below.
            if (file != null) {
                path = file.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = getInnerFilePath(context, fileName);
        }
        // The directory is created before the path is returned, so callers can write into it right
        // away.
        mkdirs(path);
        return path;
    }

    public static String getInnerFilePath(Context context, String fileName) {
        File file;
        // An empty fileName returns the internal files directory itself.
        if (TextUtils.isEmpty(fileName)) {
            file = context.getFilesDir();
        } else {
            file = newFile(context.getFilesDir(), fileName);
        }
        mkdirs(file);
        return file.getAbsolutePath();
    }

    /**
     * Deletes recursively. With deleteThisPath false, only plain files are removed and the whole
     * directory tree stays. Example with deleteThisPath true: for folder a holding file f and
     * empty folder b, f is deleted, b is removed by the empty-folder branch, and a is removed once
     * it lists empty.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (!file.exists()) {
                    return;
                }
                if (file.isDirectory()) {// 处理目录
                    File files[] = file.listFiles();
                    // An empty directory is removed here when deleteThisPath is true.
                    if (files == null || files.length == 0) {
                        if (deleteThisPath) {
                            file.delete();
                        }
                        return;
                    }
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), deleteThisPath);
                    }
                    if (deleteThisPath) {
                        // The folder is listed again after its children are processed, so a child
                        // that could not be deleted keeps the folder and all of its parents in
                        // place.
                        if (file.listFiles() == null || file.listFiles().length == 0) {
                            file.delete();
                        }

                    }
                } else {// 如果是文件，删除
                    // A single file is deleted whatever deleteThisPath says.
                    file.delete();
                }
            }
        } catch (Exception e) {
            HybridLogManager.e("deleteFolderFile error" + e.getMessage());
        }
    }

    public static void deleteFile(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                // Only regular files are deleted; missing paths and directories are left
                // untouched.
                if (!file.exists() || file.isDirectory()) {
                    return;
                }
                file.delete();
            }
        } catch (Exception e) {
            HybridLogManager.e("deleteFile error" + e.getMessage());
        }
    }

    /**
     * @param path : sweep/json/XES_1.0.10.json
     * @return : XES_1.0.10
     */
    public static String getNameWithoutSuffix(String path) {
        String result = "";
        if (TextUtils.isEmpty(path)) {
            return result;
        }
        // With no slash lastIndexOf gives -1, so the start becomes 0. A file name without a dot
        // is returned whole.
        final int startIndex = path.lastIndexOf("/") + 1;
        // A dot that comes before the last slash belongs to a folder name and is ignored. For
        // example, in "a.b/c" the dot index 1 is below the start 4, so the result is "c".
        final int endInedx = path.lastIndexOf(".") < startIndex ? path.length() : path.lastIndexOf(".");
        result = path.substring(startIndex, endInedx);
        return result;
    }

    /**
     * @param path : sweep/json/XES_1.0.10.json
     * @return : XES_1.0.10.json
     */
    public static String getNameWithSuffix(String path) {
        String result = "";
        if (TextUtils.isEmpty(path)) {
            return result;
        }
        // Without a slash the whole string is returned; a path ending in a slash gives an empty
        // string.
        final int startIndex = path.lastIndexOf("/") + 1;
        result = path.substring(startIndex);
        return result;
    }

    public static String getSuffix(String path) {
        String result = "";
        if (TextUtils.isEmpty(path)) {
            return result;
        }
        // The last dot anywhere in the path is used and the dot is kept, so
        // "sweep/json/XES_1.0.10.json" gives ".json".
        final int startIndex = path.lastIndexOf(".");
        result = path.substring(startIndex);
        return result;
    }

    public static boolean hasSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // A dot in any part of the path counts, so "a.b/c" also returns true.
        return path.contains(".");
    }

    /**
     * Returns null for a missing file or on a read error; otherwise the whole file is read into
     * memory in 1 KB chunks.
     */
    public static byte[] readByte(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream is = null;
        byte[] data = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            byte[] tempBytes = new byte[1024];
            int len = -1;
            while ((len = is.read(tempBytes)) != -1) {
                arrayOutputStream.write(tempBytes, 0, len);
            }
            // data is set only after the loop finishes, so a read that fails partway returns null
            // rather than partial bytes.
            data = arrayOutputStream.toByteArray();
        } catch (IOException e) {
            HybridLogManager.w("fileRead: " + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    HybridLogManager.w("fileRead1: " + e.getMessage());
                }
            }
        }
        return data;
    }

    /**
     * Returns "" for an empty path or a missing file. Text is decoded with the platform default
     * charset.
     */
    public static String readFile(String oldPath) {
        String data = "";
        if (TextUtils.isEmpty(oldPath)) {
            return data;
        }
        StringBuilder sb = new StringBuilder();
        FileInputStream is = null;
        try {
            File file = newFile(oldPath);
            if (!file.exists()) {
                return "";
            }
            is = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String str;
            while ((str = br.readLine()) != null) {
                // readLine strips line endings, so lines are joined with no separator: "a\nb"
                // comes back as "ab". After an IOException, whatever was read before the error is
                // still returned.
                sb.append(str);
            }
        } catch (IOException e) {
            HybridLogManager.w("fileRead: " + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    HybridLogManager.w("fileRead1: " + e.getMessage());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Replaces any existing content (no append mode) and returns true only after the write call
     * completes. A null data value throws inside the try and yields false.
     */
    public synchronized static boolean writeFile(String newPath, String data) {
        if (TextUtils.isEmpty(newPath)) {
            return false;
        }
        boolean result = false;
        FileOutputStream os = null;
        try {
            File file = newFile(newPath);
            //为了避免带层性的文件夹不存在
            File parentsDirector = file.getParentFile();
            if (parentsDirector != null) {
                if (!parentsDirector.exists()) {
                    parentsDirector.mkdirs();
                }
            }
            // Parent folders are created first, because FileOutputStream fails when its directory
            // is missing.
            os = new FileOutputStream(file);
            os.write(data.getBytes());
            result = true;
        } catch (Exception e) {
            HybridLogManager.w("fileWrite: " + e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    HybridLogManager.w("fileWrite closeWeb: " + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Returns only the next suffix, not the full name: "page_3" becomes "_4". A name with no
     * underscore, or a non-numeric tail such as "page", fails to parse and gives "_1".
     */
    public static String plusFileNumber(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        try {
            int index = fileName.lastIndexOf("_") + 1;
            String number = fileName.substring(index);
            int anInt = Integer.parseInt(number);
            int addAnInt = anInt + 1;
            return "_" + addAnInt;
        } catch (Exception e) {
            HybridLogManager.e("plusFileNumber error" + e.getMessage());
            return "_1";
        }
    }

    /**
     * @param file
     * @return String
     * @Description 返回单个文件的MD5值
     */
    public static String getFileMD5s(File file) {
        // Returns the lowercase 32-character hex MD5 of the file's bytes, or null when the
        // argument is not a regular file or hashing fails.
        String value = null;
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            value = bytesToHexString(digest.digest());
        } catch (Exception e) {
            HybridLogManager.e("getFileMD5s error" + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                HybridLogManager.e("getFileMD5s error2" + e.getMessage());
            }
        }
        return value;
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF removes sign extension, so byte -1 becomes 255 and prints as "ff"
            // instead of a negative value.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero, so 10 prints as "0a" and every byte takes
            // exactly two characters.
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Copies a folder tree recursively. With isCover false, existing target files are kept
     * unchanged. It returns false at the first failure, and anything copied before that point
     * stays in the target.
     */
    public static boolean copyFolder(String oldPath, String newPath, boolean isCover) {
        File newFile = new File(newPath);
        //不存在，创建目标文件夹
        if (!newFile.exists()) {
            if (!newFile.mkdirs())
                return false;
        }

        String[] files = new File(oldPath).list();
        if (files == null)
            return false;

        File temp = null;

        for (String file : files) {
            // Avoids a doubled separator when oldPath already ends with one.
            if (oldPath.endsWith(File.separator)) {
                temp = new File(oldPath + file);
            } else {
                temp = new File(oldPath + File.separator + file);
            }
            if (temp.isDirectory()) {
                //如果是子文件夹
                if (!copyFolder(oldPath + "/" + file, newPath + "/" + file, isCover)) {
                    return false;
                }
            } else {
                if (!temp.exists()) {
                    HybridLogManager.d("--Method-- copyFolder:  oldFile not exist.");
                    return false;
                } else if (!temp.isFile()) {
                    HybridLogManager.d("--Method-- copyFolder:  oldFile not file.");
                    return false;
                } else if (!temp.canRead()) {
                    HybridLogManager.d("--Method-- copyFolder:  oldFile cannot read.");
                    return false;
                } else {
                    String copyPath = newPath + "/" + temp.getName();
                    File file1 = new File(copyPath);
                    // A file is copied when the target does not exist yet, or when overwriting is
                    // requested.
                    if (!file1.exists() || isCover) {
                        FileInputStream fileInputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileInputStream = new FileInputStream(temp);
                            fileOutputStream = new FileOutputStream(copyPath);
                            byte[] buffer = new byte[1024];
                            int byteRead;
                            while ((byteRead = fileInputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, byteRead);
                            }
                            fileInputStream.close();
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (IOException e) {
                            HybridLogManager.e("copyFolder error" + e.getMessage());
                            e.printStackTrace();
                            return false;
                        } finally {
                            try {
                                if (fileInputStream != null) {
                                    fileInputStream.close();
                                }
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } catch (IOException e) {
                                HybridLogManager.e("copyFolder error2" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 获取URL中的path
     *
     * @param url url
     */
    public static String getUrlPath(String url) {
        String h5HashStr = "";
        try {
            URL mUrl = new URL(url);
            h5HashStr = mUrl.getPath();
        } catch (MalformedURLException e) {
            HybridLogManager.w("getH5HashStr error: " + e.getLocalizedMessage());
        }
        return h5HashStr;
    }
}
