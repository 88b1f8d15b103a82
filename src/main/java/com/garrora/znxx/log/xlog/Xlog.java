/*
 * Appends formatted log lines to a per-day file and can echo them to the Android console.
 * appenderOpen sets the level and directory. log then filters, formats and writes through
 * writer(), which picks the day's file, rolls past full ones and reopens when the target changes.
 * Every file operation holds the object's lock, and no file is written until appenderOpen supplies
 * a directory.
 */
package com.garrora.znxx.log.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File appender: lines "[L][yyyy-MM-dd HH:mm:ss.SSS][tag] msg" go to
 * logDir/namePrefix_yyyyMMdd.xlog; when a file passes the size cap the next one gets a _1, _2 ...
 * suffix. Messages below the opened level are dropped.
 */
public class Xlog implements Log.LogImp {

    /**
     * Indexed by the level after it is clamped to 0..5.
     */
    private static final String LEVELS = "VDIWEF";

    private int level = Log.LEVEL_VERBOSE;
    private String logDir;
    private String namePrefix;
    private boolean consoleOpen;
    private long maxFileSize;
    private Writer writer;
    private File current;

    @Override
    public synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        // Dropping the old writer makes the next log call open a file in the new directory.
        appenderClose();
        this.level = level;
        this.logDir = logDir;
        this.namePrefix = namePrefix;
    }

    @Override
    public synchronized void log(int level, String tag, String msg) {
        if (level < this.level) {
            return;
        }
        if (consoleOpen) {
            // Level n becomes Android priority n + 2, capped at ASSERT; for example, level 3 gives
            // 5, Android's WARN.
            android.util.Log.println(Math.min(android.util.Log.ASSERT, level + 2), tag, String.valueOf(msg));
        }
        if (logDir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try {
            writer().write("[" + LEVELS.charAt(Math.max(0, Math.min(5, level))) + "][" + time + "][" + tag + "] " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    private Writer writer() throws IOException {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(logDir, namePrefix + "_" + day + ".xlog");
        // The length is measured on disk, so buffered lines that are not yet flushed are not
        // counted. With a 1024-byte cap, a 2000-byte base file and a 500-byte _1 file, the line
        // goes to _1.
        for (int i = 1; maxFileSize > 0 && file.length() >= maxFileSize; i++) {
            file = new File(logDir, namePrefix + "_" + day + "_" + i + ".xlog");
        }
        // A new day or a rollover changes the path, so the old writer is closed and the new file
        // is opened for appending.
        if (writer == null || !file.equals(current)) {
            appenderClose();
            file.getParentFile().mkdirs();
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));
            current = file;
        }
        return writer;
    }

    @Override
    public synchronized void appenderClose() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    @Override
    public synchronized void appenderFlush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    @Override
    public void setMaxFileSize(long size) {
        maxFileSize = size;
    }
}
