/*
 * Stores valueCount files per key, named key.0, key.1 and so on, in one directory; an Editor
 * writes them and a Snapshot reads them. An Editor writes to key.i.tmp files, and commit renames
 * them over the live files, so a reader never opens a half-written value. The editing set allows
 * one Editor per key at a time. After each commit the directory is trimmed to maxSize, oldest
 * files first, and get treats an entry older than expireTime, measured from key.0's modification
 * time, as absent.
 */
package com.evrirex.lib.cache.disc;

import com.evrirex.lib.cache.been.CacheKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 磁盘缓存：每个key的第i个值保存为"key.i"文件；总大小超过maxSize时先删除最早写入的文件，
 * expireTime>0时超过该时长的条目视为不存在。
 */
public final class DiskLruCache {

    /**
     * Keys are 1 to 120 lowercase letters, digits, _ or -, so a key never contains the dot that
     * separates it from the index.
     */
    private static final Pattern LEGAL_KEY = Pattern.compile("[a-z0-9_-]{1,120}");

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final long expireTime;
    /**
     * Keys with an open Editor; edit adds a key and completeEdit removes it.
     */
    private final Set<String> editing = new HashSet<>();

    private DiskLruCache(File directory, int valueCount, long maxSize, long expireTime) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.expireTime = expireTime;
    }

    /**
     * @param appVersion 版本变化时清空缓存
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize, long expireTime)
            throws IOException {
        if (directory == null || valueCount <= 0) {
            throw new IllegalArgumentException("directory == null or valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize, expireTime);
        // A missing version.N file means the directory was never set up for this app version.
        // Every file, including older version files, is deleted and a new marker is written.
        // Example: moving from version 3 to 4 finds no version.4 and empties the directory.
        File version = new File(directory, "version." + appVersion);
        if (!version.exists()) {
            cache.delete();
            directory.mkdirs();
            new FileOutputStream(version).close();
        }
        return cache;
    }

    private static void checkKey(String key) {
        if (key == null || !LEGAL_KEY.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: " + key);
        }
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /**
     * An entry counts only when all valueCount files exist. Trimming can delete some of an entry's
     * files, after which get returns null for it.
     */
    private boolean complete(String key) {
        for (int i = 0; i < valueCount; i++) {
            if (!file(key, i).exists()) {
                return false;
            }
        }
        return true;
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkKey(key);
        if (!complete(key)) {
            return null;
        }
        long now = System.currentTimeMillis();
        // Expiry uses only key.0's last-modified time, set when its tmp file was written before
        // commit. An expired entry is deleted on read.
        if (expireTime > 0 && now - file(key, 0).lastModified() > expireTime) {
            remove(key);
            return null;
        }
        // Snapshot keeps these open streams and has no close method, so the caller must close each
        // one.
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(file(key, i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
            return null;
        }
        return new Snapshot(ins);
    }

    public Editor edit(CacheKey key) throws IOException {
        return edit(key.getKey());
    }

    /**
     * 同一key正在编辑时返回null
     */
    public synchronized Editor edit(String key) throws IOException {
        checkKey(key);
        // add returns false when the key already has an open Editor, which gives the null result.
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkKey(key);
        boolean removed = false;
        // Returns true if at least one of the key's files existed. A file that exists but cannot
        // be deleted throws IOException.
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            if (f.exists()) {
                if (!f.delete()) {
                    throw new IOException("failed to delete " + f);
                }
                removed = true;
            }
        }
        return removed;
    }

    /**
     * 缓存写入都是即时落盘的，这里只做容量裁剪
     */
    public synchronized void flush() throws IOException {
        trimToSize();
    }

    /**
     * 删除缓存目录下所有文件
     */
    public synchronized void delete() throws IOException {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && !f.delete()) {
                    throw new IOException("failed to delete " + f);
                }
            }
        }
    }

    /**
     * Totals the size of every file in the directory, version and tmp files included, then deletes
     * files oldest first by lastModified until the total is at most maxSize. Example: with maxSize
     * 100 and files of 60 and then 50 bytes, the total is 110, so the older 60-byte file goes and
     * 50 remains. A maxSize of 0 or less turns trimming off.
     */
    private void trimToSize() {
        if (maxSize <= 0) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= maxSize) {
                break;
            }
            String name = f.getName();
            // The version marker and in-progress tmp files are never deleted here, although their
            // size still counts.
            if (name.startsWith("version.") || name.endsWith(".tmp")) {
                continue;
            }
            size -= f.length();
            f.delete();
        }
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        // On commit, each existing tmp file replaces key.i, and an index with no tmp file keeps
        // its old value. On abort, every tmp file is deleted.
        try {
            for (int i = 0; i < valueCount; i++) {
                File tmp = editor.tmp(i);
                if (success && tmp.exists()) {
                    File dst = file(editor.key, i);
                    if (dst.exists()) {
                        dst.delete();
                    }
                    // A failed rename throws, and the finally block still frees the key.
                    if (!tmp.renameTo(dst)) {
                        throw new IOException("failed to commit " + dst);
                    }
                } else {
                    tmp.delete();
                }
            }
        } finally {
            // The key is freed even when a rename throws, so a later edit can start.
            editing.remove(editor.key);
        }
        if (success) {
            trimToSize();
        }
    }

    public final class Snapshot {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }
    }

    public final class Editor {
        private final String key;
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        private File tmp(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        /**
         * Each call opens a new stream on key.index.tmp and truncates anything written there
         * before; the caller closes it.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            if (done) {
                throw new IllegalStateException("editor already closed");
            }
            return new FileOutputStream(tmp(index));
        }

        /**
         * Setting done stops newOutputStream from handing out more streams before the tmp files
         * are published.
         */
        public void commit() throws IOException {
            done = true;
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            done = true;
            completeEdit(this, false);
        }
    }
}
