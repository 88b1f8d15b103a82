/*
 * Merges a JSON object into a JSON file on disk, either right away through the static saveData or
 * later when run on a worker thread. The file is read whole, parsed, merged key by key with the
 * new object, and written back in full as UTF-8 text. saveData is static synchronized, so every
 * caller in the process takes the same class lock and one read-merge-write cannot interleave with
 * another.
 */
package com.evrirex.lib.analytics.umsagent;

import com.evrirex.lib.log.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把JSON信息保存到文件：文件里已有的同名数组会追加新元素，其余键直接写入
 */
public class SaveInfo implements Runnable {

    private final JSONObject object;
    private final String path;

    public SaveInfo(JSONObject object, String path) {
        this.object = object;
        this.path = path;
    }

    @Override
    public void run() {
        saveData(object, path);
    }

    /**
     * Never throws: any failure, from file I/O to a value JSONObject rejects, is logged and
     * swallowed.
     */
    public static synchronized void saveData(JSONObject object, String path) {
        try {
            File file = new File(path);
            JSONObject saved = new JSONObject();
            // A missing or empty file starts the merge from an empty object.
            if (file.isFile() && file.length() > 0) {
                InputStream in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                int off = 0;
                int n;
                try {
                    // read may return fewer bytes than asked for, so the loop runs until the array
                    // is full or the stream ends, and off then holds the count actually read.
                    while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                        off += n;
                    }
                } finally {
                    in.close();
                }
                try {
                    saved = new JSONObject(new String(bytes, 0, off, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    LoggerFactory.getLogger("SaveInfo").e(e);
                }
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                // Arrays are appended only when both sides hold an array, and every other case
                // replaces the old value. Example: a file with a:[1], c:0 merged with a:[2], b:3
                // gives a:[1,2], c:0, b:3.
                JSONArray old = saved.optJSONArray(key);
                if (value instanceof JSONArray && old != null) {
                    JSONArray add = (JSONArray) value;
                    for (int i = 0; i < add.length(); i++) {
                        old.put(add.get(i));
                    }
                } else {
                    saved.put(key, value);
                }
            }
            File parent = file.getParentFile();
            // Missing parent directories are made before writing, so a first write into a new
            // folder still works.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Opening the stream truncates the file, and the whole merged object is then written
            // back.
            OutputStream os = new FileOutputStream(file);
            try {
                os.write(saved.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                os.close();
            }
        } catch (Exception e) {
            LoggerFactory.getLogger("SaveInfo").e(e);
        }
    }
}
