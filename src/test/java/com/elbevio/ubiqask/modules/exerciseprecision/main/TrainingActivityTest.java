/*
 * Opens TrainingActivity as the practice routes do and drives it one question at a time against
 * the ApiServer returned by prepareStart. In the first case, for session "tr-1", three options are
 * shown, B is submitted and judged right, and Next loads the second question. The similar-question
 * route must ask with the question it came from. With no option chosen, a tap on submit must send
 * nothing. Three helpers serve every case: await polls while advancing the main looper, last
 * parses the newest request body sent to a path, and options reads the answer adapter behind the
 * fragment's binding.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.IncludeTrainingMainBinding;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * A generated practice on the started app: the training route opens it, the practice's question comes
 * from the API stand-in, the chosen option is judged there, and the next question follows. (The page's animation
 * view is the test stand-in org.libpag.PAGView.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class TrainingActivityTest {

    // Shared by all tests in the class, so counts are taken before acting and last picks the
    // newest request.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // Checks up to 2000 times; each round sleeps 10 ms so background work can go on, then runs 10
    // ms of main looper work, giving at least 20 s before failing with the message.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // ok is assigned inside the loop test, so the last check's result is what gets asserted,
        // including a condition that turns true on the final check.
        for (int i = 0; i < 2000 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, ok);
    }

    private static JSONObject last(String path) throws Exception {
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    // Before the first question arrives the adapter is null, and the empty list lets waits compare
    // sizes without a null check; otherwise the adapter is taken to be a TrainingAnswerAdapter.
    private static List<TrainingOption> options(IncludeTrainingMainBinding content) {
        RecyclerView.Adapter<?> adapter = content.rvContent.getAdapter();
        return adapter == null ? java.util.Collections.emptyList() : ((TrainingAnswerAdapter) adapter).getData();
    }

    @Test
    public void practiceQuestionIsAnsweredJudgedAndTheNextFollows() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainingJumpUtil.jumpToTrainingForResult(from, "tr-1", 3);
        Intent[] sent = new Intent[1];
        // A one-element array carries the intent out of the lambda, since a captured local must be
        // effectively final.
        await("routed", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(TrainingActivity.class.getName(), sent[0].getComponent().getClassName());

        TrainingActivity page = Robolectric.buildActivity(TrainingActivity.class, sent[0]).setup().get();
        TrainingFragment training = (TrainingFragment) page.getSupportFragmentManager().findFragmentById(R.id.main);
        IncludeTrainingMainBinding content = training.getIncludeViewBinding();
        await("question shown", () -> options(content).size() == 3);
        assertEquals("tr-1", last("/shrimp/precise/questionRecommend").getString("sessionId"));
        assertEquals("single choice", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("A of q-tr-1-1", options(content).get(0).getContent());
        assertEquals(View.VISIBLE, content.ivSkip.getVisibility());

        // option B is chosen and submitted: the stand-in judges it right
        // the option rows' taps (what each row's click hands to the adapter's listener): A, then B
        await("options laid out", () -> content.rvContent.findViewHolderForAdapterPosition(1) != null);
        // A is tapped before B; after both taps A's row is back to TYPE_DEFAULT, and the answer
        // sent holds "B" first.
        MainScreens.tap(content.rvContent.findViewHolderForAdapterPosition(0).itemView);
        MainScreens.tap(content.rvContent.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(TrainingOption.TYPE_DEFAULT, (int) options(content).get(0).getType());
        MainScreens.tap(content.tvTrainingSubmit);
        // The answer view becoming visible marks that the submit response has been handled.
        await("answer judged", () -> content.tavAnswer.getVisibility() == View.VISIBLE);
        JSONObject submitted = last("/shrimp/precise/doSubmit");
        assertEquals("q-tr-1-1", submitted.getString("questionId"));
        assertEquals("B", submitted.getJSONArray("answer").getString(0));
        assertEquals("回答正确", ((TextView) content.tavAnswer.findViewById(R.id.tv_title)).getText().toString());
        // After judging, skip is hidden and B's row is marked TYPE_RIGHT.
        assertEquals(View.GONE, content.ivSkip.getVisibility());
        assertEquals(TrainingOption.TYPE_RIGHT, (int) options(content).get(1).getType());

        MainScreens.tap(content.tvTrainingNext);
        // Next asks again with the question just answered, "q-tr-1-1", and the reply's first
        // option belongs to "q-tr-1-2".
        await("next question", () -> !options(content).isEmpty() && "A of q-tr-1-2".equals(options(content).get(0).getContent()));
        assertEquals("q-tr-1-1", last("/shrimp/precise/questionRecommend").getString("questionId"));
        assertEquals(View.GONE, content.tavAnswer.getVisibility());
    }

    @Test
    public void similarQuestionPracticeAsksForTheQuestionItCameFrom() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Session "sim-1" and source question "q-sim-1-4"; the last argument is null.
        TrainingJumpUtil.jumpToTrainingFromSimilarQuestion(from, "sim-1", "q-sim-1-4", null);
        Intent[] sent = new Intent[1];
        await("routed", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);

        TrainingActivity page = Robolectric.buildActivity(TrainingActivity.class, sent[0]).setup().get();
        IncludeTrainingMainBinding content = ((TrainingFragment) page.getSupportFragmentManager().findFragmentById(R.id.main))
                .getIncludeViewBinding();
        await("similar question shown", () -> !options(content).isEmpty());
        // The request names the source question "q-sim-1-4", while the question shown is
        // "q-sim-1-5".
        assertEquals("q-sim-1-4", last("/shrimp/precise/questionRecommend").getString("questionId"));
        assertEquals("A of q-sim-1-5", options(content).get(0).getContent());
    }

    @Test
    public void noOptionChosenIsNotSubmitted() throws Exception {
        // Built directly with the session id and page type 0 extras rather than through a route.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrainingActivity.class)
                .putExtra(TrainingConstants.PARMA_TRAINING_SESSION_ID, "tr-2").putExtra(TrainingConstants.PARMA_PAGE_TYPE, 0);
        TrainingActivity page = Robolectric.buildActivity(TrainingActivity.class, open).setup().get();
        IncludeTrainingMainBinding content = ((TrainingFragment) page.getSupportFragmentManager().findFragmentById(R.id.main))
                .getIncludeViewBinding();
        await("question shown", () -> options(content).size() == 3);
        // Counted before the tap because earlier tests in the class also submitted.
        int submits = api.count("/shrimp/precise/doSubmit");
        MainScreens.tap(content.tvTrainingSubmit);
        // No state change marks that nothing happened, so the looper is run and 300 ms allowed for
        // any request to arrive before the count is compared.
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        assertEquals(submits, api.count("/shrimp/precise/doSubmit"));
        assertEquals(View.GONE, content.tavAnswer.getVisibility());
    }
}
