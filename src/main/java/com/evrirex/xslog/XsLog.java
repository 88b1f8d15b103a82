/*
 * Keeps all of its state in static fields, so init must run first; until then w, f and s return
 * without doing anything. w and f are synchronized on the class and share sQueued, which counts
 * the lines in the cache file. s renames and prepares files under the same class lock, then hands
 * the actual sending to a single background thread.
 */
package com.evrirex.xslog;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 分类日志文件：w把{"f":类型,"c":内容}一行追加到本进程缓存文件，f把缓存转入上传目录当天的
 * "yyyy-MM-dd.txt"，s把指定日期的文件交给发送任务（当天文件先改名为副本，之后的日志写入新文件）。
 */
public class XsLog {

    private static final String TAG = "XsLog";
    private static final String CACHE_FILE = "cache.log";

    private static XsLogConfig sConfig;
    private static boolean sDebug;
    /**
     * Number of lines in the cache file; it grows only when an append succeeds and goes back to
     * zero only when f has moved the cache.
     */
    private static int sQueued;
    /**
     * A single thread runs send tasks one after another; s also refuses to queue a runnable that
     * is still marked running.
     */
    private static final ExecutorService sSender = Executors.newSingleThreadExecutor();

    public static synchronized void init(XsLogConfig config) {
        sConfig = config;
        new File(config.getCachePath()).mkdirs();
        new File(config.getPath()).mkdirs();
        // Counting lines already in the cache lets entries left by an earlier run still count
        // toward maxQueue.
        sQueued = countLines(cacheFile());
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    private static File cacheFile() {
        return new File(sConfig.getCachePath(), CACHE_FILE);
    }

    private static String today() {
        // Locale.US keeps the digits ASCII, so file names match the date strings passed to s. A
        // new formatter is made on each call, so no instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static int countLines(File file) {
        byte[] bytes = read(file);
        int n = 0;
        // Each entry written by w ends in exactly one newline, and a UTF-8 multi-byte character
        // never contains the byte 0x0A, so this count equals the number of entries.
        for (byte b : bytes) {
            if (b == '\n') {
                n++;
            }
        }
        return n;
    }

    /**
     * 写一条日志，缓存条数达到maxQueue时自动f()
     */
    public static synchronized void w(String data, int type) {
        if (sConfig == null || data == null) {
            return;
        }
        // JSONObject escapes line breaks inside data, so one entry always takes exactly one line.
        JSONObject line = new JSONObject();
        try {
            line.put("f", type);
            line.put("c", data);
        } catch (JSONException e) {
            return;
        }
        if (append(cacheFile(), (line.toString() + "\n").getBytes(StandardCharsets.UTF_8))) {
            sQueued++;
        }
        if (sDebug) {
            Log.d(TAG, "w type=" + type + " queued=" + sQueued);
        }
        // With the default maxQueue of 1000, the 1000th successful write moves the cache at once.
        if (sQueued >= sConfig.getMaxQueue()) {
            f();
        }
    }

    /**
     * 把缓存转入上传目录当天的文件
     */
    public static synchronized void f() {
        if (sConfig == null) {
            return;
        }
        File cache = cacheFile();
        byte[] bytes = read(cache);
        // The cache is deleted only when the append succeeds, so a failed move leaves the entries
        // for the next f. An empty cache is not moved, but the upload folder is still trimmed.
        if (bytes.length > 0 && append(new File(sConfig.getPath(), today() + ".txt"), bytes)) {
            cache.delete();
            sQueued = 0;
        }
        trimFiles();
    }

    private static void trimFiles() {
        // Every file in the upload folder counts, .copy files included. The oldest by modification
        // time are deleted until maxFile remain; with maxFile 100 and 103 files, the 3 oldest go.
        File[] files = new File(sConfig.getPath()).listFiles();
        if (files == null || files.length <= sConfig.getMaxFile()) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - sConfig.getMaxFile(); i++) {
            files[i].delete();
        }
    }

    /**
     * 发送指定日期（yyyy-MM-dd）的日志；上一次发送未结束时忽略
     */
    public static void s(String[] dates, final XslogSendLogRunnable runnable) {
        if (sConfig == null || dates == null || runnable == null) {
            return;
        }
        final List<File> sendFiles = new ArrayList<>();
        final File lastLog = new File(sConfig.getPath(), today() + ".txt");
        // Renaming and preparing under the class lock keeps them from interleaving with w and f
        // appending to today's file; the sending itself runs outside the lock.
        synchronized (XsLog.class) {
            if (runnable.isRunning()) {
                return;
            }
            File[] files = new File(sConfig.getPath()).listFiles();
            if (files == null) {
                return;
            }
            for (String date : dates) {
                for (File file : files) {
                    String name = file.getName();
                    // A file is picked when its name starts with the given date string and ends in
                    // .txt, so earlier .copy files are never picked again.
                    if (!name.startsWith(date) || !name.endsWith(".txt")) {
                        continue;
                    }
                    // Today's file is renamed before sending, so the next f appends to a fresh
                    // file and the sender reads a file that nothing writes any more; if the rename
                    // fails, that file is left out.
                    if (name.equals(lastLog.getName())) {
                        File copy = new File(file.getParent(), name + System.currentTimeMillis() + ".copy");
                        if (file.renameTo(copy)) {
                            sendFiles.add(copy);
                        }
                    } else {
                        sendFiles.add(file);
                    }
                }
            }
            if (sendFiles.isEmpty()) {
                return;
            }
            // prepare marks the runnable running inside the lock, so a second s with the same
            // runnable stops at the isRunning check.
            runnable.prepare(lastLog, sendFiles);
        }
        sSender.execute(runnable);
    }

    private static boolean append(File file, byte[] bytes) {
        OutputStream os = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Opens in append mode, creating the file if needed. Any IOException is logged and
            // reported as false, so callers keep their state unchanged.
            os = new FileOutputStream(file, true);
            os.write(bytes);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "append " + file + " failed", e);
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static byte[] read(File file) {
        if (!file.isFile()) {
            return new byte[0];
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file's length and the loop reads until it is full or
            // the stream ends; if fewer bytes arrive, copyOf trims the buffer to those read. A
            // missing file, a directory or a read error all give an empty array.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return off == bytes.length ? bytes : Arrays.copyOf(bytes, off);
        } catch (IOException e) {
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
