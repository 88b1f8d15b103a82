/*
 * Drives one student's whole practice on the tablet layout under Robolectric, against the
 * ApiServer that MetaApplicationTest.prepareStart returns. Each static helper covers one leg and
 * hands the next screen to the next helper: settingsFromThePracticeTab gives the practice tab
 * fragment, mapOfTheChosenSection turns that into the map activity, and startOnTheMap and
 * practiceFromTheKnowledgePage lead into the TrainingActivity, whose questions answer drives.
 * After every action, MainScreens.await polls a condition instead of assuming the UI has settled.
 * The requests the app sent are read back with last to check their bodies.
 */
package com.elbevio.ubiqask.modules.exerciseprecision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityTest;
import com.elbevio.ubiqask.modules.exerciseprecision.config.infoconfig.GradeAndTextbookConfigFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.TrainingChapterConfigFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.guide.ExerciseKnowledgeGuideViewModel;
import com.elbevio.ubiqask.modules.exerciseprecision.guide.TrainingKnowledgeGuideFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.TrainingKnowledgeActivity;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingActivity;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingAnswerAdapter;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseMainFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.overviewindex.SubjectTrainingSummaryActivity;
import com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart.ExerciseKnowledgeMapContentFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.report.QuestionSeqNumAdapter;
import com.elbevio.ubiqask.modules.exerciseprecision.report.ReportKnowledgeAdapter;
import com.elbevio.ubiqask.modules.exerciseprecision.report.ReportPractice;
import com.elbevio.ubiqask.modules.exerciseprecision.report.TrainingReportActivity;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.IncludeTrainingMainBinding;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.api.ApiServer;

