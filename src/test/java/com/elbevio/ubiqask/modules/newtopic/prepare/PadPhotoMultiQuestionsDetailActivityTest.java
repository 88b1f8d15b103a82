package com.elbevio.ubiqask.modules.newtopic.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean;
import com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel.MultiQuestionsDetailViewModel;
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * A corrected page from the history on a tablet: the history's jump opens the tablet multi-question
 * page, which loads the page's question boxes from the API stand-in; its back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class PadPhotoMultiQuestionsDetailActivityTest {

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
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 2500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, ok);
    }

    @Test
    public void onATabletTheCorrectedPageFromHistoryShowsItsQuestions() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicJumpUtils.jumpToMultiQuestionsByImageId(from, "pad-img-5", MultiAskPageReference.HISTORY_CORRECTION, null);
        Intent[] sent = new Intent[1];
        await("routed", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(PadPhotoMultiQuestionsDetailActivity.class.getName(), sent[0].getComponent().getClassName());

        PadPhotoMultiQuestionsDetailActivity page = Robolectric.buildActivity(PadPhotoMultiQuestionsDetailActivity.class, sent[0]).setup().get();
        MultiQuestionsDetailViewModel vm = new ViewModelProvider(page).get(MultiQuestionsDetailViewModel.class);
        await("page loaded", () -> vm.getMultiQuestionsBeanLiveData().getValue() != null
                && vm.getMultiQuestionsBeanLiveData().getValue().getQuestionDetailBeanList() != null);
        int asked = 0;
        for (ApiServer.Received r : api.received()) {
            asked += r.path.equals("/api/mathat/correction/info") && r.body.contains("pad-img-5") ? 1 : 0;
        }
        assertEquals(1, asked);
        List<QuestionBoxDetailBean> boxes = vm.getMultiQuestionsBeanLiveData().getValue().getQuestionDetailBeanList();
        assertEquals(2, boxes.size());
        assertEquals("question 2 of pad-img-5", boxes.get(1).getText());
        assertEquals(QuestionBoxDetailBean.CORRECT_RESULT_WRONG, boxes.get(1).getCorrectResult());
        assertEquals("cs-pad-img-5-2", boxes.get(1).getQuestionInfo().getSessionId());

        page.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
