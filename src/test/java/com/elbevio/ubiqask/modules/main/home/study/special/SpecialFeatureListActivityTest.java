/*
 * Drives the tablet home through to the special topic list and on to one topic's page, on the
 * tablet-landscape Robolectric configuration with the local ApiServer. The server from
 * prepareStart is shared by the class and backs the login and every request; endStart runs after
 * each test. The single test opens the home by route and waits for the topic card's more link to
 * appear. It taps the link and opens the list from the intent the home started, then checks the
 * list's two grade groups. It taps a topic in the second group's nested list and follows the
 * started page intent into BannerActivity until its web view has loaded that same URL.
 */
package com.elbevio.ubiqask.modules.main.home.study.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.mine.BannerActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.corebrowser.view.XesWebView;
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

/** The special topic list as the study home's topic card opens it ("more"): the topics by grade group, one opened in the topic page, which loads it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class SpecialFeatureListActivityTest {

    // Set once before any test runs, then used to log in and to serve the app's requests.
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // Returns the bound row's view, or null while that adapter position has no view holder yet;
    // the awaits below poll on this before reading the row.
    private static View child(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void theCardsMoreListsTheTopicsByGroupAndATopicOpensItsPadPage() throws Exception {
        MainScreens.login(server, "special-1.n1");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        View more = main.findViewById(R.id.tvMore);
        // Waits for the link to be visible before tapping, so the tap lands on a shown view.
        MainScreens.await("topic card filled", () -> more.getVisibility() == View.VISIBLE);
        MainScreens.tap(more);
        SpecialFeatureListActivity list = MainScreens.open(SpecialFeatureListActivity.class,
                AccountContentDetailFragmentTest.started(main, SpecialFeatureListActivity.class));
        // Runs the work the list posted on creation before its views are read.
        ShadowLooper.idleMainLooper();

        RecyclerView groups = list.findViewById(R.id.rvContent);
        // A holder at position 1 means both group rows are laid out, so positions 0 and 1 can be
        // read below without null checks.
        MainScreens.await("groups shown", () -> child(groups, 1) != null);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("当前年级：三年级", ((TextView) child(groups, 0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("初中", ((TextView) child(groups, 1).findViewById(R.id.tvName)).getText().toString());
        // Each group row holds its own nested list under the same id; searching from the row finds
        // that inner list, not the outer one.
        RecyclerView topics = child(groups, 1).findViewById(R.id.rvContent);
        MainScreens.await("topics shown", () -> child(topics, 1) != null);
        MainScreens.tap(child(topics, 1));

        Intent page = AccountContentDetailFragmentTest.started(list, BannerActivity.class);
        // The URL is passed as the failure message, so a wrong address shows in the report.
        assertTrue(page.getDataString(), page.getDataString().startsWith("https://topic.evrirex.com/pad/t-2-2-"));
        assertTrue(page.getBooleanExtra("landscape", false));
        assertTrue(page.getBooleanExtra("hideShareButton", false));
        BannerActivity banner = MainScreens.open(BannerActivity.class, page);
        XesWebView web = banner.areaWebView.getWvBrowser();
        MainScreens.await("page loaded", () -> web.getUrl() != null);
        assertEquals(page.getDataString(), web.getUrl());
    }
}
