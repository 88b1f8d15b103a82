package com.evrirex.parentsmeeting.modules.launch.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.error.ErrorHistoryActivity;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;
import com.evrirex.parentsmeeting.modules.launch.login.LaunchActivity;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import standin.api.ApiServer;

/** A link from outside the app: the manifest hands it to JumpActivity, and the running app opens the page it names. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class JumpActivityTest {

    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // One server for the class; each test logs in a different user on it.
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void anAppLinkFromABrowserOpensThePageItNames() throws Exception {
        MainScreens.login(server, "jump-1.n1");
        ActivityController<AskMainPadActivity> home = Robolectric.buildActivity(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle())).setup();
        // Paused and stopped, as when the user has left the app for a browser.
        home.pause().stop();

        // The m parameter names the page route; BROWSABLE matches how a browser sends such a link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xesaitutor://xrsApp?m=gpthome/newerrorhistory"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = home.get().getPackageManager().queryIntentActivities(link, 0);
        // Exactly one activity in the manifest must answer this link, and it must be exported to
        // be reachable from other apps.
        assertEquals(1, handlers.size());
        ActivityInfo handler = handlers.get(0).activityInfo;
        assertEquals(JumpActivity.class.getName(), handler.name);
        assertTrue(handler.exported);

        // it queues the jump, brings the app forward and closes in onCreate, as a trampoline does
        ActivityController<JumpActivity> jump = Robolectric.buildActivity(JumpActivity.class,
                link.setClassName(handler.packageName, handler.name)).create();
        // The trampoline's own start goes to LaunchActivity, not to the target page.
        assertEquals(LaunchActivity.class.getName(), shadowOf(jump.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(jump.get().isFinishing());
        jump.destroy();

        // Resuming home runs the queued jump, which starts the page the m parameter named.
        home.start().resume();
        assertEquals(ErrorHistoryActivity.class.getName(), MainScreens.nextStarted(home.get()).getComponent().getClassName());
    }

    @Test
    public void aSignInLinkWithoutAUserIdOpensThePageForTheSignedInUser() throws Exception {
        MainScreens.login(server, "jump-2.n1");
        ActivityController<AskMainPadActivity> home = Robolectric.buildActivity(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle())).setup();
        home.pause().stop();

        // Adds l=1 and no user ID; the page still opens for the signed-in user.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xesaitutor://xrsApp?m=gpthome/newerrorhistory&l=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setClass(home.get(), JumpActivity.class);
        ActivityController<JumpActivity> jump = Robolectric.buildActivity(JumpActivity.class, link).create();
        assertEquals(LaunchActivity.class.getName(), shadowOf(jump.get()).getNextStartedActivity().getComponent().getClassName());
        jump.destroy();

        home.start().resume();
        assertEquals(ErrorHistoryActivity.class.getName(), MainScreens.nextStarted(home.get()).getComponent().getClassName());
    }

    @Test
    public void aWebLinkOpensOnlyTheAppsOwnSitesInTheBrowser() throws Exception {
        MainScreens.login(server, "jump-3.n1");
        ActivityController<AskMainPadActivity> home = Robolectric.buildActivity(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle())).setup();
        home.pause().stop();

        // Two links in a row: an http address on evrirex.cn and an https topic page on
        // evrirex.com.
        for (String site : new String[]{"http://evrirex.cn/news", "https://topic.evrirex.com/app/t-1"}) {
            // Uri.encode keeps each address, with its colon and slashes, inside the one url query
            // parameter.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://page/common/web?url=" + Uri.encode(site)))
                    .addCategory(Intent.CATEGORY_BROWSABLE).setClass(home.get(), JumpActivity.class);
            // Each jump is created and destroyed at once; only home's later start shows which link
            // took effect.
            Robolectric.buildActivity(JumpActivity.class, link).create().destroy();
        }

        home.start().resume();
        Intent page = MainScreens.nextStarted(home.get());
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The page opened is the topic address, carried as the intent's data.
        assertEquals("https://topic.evrirex.com/app/t-1", page.getDataString());
    }
}
