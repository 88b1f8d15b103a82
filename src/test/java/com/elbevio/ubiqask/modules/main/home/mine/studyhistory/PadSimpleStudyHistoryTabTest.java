package com.elbevio.ubiqask.modules.main.home.mine.studyhistory;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.mine.newstudyhistory.NewStudyHistoryActivity;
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

/** The pad study record's tabs: leaving the explanation record's tab resets its page (closes its filter, list rebuilt). */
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

    @Test
    public void leavingTheExplanationTabResetsItsPage() throws Exception {
        MainScreens.login(server, "tab-30.n1");
        NewStudyHistoryActivity record = MainScreens.open(NewStudyHistoryActivity.class,
                MainScreens.route("/gpthome/newstudyhistory/xrsmodule", new Bundle()));
        Fragment[] page = new Fragment[1];
        MainScreens.await("explanation page shown", () -> {
            for (Fragment f : record.getSupportFragmentManager().getFragments()) {
                page[0] = f instanceof PadSimpleStudyHistoryFragment && f.getView() != null ? f : page[0];
            }
            return page[0] != null;
        });
        View view = page[0].getView();
        PadSimpleStudyHistoryViewModel model = new ViewModelProvider(page[0]).get(PadSimpleStudyHistoryViewModel.class);
        view.findViewById(R.id.llErrorSubject).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.llErrorFilter).getVisibility());

        RecyclerView tabs = record.findViewById(R.id.pageIndicatorView).findViewById(R.id.recycler);
        // each tab is as wide as the strip: scroll the strip to the practice record's tab and tap it
        tabs.scrollToPosition(1);
        MainScreens.await("practice tab in view", () -> tabs.findViewHolderForAdapterPosition(1) != null);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewPager2 pager = record.findViewById(R.id.vp_container);
        MainScreens.await("practice tab shown", () -> pager.getCurrentItem() == 1);

        assertEquals(View.GONE, view.findViewById(R.id.llErrorFilter).getVisibility());
        assertEquals(Boolean.TRUE, model.getGetBuildType().getValue());
    }
}
