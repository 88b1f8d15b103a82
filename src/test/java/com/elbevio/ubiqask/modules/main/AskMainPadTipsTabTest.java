package com.elbevio.ubiqask.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.tips.TrainingTipFragment;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import standin.api.ApiServer;

/** The tablet home's tips tab shows the training tips page (TrainingTipFragment) and clears the unread badge. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AskMainPadTipsTabTest {

    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // prepareStart's server is kept in the static field, so every test in the class logs in
        // against the same one.
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void tipsTabShowsTheTrainingTips() throws Exception {
        // The user must be logged in before the activity opens; login asserts the business login
        // succeeded.
        MainScreens.login(server, "main-tips.n1");
        // route returns the intent the router started from a plain activity, and open asserts that
        // it targets AskMainPadActivity before building it.
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));

        MainScreens.tap(main.findViewById(R.id.navigationTips));
        // The navigation may finish on a later looper pass, so this polls for up to 15 seconds,
        // idling the main looper between checks.
        MainScreens.await("tips page shown", () -> main.getSupportFragmentManager().findFragmentById(R.id.navfragment)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof TrainingTipFragment);
        // The destination id differs from the navigationTips view that was tapped.
        assertEquals(R.id.navigation_ask_tips, main.navController.getCurrentDestination().getId());
        TrainingTipFragment tips = (TrainingTipFragment) main.getSupportFragmentManager().findFragmentById(R.id.navfragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // Being the primary navigation fragment does not yet mean resumed, so the test waits for
        // that before touching its views.
        MainScreens.await("tips page resumed", tips::isResumed);
        assertTrue(tips.getViewBinding().tvKnow.isAttachedToWindow());
        assertEquals(View.GONE, main.findViewById(R.id.badge_view).getVisibility());
    }
}