/**
 * A practice on the tablet, from the pad home's practice tab: a subject's settings, its knowledge map, the
 * first-time guide, the recommended learning, the practice's questions and its report; a second practice skips
 * the guide.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class PadPracticeTest {

    // Set once by pointServersHere and shared by every test in the class; last reads back the
    // requests it has received.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Runs once before any test, so the same server and its list of received requests span the
        // whole class.
        api = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBack() {
        // JUnit runs @After methods even when a test fails, so endStart is reached whichever
        // assertion stops the test.
        MetaApplicationTest.endStart();
    }

    // Walks the received requests from the end, so with two requests to the same path the later
    // one wins, and parses that body as a JSON object. An AssertionError fails the test when no
    // request matched. A body that is not a JSON object makes the JSONObject constructor throw
    // JSONException instead.
    public static JSONObject last(ApiServer api, String path) throws Exception {
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /** The page shown in a nav_child_host_fragment (the pad's settings and guide host) of the fragment. */
    public static Fragment shownIn(Fragment owner) {
        // Goes two fragment managers deep: first the owner's child nav_child_host_fragment, then
        // that host's own children. The last child counts as the page on top. If the host is
        // absent, findFragmentById returns null and this line throws NullPointerException instead
        // of returning null.
        List<Fragment> all = owner.getChildFragmentManager().findFragmentById(R.id.nav_child_host_fragment)
                .getChildFragmentManager().getFragments();
        // An empty host gives null, so await conditions built on this method stay false until a
        // page has been added.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Signs in, opens the pad home's practice tab and taps the first subject: its settings open in the tab. */
    static Fragment settingsFromThePracticeTab(ApiServer api, String code) throws Exception {
        MainScreens.login(api, code);
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        MainScreens.tap(main.findViewById(R.id.navigation_live_training));
        // A one-element array lets the await lambda keep the fragment it found, because a lambda
        // may only capture effectively final locals.
        Fragment[] tab = new Fragment[1];
        // The tab counts as ready only when the primary navigation fragment is an
        // ExerciseMainFragment with a view whose ll_content is visible. The next tap looks up
        // viewSubject1 inside that view.
        MainScreens.await("practice tab shown", () -> (tab[0] = main.getSupportFragmentManager().findFragmentById(R.id.navfragment)
                .getChildFragmentManager().getPrimaryNavigationFragment()) instanceof ExerciseMainFragment && tab[0].getView() != null
                && tab[0].requireView().findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        MainScreens.tap(tab[0].requireView().findViewById(R.id.viewSubject1));
        // Calls shownIn twice because the page on top can change between calls. Both calls must
        // agree that the grade page is shown and already has its view.
        MainScreens.await("grade settings shown", () -> shownIn(tab[0]) instanceof GradeAndTextbookConfigFragment
                && shownIn(tab[0]).getView() != null);
        return tab[0];
    }

    /** From the settings in the tab: the default grade, edition and term, then the first section; the map opens. */
    static SubjectTrainingSummaryActivity mapOfTheChosenSection(Fragment tab) throws Exception {
        // Precondition: shownIn(tab) is still the GradeAndTextbookConfigFragment left by
        // settingsFromThePracticeTab, because the ids looked up below belong to that page.
        View grades = shownIn(tab).requireView();
        RecyclerView gradeList = grades.findViewById(R.id.rv_grade);
        // Waits for the two grades the server lists. The defaults are kept, so tv_training_start
        // is tapped without touching any list.
        MainScreens.await("grades listed", () -> gradeList.getAdapter().getItemCount() == 2);
        MainScreens.tap(grades.findViewById(R.id.tv_training_start));
        // The section page is ready once its rv_knowledge1 holds two chapters.
        MainScreens.await("sections shown", () -> shownIn(tab) instanceof TrainingChapterConfigFragment && shownIn(tab).getView() != null
                && ((RecyclerView) shownIn(tab).requireView().findViewById(R.id.rv_knowledge1)).getAdapter().getItemCount() == 2);
        // firstSection waits for the nested row for chapter 0, section 0. Tapping it saves the
        // choice and starts the map, and nextStarted gives the Intent that open builds the map
        // activity from.
        MainScreens.tap(TrainingConfigActivityTest.firstSection(shownIn(tab).requireView().findViewById(R.id.rv_knowledge1)));
        return MainScreens.open(SubjectTrainingSummaryActivity.class, MainScreens.nextStarted(tab.requireActivity()));
    }

    static Fragment mapContent(SubjectTrainingSummaryActivity map) {
        // Looks the content up by the tag constant its fragment class declares, so the result is
        // null until that fragment has been added.
        return map.getSupportFragmentManager().findFragmentByTag(ExerciseKnowledgeMapContentFragment.Companion.getTAG());
    }

    /** 开始练习 on the map, once it shows its recommendation. */
    static void startOnTheMap(SubjectTrainingSummaryActivity map) throws Exception {
        // Waits until the map's content fragment has a view whose knowledge list holds two rows.
        // Before that, the enter button may not be there to tap.
        MainScreens.await("map shown", () -> mapContent(map) != null && mapContent(map).getView() != null
                && ((RecyclerView) mapContent(map).requireView().findViewById(R.id.rv_knowledge)).getAdapter().getItemCount() == 2);
        // Goes through the class's own tap, which first advances the clock 500 ms.
        tap(mapContent(map).requireView().findViewById(R.id.tv_training_enter));
    }

    /** The recommended learning's start, through its notice that no video was watched yet: the practice opens. */
    public static TrainingActivity practiceFromTheKnowledgePage(TrainingKnowledgeActivity knowledge) throws Exception {
        RecyclerView points = knowledge.findViewById(R.id.rv_knowledge);
        MainScreens.await("points listed", () -> points.getAdapter() != null && points.getAdapter().getItemCount() == 2);
        // Keeps the newest dialog from before the tap, so the wait can tell a new notice from an
        // older dialog that may still be showing.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        MainScreens.tap(knowledge.findViewById(R.id.tv_training_start));
        MainScreens.await("notice shown", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // tv_vcdialog_verify is the confirming button in the notice's layout. Tapping it lets the
        // page start the practice, which nextStarted then returns.
        MainScreens.tap(ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        return MainScreens.open(TrainingActivity.class, MainScreens.nextStarted(knowledge));
    }

    /** A finger's tap (MainScreens.tap) half a second on, past the buttons' guard against double taps. */
    public static void tap(View button) {
        // Advances the main looper's clock by 500 ms and runs any work that falls due in that
        // time. A click guard that compares times since the last tap then lets this tap through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MainScreens.tap(button);
    }

    /** Chooses the option and submits it; waits for the judgement. */
    public static void answer(IncludeTrainingMainBinding content, int option) throws Exception {
        // Option rows are adapter positions in rvContent: 0 is A and 1 is B, as the test's own
        // comments mark them.
        MainScreens.await("options laid out", () -> content.rvContent.findViewHolderForAdapterPosition(option) != null);
        MainScreens.tap(content.rvContent.findViewHolderForAdapterPosition(option).itemView);
        // Submit goes through the delayed tap because it follows the option tap directly.
        tap(content.tvTrainingSubmit);
        // tavAnswer becomes visible once the answer has been judged. The next step relies on it.
        MainScreens.await("answer judged", () -> content.tavAnswer.getVisibility() == View.VISIBLE);
    }

    public static String firstOption(IncludeTrainingMainBinding content) {
        // Reads the option text from the adapter's data rather than from views, so it works before
        // layout.
        TrainingAnswerAdapter rows = (TrainingAnswerAdapter) content.rvContent.getAdapter();
        // Returns null while there is no adapter or no rows, which keeps waits built on it false.
        return rows == null || rows.getData().isEmpty() ? null : rows.getData().get(0).getContent();
    }

    @Test
    public void aFirstPracticeGoesThroughTheGuideToItsReportAndASecondSkipsTheGuide() throws Exception {
        Fragment tab = settingsFromThePracticeTab(api, "practice27.n1");
        SubjectTrainingSummaryActivity map = mapOfTheChosenSection(tab);
        // The save sent by the section tap names chapter c1.1 of the default book gtp-2-7-rj-1.
        assertEquals("gtp-2-7-rj-1/c1.1", last(api, "/api/mathat/precise/editChapter").getString("chapterId"));
        // the map is the one of the section just saved
        MainScreens.await("map header", () -> "1.1 section 1.1 of gtp-2-7-rj-1".equals(
                ((android.widget.TextView) map.findViewById(R.id.tv_node)).getText().toString()));

        // For subject 2 the guide is still due, so the first start below must open the guide
        // rather than the learning.
        assertTrue(ExerciseKnowledgeGuideViewModel.Companion.needShowGuide(map, 2));
        startOnTheMap(map);
        // The guide is hosted under the map's mainFragment, so shownIn reads that fragment's nav
        // child host.
        Fragment mapMain = map.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        MainScreens.await("guide shown", () -> shownIn(mapMain) instanceof TrainingKnowledgeGuideFragment
                && shownIn(mapMain).isResumed());
        View guide = shownIn(mapMain).requireView();
        // The guide lists three knowledge points, while the learning it starts receives only the
        // two kpIds checked below.
        assertEquals(3, ((RecyclerView) guide.findViewById(R.id.rv_knowledge)).getAdapter().getItemCount());
        MainScreens.tap(guide.findViewById(R.id.tv_training_start));
        Intent learning = MainScreens.nextStarted(map);
        assertEquals(java.util.Arrays.asList("gtp-2-7-rj-1/c1.1-k2", "gtp-2-7-rj-1/c1.1-k3"), learning.getStringArrayListExtra("kpIds"));
        assertEquals(2, learning.getIntExtra("subjectId", 0));
        // fl_config_main, which holds the guide, turns GONE after the learning has been started.
        MainScreens.await("guide closed", () -> map.findViewById(R.id.fl_config_main).getVisibility() == View.GONE);

        TrainingActivity practice = practiceFromTheKnowledgePage(MainScreens.open(TrainingKnowledgeActivity.class, learning));
        // Question ids follow q-<sessionId>-<n>, so the session id read here tells which question
        // the option text belongs to.
        String session = practice.getIntent().getStringExtra("sessionId");
        assertEquals(2, practice.getIntent().getIntExtra("questionCount", 0));
        IncludeTrainingMainBinding content = ((TrainingFragment) practice.getSupportFragmentManager().findFragmentById(R.id.main))
                .getIncludeViewBinding();
        MainScreens.await("first question", () -> ("A of q-" + session + "-1").equals(firstOption(content)));
        // The option tap and the submit both happen inside answer, which returns once tavAnswer is
        // visible.
        answer(content, 1); // B: right
        tap(content.tvTrainingNext);
        MainScreens.await("second question", () -> ("A of q-" + session + "-2").equals(firstOption(content)));
        answer(content, 0); // A: wrong
        // Only the second submit is checked: last returns the newest doSubmit body, which carries
        // option A.
        assertEquals("A", last(api, "/shrimp/precise/doSubmit").getJSONArray("answer").getString(0));
        tap(content.tvTrainingNext);

        // Next after the final question opens the report and finishes the practice; the report's
        // id extra is the practice's session id.
        TrainingReportActivity report = MainScreens.open(TrainingReportActivity.class, MainScreens.nextStarted(practice));
        assertTrue(practice.isFinishing());
        assertEquals(session, report.getIntent().getStringExtra("id"));
        RecyclerView answered = report.findViewById(R.id.rv_question_time);
        MainScreens.await("report shown", () -> answered.getAdapter() != null);
        // QuestionSeqNumAdapter holds one ReportPractice per answered question, in question order.
        List<ReportPractice> records = ((QuestionSeqNumAdapter) answered.getAdapter()).getData();
        assertEquals(2, records.size());
        assertEquals("q-" + session + "-1", records.get(0).getQuestionId());
        // isCorrect is 1 for the first question, answered right, and 2 for the second, answered
        // wrong.
        assertEquals(1, (int) records.get(0).isCorrect());
        assertEquals(2, (int) records.get(1).isCorrect());
        // The newest report request carries isFinished 1 for this completed practice.
        assertEquals(1, last(api, "/shrimp/precise/report").getInt("isFinished"));
        ReportKnowledgeAdapter points = (ReportKnowledgeAdapter) ((RecyclerView) report.findViewById(R.id.rv_knowledge)).getAdapter();
        // The first knowledge row of the report is k2 of section c1.1, the first kpId sent to the
        // learning.
        assertEquals("knowledge gtp-2-7-rj-1/c1.1-k2", points.getData().get(0).getName());

        // back on the map, the same subject's next practice goes straight to the recommended learning
        assertFalse(ExerciseKnowledgeGuideViewModel.Companion.needShowGuide(map, 2));
        // needShowGuide is now false, so the same start routes straight to
        // TrainingKnowledgeActivity and the guide's container stays GONE.
        startOnTheMap(map);
        assertEquals(TrainingKnowledgeActivity.class.getName(), MainScreens.nextStarted(map).getComponent().getClassName());
        assertEquals(View.GONE, map.findViewById(R.id.fl_config_main).getVisibility());
    }
}
