/*
 * Reports on external storage: whether it is mounted, its root path, its free and total space, and
 * a list of mounted volumes. getSDCardPath caches in a static field the path that
 * getSDCardPathWithoutCache finds by reading /proc/mounts, falling back to Environment's external
 * storage directory. Most queries return null when storage is not mounted. The volume list is
 * built through reflection on StorageManager and StorageVolume methods, and reflection failures
 * are swallowed.
 */
package com.evrirex.lib.frameutils.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * SD卡相关操作的工具类
 */
@Deprecated
public class XesSDCardUtils {

    /**
     * Lazily filled by getSDCardPath. A null result is not stored in a useful way, because
     * isEmpty(null) is true, so the lookup runs again on the next call.
     */
    private static String mSdcardPath;

    private XesSDCardUtils() {
        /* cannot be instantiated */
    }

    /**
     * 判断SD卡是否可用
     *
     * @return true : 可用<br>false : 不可用
     */
    public static boolean isSDCardEnable() {
        try {
            // Any exception from the state query is logged and reported as not mounted.
            return XesEnvironmentUtils.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取SD卡路径
     * <p>先用shell，部分手机不可用再用Environment</p>
     *
     * @return SD卡路径
     */
    public static String getSDCardPath() {
        if (TextUtils.isEmpty(mSdcardPath)) {
            mSdcardPath = getSDCardPathWithoutCache();
        }
        return mSdcardPath;
    }

    /**
     * 获取SD卡路径
     *
     * @return SD卡路径
     */
    public static String getSDCardPathWithoutCache() {
        if (!isSDCardEnable()) {
            return null;
        }
        Runtime runtime = Runtime.getRuntime();
        BufferedReader bis = null;
        Process process = null;
        try {
            // Runs a shell cat and reads its stdout line by line.
            process = runtime.exec("cat /proc/mounts");
            bis = new BufferedReader(
                    new InputStreamReader(new BufferedInputStream(process.getInputStream())));
            String line;
            while ((line = bis.readLine()) != null) {
                // Matches a mount line mentioning both "sdcard" and ".android_secure". The second
                // space-separated field is the mount point, so "/mnt/sdcard/.android_secure"
                // yields "/mnt/sdcard/". Requiring at least five fields skips short or malformed
                // lines.
                if (line.contains("sdcard") && line.contains(".android_secure")) {
                    String[] strArray = line.split(" ");
                    if (strArray.length >= 5) {
                        return strArray[1].replace("/.android_secure", "") + File.separator;
                    }
                }
                // After the first line that does not match, waitFor blocks until cat exits.
                // Reading stops only when the exit code is 1; otherwise the remaining buffered
                // output is still scanned.
                if (process.waitFor() != 0 && process.exitValue() == 1) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return, so the reader is closed and the
            // process destroyed.
            XesFileUtils.closeIO(bis);
            if (process != null) {
                process.destroy();
            }
        }
        // Used when no line matched or reading threw.
        return getExternalStorageDirectory();
    }

    private static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }

    /**
     * 获取SD卡路径
     *
     * @param removeableUnique removeableUnique
     * @return SD卡路径
     */
    @Deprecated
    public static String getSDCardPath(String removeableUnique) {
        // A null or blank suffix returns null. The suffix is appended directly to the cached path,
        // which already ends with a separator.
        if (!isSDCardEnable() || XesStringUtils.isSpace(removeableUnique)) {
            return null;
        }
        return getSDCardPath() + removeableUnique;
    }

    /**
     * 获取SD卡剩余空间大小
     *
     * @return 按合适单位格式化的sd卡剩余空间
     */
    public static String getFreeSpace() {
        if (!isSDCardEnable()) {
            return null;
        }
        // StatFs is given the cached path, which may be the /proc/mounts result rather than
        // Environment's directory.
        StatFs stat = new StatFs(getSDCardPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return XesConvertUtils.byte2FitMemorySize(availableBlocks * blockSize);
    }

    /**
     * 获取SD卡剩余空间大小
     *
     * @return 返回以M为单位的sd卡剩余空间
     */
    public static Long getFreeSpaceByM() {
        try {
            File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
            StatFs stat = new StatFs(path.getPath());
            // getBlockSize returns an int, but it is widened to long before multiplying, so the
            // product does not overflow int. For example, 4096 × 262144 = 1073741824 bytes gives
            // 1024 MB after integer division. Any exception yields 0.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize / 1024 / 1024;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * 获取SD卡信息
     *
     * @return SDCardInfo的字符串形式
     */
    public static String getSDCardInfo() {
        if (!isSDCardEnable()) {
            return null;
        }
        SDCardInfo sdCardInfo = new SDCardInfo();
        // Always true here, because this point is only reached when storage is mounted.
        sdCardInfo.isExist = true;
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        sdCardInfo.totalBlocks = sf.getBlockCountLong();
        sdCardInfo.blockByteSize = sf.getBlockSizeLong();
        sdCardInfo.availableBlocks = sf.getAvailableBlocksLong();
        sdCardInfo.availableBytes = sf.getAvailableBytes();
        sdCardInfo.freeBlocks = sf.getFreeBlocksLong();
        sdCardInfo.freeBytes = sf.getFreeBytes();
        sdCardInfo.totalBytes = sf.getTotalBytes();
        return sdCardInfo.toString();
    }

    /**
     * Plain holder whose toString prints one "name=value" pair per line.
     */
    public static class SDCardInfo {
        boolean isExist;
        long totalBlocks;
        long freeBlocks;
        long availableBlocks;
        long blockByteSize;
        long totalBytes;
        long freeBytes;
        long availableBytes;

        @Override
        public String toString() {
            return "isExist=" + isExist +
                    "\ntotalBlocks=" + totalBlocks +
                    "\nfreeBlocks=" + freeBlocks +
                    "\navailableBlocks=" + availableBlocks +
                    "\nblockByteSize=" + blockByteSize +
                    "\ntotalBytes=" + totalBytes +
                    "\nfreeBytes=" + freeBytes +
                    "\navailableBytes=" + availableBytes;
        }
    }

    /**
     * Lists mounted storage volumes through reflection. Volumes whose path cannot be read, or
     * whose path is not an existing directory, are skipped, and only volumes whose state is
     * "mounted" are added. Any outer reflection failure returns whatever was gathered so far,
     * possibly an empty list, never null.
     */
    public static List<StorageInfo> getAvaliableStorageList(Context context) {
        ArrayList<StorageInfo> storageInfoList = new ArrayList<>();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            getVolumeList.setAccessible(true);
            Object[] storageVolumes = (Object[]) getVolumeList.invoke(storageManager);

            if (storageVolumes != null) {
                for (int i = 0; i < storageVolumes.length; i++) {
                    Object storageVolume = storageVolumes[i];
                    StorageInfo storageInfo;
                    try {
                        Method getPathMethod = storageVolume.getClass().getMethod("getPath");
                        String path = (String) getPathMethod.invoke(storageVolume);
                        storageInfo = new StorageInfo(path);
                    } catch (Exception e) {
                        continue;
                    }
                    File pathFile = new File(storageInfo.path);
                    if (pathFile.exists()) {
                        if (pathFile.isDirectory()) {
                            try {
                                Method isRemovable = storageVolume.getClass().getMethod("isRemovable");
                                storageInfo.state = (String) StorageManager.class.getMethod("getVolumeState", new Class<?>[]{String.class}).invoke(storageManager, storageInfo.path);
                                if (storageInfo.isMounted()) {
                                    storageInfoList.add(storageInfo);
                                    // The object is already in the list, so setting this after add
                                    // is still seen. If the invoke throws, the entry stays with
                                    // isRemoveable false.
                                    storageInfo.isRemoveable = (Boolean) isRemovable.invoke(storageVolume);
                                }
                            } catch (Exception e) {
                            }
                            try {
                                // mMaxFileSize is read even for volumes that were not added; on
                                // failure it stays 0.
                                Field mMaxFileSizeField = storageVolume.getClass().getDeclaredField("mMaxFileSize");
                                mMaxFileSizeField.setAccessible(true);
                                long mMaxFileSize = mMaxFileSizeField.getLong(storageVolume);
                                storageInfo.mMaxFileSize = mMaxFileSize;
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        storageInfoList.trimToSize();
        return storageInfoList;
    }

    /**
     * Describes one volume: its path, whether it is removable, the value of its mMaxFileSize field
     * and its state string.
     */
    public static class StorageInfo {
        public String path;
        public boolean isRemoveable;
        public long mMaxFileSize;
        public String state;

        public StorageInfo(String path) {
            this.path = path;
        }

        public boolean isMounted() {
            // Compares against the literal "mounted", which is the value of
            // Environment.MEDIA_MOUNTED; a null state counts as not mounted.
            return "mounted".equals(state);
        }
    }
}
