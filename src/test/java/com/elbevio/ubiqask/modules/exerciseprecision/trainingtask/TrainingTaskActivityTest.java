/*
 * Robolectric tests of the homework practice-task screen. open drives the homework jump, catches
 * the routed Intent, builds the activity and waits until its single chapter is listed. Starting
 * the task must create a practice session on the server, route to the practice and close the task
 * page. Recreating the activity must leave only one task fragment. When the page was opened from
 * the home dialog, leaving it asks first; shownDialog waits for that dialog. The router is pointed
 * at the current application before every test, and requests are read from one shared ApiServer.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask;

import static com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest.await;
import static com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest.routed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingActivity;
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkJumpUtils;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.api.ApiServer;

/**
 * A homework's practice task: the homework list's jump opens it by its route, it shows the task the
 * server gives for the homework, and starting it opens a practice session of the task's knowledge points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class TrainingTaskActivityTest {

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

    // Package-private so other tests in this package can read recorded requests. It returns the
    // newest body sent to the path and fails with AssertionError when there is none.
    static JSONObject last(String path) throws Exception {
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    // The origin passed as from decides how the page handles leaving: the MainDialog origin asks
    // first. The jump is routed from the application context, so routed is read there.
    private static TrainingTaskActivity open(String hwId, HwPageFrom from) throws Exception {
        HomeWorkJumpUtils.Companion.jumpToTrainingTask(hwId, "2026-12-31", from);
        Intent sent = routed(RuntimeEnvironment.getApplication(), "task routed");
        assertEquals(TrainingTaskActivity.class.getName(), sent.getComponent().getClassName());
        TrainingTaskActivity page = Robolectric.buildActivity(TrainingTaskActivity.class, sent).setup().get();
        RecyclerView chapters = page.findViewById(R.id.recyclerChapters);
        // Returns only after the task's one chapter is in the adapter, so callers can read the
        // page at once.
        await("task shown", () -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 1);
        return page;
    }


    /** The app's dialogs show 100 ms after they are asked to. */
    static android.app.Dialog shownDialog() throws Exception {
        // Keeping the dialog that was latest beforehand lets the wait skip a dialog from an
        // earlier step. Together with the isShowing check, it covers the 100 ms delay before the
        // dialog appears.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        await("dialog shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theTaskIsShownAndStartingItOpensAPracticeOfItsKnowledgePoints() throws Exception {
        TrainingTaskActivity page = open("hw-task-1", HwPageFrom.HomeWorkList);
        // The task's data was requested for the homework id given to open.
        assertEquals("hw-task-1", last("/api/mathat/homework/preciseHome").getString("hwId"));
        RecyclerView chapters = page.findViewById(R.id.recyclerChapters);
        // The sections are a list nested inside the first chapter's row, so that inner list must
        // have children before rows are read.
        await("sections laid out", () -> chapters.findViewHolderForAdapterPosition(0) != null && ((RecyclerView) chapters
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView)).getChildCount() > 0);
        android.view.ViewGroup row = (android.view.ViewGroup) chapters.getChildAt(0);
        RecyclerView sections = row.findViewById(R.id.recyclerView);
        // the chapter's own name, then its sections listed under it
        assertEquals("chapter of hw-task-1", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("section of hw-task-1", ((TextView) sections.getChildAt(0).findViewById(R.id.tvChapterName)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llKnowledge).getVisibility());
        // The task needs at least 3 answered questions, as the progress text shows.
        assertEquals("至少作答3道题", ((TextView) page.findViewById(R.id.tvTaskProgress)).getText().toString());

        // Math.abs is applied after % because % keeps the sign of hashCode; for example,
        // -123456789 % 100000 gives -56789, and abs turns it into 56789. The result is always
        // between 0 and 99999, and the test expects the server to use this number as the knowledge
        // id.
        int kcId = Math.abs("hw-task-1".hashCode() % 100000);
        MainScreens.tap(page.findViewById(R.id.tvStartTraining));
        Intent training = routed(page, "training routed");
        assertEquals(TrainingActivity.class.getName(), training.getComponent().getClassName());
        JSONObject asked = last("/api/mathat/precise/createPreciseSession");
        assertEquals("hw-task-1", asked.getString("hwId"));
        assertEquals(String.valueOf(kcId), asked.getJSONArray("knowledgeIds").getString(0));
        // The session id is "s-" + hwId + "-" + kcId. The practice gets it as an extra, and
        // HomeWorkConfig stores it for the homework.
        assertEquals("s-hw-task-1-" + kcId, training.getStringExtra("sessionId"));
        assertEquals("s-hw-task-1-" + kcId, HomeWorkConfig.INSTANCE.getSessionId("hw-task-1"));
        // Once the practice is routed, the task page finishes itself.
        await("task closed", page::isFinishing);
    }

    @Test
    public void aRecreatedTaskKeepsOneTaskPage() throws Exception {
        HomeWorkJumpUtils.Companion.jumpToTrainingTask("hw-task-3", "2026-12-31", HwPageFrom.HomeWorkList);
        // The controller is kept, not just the activity, so the test can call recreate on it.
        ActivityController<TrainingTaskActivity> task = Robolectric.buildActivity(TrainingTaskActivity.class,
                routed(RuntimeEnvironment.getApplication(), "task routed")).setup();
        RecyclerView chapters = task.get().findViewById(R.id.recyclerChapters);
        await("task shown", () -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 1);
        // turned, the page is made again: the restored task is the only one
        task.recreate();
        // After recreation the restored fragment must not be joined by a newly added one; exactly
        // one TrainingTaskFragment must remain.
        assertEquals(1, task.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TrainingTaskFragment).count());
    }

    @Test
    public void leavingATaskOpenedFromTheHomeDialogAsksFirst() throws Exception {
        TrainingTaskActivity page = open("hw-task-2", HwPageFrom.MainDialog);
        // For a task opened from the home dialog, the back icon asks first instead of finishing.
        MainScreens.tap(page.findViewById(R.id.ivBack));
        assertFalse(page.isFinishing());
        // "继续练习" keeps the task open
        MainScreens.tap(shownDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        assertFalse(page.isFinishing());

        // The system back action asks the same question as the back icon.
        page.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(page.isFinishing());
        // "仍然离开" leaves
        MainScreens.tap(shownDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_cancel));
        assertTrue(page.isFinishing());
    }
}
