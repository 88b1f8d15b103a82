/*
 * Launches LaunchActivity under Robolectric against the ApiServer returned by
 * MetaApplicationTest.prepareStart, stops it, and checks both the setPop requests the server
 * counted and what ends up in the experience shared preferences. Every test first marks the build
 * as non-release, empties MMKV storage and gives the router a context, and endStart runs after
 * each one. One test seeds a questionnaire whose ad is on and expects exactly one report plus the
 * stored reply. The other clears the store and expects no report and no writes.
 */
package com.evrirex.parentsmeeting.modules.launch.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.CommonBussSpUtils;
import com.evrirex.lib.cache.ShadowMMKV;

import org.json.JSONObject;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/**
 * The launch screen reports a questionnaire ad that is still on when it stops, and keeps the ad's
 * next status the server answers.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class,
        instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class LaunchExperienceReportTest {

    // Request path the server counts. The server lives for the whole class, so the tests compare
    // counts before and after rather than absolute totals.
    private static final String SET_POP = "/api/mathat/user/setPop";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Created once per class and kept in a static field, so requests from earlier tests remain
        // in its counts and log.
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        // Pairs with prepareStart and runs after every test.
        MetaApplicationTest.endStart();
    }

    @Before
    public void freshInstall() throws Exception {
        // A debug build: hosts outside the release white list (here 127.0.0.1) pass hostname checks.
        AppConfig.isPulish = false;
        // Empties the shadowed MMKV storage so no state carries over from an earlier test.
        ShadowMMKV.reset();
        // Sets the static mContext field of the router's internal class, which is loaded by name,
        // to the test application.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @Test
    public void stoppingWithTheAdOnReportsItAndKeepsTheNextStatus() throws Exception {
        MainScreens.nextStarted(MainScreens.agreedFirstStart());
        SharedPreferences sp = CommonBussSpUtils.getExperienceBeanSp();
        // Ad status 1 and pop status 0. commit() writes synchronously, so the activity sees the
        // value as soon as it starts.
        sp.edit().putString("ExperienceQuestionnaireBean", "{\"ad\":{\"status\":1},\"pop\":{\"status\":0}}").commit();
        // Baseline for the one-request delta asserted below.
        int before = server.count(SET_POP);

        // setup() drives create, start and resume. Idling the main looper runs the posted launch
        // work before pause and stop.
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        ShadowLooper.idleMainLooper();
        controller.pause().stop();

        // The report and its answer arrive asynchronously. The loop polls for up to 15 s until
        // SetExperienceBean is written (-1 means not yet), idling the looper in 10 ms slices and
        // sleeping so background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (sp.getInt("SetExperienceBean", -1) < 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(before + 1, server.count(SET_POP));
        // reduce((a, b) -> b) keeps the last setPop request received. get() throws if there is
        // none.
        ApiServer.Received sent = server.received().stream().filter(r -> r.path.equals(SET_POP))
                .reduce((a, b) -> b).get();
        JSONObject body = new JSONObject(sent.body);
        assertEquals(2, body.getInt("popType"));
        assertEquals(0, body.getInt("status"));
        // 2 is the next status the server answered, kept in the preferences.
        assertEquals(2, sp.getInt("SetExperienceBean", -1));
    }

    @Test
    public void noStoredQuestionnaireSendsNoReport() throws Exception {
        CommonBussSpUtils.getExperienceBeanSp().edit().clear().commit();
        int before = server.count(SET_POP);
        Robolectric.buildActivity(LaunchActivity.class).setup().pause().stop();
        // There is no event to wait for, so the test advances 500 ms of looper time and sleeps 300
        // ms of real time to give a stray request a chance to arrive before the count is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Thread.sleep(300);
        assertEquals(before, server.count(SET_POP));
        // Stopping without a stored questionnaire must not write anything into the store.
        assertTrue(CommonBussSpUtils.getExperienceBeanSp().getAll().isEmpty());
    }
}
