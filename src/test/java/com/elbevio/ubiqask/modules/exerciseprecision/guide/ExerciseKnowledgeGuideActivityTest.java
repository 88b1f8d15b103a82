package com.elbevio.ubiqask.modules.exerciseprecision.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.meta.MetaApplicationTest;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** The knowledge guide on the started app: the guide route opens it with the practice it leads into. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class,
        instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class ExerciseKnowledgeGuideActivityTest {

    @BeforeClass
    public static void pointServersHere() throws Exception {
        MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void guideRouteOpensTheGuideWithThePractice() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainingJumpUtil.jumpToTrainingGuide(from, 2, "g-7", "c-7", "standard",
                new ArrayList<>(Arrays.asList("k1", "k2")), "home", false);

        Intent sent = null;
        long end = System.currentTimeMillis() + 5000;
        while ((sent = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("guide not routed", sent);
        assertEquals(ExerciseKnowledgeGuideActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(Arrays.asList("k1", "k2"), sent.getStringArrayListExtra("kpIds"));
        assertEquals("c-7", sent.getStringExtra("chapterId"));

        ExerciseKnowledgeGuideActivity guide = Robolectric.buildActivity(ExerciseKnowledgeGuideActivity.class, sent).setup().get();
        assertNotNull(guide.findViewById(R.id.fragment_main));
        assertFalse(guide.isFinishing());
        assertTrue(ExerciseKnowledgeGuideViewModel.Companion.needShowGuide(guide, 2));
    }
}
