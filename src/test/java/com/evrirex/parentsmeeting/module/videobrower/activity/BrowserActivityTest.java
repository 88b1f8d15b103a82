/*
 * Opens the in-app browser through the router and checks how it reacts to its page's script
 * bridges. A share request must show a share panel whose targets fit side by side, and a message
 * to the study-center bridge must leave the page open. A study-center playback address must open
 * without the activity finishing. The xesApp bridge comes from ImageDetailActivityTest.pageScript,
 * with prepareStart run once per class and endStart after each test.
 */
package com.evrirex.parentsmeeting.module.videobrower.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.share.R;
import com.evrirex.parentsmeeting.module.videobrower.provider.WebFunctionProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

/** The in-app browser: what a web page's script asks of it (xesApp). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class BrowserActivityTest {

    @BeforeClass
    public static void pointServersHere() throws Exception {
        MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    /** A page's share (xesShare/share) opens the share panel: its targets stand side by side in its row, each the width the panel gives it. */
    @Test
    public void aWebPagesShareShowsThePanelsTargetsSideBySide() throws Exception {
        WebFunctionProvider xesApp = ImageDetailActivityTest.pageScript();
        xesApp.start("xesShare/share", new JSONObject().put("title", "用户协议")
                .put("actionUrl", XesPrivacyConfig.getUserAgreement()).toString(), "shared");
        RecyclerView[] panel = new RecyclerView[1];
        // The lambda stores the panel it finds in the holder while checking, and waits until the
        // panel exists and has at least one child.
        MainScreens.await("panel shown", () -> (panel[0] = xesApp.mActivity.findViewById(R.id.rv_xes_share_content)) != null
                && panel[0].getChildCount() > 0);
        // Each target is expected to be one sixth of the screen width, by integer division, plus 2
        // dp; a screen 1280 pixels wide gives 213 for the first part.
        int width = XesScreenUtils.getScreenWidth() / 6 + XesDensityUtils.dp2px(2f);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < panel[0].getChildCount(); i++) {
            View target = panel[0].getChildAt(i);
            assertEquals(width, target.getWidth());
            // No target may end past the panel's right edge, so all of them fit in one row; on
            // failure the message shows both values.
            assertTrue(target.getRight() + " in " + panel[0].getWidth(), target.getRight() <= panel[0].getWidth());
            shown.add(((TextView) target.findViewById(R.id.tv_share_name)).getText().toString());
        }
        // The target names must appear in exactly this order, with no extra entries.
        assertEquals(List.of("微信", "朋友圈", "QQ", "QQ空间", "复制链接"), shown);
    }

    /** A page's message to the study center's bridge (xesAppStudyCenter.postMessage), which no screen answers, leaves the page open. */
    @Test
    public void aMessageToTheStudyCenterBridgeLeavesThePageOpen() throws Exception {
        WebFunctionProvider xesApp = ImageDetailActivityTest.pageScript();
        WebView page = (WebView) xesApp.mWebView.getView();
        // The study-center bridge is registered on the same underlying WebView under its own name.
        WebFunctionProvider studyCenter = (WebFunctionProvider) shadowOf(page).getJavascriptInterface("xesAppStudyCenter");
        studyCenter.postMessage(new JSONObject().put("message", new JSONObject().put("type", "hideBack")).toString());
        // Runs whatever the message posted to the main looper before checking that the activity is
        // not finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(xesApp.mActivity.isFinishing());
    }

    /** A study center's playback page (its address holds /LivePlayBack/index/3-) opens in the browser. */
    @Test
    public void aStudyCentersPlaybackPageOpens() throws Exception {
        Bundle url = new Bundle();
        url.putString("url", "https://app.evrirex.com/LivePlayBack/index/3-1");
        // The playback address reaches the browser through the same router path the other tests
        // use.
        BrowserActivity browser = MainScreens.open(BrowserActivity.class, MainScreens.route("/module/Browser", url));
        assertFalse(browser.isFinishing());
    }
}
