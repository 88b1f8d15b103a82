package com.evrirex.common.logerhelper.matrix;

import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The CPU name read from this machine's /proc/cpuinfo, whose first line numbers core 0. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class CpuManagerTest {

    @Test
    public void theNameIsNotTheNumberOfTheFirstCore() {
        assertNotEquals("0", CpuManager.getCpuNameWithoutCache());
    }
}
