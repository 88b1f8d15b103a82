/*
 * Checks that opening PATH through EvriRexRouter.startModule starts TopicH5Activity with the "url"
 * extra unchanged. The app's servers are pointed at a local ApiServer once per class, the router
 * gets the current application each test, and the JVM crash handler is restored after each.
 */
package com.elbevio.aitutor.modules.call.h5topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.elbevio.meta.MetaApplicationTest;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.api.ApiServer;

/** The H5 topic page under the router path its callers open, with the page address they send. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class TopicH5ActivityTest {

    private static final String PATH = "/gptcall/h5topic/xrsmodule";
    private static ApiServer api;
    private Application app;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Runs before any application is built, so the app's server settings read the local API's
        // address.
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void router() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a new application, so the router launcher's static context is set to it
        // before routing.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    /**
     * The page itself is not built here: its web view's loading ProgressBar needs a framework drawable
     * that Robolectric cannot inflate in this build.
     */
    @Test
    public void theRouterPathOpensThePageWithTheUrlSent() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("url", api.url("/h5/topic?sprint=1"));
        EvriRexRouter.startModule(app, PATH, extras);
        Intent next = null;
        // Routing may complete on a posted message or another thread, so the loop idles the main
        // looper every 10 ms for up to 5 seconds until a started activity shows up.
        long end = System.currentTimeMillis() + 5000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no screen started", next);
        // The started component is looked up in the package manager and the activity name it
        // declares is compared.
        assertEquals(TopicH5Activity.class.getName(), app.getPackageManager().getActivityInfo(next.getComponent(), 0).name);
        assertEquals(api.url("/h5/topic?sprint=1"), next.getStringExtra("url"));
    }
}
