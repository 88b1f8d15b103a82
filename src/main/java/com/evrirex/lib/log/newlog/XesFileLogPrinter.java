/*
 * Appends log lines to one text file per day under a directory, doing all file work on a single
 * background thread. getInstance keeps one shared printer and swaps it for a new one, shutting
 * down the old thread, when a different non-null path is passed. Building a printer queues a
 * cleanup of expired files before any write. print stamps the time on the caller's thread and
 * queues write, which makes the directory, picks the day's file and appends one UTF-8 line.
 */
package com.evrirex.lib.log.newlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 文件日志：按天写入"日志目录/yyyy-MM-dd.txt"，超过保留时长的日志文件在创建时删除。写文件在单线程中进行。
 */
public class XesFileLogPrinter implements XesLogPrinter {

    private static XesFileLogPrinter sInstance;

    private final String mLogPath;
    private final long mRetentionTime;
    /**
     * One worker thread runs the tasks in the order they were queued, so the cleanup runs first
     * and the lines land in print order without locking.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private XesFileLogPrinter(String logPath, long retentionTime) {
        mLogPath = logPath;
        mRetentionTime = retentionTime;
        // Cleanup runs on the worker, not the caller, so building the printer does no disk work on
        // the calling thread.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cleanExpired();
            }
        });
    }

    public static synchronized XesFileLogPrinter getInstance(String logPath, long retentionTime) {
        // The printer is replaced only for a new non-null path; a different retentionTime with the
        // same path, or a null path once an instance exists, returns the existing printer
        // unchanged.
        if (sInstance == null || (logPath != null && !logPath.equals(sInstance.mLogPath))) {
            if (sInstance != null) {
                // After shutdown the old printer still finishes its queued writes, but any later
                // print on it is rejected and dropped.
                sInstance.mExecutor.shutdown();
            }
            sInstance = new XesFileLogPrinter(logPath, retentionTime);
        }
        return sInstance;
    }

    private void cleanExpired() {
        File[] files = mLogPath == null ? null : new File(mLogPath).listFiles();
        // A missing directory or a retention of zero or less turns cleanup off.
        if (files == null || mRetentionTime <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File f : files) {
            // Age comes from the last-modified time, so a day file that is still being written is
            // kept.
            if (f.isFile() && now - f.lastModified() > mRetentionTime) {
                f.delete();
            }
        }
    }

    @Override
    public void print(XesLogConfig config, final int type, final String tag, final String content) {
        // A printer made with a null path drops every line.
        if (mLogPath == null) {
            return;
        }
        // The time is taken here rather than in write, so a line queued behind others keeps the
        // moment it was logged.
        final long time = System.currentTimeMillis();
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    write(time, type, tag, content);
                }
            });
        } catch (RejectedExecutionException ignored) {
        }
    }

    /**
     * Indexed by level number: 2 gives V and 4 gives I, as in android.util.Log; 0, 1 and
     * out-of-range numbers are written as digits.
     */
    private static final String LEVELS = "??VDIWEA";

    private void write(long time, int type, String tag, String content) {
        File dir = new File(mLogPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date date = new Date(time);
        // The file name comes from the logged time, not the write time, e.g. a line logged at
        // 23:59:59.999 goes to that day's file even if it is written after midnight.
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + ".txt");
        // For example, type 6 writes "E" and type 9 writes "9".
        String level = type >= 0 && type < LEVELS.length() ? String.valueOf(LEVELS.charAt(type)) : String.valueOf(type);
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(date) + " " + level + "/" + tag + ": " + content + "\n";
        Writer writer = null;
        try {
            // The file is opened in append mode and closed after each line, so nothing stays
            // buffered between writes.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
            writer.write(line);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
