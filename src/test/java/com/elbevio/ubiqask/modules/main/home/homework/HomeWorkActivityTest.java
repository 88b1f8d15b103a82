/*
 * Tests of the homework list and detail, routed directly or reached from the tablet home through
 * SchoolScreens, with each test using its own login's server data. They check the detail a done
 * row opens, a deletion confirmed in a dialog, the empty view after a subject filter and the retry
 * view, and that a recreated list keeps one list fragment. They also check that rows left by the
 * state filter open nothing, the month filter with the practice row's training task, and the study
 * tab's card and badge counts. Requests are checked through the server's received list (the last
 * one on a path) or through its count on a path, taken before an action and compared after it.
 */
package com.elbevio.ubiqask.modules.main.home.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.TrainingTaskActivity;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean;
import com.elbevio.ubiqask.modules.main.home.homework.widget.DataPickerWheel;
import com.elbevio.ubiqask.modules.main.home.homework.widget.TimeFilterDialog;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/**
 * The homework list as the mine and study tabs open it, the detail its done homework opens, and their status views;
 * on a tablet, its month filter and the practice homework it holds.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class HomeWorkActivityTest {

    // Set once for the class; every test logs in through it and reads the requests that were sent.
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void homeworkListOpensTheDetailOfDoneHomework() throws Exception {
        MainScreens.login(server, "hw-1.n1");
        HomeWorkActivity screen = MainScreens.open(HomeWorkActivity.class,
                MainScreens.route("/gpthome/homeworklist/xrsmodule", new Bundle()));
        RecyclerView list = screen.findViewById(R.id.rlHomeWork);
        // This login's list holds seven homeworks, and the first one is hw-1-1, the row tapped
        // below.
        MainScreens.await("homework listed", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 7);
        assertEquals("hw-1-1", ((HomeWorkBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getHwId());

        MainScreens.await("row laid out", () -> list.findViewHolderForAdapterPosition(0) != null);
        MainScreens.tap(list.findViewHolderForAdapterPosition(0).itemView);
        // The detail is built from the next activity that the list started when row 0 was tapped.
        HomeWorkDetailActivity detail = MainScreens.open(HomeWorkDetailActivity.class, MainScreens.nextStarted(screen));
        TextView title = detail.findViewById(R.id.tv_homework_detail_title);
        RecyclerView corrections = detail.findViewById(R.id.rv_homework_detail);
        // The title is filled in once the detail's data arrives, so it is waited for; the content
        // and the single correction are checked after it.
        MainScreens.await("detail shown", () -> "homework hw-1-1".contentEquals(title.getText()));
        assertEquals("do the exercises of hw-1-1",
                ((TextView) detail.findViewById(R.id.tv_homework_detail_content)).getText().toString());
        assertEquals(1, corrections.getAdapter().getItemCount());
    }

    @Test
    public void aDeletedCorrectionLeavesTheDetailAndTheServer() throws Exception {
        MainScreens.login(server, "hw-3.n1");
        Bundle extras = new Bundle();
        // The detail reads the homework id from the HwId extra that the route carries.
        extras.putString("HwId", "hw-1-1");
        HomeWorkDetailActivity detail = MainScreens.open(HomeWorkDetailActivity.class,
                MainScreens.route("/gpthome/homeworkdetail/xrsmodule", extras));
        RecyclerView corrections = detail.findViewById(R.id.rv_homework_detail);
        MainScreens.await("correction laid out", () -> corrections.findViewHolderForAdapterPosition(0) != null);
        MainScreens.tap(corrections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvToDelete));
        // Advances the main looper by 150 ms so the confirm dialog is up before the latest dialog
        // is read.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        MainScreens.tap(ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));

        MainScreens.await("removed", () -> corrections.getAdapter().getItemCount() == 0);
        ApiServer.Received sent = server.received().stream().filter(r -> r.path.equals("/api/mathat/homework/remove"))
                .reduce((a, b) -> b).get();
        // The remove request names the correction's image id, not the homework id.
        assertEquals("img-hw-1-1", new JSONObject(sent.body).getString("imageId"));
    }

    @Test
    public void anEmptyFilterShowsTheEmptyViewAndARefusedDetailTheRetryView() throws Exception {
        MainScreens.login(server, "hw-2.n1");
        HomeWorkActivity screen = MainScreens.open(HomeWorkActivity.class,
                MainScreens.route("/gpthome/homeworklist/xrsmodule", new Bundle()));
        RecyclerView list = screen.findViewById(R.id.rlHomeWork);
        MainScreens.await("homework listed", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 7);
        // The ViewModelProvider is keyed to the fragment in fragment_main, so it returns the
        // instance stored for that fragment and not a new one.
        HomeWorkViewModel model = new ViewModelProvider((HomeWorkFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_main)).get(HomeWorkViewModel.class);
        // The subject list has to be loaded before the filter is opened, or the filter would show
        // no rows to tap.
        MainScreens.await("subjects loaded", () -> model.getSubjectFilterList() != null);
        MainScreens.tap(screen.findViewById(R.id.tvSubject));
        RecyclerView subjects = screen.findViewById(R.id.filterView).findViewById(R.id.rlContent);
        MainScreens.await("subjects shown", () -> subjects.findViewHolderForAdapterPosition(2) != null);
        // Position 2 of the subject filter is the one whose choice goes out as subject "2", as the
        // request checked below shows.
        MainScreens.tap(subjects.findViewHolderForAdapterPosition(2).itemView);
        MainScreens.await("empty view", () -> screen.findViewById(R.id.ctl_data_empty).getVisibility() == View.VISIBLE);
        ApiServer.Received asked = server.received().stream().filter(r -> r.path.equals("/api/mathat/homework/list"))
                .reduce((a, b) -> b).get();
        assertEquals("2", new JSONObject(asked.body).getString("subject"));

        Bundle extras = new Bundle();
        // An id the server does not know makes the detail fail, which brings up the retry view.
        extras.putString("HwId", "unknown");
        HomeWorkDetailActivity detail = MainScreens.open(HomeWorkDetailActivity.class,
                MainScreens.route("/gpthome/homeworkdetail/xrsmodule", extras));
        View retry = detail.findViewById(R.id.layout_page_error_retry);
        MainScreens.await("retry view", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals("重新加载", ((TextView) detail.findViewById(R.id.tv_load_retry)).getText().toString());
        // The info requests are counted before the retry tap, so a higher count proves that the
        // tap asked again.
        int loads = server.count("/api/mathat/homework/info");
        MainScreens.tap(detail.findViewById(R.id.tv_load_retry));
        MainScreens.await("asked again", () -> server.count("/api/mathat/homework/info") > loads);
    }

    /** The list recreated (as on a configuration change) holds one list page, not a second one over the first. */
    @Test
    public void aRecreatedListHoldsOneListPage() throws Exception {
        MainScreens.login(server, "hw-5.n1");
        ActivityController<HomeWorkActivity> controller = Robolectric.buildActivity(HomeWorkActivity.class,
                MainScreens.route("/gpthome/homeworklist/xrsmodule", new Bundle())).setup();
        // Recreation rebuilds the activity as on a configuration change; the restored fragments
        // are then idled into place before they are counted.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // Exactly one HomeWorkFragment may remain; a second one would be the new list page added
        // over the restored one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeWorkFragment).count());
    }

    /** The list filtered to the homework to do: its rows, one of which showed the done homework before, open nothing. */
    @Test
    public void rowsToDoLeftByTheStateFilterOpenNoDetail() throws Exception {
        MainScreens.login(server, "hw-4.n1");
        HomeWorkActivity screen = MainScreens.open(HomeWorkActivity.class,
                MainScreens.route("/gpthome/homeworklist/xrsmodule", new Bundle()));
        RecyclerView list = screen.findViewById(R.id.rlHomeWork);
        // Row 0 must be laid out along with all seven rows before the state filter is used.
        MainScreens.settle("homework listed", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 7
                && list.findViewHolderForAdapterPosition(0) != null);
        HomeWorkViewModel model = new ViewModelProvider((HomeWorkFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_main)).get(HomeWorkViewModel.class);
        MainScreens.await("states loaded", () -> model.getStateFilterList() != null);
        MainScreens.tap(screen.findViewById(R.id.tvHomeWorkState));
        RecyclerView states = screen.findViewById(R.id.filterView).findViewById(R.id.rlContent);
        MainScreens.await("states shown", () -> states.findViewHolderForAdapterPosition(1) != null);
        // Position 1 of the state filter leaves six rows, the homework still to do.
        MainScreens.tap(states.findViewHolderForAdapterPosition(1).itemView);
        MainScreens.settle("homework to do listed", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 6);

        for (int i = 0; i < 6; i++) {
            // A final copy of the loop index for the lambda below.
            int position = i;
            // Scrolling brings the row into the laid-out range, because rows off screen have no
            // view holder.
            list.scrollToPosition(position);
            MainScreens.await("row laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            MainScreens.scrollTo(row);
            MainScreens.tap(row);
            // getNextStartedActivity takes the next started intent off the queue, so null means
            // this tap started nothing.
            assertNull("row " + position + " opens nothing", shadowOf(screen).getNextStartedActivity());
        }
    }

    /**
     * The study tab's homework list (tablet: the time filter's dialog): January 2026 picked, only the homework set
     * then is listed; the practice homework among them opens its training task.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void theMonthFilterListsThatMonthsHomeworkAndThePracticeOneOpensItsTask() throws Exception {
        AskMainPadActivity main = SchoolScreens.home(server, "hw-month.n1");
        SchoolScreens.joinClass(main, "HWMONTH2026", "王小明");
        // The homework list is reached from the home after joining a class; all filtering below is
        // done on this activity.
        HomeWorkActivity list = SchoolScreens.homework(main);
        // opened, then closed by its close
        MainScreens.tap(list.findViewById(R.id.tvTimeFilter));
        // Runs the posts the tap queued, so the dialog fragment is added and showing before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        TimeFilterDialog opened = timeFilter(list);
        MainScreens.tap(opened.requireView().findViewById(R.id.ivTimeFilterClose));
        // The close tap removes the dialog fragment, and no other time filter is left showing.
        assertFalse(opened.isAdded());
        assertNull(timeFilter(list));

        MainScreens.tap(list.findViewById(R.id.tvTimeFilter));
        ShadowLooper.idleMainLooper();
        TimeFilterDialog dialog = timeFilter(list);
        DataPickerWheel picker = dialog.requireView().findViewById(R.id.datePicker);
        // Selects the year entry from the year list by its index, and month index 0; the request
        // below carries this month as 1.
        picker.setDefDate(picker.getYearList().indexOf("2026年"), 0);
        MainScreens.tap(picker.findViewById(R.id.tvConfirm));

        RecyclerView rows = list.findViewById(R.id.rlHomeWork);
        List<String> listed = new ArrayList<>();
        // The list is cleared on every poll, so it always holds the current data and not what
        // earlier polls added.
        MainScreens.await("that month listed", () -> {
            listed.clear();
            ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().forEach(h -> listed.add(((HomeWorkBean) h).getHwId()));
            return listed.size() == 3;
        });
        // The order matters: pt-1-1 is the third row, which is the one read next.
        assertEquals(List.of("hw-1-1", "hw-1-2", "pt-1-1"), listed);
        ApiServer.Received asked = server.received().stream().filter(r -> r.path.equals("/api/mathat/homework/list"))
                .reduce((a, b) -> b).get();
        assertEquals("2026-1", new JSONObject(asked.body).getString("month"));

        // Index 2 is the practice row, whose submit button carries the practice label.
        TextView start = SchoolScreens.row(list, 2).findViewById(R.id.tvSubmit);
        assertEquals("前往精准学", start.getText().toString());
        MainScreens.tap(start);
        // The training task activity is built from the intent that the list started for it.
        TrainingTaskActivity task = MainScreens.open(TrainingTaskActivity.class,
                AccountContentDetailFragmentTest.started(list, TrainingTaskActivity.class));
        RecyclerView chapters = task.findViewById(R.id.recyclerChapters);
        MainScreens.await("task shown", () -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 1);
        assertEquals("至少作答3道题", ((TextView) task.findViewById(R.id.tvTaskProgress)).getText().toString());
        // The task asked the preciseHome path for the practice row's id.
        assertEquals("pt-1-1", new JSONObject(server.received().stream().filter(r -> r.path.equals("/api/mathat/homework/preciseHome"))
                .reduce((a, b) -> b).get().body).getString("hwId"));
    }

    /**
     * The study tab of a student with homework to do: the homework card counts it, and so does the badge on its
     * button; back on the tab once the list was opened, the card still counts it, the badge nothing.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void theStudyTabsCardAndBadgeCountTheHomeworkToDoTheBadgeNoneOnceTheListWasOpened() throws Exception {
        AskMainPadActivity main = SchoolScreens.home(server, "hw-count.n1");
        SchoolScreens.joinClass(main, "HWCOUNT2026", "李雷");
        // Both the card text and the visible badge have to show the count of six before the list
        // is opened.
        MainScreens.await("counted", () -> "6份未完成".equals(card(main))
                && main.findViewById(R.id.tvHomeWorkMessage).isShown()
                && "6".contentEquals(((TextView) main.findViewById(R.id.tvHomeWorkMessage)).getText()));
        // The cancelTip requests are counted before the list is opened, so the wait below proves
        // that opening the list sent one.
        int opened = server.count("/api/mathat/homework/cancelTip");
        SchoolScreens.homework(main);
        MainScreens.await("list opened", () -> server.count("/api/mathat/homework/cancelTip") > opened);

        // The tipCount requests are counted before leaving the tab, so the settle proves that
        // coming back asked again.
        int asked = server.count("/api/mathat/homework/tipCount");
        // Switches to the settings tab and back through ll_chatdot, so the study tab is shown anew
        // and counts again.
        MainScreens.tap(main.findViewById(R.id.navigation_settings));
        ShadowLooper.idleMainLooper();
        MainScreens.tap(main.findViewById(R.id.ll_chatdot));
        MainScreens.settle("counted again", () -> server.count("/api/mathat/homework/tipCount") > asked
                && "6份未完成".equals(card(main)));
        // The card still counts six, but the badge stays gone after the list has been opened.
        assertEquals(View.GONE, main.findViewById(R.id.tvHomeWorkMessage).getVisibility());
    }

    /** The time filter's dialog shown over the homework list (null when none is). */
    private static TimeFilterDialog timeFilter(HomeWorkActivity list) {
        // The first TimeFilterDialog in the list's fragment manager whose dialog exists and is
        // showing; a dismissed one that is still listed does not count.
        return list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TimeFilterDialog).map(f -> (TimeFilterDialog) f)
                .filter(f -> f.getDialog() != null && f.getDialog().isShowing()).findFirst().orElse(null);
    }

    /** What the study tab's homework card says ("" while the tab is not shown). */
    private static String card(AskMainPadActivity main) {
        // Without the study tab on screen the card is not found, and the helper gives "" instead
        // of failing, so the waits above just keep polling.
        View card = main.findViewById(R.id.homeWork);
        return card == null ? "" : ((TextView) card.findViewById(R.id.tvHint)).getText().toString();
    }
}
