/*
 * Opens the study history the way the app's jump helper does and checks that its list shows what
 * the local server returns for the logged-in user. A plain FragmentActivity is the starting point:
 * jumpToTopicList starts an intent from it, and MainScreens.nextStarted hands that intent to
 * MainScreens.open. The test then waits until the adapter holds at least three conversations and
 * checks the id of the first one.
 */
package com.elbevio.ubiqask.modules.studyhistory;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import standin.api.ApiServer;

/** The study history as the app's jump helper opens it: the conversations the server lists for the user. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class StudyHistoryActivityTest {

    // Set once in @BeforeClass; the login code names the account whose conversations the server
    // returns.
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
    public void studyHistoryListsTheServersConversations() throws Exception {
        MainScreens.login(server, "hist-1.n1");
        // A bare host activity is enough for the jump helper, and its started intents can be read
        // back.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AskJumpUtils.jumpToTopicList(from);
        // The screen opens from the intent the helper started, so its extras are what the app
        // itself would pass.
        StudyHistoryActivity history = MainScreens.open(StudyHistoryActivity.class, MainScreens.nextStarted(from));
        RecyclerView list = history.findViewById(R.id.rv_compositions);
        // The adapter is null until the screen sets it, and its data fills in only once the server
        // answers.
        MainScreens.await("conversations listed", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 3);
        List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // The list keeps server order, so the first item is the first conversation the server
        // lists for this login.
        assertEquals("cs-1-0-1", ((AskSimpleConvInfo) shown.get(0)).csId);
    }
}
