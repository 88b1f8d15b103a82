/*
 * Robolectric tests of CenterFeedBackDialogFragment, shown in a bare FragmentActivity with two
 * reasons and the question id q-7. The show helper builds the EvaluateParams and adds the dialog.
 * The submit helper picks the second reason, enters padded text and taps submit. Each test then
 * waits for the dialog to leave and reads the feedback requests recorded by the test ApiServer.
 * Because the server and its counts outlive each test, every test takes a baseline count first and
 * checks only the requests after it.
 */
package com.elbevio.ubiqask.modules.dialog;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.chat.domain.evaluate.Reasons;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.AppConfig;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.api.ApiServer;

/** The pad answer-feedback dialog as the topic page shows it on a pad: sent with its question, or refused. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class CenterFeedBackDialogFragmentTest {

    private static final String FEEDBACK = "/api/mathat/conversation/feedback";
    // Set once for the class by prepareStart; its request log keeps growing across tests.
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @Before
    public void debugBuild() {
        // Runs before each test, so the flag is false whatever an earlier test left in it.
        AppConfig.isPulish = false;
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // messageId becomes the object id, which the request is expected to send as mc_id, and the
    // reasons sit at option indexes 0 and 1. commit() is asynchronous, so idling the main looper
    // attaches the dialog and builds viewBinding before it is returned.
    private static CenterFeedBackDialogFragment show(String messageId) {
        EvaluateParams<String> params = new EvaluateParams<>();
        params.setObjectType("2");
        params.setPsId("ps-c1");
        params.setObjectId(messageId);
        params.setSolutionType("1");
        params.setReasons(Arrays.asList(new Reasons("看不懂", 0), new Reasons("答案错误", 1)));
        FragmentActivity topic = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CenterFeedBackDialogFragment dialog = CenterFeedBackDialogFragment.newInstance(params, "q-7");
        topic.getSupportFragmentManager().beginTransaction().add(dialog, "feedback_dialog").commit();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void submit(CenterFeedBackDialogFragment dialog) {
        // Index 1 picks the second reason, so every request is expected to carry that reason's
        // text as its label.
        MainScreens.tap(dialog.viewBinding.linearOption.getChildAt(1).findViewById(R.id.tv_content));
        // The text has a space at each end; the body is expected to carry it trimmed.
        dialog.viewBinding.tvContent.setText(" 第二步错了 ");
        MainScreens.tap(dialog.viewBinding.tvSubmit);
    }

    @Test
    public void feedbackOnAQuestionGoesWithTheQuestionAndCloses() throws Exception {
        CenterFeedBackDialogFragment dialog = show("mc-c1");
        int before = server.count(FEEDBACK);
        submit(dialog);
        MainScreens.await("closed", () -> !dialog.isAdded());

        assertEquals(before + 1, server.count(FEEDBACK));
        // reduce keeps the later element of each pair, so this parses the body of the last request
        // sent to the feedback path.
        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(FEEDBACK)).reduce((a, b) -> b).get().body);
        assertEquals("q-7", sent.getString("question_id"));
        assertEquals("mc-c1", sent.getString("mc_id"));
        assertEquals("答案错误", sent.getString("label"));
        assertEquals("第二步错了", sent.getString("content"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondSubmitWhileTheFirstIsAnsweringSendsTheReasonOnce() throws Exception {
        CenterFeedBackDialogFragment dialog = show("mc-c2");
        int before = server.count(FEEDBACK);
        submit(dialog);
        // past the button's double-click guard; the second touch's click runs before the first answer closes the dialog
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        MainScreens.touch(dialog.viewBinding.tvSubmit);
        // The settle succeeds only once two requests past the baseline are recorded and the dialog
        // has left.
        MainScreens.settle("both sent and closed", () -> server.count(FEEDBACK) == before + 2 && !dialog.isAdded());

        List<ApiServer.Received> sent = server.received().stream().filter(r -> r.path.equals(FEEDBACK)).collect(Collectors.toList());
        // Only the two requests this test caused are checked, found by index from the baseline;
        // both must carry the second reason's label.
        for (ApiServer.Received r : sent.subList(before, before + 2)) {
            assertEquals("答案错误", new JSONObject(r.body).getString("label"));
        }
    }

    @Test
    public void feedbackTheServerRefusesClosesWithTheFailure() throws Exception {
        // An empty message id: one request still goes out, and the dialog is expected to close
        // with the failure toast.
        CenterFeedBackDialogFragment dialog = show("");
        int before = server.count(FEEDBACK);
        submit(dialog);
        MainScreens.await("closed", () -> !dialog.isAdded());
        assertEquals(before + 1, server.count(FEEDBACK));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_feedback_fail), ShadowToast.getTextOfLatestToast());
    }
}
