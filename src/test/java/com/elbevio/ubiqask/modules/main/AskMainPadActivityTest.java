package com.elbevio.ubiqask.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evrirex.common.resources.ShadowDrawableInflater;
import android.os.Bundle;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import standin.api.ApiServer;

/** The tablet home as its callers open it (the app runs on tablets only): its start tab, a tab switch, the user it loads. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AskMainPadActivityTest {

    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void homeOpensOnTheStudyTabAndSwitchesToSettings() throws Exception {
        MainScreens.login(server, "main-1.n1");
        int asked = server.count("/api/mathat/user/info");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));

        assertEquals(R.id.navigation_study_home, main.navController.getCurrentDestination().getId());
        MainScreens.await("user info asked", () -> server.count("/api/mathat/user/info") > asked);
        MainScreens.await("study tab greetings asked", () -> server.count("/api/mathat/voiceChat/greeting/recommend") > 0);

        main.findViewById(R.id.navigation_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_ask_setting, main.navController.getCurrentDestination().getId());
        assertFalse(main.isFinishing());
    }
}
