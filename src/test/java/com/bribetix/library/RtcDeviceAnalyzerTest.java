/*
 * Checks that RtcDeviceAnalyzer.start logs its findings under the tag "Omni-GlobalHolder" unless a
 * stored preference turns the report off; ShadowLog captures the log lines the assertions count.
 */
package com.bribetix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Device analysis reports what it found, unless the stored switch turns it off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RtcDeviceAnalyzerTest {
    private static List<ShadowLog.LogItem> reports() {
        return ShadowLog.getLogsForTag("Omni-GlobalHolder");
    }

    @Test
    public void analysisIsReportedUnlessSwitchedOff() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is stored before start reads it; the value 1
        // under this key is what turns the report off here.
        context.getSharedPreferences(RtcDeviceAnalyzer.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putInt(RtcDeviceAnalyzer.SP_KEY_DEVICE_ANALYZER_SHELL_TOP_CMD, 1).commit();
        new RtcDeviceAnalyzer().start(context);
        assertEquals(0, reports().size());

        // With the preferences cleared the switch is gone, so the second run logs exactly one
        // entry naming the top command.
        context.getSharedPreferences(RtcDeviceAnalyzer.SP_FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        new RtcDeviceAnalyzer().start(context);
        assertEquals(1, reports().size());
        assertTrue(reports().get(0).msg.contains("mShellTopCmd='top"));
    }
}
