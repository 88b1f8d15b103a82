/*
 * Robolectric tests of the subject knowledge-map screen, run against an ApiServer that counts and
 * records every request the app makes. Each test reaches the screen the way the app does: it calls
 * the training-map jump, catches the routed Intent and builds the activity from that Intent. Each
 * test takes a request count before acting, waits with await until the fragment or list is on
 * screen, then checks what was drawn and what was sent. The server is started once for the class,
 * the account is signed in before every test, and endStart runs after every test.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.overviewindex;

import static com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest.await;
import static com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest.routed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart.ExerciseKnowledgeMapContentFragment;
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

/** The knowledge map of a subject: opened by the training-map route, it shows the chosen section and what to practise next. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class SubjectTrainingSummaryActivityTest {

    // Path of the knowledge-map request; tests count it and read its request bodies.
    private static final String MAP = "/shrimp/precise/knowledgeMap";
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // The returned server is kept in a static field and shared by every test in the class, so
        // counts carry over between tests; tests compare against a count taken first rather than
        // against a fixed number.
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void signedIn() throws Exception {
        // Runs before every test, so each test starts signed in as this account.
        MainScreens.login(api, "practice-map.n1");
    }

    @After
    public void giveBack() {
        // Runs after every test, undoing what MetaApplicationTest set up at start.
        MetaApplicationTest.endStart();
    }

    // Walks the recorded requests from newest to oldest and parses the first body whose path
    // matches, so after a retry it returns the later request. Throwing AssertionError makes a
    // missing request fail the test and name the path.
    private static JSONObject last(String path) throws Exception {
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    // A bare Activity serves as the jump's context, and routed returns the Intent the jump sent.
    // Building the screen from that Intent means its extras, such as the subject id and the name
    // "数学", come from the jump itself and not from a hand-made Intent.
    private static SubjectTrainingSummaryActivity open(int subjectId) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TrainingJumpUtil.jumpToTrainingMap(home, subjectId, "数学");
        Intent sent = routed(home, "map routed");
        assertEquals(SubjectTrainingSummaryActivity.class.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(SubjectTrainingSummaryActivity.class, sent).setup().get();
    }

    // Null until the activity adds the content fragment; the refused-map test expects it to stay
    // null.
    private static Fragment content(SubjectTrainingSummaryActivity page) {
        return page.getSupportFragmentManager().findFragmentByTag(ExerciseKnowledgeMapContentFragment.Companion.getTAG());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theMapOfTheSubjectShowsTheSectionAndThePointsToPractise() throws Exception {
        int asked = api.count(MAP);
        SubjectTrainingSummaryActivity page = open(2);
        // Both checks are needed because a fragment can be found before its view has been created.
        await("map shown", () -> content(page) != null && content(page).getView() != null);
        // Exactly one more request than before opening, so the page asked for the map once.
        assertEquals(asked + 1, api.count(MAP));
        // The request carries the subject id given to open, here 2.
        assertEquals(2, last(MAP).getInt("subject"));
        assertEquals("数学精准学", text(page, R.id.tv_title));
        assertEquals("1.1 section 1.1 of gtp-2-8-rj-1", text(page, R.id.tv_node));
        assertEquals(page.getString(R.string.exercise_mode_normal), text(page, R.id.tv_mode));
        View map = content(page).requireView();
        RecyclerView next = map.findViewById(R.id.rv_knowledge);
        // The adapter is set after the map loads, so the list is awaited instead of read at once;
        // 2 is the number of points the test expects for this subject.
        await("points listed", () -> next.getAdapter() != null && next.getAdapter().getItemCount() == 2);
        assertEquals(page.getString(R.string.desc_section_mastery), text(page, R.id.tv_section_title_desc));
        assertEquals(View.VISIBLE, map.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void aRefusedMapShowsTheRetryViewAndRetryAsksAgain() throws Exception {
        int asked = api.count(MAP);
        // Subject 0 is the case this test expects the server to refuse.
        SubjectTrainingSummaryActivity page = open(0);
        View retry = page.findViewById(R.id.layout_page_error_retry);
        // The count check makes sure the visible retry view follows this page's own request and
        // not a state left over from layout.
        await("retry shown", () -> api.count(MAP) > asked && retry.getVisibility() == View.VISIBLE);
        assertNull(content(page));

        // Tapping retry should send one more request, so the total reaches asked + 2: the first
        // load plus the retry.
        MainScreens.tap(page.findViewById(R.id.tv_load_retry));
        await("asked again", () -> api.count(MAP) == asked + 2);
        // Checked after the second request has been counted, so the view stays visible after the
        // retry has been answered too.
        await("retry shown again", () -> retry.getVisibility() == View.VISIBLE);
        assertNull(content(page));
    }

    @Test
    public void choosingTheExamModeSavesItAndReloadsTheMap() throws Exception {
        SubjectTrainingSummaryActivity page = open(3);
        await("map shown", () -> content(page) != null && content(page).getView() != null);
        // Counted only after the map is shown, so the reload after choosing a mode is the single
        // extra request.
        int asked = api.count(MAP);
        MainScreens.tap(page.findViewById(R.id.tv_mode));
        // A one-element array lets the lambda store the fragment it finds, because a lambda can
        // only capture effectively final locals.
        Fragment[] modes = new Fragment[1];
        await("modes offered", () -> (modes[0] = page.getSupportFragmentManager().findFragmentById(R.id.fl_training_popup)) != null
                && modes[0].getView() != null);
        // The popup container holds exactly one child while the chooser is open; the last
        // assertion expects zero after a mode is chosen.
        assertEquals(1, ((android.view.ViewGroup) page.findViewById(R.id.fl_training_popup)).getChildCount());
        assertEquals(ModelChooseFragment.class, modes[0].getClass());
        MainScreens.tap(modes[0].requireView().findViewById(R.id.iv_exercise_mode_examination));
        await("map asked again", () -> api.count(MAP) == asked + 1);
        // The exam icon is saved on the server as practiceMode "preparation", together with the
        // subject the map was opened for.
        JSONObject saved = last("/api/mathat/precise/setPracticeMode");
        assertEquals("preparation", saved.getString("practiceMode"));
        assertEquals(3, saved.getInt("subject"));
        // the chooser is closed
        assertEquals(0, ((android.view.ViewGroup) page.findViewById(R.id.fl_training_popup)).getChildCount());
    }
}
