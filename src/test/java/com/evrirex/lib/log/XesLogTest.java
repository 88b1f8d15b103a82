/*
 * Sets up XesLogManager to write log files into the cache directory, logs one tagged message, and
 * then polls today's log file until the message shows up. The line must be written as
 * "I/nextapplog_" followed by the tag, then the message and the extra value joined by a semicolon,
 * and the file must be listed by getAllLogFiles.
 */
package com.evrirex.lib.log;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrirex.lib.log.newlog.XesConsolePrinter;
import com.evrirex.lib.log.newlog.XesLogConfig;
import com.evrirex.lib.log.newlog.XesLogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XesLogTest {

    @Test
    public void taggedMessagesGoToTodaysLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "xeslog");
        // Turns on logging and file output, sends the files to the test's cache folder, and keeps
        // them for 14 days (14 x 24 x 60 x 60 x 1000 ms).
        XesLogManager.init(XesLogConfig.Build.newBuild().enable(true).enableLog2File(true)
                .logpatch(dir.getPath()).retentionTime(14L * 24 * 60 * 60 * 1000).build(), new XesConsolePrinter());

        // Logs at info level with tag "pay", message "paid" and the extra value 3.
        XesLog.it("pay", "paid", 3, null);

        // Log files are named after the day's date in yyyy-MM-dd form with a .txt extension.
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".txt");
        String text = "";
        // The file may appear or grow after the call returns, so the test re-reads it every 20 ms,
        // up to 100 times (about 2 seconds), until the message shows up.
        for (int i = 0; i < 100 && !text.contains("paid"); i++) {
            Thread.sleep(20);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains("I/nextapplog_pay: paid;3"));
        assertTrue(XesLog.getAllLogFiles().contains(file));
    }
}
