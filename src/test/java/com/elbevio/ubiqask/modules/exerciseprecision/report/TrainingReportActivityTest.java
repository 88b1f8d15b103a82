/*
 * Robolectric tests of the report screen that follows a practice. One test opens the report
 * straight from an Intent with an empty id; the other two reach it the way a student does. They
 * start a knowledge learning, answer both questions of its practice and take the report the
 * practice starts. Before every test the router is pointed at the current Robolectric application.
 * One ApiServer, started once for the class, records the requests that the tests count and read.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.PadPracticeTest;
import com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.TrainingKnowledgeActivity;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingActivity;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.IncludeTrainingMainBinding;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.api.ApiServer;

/**
 * The report after a practice: opened by the practice's last question, it shows the signed-in student's clock-in
 * and its answers are reviewed one by one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class TrainingReportActivityTest {

    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        // Runs before every test. Through reflection it sets the router's static context to the
        // current Robolectric application, so routed jumps start activities in this test's
        // application.
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
    }

    // Returns the body of the most recent request to the path, scanning from the end; it fails
    // with AssertionError if there was none.
    private static JSONObject last(String path) throws Exception {
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * The recommended learning of two points started, its practice answered to the end (right, then wrong):
     * the report the practice opens.
     */
    private static TrainingReportActivity reportOfAPractice(String gtpId) throws Exception {
        // A bare activity stands in for the map page that starts the learning.
        Activity map = Robolectric.buildActivity(Activity.class).setup().get();
        // Subject 2, section gtpId + "/c1.1", mode "standard", and two knowledge ids built from
        // gtpId. For "gtp-ck-1" these are "gtp-ck-1-k1" and "gtp-ck-1-k2", so each test's data
        // differs by the gtpId it passes.
        TrainingJumpUtil.Companion.jumpToTrainingKnowledge(map, 2, gtpId, gtpId + "/c1.1", "standard",
                new ArrayList<>(Arrays.asList(gtpId + "-k1", gtpId + "-k2")), "home", false);
        // nextStarted takes the Intent the map started, and the helper moves from the knowledge
        // page on to the practice.
        TrainingActivity practice = PadPracticeTest.practiceFromTheKnowledgePage(
                MainScreens.open(TrainingKnowledgeActivity.class, MainScreens.nextStarted(map)));
        IncludeTrainingMainBinding content = ((TrainingFragment) practice.getSupportFragmentManager().findFragmentById(R.id.main))
                .getIncludeViewBinding();
        // Answering before the first question loads would tap nothing, so the options are awaited
        // first.
        MainScreens.await("first question", () -> PadPracticeTest.firstOption(content) != null);
        PadPracticeTest.answer(content, 1);
        PadPracticeTest.tap(content.tvTrainingNext);
        // The second question is recognised by its first option ending in "-2"; until then the
        // first question's options are still shown.
        MainScreens.await("second question", () -> PadPracticeTest.firstOption(content).endsWith("-2"));
        PadPracticeTest.answer(content, 0);
        PadPracticeTest.tap(content.tvTrainingNext);
        // After the last question, next starts the report; its Intent is built into the activity
        // that is returned.
        return MainScreens.open(TrainingReportActivity.class, MainScreens.nextStarted(practice));
    }

    @Test
    public void aReportTheServerRefusesShowsTheRetry() throws Exception {
        // An empty id is the case this test expects the server to refuse.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrainingReportActivity.class).putExtra("id", "");
        int asked = api.count("/shrimp/precise/report");
        TrainingReportActivity page = Robolectric.buildActivity(TrainingReportActivity.class, open).setup().get();
        // Requires a new report request as well as the retry view, so the view checked is the
        // answer to this page's own request.
        ExerciseActivityTest.await("retry shown", () -> api.count("/shrimp/precise/report") > asked
                && page.findViewById(R.id.layout_page_error_retry).getVisibility() == View.VISIBLE);
        // No adapter is ever set when the report fails, so the question list stays empty.
        assertEquals(null, ((RecyclerView) page.findViewById(R.id.rv_knowledge)).getAdapter());
    }

    // Unlike the other two tests, this one signs in, and like the other classes that call login it
    // turns Conscrypt off and shadows JNISecurity, here for this method only.
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    @Config(shadows = ShadowJNISecurity.class, instrumentedPackages = "com.garrora.user.fusion.util.JNISecurity")
    public void aFinishedPracticesReportShowsTheClockInOfTheDaysPractisedInARow() throws Exception {
        MainScreens.login(api, "clock-in.n1");
        reportOfAPractice("gtp-ck-1");
        // The clock-in is a toast with a custom view; each step is checked for null so the wait
        // keeps polling until the toast and its text view exist.
        ExerciseActivityTest.await("clock-in shown", () -> ShadowToast.getLatestToast() != null
                && ShadowToast.getLatestToast().getView() != null && ShadowToast.getLatestToast().getView().findViewById(R.id.tv) != null);
        // A first practice for this account counts as one day practised in a row.
        assertEquals("打卡成功！已连续练习1天",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void aTappedQuestionIsReviewedAndNextShowsTheReportsNextRecord() throws Exception {
        TrainingReportActivity report = reportOfAPractice("gtp-rv-1");
        // The report's "id" extra is the session id, and the review records are named "r-q-" +
        // session + "-" + their position.
        String session = report.getIntent().getStringExtra("id");
        RecyclerView questions = report.findViewById(R.id.rv_question_time);
        // Two rows, one for each question answered in the practice.
        ExerciseActivityTest.await("questions listed", () -> questions.getChildCount() == 2);
        // Tapping the first row routes to the review of that record.
        MainScreens.tap(questions.getChildAt(0));
        Intent sent = ExerciseActivityTest.routed(report, "review routed");

        TrainingActivity page = Robolectric.buildActivity(TrainingActivity.class, sent).setup().get();
        IncludeTrainingMainBinding content = ((TrainingFragment) page.getSupportFragmentManager().findFragmentById(R.id.main))
                .getIncludeViewBinding();
        ExerciseActivityTest.await("first record shown", () -> ("A of r-q-" + session + "-1").equals(PadPracticeTest.firstOption(content)));
        // The previous button is hidden on the first of the two records.
        assertEquals(View.GONE, content.tvTrainingPre.getVisibility());
        MainScreens.tap(content.tvTrainingNext);
        ExerciseActivityTest.await("next record shown", () -> ("A of r-q-" + session + "-2").equals(PadPracticeTest.firstOption(content)));
        // On the last record the previous button appears and the next button is hidden.
        assertEquals(View.VISIBLE, content.tvTrainingPre.getVisibility());
        assertEquals(View.GONE, content.tvTrainingNext.getVisibility());
        // the second answer was wrong
        assertEquals("回答错误", ((TextView) content.tavAnswer.findViewById(R.id.tv_title)).getText().toString());
        // The latest record request names the second record, so moving to it fetched that record.
        assertEquals("r-q-" + session + "-2", last("/shrimp/precise/recordInfo").getString("recordId"));
    }
}
