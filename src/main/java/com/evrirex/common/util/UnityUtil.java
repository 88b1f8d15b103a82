/*
 * Helpers for native-library loading and file unpacking. addNativeDir reaches through reflection
 * into the class loader's path list, puts a directory first among the native-library directories
 * and rebuilds the element array that native lookups use. unpackZip extracts an archive entry by
 * entry, stopping with false at the first entry that fails a check. printFile renders a file or a
 * shallow directory listing as text.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnityUtil {

    /**
     * 10.0 设备上不可用
     * @return
     */
    public static boolean unityEnable() {
        // Returns false only on API level 29 (Q) and true on every other level.
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.Q;
    }
    /**
     * 将so文件动态加入到 nativeLibraryPathElements 以便程序启动后可以搜索到对应 so
     *
     * @param context 上下文
     * @param libDir  so文件位置
     */
    public static void addNativeDir(Context context, String libDir) throws Exception {
        // Assumes the context's class loader is a PathClassLoader; any other loader throws
        // ClassCastException. All reflection failures propagate to the caller.
        PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
        Class mBaseDexClassLoaderClass = Class.forName("dalvik.system.BaseDexClassLoader");
        Field pathListField = mBaseDexClassLoaderClass.getDeclaredField("pathList");
        pathListField.setAccessible(true);
        Object mPathListObj = pathListField.get(pathClassLoader);

        Field mNativeLibraryDirectoriesField = mPathListObj.getClass().getDeclaredField("nativeLibraryDirectories");
        mNativeLibraryDirectoriesField.setAccessible(true);
        List<File> mNativeLibraryDirectories = (List<File>) mNativeLibraryDirectoriesField.get(mPathListObj);
        // Inserting at index 0 makes this directory the first place native libraries are searched,
        // ahead of the app's own directories.
        mNativeLibraryDirectories.add(0, new File(libDir));

        Field mSystemNativeLibraryDirectoriesField = mPathListObj.getClass().getDeclaredField("systemNativeLibraryDirectories");
        mSystemNativeLibraryDirectoriesField.setAccessible(true);
        List<File> mSystemNativeLibraryDirectories = (List<File>) mSystemNativeLibraryDirectoriesField.get(mPathListObj);

        // Combines app directories, then system directories, keeping that order for the rebuilt
        // element array.
        List<File> allNativeLibraryDirectories = new ArrayList<>(mNativeLibraryDirectories.size() + mSystemNativeLibraryDirectories.size() + 1);
        allNativeLibraryDirectories.addAll(mNativeLibraryDirectories);
        allNativeLibraryDirectories.addAll(mSystemNativeLibraryDirectories);

        Method makePathElements = mPathListObj.getClass().getDeclaredMethod("makePathElements", List.class);
        makePathElements.setAccessible(true);
        Object[] elements = (Object[]) makePathElements.invoke(mPathListObj, allNativeLibraryDirectories);

        Field nativeLibraryPathElements = mPathListObj.getClass().getDeclaredField("nativeLibraryPathElements");
        nativeLibraryPathElements.setAccessible(true);
        // Replacing the element array is what makes the added directory take effect. Changing the
        // directory list alone does not alter lookups.
        nativeLibraryPathElements.set(mPathListObj, elements);
    }

    /**
     * ZIP包解压，解压到目标路径下
     *
     * @param szZipFileName zip包名称
     * @param szTargetPath  目标路径
     * @return 是否成功解包
     */
    public static boolean unpackZip(String szZipFileName, String szTargetPath) {
        boolean bResult = true;
        ZipInputStream zis = null;
        FileOutputStream fos = null;

        try {
            // Entries are copied in 1024-byte chunks.
            byte[] kszBuffer = new byte[1024];
            FileInputStream fis = new FileInputStream(szZipFileName);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            // 条目解压后必须位于目标目录之内
            String targetRoot = new File(szTargetPath).getCanonicalPath() + File.separator;
            ZipEntry zipEntry = null;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String szFileName = zipEntry.getName();
                Log.d("Unity","Unzip " + szTargetPath + szFileName);
                // Paths are built by plain concatenation, so szTargetPath needs a trailing
                // separator. For target "/data/x/", the entry "../y" resolves to "/data/y", fails
                // the prefix test, and extraction stops with false. Entries already written stay
                // on disk.
                if (!new File(szTargetPath + szFileName).getCanonicalPath().startsWith(targetRoot)) {
                    bResult = false;
                    break;
                }
                if (zipEntry.isDirectory()) {
                    File tempFile = new File(szTargetPath + szFileName);
                    if (!tempFile.exists() && !tempFile.mkdirs()) {
                        bResult = false;
                        break;
                    }
                } else {
                    File parentDir = new File(szTargetPath + szFileName).getParentFile();
                    if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                        bResult = false;
                        break;
                    }
                    // fos is reassigned for each file. Each stream is closed after its entry is
                    // copied, and the finally block closes the last one again.
                    fos = new FileOutputStream(new File(szTargetPath + szFileName));

                    int nNumberOfBytes;
                    while ((nNumberOfBytes = zis.read(kszBuffer)) != -1) {
                        fos.write(kszBuffer, 0, nNumberOfBytes);
                    }
                    fos.close();
                    zis.closeEntry();
                }
            }
            zis.close();
        } catch (IOException ioExp) {
            ioExp.printStackTrace();
            bResult = false;
        } finally {
            // closeQuietly ignores null and the errors from closing an already closed stream.
            closeQuietly(fos);
            closeQuietly(zis);
        }

        return bResult;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns a placeholder for null, the path for a file, and for a directory one line per child,
     * with each subdirectory followed by its own listing. Anything that is neither a file nor a
     * directory, such as a missing path, yields "null".
     */
    public static String printFile(File root) {
        StringBuilder sb;
        if(root == null) {
            return "空文件";
        }
        else if(root.isFile()) {
            sb = new StringBuilder("文件 : ");
            sb.append(root.getAbsolutePath());
        }
        else if(root.isDirectory()) {
            sb = new StringBuilder("目录：" + root.getAbsolutePath()).append("\r\n");
            File[] subs = root.listFiles();
            // listFiles returns null when the directory cannot be read; the header alone is then
            // returned.
            if(subs == null) {
                return sb.toString();
            }

            for(File sub : subs) {
                sb.append(sub.getName());
                if(sub.isDirectory()) {
                    sb.append(" : ").append(Arrays.toString(sub.listFiles()));
                }
                sb.append("\r\n");
            }
        }
        else {
            return "null";
        }

        return sb.toString();
    }
}
