/*
 * Opens the practice records list by its route on the tablet-landscape configuration, rebuilds it
 * through recreate, and checks that its back button still finishes it. Before each test the router
 * is pointed at this application; after each test, endStart hands back the start state.
 */
package com.elbevio.ubiqask.modules.main.home.training;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The practice records' list page, opened by its route. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class TrainingListActivityTest {

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // The returned server is not kept, because this test checks no requests.
        MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        // Runs before each test because the router's context is a process-wide static. It is set
        // by reflection to the test application, so the route below resolves in this app.
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
    }

    /** Turned, the page is made again from its saved state; its back button still closes it. */
    @Test
    public void theBackButtonClosesARecreatedPage() throws Exception {
        ActivityController<TrainingListActivity> list = Robolectric.buildActivity(TrainingListActivity.class,
                MainScreens.route("/gpthome/traininglist/xrsmodule", new Bundle())).setup();
        // Destroys the activity and builds a new instance from its saved state; get() below
        // returns that new instance, so the tap hits the recreated page.
        list.recreate();
        MainScreens.tap(list.get().findViewById(R.id.toolbar_menu));
        assertTrue(list.get().isFinishing());
    }
}
