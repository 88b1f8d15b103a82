/*
 * Writes formatted log, event and statistics lines to one text file in a talHyLog folder whose
 * location comes from HybridFileUtil.getExternalFilePath. init must run first to fix the path;
 * until then every write returns without touching the disk. Each write opens the file, writes,
 * flushes and closes it, creating the folder and the file first if they are missing.
 */
package com.garrora.evrirex.hybrid.log;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.evrirex.hybrid.utils.HybridDeviceUtil;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class HybridFileWriter {

    private static final String STATISTICS = "[STATISTICS]";
    private static final String EVENT = "[EVENT]=====";
    private static final String LOG = "[LOG]=======";
    /**
     * Stays null until init runs; write checks it before each use.
     */
    private static String LOCAL_PATH;

    static void init(Context context) {
        String talLog = "talHyLog";
        LOCAL_PATH = HybridFileUtil.getExternalFilePath(context, talLog) + File.separator + "hybridLog.txt";
    }

    static void writeLog(String tag, String log) {
        String contentLog = format(LOG, tag, log);
        write(contentLog);
    }

    static void writeST(String log) {
        String contentST = format(STATISTICS, "S", log);
        write(contentST);
    }

    static void writeEvent(String log) {
        String contentEvent = format(EVENT, "T", log);
        write(contentEvent);
    }

    private static void write(String content) {
        try {
            if (TextUtils.isEmpty(LOCAL_PATH)) {
                return;
            }
            File log = new File(LOCAL_PATH);
            if (!log.getParentFile().exists()) {
                //noinspection ResultOfMethodCallIgnored
                log.getParentFile().mkdirs();
            }
            if (!log.exists()) {
                try {
                    //noinspection ResultOfMethodCallIgnored
                    log.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Skipped when the path is a directory or the file could not be created.
            if (log.isFile()) {
                BufferedWriter bw = null;
                try {
                    // 超过大小时覆盖重写，否则追加
                    bw = new BufferedWriter(new FileWriter(log, log.length() <= 10245760L));
                    bw.write(content);
                    bw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // 拼接一行：类别 时间 标签 内容
    private static String format(String log, String tag, String content) {
        // Produces lines such as "[EVENT]===== <time> T {json} " followed by a newline. All three
        // prefixes are 12 characters long, so the columns line up.
        StringBuilder builder = new StringBuilder();
        builder.append(log).append(" ");
        long ms = System.currentTimeMillis();
        builder.append(HybridDeviceUtil.formatTime(ms)).append(" ");
        builder.append(tag).append(" ");
        builder.append(content).append(" \n");
        return builder.toString();
    }
}
