package com.elbevio.ubiqask.modules.newtopic.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

import org.json.JSONObject;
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
 * A corrected page from the history: the history's jump opens the multi-question page, which loads the
 * page's question boxes (right or wrong, each with its question session) from the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class PhotoMultiQuestionsDetailActivityTest {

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

    // At most 2000 checks, each with a 10 ms sleep and 10 ms of main-looper time, so about 20 s
    // before failing with `what`.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 2000 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, ok);
    }

    // Newest request to the path, found by scanning from the end, since earlier tests' requests
    // stay in the shared list.
    private static JSONObject last(String path) throws Exception {
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void correctedPageFromHistoryShowsItsQuestions() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicJumpUtils.jumpToMultiQuestionsByImageId(from, "img-3", MultiAskPageReference.HISTORY_CORRECTION, null);
        Intent[] sent = new Intent[1];
        await("routed", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(PhotoMultiQuestionsDetailActivity.class.getName(), sent[0].getComponent().getClassName());
        PhotoMultiQuestionsDetailActivity page = Robolectric.buildActivity(PhotoMultiQuestionsDetailActivity.class, sent[0]).setup().get();
        MultiQuestionsDetailViewModel vm = new ViewModelProvider(page).get(MultiQuestionsDetailViewModel.class);
        await("page loaded", () -> vm.getMultiQuestionsBeanLiveData().getValue() != null
                && vm.getMultiQuestionsBeanLiveData().getValue().getQuestionDetailBeanList() != null);
        // The page's correction-info request names the jumped image, "img-3".
        assertEquals("img-3", last("/api/mathat/correction/info").getString("imageId"));
        List<QuestionBoxDetailBean> boxes = vm.getMultiQuestionsBeanLiveData().getValue().getQuestionDetailBeanList();
        assertEquals(2, boxes.size());
        assertEquals("question 2 of img-3", boxes.get(1).getText());
        assertEquals(QuestionBoxDetailBean.CORRECT_RESULT_WRONG, boxes.get(1).getCorrectResult());
        assertEquals("cs-img-3-2", boxes.get(1).getQuestionInfo().getSessionId());
        // Once loaded, the loading step is exactly STEP_FULL.
        assertEquals(Integer.valueOf(MultiQuestionsDetailViewModel.Companion.getSTEP_FULL()), vm.getLoadingStep().getValue());
    }

    @Test
    public void withoutImageNothingIsAskedAndTheRetryShows() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The jump is given an empty image id.
        TopicJumpUtils.jumpToMultiQuestionsByImageId(from, "", MultiAskPageReference.HISTORY_CORRECTION, null);
        Intent[] sent = new Intent[1];
        await("routed", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The count is taken before the page is built, so an equal count afterwards means the page
        // itself sent no correction-info request.
        int asked = api.count("/api/mathat/correction/info");
        PhotoMultiQuestionsDetailActivity page = Robolectric.buildActivity(PhotoMultiQuestionsDetailActivity.class, sent[0]).setup().get();
        // The retry layout becomes visible once the page gives up without an image.
        await("error shown", () -> page.findViewById(R.id.layout_page_error_retry).getVisibility() == View.VISIBLE);
        assertEquals(asked, api.count("/api/mathat/correction/info"));
    }
}
