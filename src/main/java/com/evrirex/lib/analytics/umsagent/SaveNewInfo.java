/*
 * Merges a JSON object whose values are arrays into a JSON cache file, either on an executor
 * thread through run() or directly through the static saveData. saveData reads the whole file,
 * writes the incoming object as is when the file is empty, and otherwise appends to the cached
 * arrays key by key and rewrites the file. After each write, a file larger than
 * UmsConstants.MaxSizeOfCache is passed to CommonUtil.gzipEncryption, and the .gz files beside it
 * are all deleted once their total size passes UmsConstants.MaxSizeOfGzips. Every exception is
 * logged and swallowed, so callers never see one.
 */
package com.evrirex.lib.analytics.umsagent;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save Info
 */
public class SaveNewInfo implements Runnable {
    /**
     * Each value must be a JSONArray, because saveData reads every key with getJSONArray.
     */
    public JSONObject object;
    private static Logger logger = LoggerFactory.getLogger("SaveInfo");
    private String path;

    /**
     * Only stores the arguments; nothing touches the disk until run() is called.
     */
    public SaveNewInfo(JSONObject object, String path) {
        this.object = object;
        this.path = path;
    }

    @Override
    public void run() {
        saveData(object, path);
    }

    public static void saveData(JSONObject object, String path) {
        logger.d("Save cache file " + path);
        logger.d("json data " + object.toString());
        try {
            File file = new File(path);
            // Creating the file first keeps the FileInputStream below from failing on the first
            // save; a new file reads back empty and takes the plain-write branch.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                logger.i("file exist " + file.getAbsolutePath());
            }
            FileInputStream fis;
            fis = new FileInputStream(path);
            int len;
            StringBuffer strBuf;
            {
                strBuf = new StringBuffer();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] bytes = new byte[4096];
                // Reads in 4096-byte chunks until read returns -1, so the whole cache is held in
                // memory before parsing.
                while ((len = fis.read(bytes)) != -1) {
                    bos.write(bytes, 0, len);
                }
                fis.close();
                // Decoded with the platform default charset, the same one getBytes uses when
                // writing, so the text round-trips between saves.
                strBuf.append(new String(bos.toByteArray()));
            }
            if (strBuf.length() == 0) {
                FileOutputStream fos;
                // append=false truncates the file, so the file holds exactly one JSON object.
                fos = new FileOutputStream(path, false);
                fos.write(object.toString().getBytes());
                fos.flush();
                fos.close();
                logger.i("save info finshed");
            } else {
                JSONObject jsonInCache;
                try {
                    jsonInCache = new JSONObject(strBuf.toString());
                } catch (JSONException e) {
                    logger.e(e);
                    // Unparsable content is replaced by an empty object, so the rewrite below
                    // drops whatever was in the file before.
                    jsonInCache = new JSONObject();
                }
                Iterator<String> keyIter = object.keys();
                while (keyIter.hasNext()) {
                    String key = keyIter.next();
                    // A value that is not an array makes getJSONArray throw; the catch below then
                    // skips the rewrite and leaves the file unchanged.
                    JSONArray jsonArray = object.getJSONArray(key);
                    if (jsonInCache.has(key)) {
                        // Only element 0 of the incoming array is appended. Example: cache
                        // {"a":[1]} and object {"a":[2,3],"b":[4]} give {"a":[1,2],"b":[4]}.
                        jsonInCache.getJSONArray(key).put(jsonArray.get(0));
                    } else {
                        jsonInCache.put(key, object.getJSONArray(key));
                    }
                }
                FileOutputStream fos = new FileOutputStream(path,
                        false);
                fos.write(jsonInCache.toString().getBytes());
                fos.flush();
                fos.close();
            }

            // length() is read after the rewrite, so the check sees the merged size.
            if (file.length() > UmsConstants.MaxSizeOfCache) {
                CommonUtil.gzipEncryption(file);
                // 压缩后清除超过缓存大小的gz文件
                File[] gzips = file.getParentFile().listFiles(
                        new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                return pathname.getName().endsWith(".gz");
                            }
                        });
                long gzipSize = 0;
                for (File temp : gzips) {
                    gzipSize += temp.length();
                }
                // Past the limit, every .gz file in the directory is deleted, not only the oldest.
                if (gzipSize > UmsConstants.MaxSizeOfGzips) {
                    for (File temp : gzips) {
                        temp.delete();
                    }
                }

            }
        } catch (IOException e) {
            logger.e(e);
        } catch (JSONException e) {
            logger.e(e);
        } catch (Exception e) {
            logger.e(e);
        }
    }

}
