/*
 * Turns a crash record built by hand into a report map and checks how the crash is classified. The
 * tests check the event code, the log type, the trimmed thread name, the model, the root flag, the
 * version string built from SDKInfo, and the color style given to each stack frame. For an ANR,
 * only the main thread's section is taken out of the "other threads" dump.
 */
package com.evrirex.lib.monitor.xcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashUtilsTest {

    @Before
    public void setUp() {
        ContextManager.initContext(RuntimeEnvironment.getApplication());
        // The report reads the application ID and version fields from these static SDKInfo values,
        // so they are set before every test.
        SDKInfo.APPLICATION_ID = "com.evrirex.ubiqask";
        SDKInfo.VERSION_NAME = "1.00.03";
        SDKInfo.SUB_VERSION_NAME = "1000305";
    }

    /**
     * Builds a crash of the given type. The thread name has spaces around it, the activity name
     * ends with a newline, and the "other threads" dump holds a "main" section and a "worker"
     * section, so the tests can check trimming and section picking.
     */
    private CrashInfo crash(String type) {
        CrashInfo info = new CrashInfo();
        info.crashType = type;
        info.threadName = " main ";
        info.processName = "com.evrirex.ubiqask";
        info.startTime = "2024-05-06T10:00:00.000+0800";
        info.crashTime = "2024-05-06T10:01:00.000+0800";
        info.foreground = "yes";
        info.javaCrashStacktrace = "java.lang.NullPointerException: boom\n"
                + "\tat com.evrirex.ubiqask.Home.onClick(Home.java:12)\n"
                + "\tat android.view.View.performClick(View.java:7448)\n";
        Map<String, String> extras = new HashMap<>();
        extras.put("Model", "Pixel");
        extras.put("ActivityName", "com.evrirex.ubiqask.Home\n");
        extras.put("Rooted", "No");
        extras.put("other threads", "\"main\" prio=5 tid=1 Native\n"
                + "\tat com.evrirex.ubiqask.Home.load(Home.java:40)\n"
                + "\"worker\" prio=5 tid=9 Waiting\n");
        info.extras = extras;
        return info;
    }

    @Test
    public void javaCrashIsReportedWithItsClassifiedStack() {
        Map<String, Object> report = CrashUtils.setCrashInfo(crash("java"));

        // A Java crash gives event code "-101" and log type "1".
        assertEquals("-101", report.get("eventCode"));
        PostInfo post = (PostInfo) report.get("businessInfo");
        assertEquals("1", post.getLogType());
        // The spaces around " main " must be trimmed off.
        assertEquals("main", post.getErrorThread());
        assertEquals("Pixel", post.getDm());
        // The "Rooted" extra of "No" becomes "0".
        assertEquals("0", post.getIsJailbroken());
        assertEquals("1.00.03.05", post.getAppSubVer());
        List<Stack> frames = post.getStackList()[0].getStack();
        assertTrue(frames.size() >= 2);
        StringBuilder styles = new StringBuilder();
        for (Stack s : frames) {
            styles.append(s.getColorStyle()).append(':').append(s.getAnalyed().getSname()).append('\n');
        }
        // The test expects the exception line to get style 2, the frame in the app's own package
        // style 1, and the platform frame no style at all (null).
        assertTrue(styles.toString(), styles.toString().contains("2:java.lang.NullPointerException: boom"));
        assertTrue(styles.toString(), styles.toString().contains("1:at com.evrirex.ubiqask.Home.onClick(Home.java:12)"));
        assertTrue(styles.toString(), styles.toString().contains("null:at android.view.View.performClick"));
    }

    @Test
    public void anrTakesTheMainThreadSectionOfOtherThreads() {
        PostInfo post = (PostInfo) CrashUtils.setCrashInfo(crash("anr")).get("businessInfo");

        // An ANR gives log type "2" and type "ANR_EXCEPTION".
        assertEquals("2", post.getLogType());
        assertEquals("ANR_EXCEPTION", post.getType());
        // The first stack list must be the "main" section. It keeps the Home.load frame and drops
        // everything from the "worker" header onward.
        StackList main = post.getStackList()[0];
        assertEquals("main", main.getTitle());
        StringBuilder lines = new StringBuilder();
        for (Stack s : main.getStack()) {
            lines.append(s.getAnalyed().getSname()).append('\n');
        }
        assertTrue(lines.toString(), lines.toString().contains("com.evrirex.ubiqask.Home.load(Home.java:40)"));
        assertTrue(lines.toString(), !lines.toString().contains("worker"));
    }
}
