/*
 * Checks the teen-mode date flags kept in ShareDataManager. A saved impose date counts until it is
 * cleared. A stored date other than the current day counts for neither flag, and
 * teenModeDialogShow makes the dialog flag count.
 */
package com.elbevio.ubiqask.modules.teenmode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.cache.CacheSDKManager;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.cache.MmkvManager;
import com.evrirex.lib.framework.are.ContextManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Uses a plain Application, so setUp initialises the context, the cache and MMKV itself before
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TeenModeDataManagerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Context first: the cache and MMKV setup below are given the same application.
        ContextManager.initContext(app);
        CacheSDKManager.init(app, null);
        MmkvManager.initMMKV(app);
        // Clears the shadowed storage so a value saved by one test does not reach the next.
        ShadowMMKV.reset();
    }

    @Test
    public void imposedTodayUntilCleared() {
        TeenModeDataManager.saveTeenImposeModeDate();
        // Saving writes the current day, so the check passes within the same test.
        assertTrue(TeenModeDataManager.isTeenModeImposeDate());
        TeenModeDataManager.clearTeenImposeModeDate();
        assertFalse(TeenModeDataManager.isTeenModeImposeDate());
    }

    @Test
    public void anotherDayDoesNotCount() {
        // A date long past is written straight into storage, bypassing the manager, so only the
        // day comparison decides the result.
        ShareDataManager.getInstance().put(TeenModeDataManager.SP_USER_TEEN_MODE_DATE, "2000-01-01", ShareDataManager.SHAREDATA_NOT_CLEAR);
        assertFalse(TeenModeDataManager.isTeenModeImposeDate());
        ShareDataManager.getInstance().put(TeenModeDataManager.SP_USER_TEEN_MODE_DIALOG, "2000-01-01", ShareDataManager.SHAREDATA_NOT_CLEAR);
        assertFalse(TeenModeDataManager.isTeenModeDialogShow());
        // Overwrites the stored dialog date, so the flag counts again.
        TeenModeDataManager.teenModeDialogShow();
        assertTrue(TeenModeDataManager.isTeenModeDialogShow());
    }
}
