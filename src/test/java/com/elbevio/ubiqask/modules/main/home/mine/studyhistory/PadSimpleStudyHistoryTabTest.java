package com.elbevio.ubiqask.modules.main.home.mine.studyhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.mine.newstudyhistory.NewStudyHistoryActivity;
import com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.PadSimpleTrainingRecordsFragment;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import standin.api.ApiServer;

/**
 * The pad study record's tabs: leaving the explanation record's tab resets its page (closes its filter, list rebuilt);
 * the practice record's cards show their time, in a list that fills the page below the tabs and filters and scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class PadSimpleStudyHistoryTabTest {

    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    /** The study record for the account of the login code, opened by its route. */
    private static NewStudyHistoryActivity open(String code) throws Exception {
        MainScreens.login(server, code);
        return MainScreens.open(NewStudyHistoryActivity.class, MainScreens.route("/gpthome/newstudyhistory/xrsmodule", new Bundle()));
    }

    private static void showPracticeTab(NewStudyHistoryActivity record) throws Exception {
        RecyclerView tabs = record.findViewById(R.id.pageIndicatorView).findViewById(R.id.recycler);
        // scroll the strip to the practice record's tab and tap it
        tabs.scrollToPosition(1);
        MainScreens.await("practice tab in view", () -> tabs.findViewHolderForAdapterPosition(1) != null);
        MainScreens.tap(tabs.findViewHolderForAdapterPosition(1).itemView);
        ViewPager2 pager = record.findViewById(R.id.vp_container);
        MainScreens.await("practice tab shown", () -> pager.getCurrentItem() == 1);
    }

    @Test
    public void leavingTheExplanationTabResetsItsPage() throws Exception {
        NewStudyHistoryActivity record = open("tab-30.n1");
        Fragment[] page = new Fragment[1];
        // the subject filter shows once its subjects are answered
        MainScreens.settle("explanation page shown", () -> {
            for (Fragment f : record.getSupportFragmentManager().getFragments()) {
                page[0] = f instanceof PadSimpleStudyHistoryFragment && f.getView() != null ? f : page[0];
            }
            return page[0] != null && page[0].requireView().findViewById(R.id.llErrorSubject).isShown();
        });
        View view = page[0].getView();
        PadSimpleStudyHistoryViewModel model = new ViewModelProvider(page[0]).get(PadSimpleStudyHistoryViewModel.class);
        MainScreens.tap(view.findViewById(R.id.llErrorSubject));
        assertEquals(View.VISIBLE, view.findViewById(R.id.llErrorFilter).getVisibility());

        showPracticeTab(record);

        assertEquals(View.GONE, view.findViewById(R.id.llErrorFilter).getVisibility());
        assertEquals(Boolean.TRUE, model.getNeedRebuild().getValue());
    }

    /**
     * The practice record's tab shows on each card when the record was practiced; its list, below the tabs and the
     * filter bar, builds the cards of the records that fit on the page and scrolls to the last.
     */
    @Test
    public void thePracticeTabsCardsShowWhenEachRecordWasPracticed() throws Exception {
        NewStudyHistoryActivity record = open("tab-31.n1");
        showPracticeTab(record);
        RecyclerView[] cards = new RecyclerView[1];
        MainScreens.settle("practice records laid out", () -> {
            for (Fragment f : record.getSupportFragmentManager().getFragments()) {
                cards[0] = f instanceof PadSimpleTrainingRecordsFragment && f.getView() != null ? f.getView().findViewById(R.id.rv) : cards[0];
            }
            return cards[0] != null && cards[0].findViewHolderForAdapterPosition(1) != null;
        });
        for (int n = 1; n <= 2; n++) {
            TextView time = cards[0].findViewHolderForAdapterPosition(n - 1).itemView.findViewById(R.id.tv_text);
            assertEquals("01月0" + n + "日 19:00", time.getText().toString());
        }
        RecyclerView list = cards[0];
        int records = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        // the list fills the page below the tabs and the filter bar: it builds the cards that fit there, not the last one
        Rect tabs = new Rect(), bar = new Rect(), rows = new Rect();
        record.findViewById(R.id.pageIndicatorView).getGlobalVisibleRect(tabs);
        ((View) list.getParent().getParent()).findViewById(R.id.llSourceTitle).getGlobalVisibleRect(bar);
        assertTrue(list.getGlobalVisibleRect(rows) && bar.top >= tabs.bottom && rows.top >= bar.bottom);
        assertTrue(list.getChildCount() > 2 && list.findViewHolderForAdapterPosition(records - 1) == null);
        list.scrollToPosition(records - 1);
        MainScreens.await("last practice record shown", () -> list.findViewHolderForAdapterPosition(records - 1) != null);
        assertEquals("01月" + records + "日 19:00", ((TextView) list.findViewHolderForAdapterPosition(records - 1).itemView
                .findViewById(R.id.tv_text)).getText().toString());
    }
}
