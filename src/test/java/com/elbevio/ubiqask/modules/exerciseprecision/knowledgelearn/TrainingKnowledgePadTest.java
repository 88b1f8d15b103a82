/*
 * Checks the pad layout, where one container holds either the recommendation fragment or the
 * chooser. The page is opened through the homework route with points 601 and 602 and waits for
 * both to be listed. The chooser is then opened, 602 is unticked and start is tapped, after which
 * the recommendation must come back listing only 601. Every check reads the container afresh
 * through shown, because each swap puts a different fragment there.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn;

import static com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest.await;
import static com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest.routed;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeRecommendMultiVideoAdapter;
import com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose.ChooseKnowledgeFragment;
import com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose.TrainingKnowledgeChooseAdapter;
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.HomeWorkConfig;
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil;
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

import java.util.ArrayList;
import java.util.Arrays;

/** On a pad, "选择其他知识点" swaps the recommendation for the chooser in the page's container. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class TrainingKnowledgePadTest {

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Its returned server is not kept, because this class checks screens only and no request
        // bodies.
        MetaApplicationTest.prepareStart();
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

    // Looked up on each call because the fragment in pad_fragment_container changes on each swap,
    // so a held reference would point at a replaced fragment.
    private static Fragment shown(TrainingKnowledgeActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.pad_fragment_container);
    }

    @Test
    public void choosingOtherPointsOnPadNarrowsTheRecommendation() throws Exception {
        Activity task = Robolectric.buildActivity(Activity.class).setup().get();
        HomeWorkConfig.INSTANCE.setHwId("hw-pad-1");
        TrainingJumpUtil.Companion.jumpToTrainingKnowledgeForHomeWork(task, 2, "g-pad", "hw-pad-1.c1", "standard",
                new ArrayList<>(Arrays.asList("601", "602")), "training_task", "hw-pad-1");
        TrainingKnowledgeActivity page = Robolectric.buildActivity(TrainingKnowledgeActivity.class,
                routed(task, "knowledge routed")).setup().get();
        // The type test comes first, so the && stops before the list of the wrong fragment is
        // read.
        await("points listed", () -> shown(page) instanceof KnowledgeRecommendMainFragment
                && ((RecyclerView) shown(page).requireView().findViewById(R.id.rv_knowledge)).getAdapter().getItemCount() == 2);

        MainScreens.tap(page.findViewById(R.id.tv_choose_others));
        // Waiting for isResumed as well as the type lets the swap finish before the chooser's view
        // and list are read.
        await("chooser shown", () -> shown(page) instanceof ChooseKnowledgeFragment && shown(page).isResumed());
        RecyclerView all = shown(page).requireView().findViewById(R.id.rv_knowledge);
        await("all points listed", () -> all.getAdapter().getItemCount() == 2);
        TrainingKnowledgeChooseAdapter choose = (TrainingKnowledgeChooseAdapter) all.getAdapter();
        // The chooser's order is not assumed: if item 0 has id "602" its row is 0, otherwise it is
        // 1, which holds because the wait above proved exactly two items.
        int second = "602".equals(choose.getData().get(0).getId()) ? 0 : 1;
        // A row has a view holder only after layout, so the tap waits for it.
        await("points laid out", () -> all.findViewHolderForAdapterPosition(second) != null);
        MainScreens.tap(all.findViewHolderForAdapterPosition(second).itemView); // unticks 602
        MainScreens.tap(shown(page).requireView().findViewById(R.id.tv_training_start));

        // Start on the chooser swaps the recommendation back in; it must be resumed before its
        // list is read.
        await("recommendation back", () -> shown(page) instanceof KnowledgeRecommendMainFragment && shown(page).isResumed());
        KnowledgeRecommendMultiVideoAdapter points = (KnowledgeRecommendMultiVideoAdapter)
                ((RecyclerView) shown(page).requireView().findViewById(R.id.rv_knowledge)).getAdapter();
        // The narrowed recommendation loads after the swap, so the count is awaited rather than
        // read at once.
        await("only the chosen point", () -> points.getItemCount() == 1);
        assertEquals("601", points.getData().get(0).getId());
    }
}
