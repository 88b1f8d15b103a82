/*
 * Tests that LogcatUtil hands each log to the installed handler as level, tag, message and key,
 * with extra parameters formatted into the message. An overlong message is cut to its head and
 * tail. Because LogcatUtil.INSTANCE is shared, tearDown removes the handler and turns logcat off
 * after each test.
 */
package com.garrora.znxx.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogcatUtilTest {

    private final List<String> logged = new ArrayList<>();

    @After
    public void tearDown() {
        LogcatUtil.INSTANCE.setLogHandler(null);
        LogcatUtil.INSTANCE.setEnableLogcat(false);
    }

    @Test
    public void logsReachTheHandlerWithLevelTagAndKey() {
        LogcatUtil.INSTANCE.setLogHandler((level, tag, msg, key) -> logged.add(level.getValue() + "|" + tag + "|" + msg + "|" + key));
        LogcatUtil.INSTANCE.setEnableLogcat(true);
        LogcatUtil.INSTANCE.printLog(LogLevel.WARN, "Net", "k1", "timeout");
        // With the parameter form, the message becomes one "\nParam[i] = value\n" line per
        // argument, with null printed as "null". The null key reaches the handler as null, and the
        // level arrives as its one-letter value.
        LogcatUtil.INSTANCE.printLog(LogLevel.INFO, "Net", null, "a", null);
        assertEquals(List.of("w|Net|timeout|k1", "i|Net|\nParam[0] = a\nParam[1] = null\n|null"), logged);
    }

    @Test
    public void overlongMessagesKeepOnlyHeadAndTail() {
        LogcatUtil.INSTANCE.setLogHandler((level, tag, msg, key) -> logged.add(msg));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20000; i++) {
            sb.append((char) ('a' + i % 26));
        }
        // The handler is called here without setEnableLogcat(true). The 20000 cycling letters
        // arrive as the first 500, a "-", and the last 500 from index 19500: 1001 characters in
        // all.
        LogcatUtil.INSTANCE.printLog(LogLevel.ERROR, "T", null, sb.toString());
        String msg = logged.get(0);
        assertEquals(500 + 1 + 500, msg.length());
        assertEquals(sb.substring(0, 500) + "-" + sb.substring(19500), msg);
    }
}
