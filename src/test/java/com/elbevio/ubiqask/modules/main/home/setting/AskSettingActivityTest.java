/*
 * One Robolectric test of the settings screen against the ApiServer returned by prepareStart. It
 * logs in, opens settings by its route and checks the logout button's text and layout. It then
 * taps logout, confirms the dialog and checks that the user is signed out while the page stays
 * open. endStart runs after the test.
 */
package com.elbevio.ubiqask.modules.main.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrirex.common.resources.ShadowDrawableInflater;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivityTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/** The settings screen as the topic page opens it: a logged-in user signs out after confirming. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AskSettingActivityTest {

    // Set once per class in pointServersHere and used for the login.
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
    public void logoutAsksFirstThenSignsOutAndKeepsThePage() throws Exception {
        MainScreens.login(server, "set-1.n1");
        AskSettingActivity settings = MainScreens.open(AskSettingActivity.class,
                MainScreens.route("/live/setting/xesmodule", new Bundle()));
        // Lets the screen finish filling its views before they are read.
        ShadowLooper.idleMainLooper();
        TextView logout = settings.findViewById(R.id.tv_user_login);
        assertEquals(settings.getString(R.string.btn_loginout), logout.getText().toString());
        // the rows stand one below the other and the button shows on the screen
        ViewGroup rows = settings.findViewById(R.id.ll_group_second);
        // The second row's top is at or below the first row's bottom, so the two rows do not
        // overlap.
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        assertTrue(QuestionSampleActivityTest.within(logout));

        MainScreens.tap(logout);
        // Gives the confirmation dialog 150 ms of looper time to show.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        // Tapping logout alone does not sign out; it only asks for confirmation.
        assertTrue(AppBll.getInstance().isAlreadyLogin());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        MainScreens.tap(confirm.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        // A fixed 600 ms of looper time rather than a wait, so sign-out must finish within that
        // window.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertFalse(AppBll.getInstance().isAlreadyLogin());
        // Signing out leaves the settings page open.
        assertFalse(settings.isFinishing());
    }
}
