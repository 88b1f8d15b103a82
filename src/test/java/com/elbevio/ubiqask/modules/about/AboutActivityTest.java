/*
 * Robolectric tests that sign in through MainScreens, open the settings screen by its route, tap
 * its 关于 row and drive the AboutActivity that tap starts. One ApiServer from
 * MetaApplicationTest.prepareStart serves every test in the class, and endStart runs after each
 * test. openAbout is public and static, so other tests can reach the about screen by the same
 * path. The first test checks the version label, the user-agreement intent and the back button.
 * The second opens each legal link in a real BrowserActivity and compares what its WebView loaded.
 */
package com.elbevio.ubiqask.modules.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.setting.AskSettingActivity;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;
import com.garrora.user.fusion.util.ShadowJNISecurity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import standin.api.ApiServer;

/** The about screen as the settings screen opens it: its version, and the user agreement in the browser. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AboutActivityTest {

    // Set once before any test and reused by all of them; each test passes a different login code
    // to openAbout.
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        // Runs after every test, while prepareStart runs only once for the class.
        MetaApplicationTest.endStart();
    }

    /** The row of the settings screen titled title. */
    static View row(AskSettingActivity settings, String title) {
        // Only the rows directly under ll_group_second are searched, and each child there is
        // expected to hold a tv_setting_title TextView.
        ViewGroup group = settings.findViewById(R.id.ll_group_second);
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            // contentEquals compares the characters of the CharSequence, so a title held as a
            // non-String text still matches.
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_setting_title)).getText())) {
                return row;
            }
        }
        // Thrown as an AssertionError, so a missing row fails the test with its title named
        // instead of causing a null view later.
        throw new AssertionError("no settings row " + title);
    }

    /** The about screen as the settings screen's 关于 row opens it, for the account of the login code. */
    public static AboutActivity openAbout(ApiServer server, String code) throws Exception {
        MainScreens.login(server, code);
        AskSettingActivity settings = MainScreens.open(AskSettingActivity.class,
                MainScreens.route("/live/setting/xesmodule", new Bundle()));
        // Runs whatever opening posted to the main looper before the rows are searched.
        ShadowLooper.idleMainLooper();

        // The row is scrolled into view before the tap, and row() looks it up again for the tap.
        MainScreens.scrollTo(row(settings, "关于"));
        MainScreens.tap(row(settings, "关于"));
        // nextStarted gives the intent the settings screen started, and open builds the
        // AboutActivity from it, so the test follows the real navigation.
        return MainScreens.open(AboutActivity.class, MainScreens.nextStarted(settings));
    }

    @Test
    public void theAboutRowOpensTheAboutScreenWhichOpensTheUserAgreement() throws Exception {
        AboutActivity about = openAbout(server, "about-1.n1");
        // The expected label comes from the package's own versionName; for example, versionName
        // 3.2.0 must show as V3.2.0.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("V" + version, ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        MainScreens.tap(about.findViewById(R.id.tv_about_user_policy));
        Intent browser = MainScreens.nextStarted(about);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(XesPrivacyConfig.getUserAgreement(), browser.getStringExtra("url"));
        // The false default makes the check fail when the extra is absent.
        assertTrue(browser.getBooleanExtra("hideShareButton", false));

        // its back closes it
        MainScreens.tap(about.findViewById(R.id.imgbtn_title_bar_back));
        // isFinishing only shows that finish() was called; the activity is not taken through
        // destroy here.
        assertTrue(about.isFinishing());
    }

    /** 隐私政策 and the children's rules open in the browser, which loads them (a host its checks refuse shows its error box instead). */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void theLegalLinksLoadInTheBrowser() throws Exception {
        AboutActivity about = openAbout(server, "about-2.n1");
        // Each pass taps one link, opens the intent it started in a BrowserActivity, and compares
        // the page with that intent's url extra.
        for (int link : new int[]{R.id.tv_about_privacy_policy, R.id.tv_about_privacy_younger_policy}) {
            MainScreens.tap(about.findViewById(link));
            Intent intent = MainScreens.nextStarted(about);
            BrowserActivity browser = MainScreens.open(BrowserActivity.class, intent);
            assertEquals(View.GONE, browser.findViewById(R.id.ll_browser_net_status).getVisibility());
            WebView page = browser.findViewById(R.id.wv_browser);
            // The WebView's current URL must equal the url extra exactly, so any change to the
            // address on the way fails this check.
            assertEquals(intent.getStringExtra("url"), page.getUrl());
        }
    }
}
