package com.elbevio.ubiqask.modules.newtopic.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.history.entity.CorrectionBean;
import com.elbevio.ubiqask.modules.main.home.home.AskCameraActivityTest;
import com.elbevio.ubiqask.modules.main.home.mine.newstudyhistory.NewStudyHistoryRowTest;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivityTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.MultiQuestionsBean;
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean;
import com.elbevio.ubiqask.modules.newtopic.prepare.fragment.MultiQuestionsDetailFragment;
import com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel.MultiQuestionsDetailViewModel;
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * A corrected page from the history on a tablet: the history's jump opens the tablet multi-question
 * page, which loads the page's question boxes from the API stand-in; its back button closes it. A page
 * picked in the camera's 整页批改 mode is corrected there as it streams in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class PadPhotoMultiQuestionsDetailActivityTest {

    // Shared by every test in the class. Its received() list keeps requests from earlier tests, so
    // checks filter requests by path and by content.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        AppConfig.isPulish = false;
        // Sets the router's static context, by reflection, to this run's Robolectric application,
        // so jumps made by the helpers route inside the current app instance.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // Checks the condition before each pause, and the assignment inside the loop test keeps the
    // latest result. There are at most 2500 checks, each followed by a 10 ms sleep and 10 ms of
    // main-looper time, so the wait is about 25 s. A condition that is true at once costs no
    // sleep. On timeout, `what` becomes the failure message.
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
        // The one-element array lets the lambda hand back the intent. getNextStartedActivity
        // removes the intent it returns, so the first non-null one has to be kept.
        await("routed", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(PadPhotoMultiQuestionsDetailActivity.class.getName(), sent[0].getComponent().getClassName());

        // Building from the captured intent runs the real page with the extras the jump put there.
        PadPhotoMultiQuestionsDetailActivity page = Robolectric.buildActivity(PadPhotoMultiQuestionsDetailActivity.class, sent[0]).setup().get();
        // With the same owner and class, the provider returns the instance the page itself uses,
        // so its LiveData is the page's.
        MultiQuestionsDetailViewModel vm = new ViewModelProvider(page).get(MultiQuestionsDetailViewModel.class);
        await("page loaded", () -> vm.getMultiQuestionsBeanLiveData().getValue() != null
                && vm.getMultiQuestionsBeanLiveData().getValue().getQuestionDetailBeanList() != null);
        // Counts only correction-info requests whose body names this image. Exactly one means the
        // page asked once, even though earlier tests' requests are still in the list.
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
        // the loaded page serializes whole, as an extra carries it
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The Java serialization round trip throws NotSerializableException if anything reachable
        // from the bean is not Serializable.
        new ObjectOutputStream(bytes).writeObject(vm.getMultiQuestionsBeanLiveData().getValue());
        MultiQuestionsBean copy = (MultiQuestionsBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("question 2 of pad-img-5", copy.getQuestionDetailBeanList().get(1).getText());

        MainScreens.tap(page.findViewById(R.id.iv_back));
        // Running the main looper lets work posted by the click finish before the finishing state
        // is read.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    /** Turned after its questions load, the page keeps the one question panel its fragments bring back. */
    @Test
    public void aTurnedPageKeepsOneQuestionPanel() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicJumpUtils.jumpToMultiQuestionsByImageId(from, "pad-img-6", MultiAskPageReference.HISTORY_CORRECTION, null);
        Intent[] sent = new Intent[1];
        await("routed", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        ActivityController<PadPhotoMultiQuestionsDetailActivity> page =
                Robolectric.buildActivity(PadPhotoMultiQuestionsDetailActivity.class, sent[0]).setup();
        // Waits until a fragment sits in fl_main_content, so the recreate happens only after the
        // questions have loaded.
        await("question panel shown", () -> page.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_content) != null);

        // recreate destroys the activity and builds it again. The fragment manager restores saved
        // fragments, and the new onCreate may add its own. Counting over getFragments() requires
        // exactly one MultiQuestionsDetailFragment.
        page.recreate();
        ShadowLooper.idleMainLooper();
        long panels = page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MultiQuestionsDetailFragment).count();
        assertEquals(1, panels);
    }

    /**
     * The photo tab's camera in 整页批改 mode: a page of three lines picked from the album is uploaded and corrected as it
     * streams, a question per line, the first right, the second wrong, each marked on the page; the study record's
     * 批改记录 then lists it first, with the photo as its picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPagePickedInTheCorrectionModeIsCorrectedAndThenListed() throws Exception {
        // Opens the tablet home signed in with the account "correct-1.n1".
        AskMainPadActivity main = SchoolScreens.home(api, "correct-1.n1");
        AskCameraActivityTest.allowCameraAndAlbum();
        View camera = QuestionSampleActivityTest.photoTabCamera(main);
        // The type wheel is looked up under the landscape camera root.
        RecyclerView wheel = camera.findViewById(R.id.landCameraTypeRootView).findViewById(R.id.galleryRecyclerView);
        QuestionSampleActivityTest.chooseType(wheel, "整页批改");
        // A white picture with black drawing. The three float arrays are the three lines the
        // test's description speaks of.
        AskCameraActivityTest.pickFromAlbum(main, camera, AskCameraActivityTest.picture("correct-1.png", Color.WHITE, Color.BLACK,
                new float[]{0.1f, 0.1f, 0.3f, 0.8f}, new float[]{0.1f, 0.4f, 0.3f, 0.5f}, new float[]{0.1f, 0.7f, 0.3f, 0.2f}));

        PadPhotoMultiQuestionsDetailActivity page = MainScreens.open(PadPhotoMultiQuestionsDetailActivity.class,
                AccountContentDetailFragmentTest.started(main, PadPhotoMultiQuestionsDetailActivity.class));
        MultiQuestionsDetailViewModel vm = new ViewModelProvider(page).get(MultiQuestionsDetailViewModel.class);
        // Marks are tagged "mark_" plus the box index. With three boxes, mark_2 is the last one,
        // so its presence and STEP_FULL together mean the page is fully corrected and marked.
        MainScreens.await("corrected and marked", () -> vm.getLoadingStep().getValue() != null
                && vm.getLoadingStep().getValue() >= MultiQuestionsDetailViewModel.Companion.getSTEP_FULL()
                && page.getWindow().getDecorView().findViewWithTag("mark_2") != null);
        // reduce((a, b) -> b) keeps the latest request to /correct. get() throws if there was
        // none.
        JSONObject asked = new JSONObject(api.received().stream().filter(r -> r.path.equals("/api/mathat/correct"))
                .reduce((a, b) -> b).get().body);
        // An album pick is sent with isExample 0.
        assertEquals(0, asked.getInt("isExample"));
        List<QuestionBoxDetailBean> boxes = vm.getMultiQuestionsBeanLiveData().getValue().getQuestionDetailBeanList();
        assertEquals(3, boxes.size());
        // picking a question redraws every mark; each still has one status icon
        MainScreens.tap(page.getWindow().getDecorView().findViewWithTag("mark_0"));
        for (QuestionBoxDetailBean box : boxes) {
            // Even indexes are right and odd ones wrong: 0 right, 1 wrong, 2 right. That makes two
            // right, which the record's count checks below.
            assertEquals(box.getIndex() % 2 == 0 ? QuestionBoxDetailBean.CORRECT_RESULT_RIGHT : QuestionBoxDetailBean.CORRECT_RESULT_WRONG,
                    box.getCorrectResult());
            ViewGroup mark = page.getWindow().getDecorView().findViewWithTag("mark_" + box.getIndex());
            int icons = 0;
            // Counts the children tagged with the status icon of the box's first answer. Exactly
            // one proves the redraw added no second icon.
            for (int i = 0; i < mark.getChildCount(); i++) {
                icons += ("box_mark_answer_status_" + box.getAnswers().get(0).getBboxId()).equals(mark.getChildAt(i).getTag()) ? 1 : 0;
            }
            assertEquals("mark " + box.getIndex(), 1, icons);
        }

        RecyclerView rows = NewStudyHistoryRowTest.correctionRows(NewStudyHistoryRowTest.openFrom(main, 3));
        @SuppressWarnings("unchecked")
        CorrectionBean first = ((BaseQuickAdapter<CorrectionBean, ?>) rows.getAdapter()).getData().get(0);
        // The first box's psId is "p-" followed by the row's image id, which ties the newest
        // record row to this page.
        assertEquals(boxes.get(0).getQuestionInfo().getPsId(), "p-" + first.getImageId());
        // The row's picture is the image_url the correct request carried.
        assertEquals(asked.getString("image_url"), first.getOriginImageUrl());
        // Two right answers: indexes 0 and 2.
        assertEquals(Integer.valueOf(2), first.getStatRight());
    }
}
