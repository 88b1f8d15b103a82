/*
 * Tests the practice settings screen on its own. Before each test a student signs in; each test
 * then sends the training-config route for subject 2 from a plain activity and builds
 * TrainingConfigActivity from the routed Intent. Pages are read from the children of
 * nav_host_fragment, rows are tapped only once laid out, and last reads back the requests the app
 * sent. sectionsOfGrade8Edition2Term2 walks the standard mode from the grade page to the section
 * page for two tests, and the exam-mode test takes its own path to the test point page.
 * firstSection is public and is also used by PadPracticeTest.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config;

import static com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest.await;
import static com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest.routed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.config.infoconfig.GradeAndTextbookConfigFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.TrainingChapterConfigFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.config.testpoints.TrainingTestPointsConfigFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.overviewindex.SubjectTrainingSummaryActivity;
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import standin.api.ApiServer;

/**
 * The practice settings of a subject: opened by the training-config route, the student picks grade,
 * edition and term, then the section to practise; the choice is saved and the subject's knowledge map opens.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class TrainingConfigActivityTest {

    // Shared by all tests of the class, set once in pointServersHere.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void signedIn() throws Exception {
        // Runs before each test, after the class-wide start, so every test opens the settings as
        // the same signed-in student.
        MainScreens.login(api, "practice-config.n1");
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
    }

    // Newest-first lookup of the request body for a path, bound to this class's server. Throws
    // AssertionError when the path was never requested.
    private static JSONObject last(String path) throws Exception {
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    // The settings activity hosts its pages straight in nav_host_fragment. The last child is the
    // page on top, or null while no page has been added.
    private static Fragment shown(TrainingConfigActivity page) {
        List<Fragment> all = page.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    // Forces a layout outside the normal pass: exactly 1000 px wide and at most 4000 px high, then
    // laid out at the measured height so view holders exist. Returns the same list for chaining.
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    /** A tap on the row at position, once the list has laid it out. */
    private static void tap(RecyclerView list, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition stays null until the row has been laid out, so tapping
        // earlier would fail.
        await("row " + position + " laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
        MainScreens.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The first section of the first chapter, as the page lays it out. */
    public static View firstSection(RecyclerView chapters) throws InterruptedException {
        // A one-element array lets the wait's lambda keep the inner row it found.
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        // Row 0 of the chapter list holds its own RecyclerView, id rv, and the section is row 0 of
        // that inner list. Both lists must be laid out before the assignment inside the condition
        // yields a holder.
        await("sections laid out", () -> chapters.findViewHolderForAdapterPosition(0) != null
                && (row[0] = ((RecyclerView) chapters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv))
                .findViewHolderForAdapterPosition(0)) != null);
        return row[0].itemView;
    }

    private static TrainingConfigActivity open(String mode) throws Exception {
        // A plain activity that has been set up is enough to send the route from; routed then
        // reads the Intent it started.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Subject 2 and the given mode go into the route. The tests pass standard and preparation.
        TrainingJumpUtil.jumpToTrainingConfig(home, 2, mode, null);
        Intent sent = routed(home, "config routed");
        // Checks that the route targets TrainingConfigActivity before building that activity from
        // the same Intent.
        assertEquals(TrainingConfigActivity.class.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(TrainingConfigActivity.class, sent).setup().get();
    }

    /** Opens the settings and goes on to the sections of the chosen grade 8, edition 2, second term. */
    private static TrainingConfigActivity sectionsOfGrade8Edition2Term2() throws Exception {
        TrainingConfigActivity page = open("standard");
        await("grade page", () -> shown(page) instanceof GradeAndTextbookConfigFragment);
        View grades = shown(page).requireView();
        RecyclerView gradeList = grades.findViewById(R.id.rv_grade);
        await("grades listed", () -> gradeList.getAdapter().getItemCount() == 2);
        // The grade request names subject 2, the subject that open put in the route.
        assertEquals(2, last("/shrimp/precise/learnLabel").getInt("subject"));
        // Fetched with the activity as owner, so this is the view model kept in the activity's
        // ViewModelStore.
        TrainingConfigActivityViewModel chosen = new ViewModelProvider(page).get(TrainingConfigActivityViewModel.class);
        // the first of each is taken by default
        assertEquals("gtp-2-7-rj-1", chosen.getSemesterEntity$meta_app().getValue().getGtpId());

        // Position 1 picks the second edition and then the second term. The later grade change
        // must keep both.
        tap(grades.findViewById(R.id.rv_textbooks), 1);
        tap(grades.findViewById(R.id.rv_terms), 1);
        // another grade keeps the chosen edition and term
        tap(gradeList, 1);
        // Once all three lists have their second entry chosen, the book id has changed from the
        // default gtp-2-7-rj-1 to gtp-2-8-bs-2.
        assertEquals("gtp-2-8-bs-2", chosen.getSemesterEntity$meta_app().getValue().getGtpId());

        MainScreens.tap(grades.findViewById(R.id.tv_training_start));
        await("section page", () -> shown(page) instanceof TrainingChapterConfigFragment);
        RecyclerView chapters = shown(page).requireView().findViewById(R.id.rv_knowledge1);
        await("chapters listed", () -> chapters.getAdapter().getItemCount() == 2);
        // The chapter request names the chosen book, so the section page follows the choice made
        // on the grade page.
        assertEquals("gtp-2-8-bs-2", last("/api/mathat/precise/chapters").getString("gtpId"));
        return page;
    }

    private static RecyclerView sectionsOfTheOpenChapter(TrainingConfigActivity page) throws InterruptedException {
        RecyclerView chapters = shown(page).requireView().findViewById(R.id.rv_knowledge1);
        // The first section's row sits inside the inner section list, so its parent is that list.
        return (RecyclerView) firstSection(chapters).getParent();
    }

    @Test
    public void theChosenSectionIsSavedAndTheKnowledgeMapOpens() throws Exception {
        TrainingConfigActivity page = sectionsOfGrade8Edition2Term2();
        // Counting saves before the tap lets the wait tell this tap's save apart from any earlier
        // one.
        int saves = api.count("/api/mathat/precise/editChapter");
        tap(sectionsOfTheOpenChapter(page), 0);

        await("saved", () -> api.count("/api/mathat/precise/editChapter") > saves);
        JSONObject saved = last("/api/mathat/precise/editChapter");
        assertEquals("gtp-2-8-bs-2", saved.getString("gtpId"));
        assertEquals("gtp-2-8-bs-2/c1.1", saved.getString("chapterId"));
        // After saving, the settings route to the map for subject 2 and then finish.
        Intent map = routed(page, "map routed");
        assertEquals(SubjectTrainingSummaryActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(2, map.getIntExtra("subjectId", 0));
        assertEquals("数学", map.getStringExtra("subjectName"));
        await("settings closed", page::isFinishing);
    }

    @Test
    public void aSectionWithoutQuestionsCannotBeChosen() throws Exception {
        TrainingConfigActivity page = sectionsOfGrade8Edition2Term2();
        int saves = api.count("/api/mathat/precise/editChapter");
        // Section 1 of the open chapter has no questions, so this tap must leave everything
        // unchanged.
        tap(sectionsOfTheOpenChapter(page), 1);
        // No condition marks the end of a refusal, so the test sleeps 300 ms of real time for
        // background work and then runs whatever was posted to the main looper before checking
        // that nothing changed.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(saves, api.count("/api/mathat/precise/editChapter"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        assertTrue(shown(page) instanceof TrainingChapterConfigFragment);
    }

    @Test
    public void inTheExamModeTheChosenTestPointChapterIsSavedForThatMode() throws Exception {
        // In the preparation mode the start on the grade page leads to the test point page instead
        // of sections.
        TrainingConfigActivity page = open("preparation");
        await("grade page", () -> shown(page) instanceof GradeAndTextbookConfigFragment);
        RecyclerView gradeList = shown(page).requireView().findViewById(R.id.rv_grade);
        await("grades listed", () -> gradeList.getAdapter().getItemCount() == 2);
        // The defaults are kept, so start is tapped at once.
        MainScreens.tap(shown(page).requireView().findViewById(R.id.tv_training_start));

        await("test point page", () -> shown(page) instanceof TrainingTestPointsConfigFragment);
        RecyclerView chapters = shown(page).requireView().findViewById(R.id.rv_knowledge1);
        await("chapters listed", () -> chapters.getAdapter().getItemCount() == 2);
        // The chapter request carries the mode and the default book.
        JSONObject asked = last("/api/mathat/precise/chapters");
        assertEquals("preparation", asked.getString("practiceMode"));
        assertEquals("gtp-2-7-rj-1", asked.getString("gtpId"));
        int saves = api.count("/api/mathat/precise/editChapter");
        // Row 1 is the second chapter, c2, which is saved as a whole chapter in this mode.
        tap(chapters, 1);

        await("saved", () -> api.count("/api/mathat/precise/editChapter") > saves);
        JSONObject saved = last("/api/mathat/precise/editChapter");
        assertEquals("gtp-2-7-rj-1/c2", saved.getString("chapterId"));
        assertEquals("gtp-2-7-rj-1", saved.getString("gtpId"));
        // The save repeats the mode, so the choice is stored for preparation practice.
        assertEquals("preparation", saved.getString("practiceMode"));
        await("settings closed", page::isFinishing);
    }
}
