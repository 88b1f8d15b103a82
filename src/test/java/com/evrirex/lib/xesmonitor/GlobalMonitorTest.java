/*
 * Checks GlobalMonitor's sampling share. With every property filter set to "all" and per set to
 * "5", getMonitorConfig accepts id "10003" (ending 03, inside 00 to 04) and rejects "10013"
 * (ending 13). After each test the monitor's HandlerThread is quit and joined, and the singleton
 * is cleared, so later tests build a fresh monitor.
 */
package com.evrirex.lib.xesmonitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.HandlerThread;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.monitor.entity.MonitorPropertyEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The monitor's start filter from the property config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class GlobalMonitorTest {

    @After
    public void stopMonitorThread() throws InterruptedException {
        HandlerThread thread = XesMonitor.getMonitorThread();
        thread.quitSafely();
        thread.join();
        // Clearing sInstance stops getsInstance from handing a later test the instance that
        // carries this test's injected entity.
        ReflectionHelpers.setStaticField(GlobalMonitor.class, "sInstance", null);
    }

    @Test
    public void aFivePercentShareTakesOnlyIdsEndingIn00To04() {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        GlobalMonitor monitor = GlobalMonitor.getsInstance(app);
        // The property entity is set by reflection from JSON, so the filter under test depends
        // only on these values and not on how the monitor would otherwise load them.
        ReflectionHelpers.setField(monitor, "monitorPropertyEntity", new Gson().fromJson("{\"filter\":\"and\",\"nWork\":\"all\","
                + "\"sVer\":\"all\",\"aVer\":\"all\",\"usd\":\"all\",\"per\":\"5\",\"pFact\":\"all\"}", MonitorPropertyEntity.class));

        assertTrue(monitor.getMonitorConfig("10003"));
        assertFalse(monitor.getMonitorConfig("10013"));
    }
}
