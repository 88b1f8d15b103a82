/*
 * Opens the knowledge recommendation page the way a homework task does: it sets HomeWorkConfig's
 * hwId, routes through jumpToTrainingKnowledgeForHomeWork, takes the started intent and builds the
 * activity from it. The ApiServer from prepareStart records every request, and last reads the
 * newest body sent to a path. One test waits for two listed points, taps start, confirms the
 * notice dialog, and checks the session request, the TrainingActivity intent and the page closing.
 * The other opens with no point ids and expects the retry view over an empty list. Waits use
 * ExerciseActivityTest.await, which polls while advancing the main looper.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn;

import static com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest.await;
import static com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest.routed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeRecommendMultiVideoAdapter;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingActivity;
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.HomeWorkConfig;
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.resources.ShadowDrawableInflater;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.api.ApiServer;

/**
 * The knowledge points a homework task recommends ("听视频学知识"): the page lists the points the server
 * recommends with their videos, and starting the practice (after the not-yet-watched notice) opens a
 * session of the chosen points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class TrainingKnowledgeActivityTest {

    // Set once in the class setup and shared by both tests, so received() also holds earlier
    // tests' requests; last therefore searches from the newest end.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        // Reset before every test, so each test starts from the same value whatever an earlier
        // test left.
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
    }

    // Walks received() from newest to oldest and parses the first body whose path equals the given
    // one, so of two requests to a path the later wins; it throws AssertionError when none
    // matches, and JSONException when the body is not a JSON object.
    private static JSONObject last(String path) throws Exception {
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    // Derives the gtp and chapter from hwId: "hw-k-1" gives gtp "g-hw-k-1" and chapter
    // "hw-k-1.c1", the values the tests then find in the requests. With no kpIds the route gets an
    // empty list.
    private static TrainingKnowledgeActivity open(String hwId, String... kpIds) throws Exception {
        Activity task = Robolectric.buildActivity(Activity.class).setup().get();
        HomeWorkConfig.INSTANCE.setHwId(hwId);
        TrainingJumpUtil.Companion.jumpToTrainingKnowledgeForHomeWork(task, 2, "g-" + hwId, hwId + ".c1", "standard",
                new ArrayList<>(Arrays.asList(kpIds)), "training_task", hwId);
        Intent sent = routed(task, "knowledge routed");
        assertEquals(TrainingKnowledgeActivity.class.getName(), sent.getComponent().getClassName());
        // setup runs create, start and resume, so the page has already sent its first request or
        // queued it when this returns.
        return Robolectric.buildActivity(TrainingKnowledgeActivity.class, sent).setup().get();
    }


    /** The app's dialogs show 100 ms after they are asked to. */
    static android.app.Dialog shownDialog() throws Exception {
        // Remembering the latest dialog first means the wait passes only for a newer dialog that
        // is showing, not for one left open earlier.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        await("dialog shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void recommendedPointsAreListedAndStartingOpensTheirPractice() throws Exception {
        TrainingKnowledgeActivity page = open("hw-k-1", "501", "502");
        RecyclerView list = page.findViewById(R.id.rv_knowledge);
        // The adapter can be null until the recommend response arrives, which is why it is
        // null-checked before its count is read.
        await("points listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        JSONObject asked = last("/api/mathat/precise/knowledgeRecommend");
        assertEquals("hw-k-1", asked.getString("hwId"));
        assertEquals("hw-k-1.c1", asked.getString("chapterId"));
        KnowledgeRecommendMultiVideoAdapter points = (KnowledgeRecommendMultiVideoAdapter) list.getAdapter();
        assertEquals("knowledge 501", points.getData().get(0).getName());
        assertEquals("v-501", points.getData().get(0).getVideoList().get(0).getResourceId());

        // no video watched yet: a notice first, whose "开始练习" starts the practice
        MainScreens.tap(page.findViewById(R.id.tv_training_start));
        // With no video watched, start only shows the notice; confirming its button is what starts
        // the practice.
        MainScreens.tap(shownDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        Intent training = routed(page, "training routed");
        assertEquals(TrainingActivity.class.getName(), training.getComponent().getClassName());
        JSONObject session = last("/api/mathat/precise/createPreciseSession");
        assertEquals("g-hw-k-1", session.getString("gtpId"));
        assertEquals("hw-k-1", session.getString("hwId"));
        // The server answers for hwId hw-k-1 and points 501 and 502 with this session id, and the
        // page hands it on as the TrainingActivity extra.
        assertEquals("s-hw-k-1-501_502", training.getStringExtra("sessionId"));
        // The page may finish after the route has started, so this is awaited rather than asserted
        // at once.
        await("knowledge page closed", page::isFinishing);
    }

    @Test
    public void withoutKnowledgePointsTheRefusedPageShowsTheRetry() throws Exception {
        // No point ids, so the route carries an empty list and the server refuses the
        // recommendation.
        TrainingKnowledgeActivity page = open("hw-k-2");
        View retry = page.findViewById(R.id.layout_page_error_retry);
        await("error shown", () -> retry.getVisibility() == View.VISIBLE);
        // The list stays empty and the page stays open, leaving the retry view as the way on.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_knowledge)).getAdapter().getItemCount());
        assertFalse(page.isFinishing());
    }
}
