/*
 * Two-level cache of PCMData keyed by a string. An in-memory LruCache sits in front of one JSON
 * file per key under the app cache directory. addData writes both levels. getData tries memory
 * first, then falls back to reading and parsing the file without putting the result back into
 * memory. Both are synchronized on the instance, so within one cache a read never overlaps a
 * write.
 */
package com.elbevio.ubiqask.modules.text2audio.cache;

import android.util.LruCache;

import com.evrirex.common.config.FileConfig;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskLruCache {
    private LruCache<String, PCMData> memoryCache;
    private File cacheDir;

    public DiskLruCache() {
        // 初始化内存缓存
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Sizes are in KB: the maximum heap in KB divided by 8. For example, a 256 MB heap gives
        // 262144 KB and a budget of 32768 KB.
        final int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, PCMData>(cacheSize) {
            @Override
            protected int sizeOf(String key, PCMData value) {
                // Each entry is weighed by its JSON length in whole KB, rounded down. An entry
                // under 1024 bytes counts as zero and never pushes anything out. The JSON is
                // rebuilt on every size check.
                return value.getJson().getBytes().length / 1024;
            }
        };

        // 初始化文件缓存目录
        String cacheDirPath = getInternalAppCacheDirPath() + File.separator + FileConfig.savePathVoiceDir;
        cacheDir = XesFileUtils.createOrExistsDirForFile(cacheDirPath);
    }

    public boolean hasCacheData(String messageUUID) {
        PCMData pcmData = getData(messageUUID);
        // An entry counts only if it holds at least one chunk. On a memory miss this re-reads and
        // parses the file on every call.
        return pcmData != null && pcmData.getPcmDatas() != null && pcmData.getPcmDatas().size() > 0;
    }

    public synchronized void addData(String key, PCMData pcmdata) {
        putPCMDataToMemoryCache(key, pcmdata);
        putPCMDataToFileCache(key, pcmdata);
    }

    public synchronized PCMData getData(String key) {
        // Try to retrieve data from memory cache
        PCMData pcmData = getPCMDataFromMemoryCache(key);
        if (pcmData != null) {
            return pcmData;
        }

        // If data is not available in memory cache, retrieve it from file cache
        pcmData = getPCMDataFromFileCache(key);
        return pcmData;
    }

    private void putPCMDataToMemoryCache(String key, PCMData pcmData) {
        memoryCache.put(key, pcmData);
    }

    private PCMData getPCMDataFromMemoryCache(String key) {
        return memoryCache.get(key);
    }

    private void putPCMDataToFileCache(String key, PCMData pcmData) {
        // The key is used directly as the file name, so it must be a valid file name with no path
        // separators.
        String fileName = key + ".json";
        String jsonString = pcmData.getJson();

        File outputFile = new File(cacheDir, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(outputFile);
            // Writes the full JSON and replaces any earlier file for the key. An IOException is
            // only printed, which leaves the memory level updated but the disk level not.
            fileOutputStream.write(jsonString.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private PCMData getPCMDataFromFileCache(String key) {
        String fileName = key + ".json";

        File inputFile = new File(cacheDir, fileName);
        if (!inputFile.exists()) {
            return null;
        }

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(inputFile);
            // The whole file is read into one buffer sized from its length and decoded with the
            // platform charset, matching getBytes in the write path.
            byte[] buffer = new byte[(int) inputFile.length()];
            fileInputStream.read(buffer);
            String jsonString = new String(buffer);
            return GsonUtils.fromJson(jsonString, PCMData.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an IOException; a missing file returns null earlier.
        return null;
    }


    private String getInternalAppCacheDirPath() {
        return ContextManager.getApplication().getCacheDir().getAbsolutePath();
    }

}
