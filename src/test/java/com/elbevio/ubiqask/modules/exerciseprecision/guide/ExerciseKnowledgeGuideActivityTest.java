/*
 * Drives the guide route from a bare FragmentActivity through TrainingJumpUtil, then checks that
 * the started intent carries the knowledge point ids. It opens the guide activity from that intent
 * and checks that its fragment lists three steps. Unticking the not-again box and tapping start
 * must open TrainingKnowledgeActivity with the same chapter, gtp, subject and ids, and must finish
 * the guide. The class setup points the app at the test servers once, and each test first points
 * the router's static context at the current Robolectric application.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.TrainingKnowledgeActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil;
import com.elbevio.ubiqask.modules.metahome.R;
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

/**
 * The knowledge guide page on the started app: the guide route opens it with the practice it leads into; its
 * start opens the recommended learning of that practice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class,
        instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class ExerciseKnowledgeGuideActivityTest {

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Runs once before any test in the class; its returned server is not kept because no
        // request body is inspected here.
        MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        // _ARouter holds its context in a static field, so each test sets it to the application
        // Robolectric made for that test before any route is started.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void theGuideListsTheStepsAndItsStartOpensTheLearningOfThePractice() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments are subject 2, gtp "g-7", chapter "c-7", mode "standard", points k1 and
        // k2, source "home" and false; subject, gtp, chapter and ids come back on the learning
        // intent checked below.
        TrainingJumpUtil.jumpToTrainingGuide(from, 2, "g-7", "c-7", "standard",
                new ArrayList<>(Arrays.asList("k1", "k2")), "home", false);
        Intent sent = MainScreens.nextStarted(from);
        assertEquals(Arrays.asList("k1", "k2"), sent.getStringArrayListExtra("kpIds"));

        ExerciseKnowledgeGuideActivity guide = MainScreens.open(ExerciseKnowledgeGuideActivity.class, sent);
        Fragment shown = guide.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        assertTrue(shown instanceof TrainingKnowledgeGuideFragment);
        RecyclerView steps = shown.requireView().findViewById(R.id.rv_knowledge);
        // Three rows match the three steps ExerciseKnowledgeGuideViewModel.getData returns, as the
        // view model test checks.
        assertEquals(3, steps.getAdapter().getItemCount());
        // "下次不再提示" unticked: this start leaves the guide for the next practice
        CheckBox notAgain = shown.requireView().findViewById(R.id.cb_not_notice_next);
        // The box starts ticked, so the single tap below leaves it unticked.
        assertTrue(notAgain.isChecked());
        MainScreens.tap(notAgain);
        assertFalse(notAgain.isChecked());
        MainScreens.tap(shown.requireView().findViewById(R.id.tv_training_start));

        Intent learning = MainScreens.nextStarted(guide);
        assertEquals(TrainingKnowledgeActivity.class.getName(), learning.getComponent().getClassName());
        assertEquals(Arrays.asList("k1", "k2"), learning.getStringArrayListExtra("kpIds"));
        assertEquals("c-7", learning.getStringExtra("chapterId"));
        assertEquals("g-7", learning.getStringExtra("gtpId"));
        assertEquals(2, learning.getIntExtra("subjectId", 0));
        // Starting the learning page also finishes the guide, and with the box unticked
        // needShowGuide for subject 2 still returns true afterwards.
        assertTrue(guide.isFinishing());
        assertTrue(ExerciseKnowledgeGuideViewModel.Companion.needShowGuide(guide, 2));
    }
}
