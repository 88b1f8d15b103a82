package com.elbevio.ubiqask.modules.exerciseprecision.report;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingActivity;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingAnswerAdapter;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.api.ApiServer;

/** The report after a practice: opened the way a finished practice opens it, it shows the session's summary from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class TrainingReportActivityTest {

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
    public void giveBack() {
        MetaApplicationTest.endStart();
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

    @Test
    public void reportShowsTheSessionsKnowledgePointsAndQuestions() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainingJumpUtil.jumpToTrainingOneSummary(from, "rs-1", true, 0, 2, 2, "standard");
        Intent sent = ExerciseActivityTest.routed(from, "report routed");
        assertEquals(TrainingReportActivity.class.getName(), sent.getComponent().getClassName());

        TrainingReportActivity page = Robolectric.buildActivity(TrainingReportActivity.class, sent).setup().get();
        RecyclerView knowledge = page.findViewById(R.id.rv_knowledge);
        ExerciseActivityTest.await("report shown", () -> knowledge.getAdapter() != null);
        JSONObject asked = last("/shrimp/precise/report");
        assertEquals("rs-1", asked.getString("sessionId"));
        assertEquals(1, asked.getInt("isFinished"));
        ReportKnowledgeAdapter points = (ReportKnowledgeAdapter) knowledge.getAdapter();
        assertEquals("knowledge 1 of rs-1", points.getData().get(0).getName());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_question_time)).getAdapter().getItemCount());
        assertEquals("section of rs-1", ((TextView) page.findViewById(R.id.tv_section_name_indexs)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_retraining_start).getVisibility());
    }

    @Test
    public void aReportTheServerRefusesShowsTheRetry() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrainingReportActivity.class).putExtra("id", "");
        int asked = api.count("/shrimp/precise/report");
        TrainingReportActivity page = Robolectric.buildActivity(TrainingReportActivity.class, open).setup().get();
        ExerciseActivityTest.await("retry shown", () -> api.count("/shrimp/precise/report") > asked
                && page.findViewById(R.id.layout_page_error_retry).getVisibility() == View.VISIBLE);
        assertEquals(null, ((RecyclerView) page.findViewById(R.id.rv_knowledge)).getAdapter());
    }

    @Test
    public void aTappedQuestionIsReviewedAndNextShowsTheReportsNextRecord() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainingJumpUtil.jumpToTrainingOneSummary(from, "rv-1", true, 0, 2, 2, "standard");
        Intent opened = ExerciseActivityTest.routed(from, "report routed");
        TrainingReportActivity report = Robolectric.buildActivity(TrainingReportActivity.class, opened).setup().get();
        RecyclerView questions = report.findViewById(R.id.rv_question_time);
        ExerciseActivityTest.await("questions listed", () -> questions.getChildCount() == 2);
        questions.getChildAt(0).performClick();
        Intent sent = ExerciseActivityTest.routed(report, "review routed");

        TrainingActivity page = Robolectric.buildActivity(TrainingActivity.class, sent).setup().get();
        IncludeTrainingMainBinding content = ((TrainingFragment) page.getSupportFragmentManager().findFragmentById(R.id.main))
                .getIncludeViewBinding();
        ExerciseActivityTest.await("first record shown", () -> "A of r-rv-1-1".equals(firstOption(content)));
        assertEquals(View.GONE, content.tvTrainingPre.getVisibility());
        content.tvTrainingNext.performClick();
        ExerciseActivityTest.await("next record shown", () -> "A of r-rv-1-2".equals(firstOption(content)));
        assertEquals(View.VISIBLE, content.tvTrainingPre.getVisibility());
        assertEquals(View.GONE, content.tvTrainingNext.getVisibility());
        assertEquals("r-rv-1-2", last("/shrimp/precise/recordInfo").getString("recordId"));
    }

    private static String firstOption(IncludeTrainingMainBinding content) {
        TrainingAnswerAdapter rows = (TrainingAnswerAdapter) content.rvContent.getAdapter();
        return rows == null || rows.getData().isEmpty() ? null : rows.getData().get(0).getContent();
    }
}
