/*
 * Drives ClawMainActivityViewModel with a bare Activity and an anonymous IClawMainPageView whose
 * onOpenTask collects tasks into a list. A chat request with one image path should open a
 * homework-review task. The test then puts a TaskListWidget on that activity and refreshes it from
 * the server. It finds the task's row and taps its delete icon. It checks that the row count drops
 * at once, that the cancel call reaches the server, and that a later refresh still shows one fewer
 * row.
 */
package com.elbevio.studentclaw.taskmanager.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.studentclaw.common.web.ClawWebViewViewModel;
import com.elbevio.studentclaw.main.ClawMainActivityViewModel;
import com.elbevio.studentclaw.main.IClawMainPageView;
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean;
import com.elbevio.studentclaw.taskmanager.model.TaskPageType;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/** The home's task list: a homework photo sent in the chat opens a correction task, listed on the home until deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class TaskListWidgetTest {

    private static ApiServer api;
    // Filled by the view callback on the main looper while the test idles it, and read by the test
    // after polling.
    private final List<TaskItemBean> opened = new ArrayList<>();
    private Activity home;
    private ClawMainActivityViewModel vm;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void homeOpen() {
        // A static flag, reset before each test.
        AppConfig.isPulish = false;
        home = Robolectric.buildActivity(Activity.class).setup().get();
        vm = new ClawMainActivityViewModel();
        // setAiEffectVisiable is left empty because the test only reads the opened tasks.
        vm.attachView(home, new IClawMainPageView() {
            @Override
            public void setAiEffectVisiable(boolean isVisiable) {
            }

            @Override
            public void onOpenTask(TaskItemBean task) {
                opened.add(task);
            }
        }, new ClawWebViewViewModel());
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 s. Each round moves the main looper clock by 100 ms so delayed posts
        // run. At the end it asserts, with what as the failure message.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, done.getAsBoolean());
    }

    // Row count of the widget's list adapter, read fresh on each call.
    private static int shown(TaskListWidget list) {
        return ((RecyclerView) list.findViewById(R.id.rv_task_list)).getAdapter().getItemCount();
    }

    @Test
    public void aHomeworkPhotoOpensACorrectionTaskListedUntilDeleted() throws Exception {
        // System.nanoTime() gives each run a different image path.
        vm.chatWithAI("帮我批改", Collections.singletonList("oss://standin/homework-" + System.nanoTime() + ".jpg"),
                null, 0, null);
        await("task opened", () -> !opened.isEmpty());
        TaskItemBean task = opened.get(0);
        assertEquals("HOMEWORK_REVIEW", task.getTaskType());
        assertEquals(TaskPageType.HOMEWORK_PAGE.getValue(), task.getPageType());
        // The full URL ends with the task's own id as paperId; a task id 42 gives a URL ending
        // "?paperId=42".
        assertTrue(task.getFullUrl(), task.getFullUrl().endsWith("?paperId=" + task.getTaskId()));

        TaskListWidget list = new TaskListWidget(home);
        home.setContentView(list);
        list.refreshList();
        // refreshList answers asynchronously, so the count is polled instead of read at once.
        await("task listed", () -> shown(list) > 0);
        RecyclerView rows = list.findViewById(R.id.rv_task_list);
        // Idling once more lets the RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition can return a holder.
        ShadowLooper.idleMainLooper();
        int at = -1;
        // Searches every row, since the server's list can hold other tasks; the last match is
        // kept.
        for (int i = 0; i < shown(list); i++) {
            if (task.getTaskId().equals(((TaskListAdapter) rows.getAdapter()).getData().get(i).getTaskId())) {
                at = i;
            }
        }
        // -1 stays only if no row carries the opened task's id.
        assertTrue(at >= 0);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(at);
        assertEquals("作业批改任务", ((TextView) row.itemView.findViewById(R.id.tv_task_name)).getText().toString());

        int before = shown(list);
        // The count is taken before the tap, so the await below waits for a new cancel request.
        int cancels = api.count("/shrimp/interaction/cancel");
        MainScreens.tap(row.itemView.findViewById(R.id.iv_task_delete));
        // Checked without waiting: the row leaves the adapter before the server answers.
        assertEquals(before - 1, shown(list));
        await("server told", () -> api.count("/shrimp/interaction/cancel") > cancels);
        int lists = api.count("/shrimp/interaction/minimized/list");
        list.refreshList();
        await("list asked again", () -> api.count("/shrimp/interaction/minimized/list") > lists);
        // Fifty 10 ms idle rounds give the refreshed list time to land. If the deleted task came
        // back, the count would rise to before again.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(before - 1, shown(list));
    }
}
