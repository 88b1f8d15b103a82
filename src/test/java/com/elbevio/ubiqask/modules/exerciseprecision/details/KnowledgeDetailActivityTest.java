/*
 * Tests KnowledgeDetailActivity. Each test builds the activity from the Intent that
 * TrainingJumpUtil.jumpToTrainingDetailForResult routes from a plain FragmentActivity. The view
 * model's private questionList is read through reflection to see which records it holds, while
 * taps go through the real views. The two tabs are found by their fragment tags, f0 for
 * recommendations and f1 for practice records. Every tap that leaves the page is checked through
 * the Intent that ExerciseActivityTest.routed returns, in both the standard and the preparation
 * mode.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.ubiqask.modules.exerciseprecision.adapter.ExaminationPointKnowledgeAdapter;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingActivity;
import com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.SimpleTrainingRecordListAdapter;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest;
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil;
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.api.ApiServer;

/** A knowledge point's detail: opened from the report's point, it shows the point and its practice records from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class KnowledgeDetailActivityTest {

    // Shared by all tests of the class, set once in pointServersHere.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        // Both settings run before each test. The router's static context is reset to this run's
        // application because Robolectric creates a new application for every test.
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void detailShowsThePointAndOnlyItsWrongRecordsWhenFiltered() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Routes with chapter ch-1, point kp-9, the name point nine, the standard mode and the
        // source report.
        TrainingJumpUtil.jumpToTrainingDetailForResult(from, "ch-1", "kp-9", "point nine", "standard", "report");
        Intent sent = ExerciseActivityTest.routed(from, "detail routed");
        assertEquals(KnowledgeDetailActivity.class.getName(), sent.getComponent().getClassName());

        KnowledgeDetailActivity page = Robolectric.buildActivity(KnowledgeDetailActivity.class, sent).setup().get();
        KnowledgeDetailViewModel model = new ViewModelProvider(page).get(KnowledgeDetailViewModel.class);
        // questionList is private, so ReflectionHelpers reads the field directly.
        androidx.lifecycle.MutableLiveData<java.util.List<TrainingRecord>> records = ReflectionHelpers.getField(model, "questionList");
        ExerciseActivityTest.await("detail shown", () -> records.getValue() != null);
        // The title comes from the server's answer for kp-9, not from the name point nine passed
        // in the route.
        assertEquals("knowledge kp-9", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, records.getValue().size());
        // 只看错题 (the header's filter)
        MainScreens.tap(page.findViewById(R.id.tv_filter));
        // With the filter on, the list is reduced and starts with r-kp-9-2, the second of the
        // point's two records.
        assertEquals("r-kp-9-2", records.getValue().get(0).getRecordId());
    }

    @Test
    public void theFilterIconFollowsTheFilterAndEachTapSwitchesIt() throws Exception {
        KnowledgeDetailActivity page = open("kp-9", "standard");
        KnowledgeDetailViewModel model = new ViewModelProvider(page).get(KnowledgeDetailViewModel.class);
        androidx.lifecycle.MutableLiveData<java.util.List<TrainingRecord>> records = ReflectionHelpers.getField(model, "questionList");
        ExerciseActivityTest.await("detail shown", () -> records.getValue() != null);
        android.widget.ImageView icon = page.findViewById(R.id.iv_filter);

        // Each tap on tv_filter switches the list and the icon together. Three taps check one
        // switch in each direction and then the first again.
        MainScreens.tap(page.findViewById(R.id.tv_filter));
        assertEquals(1, records.getValue().size());
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(R.drawable.icon_history_select, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        MainScreens.tap(page.findViewById(R.id.tv_filter));
        assertEquals(2, records.getValue().size());
        assertEquals(R.drawable.icon_history_unselect2, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        MainScreens.tap(page.findViewById(R.id.tv_filter));
        assertEquals(1, records.getValue().size());
        assertEquals(R.drawable.icon_history_select, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // Newest request body for the path, parsed as JSON, or an AssertionError when the path was
    // never requested.
    private static org.json.JSONObject last(String path) throws Exception {
        java.util.List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new org.json.JSONObject(all.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    private static KnowledgeDetailActivity open(String kpId, String practiceMode) throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Chapter ch-1, the name point and the source report stay fixed; only the point and the
        // mode change per test.
        TrainingJumpUtil.jumpToTrainingDetailForResult(from, "ch-1", kpId, "point", practiceMode, "report");
        Intent sent = ExerciseActivityTest.routed(from, "detail routed");
        return Robolectric.buildActivity(KnowledgeDetailActivity.class, sent).setup().get();
    }

    @Test
    public void thePracticeTabListsTheRecordsAndATapReopensThatPractice() throws Exception {
        KnowledgeDetailActivity page = open("kp-7", "standard");
        // the header shows from the start: the tabs' pages come with the server's answer (its name in the title)
        ExerciseActivityTest.await("detail shown", () -> "knowledge kp-7".equals(((TextView) page.findViewById(R.id.toolbar_title)).getText().toString()));
        // tvPracticeLabel switches to the records tab.
        MainScreens.tap(page.findViewById(R.id.tvPracticeLabel));
        Fragment[] tab = new Fragment[1];
        // The f1 fragment exists only once its tab has been created, so the wait also needs its
        // view and two rows in its list.
        ExerciseActivityTest.await("records tab shown", () -> (tab[0] = page.getSupportFragmentManager().findFragmentByTag("f1")) != null
                && tab[0].getView() != null && ((RecyclerView) tab[0].getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 2);
        assertEquals(KnowledgeDetailTrainingRecordsContentFragment.class, tab[0].getClass());
        RecyclerView rows = tab[0].requireView().findViewById(R.id.rv);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertTrue(rows.getAdapter() instanceof SimpleTrainingRecordListAdapter);
        ExerciseActivityTest.await("records laid out", () -> rows.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is the second record. The tap routes to TrainingActivity with that row's record id
        // r-kp-7-2 and pageType 1.
        MainScreens.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        Intent practice = ExerciseActivityTest.routed(page, "practice routed");
        assertEquals(TrainingActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("r-kp-7-2", practice.getStringExtra("recordId"));
        assertEquals(1, practice.getIntExtra("pageType", 0));
    }

    @Test
    public void anExamPointListsItsKnowledgePointsAndATapOpensOnesDetail() throws Exception {
        // The preparation mode turns the page into an exam point with a knowledge list in
        // rcKnowledge.
        KnowledgeDetailActivity page = open("kp-5", "preparation");
        RecyclerView points = page.findViewById(R.id.rcKnowledge);
        ExerciseActivityTest.await("points listed", () -> points.getAdapter() != null && points.getAdapter().getItemCount() > 0);
        // The info request carries the mode given in the route.
        assertEquals("preparation", last("/shrimp/precise/knowledgeInfo").getString("practiceMode"));
        assertEquals("考点精准学", ((TextView) page.findViewById(R.id.tv_training_start)).getText().toString());
        // the tablet shows up to four points at once: all four
        assertEquals(4, points.getAdapter().getItemCount());

        assertTrue(points.getAdapter() instanceof ExaminationPointKnowledgeAdapter);
        ExerciseActivityTest.await("points laid out", () -> points.findViewHolderForAdapterPosition(1) != null);
        // A point inside an exam point opens its own detail in the standard mode, with source exam
        // instead of report.
        MainScreens.tap(points.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = ExerciseActivityTest.routed(page, "point detail routed");
        assertEquals(KnowledgeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("kp-5-k2", detail.getStringExtra("kpId"));
        assertEquals("standard", detail.getStringExtra("practiceMode"));
        assertEquals("exam", detail.getStringExtra("source"));
    }

    @Test
    public void theRecommendTabShowsThePointsVideoAndExampleAndAnExampleOpensItsClassroom() throws Exception {
        KnowledgeDetailActivity page = open("kp-3", "standard");
        Fragment[] tab = new Fragment[1];
        // The f0 fragment's list holds four rows once the server's recommendations are shown.
        ExerciseActivityTest.await("recommend tab filled", () -> (tab[0] = page.getSupportFragmentManager().findFragmentByTag("f0")) != null
                && tab[0].getView() != null && ((RecyclerView) tab[0].getView().findViewById(R.id.rvRecommendVideo)).getAdapter().getItemCount() == 4);
        assertEquals(KnowledgeDetailRecommendContentFragment.class, tab[0].getClass());
        RecyclerView rows = tab[0].requireView().findViewById(R.id.rvRecommendVideo);
        assertEquals(View.VISIBLE, rows.getVisibility());
        com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeRecommendVideoAdapter shown =
                (com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeRecommendVideoAdapter) rows.getAdapter();
        // Row 1 holds a KnowledgeVideoBean whose resource id is built from the point id.
        assertEquals("v-kp-3", ((com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean) shown.getData().get(1).getData()).getResourceId());
        // Scrolling brings row 3, the example, into the laid-out range so that it gets a view
        // holder.
        rows.scrollToPosition(3);
        ExerciseActivityTest.await("example laid out", () -> rows.findViewHolderForAdapterPosition(3) != null);
        // The tap goes to ivPlay inside the row, not to the row itself.
        MainScreens.tap(rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivPlay));
        Intent classroom = ExerciseActivityTest.routed(page, "classroom routed");
        // The classroom is checked by its class name as a string, and it receives the example's
        // session id es-kp-3.
        assertEquals("com.elbevio.ubiqask.modules.newtopic.main.ClassroomActivity", classroom.getComponent().getClassName());
        assertEquals("es-kp-3", classroom.getStringExtra("sessionId"));
    }
}
