package com.elbevio.ubiqask.modules.exerciseprecision.details;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivityTest;
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil;
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord;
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
@Config(shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class KnowledgeDetailActivityTest {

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

    @Test
    public void detailShowsThePointAndOnlyItsWrongRecordsWhenFiltered() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainingJumpUtil.jumpToTrainingDetailForResult(from, "ch-1", "kp-9", "point nine", "standard", "report");
        Intent sent = ExerciseActivityTest.routed(from, "detail routed");
        assertEquals(KnowledgeDetailActivity.class.getName(), sent.getComponent().getClassName());

        KnowledgeDetailActivity page = Robolectric.buildActivity(KnowledgeDetailActivity.class, sent).setup().get();
        KnowledgeDetailViewModel model = new ViewModelProvider(page).get(KnowledgeDetailViewModel.class);
        androidx.lifecycle.MutableLiveData<java.util.List<TrainingRecord>> records = ReflectionHelpers.getField(model, "questionList");
        ExerciseActivityTest.await("detail shown", () -> records.getValue() != null);
        assertEquals("knowledge kp-9", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, records.getValue().size());
        model.filterFault();
        assertEquals("r-kp-9-2", records.getValue().get(0).getRecordId());
    }
}
