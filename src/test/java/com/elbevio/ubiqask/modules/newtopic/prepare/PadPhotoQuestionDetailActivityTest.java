package com.elbevio.ubiqask.modules.newtopic.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.exerciseprecision.PadPracticeTest;
import com.elbevio.ubiqask.modules.main.home.error.ErrorHistoryActivity;
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase;
import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.elbevio.ubiqask.modules.utils.SingleInputPanelUtils;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * The tablet photo question detail on the started app: the camera's jump opens it on a tablet, the
 * photo's question is recognised (from the API stand-in) and shown under the photo header, whose
 * speech switch is kept, with the question's dialog title (not its page title); a sample question opens without the header; its add button files the question in
 * the signed-in user's error book; words sent from its input show in its chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class PadPhotoQuestionDetailActivityTest {

    // Shared across tests, so requests from earlier tests stay in received(). last() therefore
    // reads the newest match.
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

    // Up to 2500 checks with a 10 ms sleep and 10 ms of main-looper time between them, about 25 s
    // in all. The assignment keeps the final result for the assertion.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 2500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, ok);
    }

    // getNextStartedActivity removes the intent it returns, so the first non-null one is kept. The
    // class check fails early if the jump routed elsewhere. setup() takes the page through create,
    // start and resume.
    private static PadPhotoQuestionDetailActivity routedPage(Activity from) throws InterruptedException {
        Intent[] sent = new Intent[1];
        await("routed", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(PadPhotoQuestionDetailActivity.class.getName(), sent[0].getComponent().getClassName());
        return Robolectric.buildActivity(PadPhotoQuestionDetailActivity.class, sent[0]).setup().get();
    }

    // Walks from the end, so with several requests to one path the newest body is parsed. If there
    // is none, it fails with the path named.
    private static JSONObject last(String path) throws Exception {
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return new JSONObject(all.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    @SuppressWarnings("unchecked")
    private static List<AskMessage> shown(Activity page) {
        RecyclerView list = page.findViewById(R.id.rv_question_detail);
        return ((BaseQuickAdapter<AskMessage, ?>) list.getAdapter()).getData();
    }

    /** The tablet question page the camera's jump opens for the photo of psId, once its question is recognised. */
    private static PadPhotoQuestionDetailActivity recognised(String psId) throws InterruptedException {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AskJumpUtils.jumpToCreateTopic(from, "/no/such/photo.jpg", psId, 2);
        PadPhotoQuestionDetailActivity page = routedPage(from);
        await("question shown", () -> !shown(page).isEmpty() && shown(page).get(0).allPowerfulObj instanceof QuestionBase);
        return page;
    }

    @Test
    public void onATabletThePhotoQuestionIsRecognisedUnderItsPhotoAndItsSpeechSwitchIsKept() throws Exception {
        PadPhotoQuestionDetailActivity page = recognised("pad-ps-4");
        // The confirm request carries the psId and the subject 2 given to the jump.
        JSONObject asked = last("/api/mathat/multimodal/searchConfirm");
        assertEquals("pad-ps-4", asked.getString("psId"));
        assertEquals(2, asked.getInt("subject"));
        assertEquals("question of pad-ps-4", ((QuestionBase) shown(page).get(0).allPowerfulObj).getQuestion());
        assertEquals(View.VISIBLE, page.findViewById(R.id.composition_content_container).getVisibility());
        // the question shows the dialog's title, not the page's (its more and voice buttons hidden)
        View question = page.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).requireView();
        assertEquals(View.VISIBLE, question.findViewById(R.id.group_dialog_title).getVisibility());
        assertEquals(View.GONE, question.findViewById(R.id.iv_more).getVisibility());
        assertEquals(View.GONE, question.findViewById(R.id.iv_voice_set).getVisibility());

        // The setting is read first, flipped with one tap and restored with a second, so the
        // stored value ends where it began for later tests.
        boolean speech = UserConfigBll.Companion.getInstance().isClassroomTtsEnableInPrepared();
        MainScreens.tap(page.findViewById(R.id.iv_voice));
        assertEquals(!speech, UserConfigBll.Companion.getInstance().isClassroomTtsEnableInPrepared());
        MainScreens.tap(page.findViewById(R.id.iv_voice));
        assertEquals(speech, UserConfigBll.Companion.getInstance().isClassroomTtsEnableInPrepared());

        MainScreens.tap(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wordsSentOnThePageShowInItsChat() throws Exception {
        PadPhotoQuestionDetailActivity page = recognised("pad-ps-say");

        // The text is set directly, and the send button then posts it into the page's chat list.
        View input = page.findViewById(R.id.widgetInputPanel);
        ((EditText) input.findViewById(R.id.chatContent)).setText("why is that");
        PadPracticeTest.tap(input.findViewById(R.id.chatSend));
        await("sent", () -> shown(page).stream().anyMatch(m -> "why is that".equals(m.content)));
        // the sent words' card stays shown (only its send state, none here, is hidden)
        RecyclerView list = TrainingConfigActivityTest.laidOut(page.findViewById(R.id.rv_question_detail));
        // indexOf finds the adapter position of the first message with the sent words.
        int at = shown(page).indexOf(shown(page).stream().filter(m -> "why is that".equals(m.content)).findFirst().get());
        View card = list.findViewHolderForAdapterPosition(at).itemView;
        // isShown also needs every ancestor visible and attached, so this checks what is actually
        // on screen.
        assertTrue(card.findViewById(R.id.tv_content).isShown());
        assertFalse(card.findViewById(R.id.rl_error).isShown());
    }

    @Test
    public void theInputPanelOpenWhenThePageIsRecreatedIsNoLongerKept() throws Exception {
        PadPhotoQuestionDetailActivity page = recognised("pad-ps-panel");
        View box = page.findViewById(R.id.widgetInputPanel).findViewById(R.id.chatContent);
        MainScreens.tap(box); // the first tap focuses the box, the second opens its panel
        MainScreens.tap(box);
        // The latest dialog is the input panel's wrapper, and it is showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SingleInputPanelUtils.InputDialogWrapper);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        page.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation, SingleInputPanelUtils' static dialog field is null, so no panel from
        // the old activity is kept.
        assertNull(ReflectionHelpers.getStaticField(SingleInputPanelUtils.class, "dialog"));
    }

    @Test
    public void aSampleQuestionOpensWithoutThePhotoHeader() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A sample question is opened by its id with subject 2, without a photo path.
        AskJumpUtils.jumpToCreateTopic1(from, "q-sample-1", 2);
        PadPhotoQuestionDetailActivity page = routedPage(from);

        assertEquals(View.GONE, page.findViewById(R.id.composition_content_container).getVisibility());
        assertFalse(page.isFinishing());
        // The question fragment is given fullScreen true and the sample's questionId as arguments.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).requireArguments().getBoolean("fullScreen"));
        assertEquals("q-sample-1", page.getSupportFragmentManager().findFragmentById(R.id.fl_main_content)
                .requireArguments().getString("questionId"));
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    @Config(shadows = ShadowJNISecurity.class, instrumentedPackages = "com.garrora.user.fusion.util.JNISecurity")
    public void theAddButtonFilesTheQuestionInTheUsersErrorBook() throws Exception {
        // Signs in first, so the question is filed in this user's error book.
        MainScreens.login(api, "errbook-add.n1");
        PadPhotoQuestionDetailActivity page = recognised("pad-ps-wb");
        View add = page.findViewById(R.id.ivAddToNotebook);
        assertEquals(View.VISIBLE, add.getVisibility());
        // VISIBLE on the button alone is not enough; this waits until its ancestors show it as
        // well before tapping.
        await("its input shown", add::isShown);
        MainScreens.tap(add);

        PopupWindow[] added = new PopupWindow[1];
        // Waits for the confirmation popup, which is the application's latest popup window, to be
        // showing.
        await("added notice", () -> (added[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && added[0].isShowing());
        // The status request names the question as "q-" followed by the psId.
        assertEquals("q-pad-ps-wb", last("/api/mathat/wrong/question/status").getString("questionId"));
        MainScreens.tap(added[0].getContentView().findViewById(R.id.tvToErrBook));
        // The popup's link starts the error book, which is built from the page's next started
        // intent.
        ErrorHistoryActivity book = MainScreens.open(ErrorHistoryActivity.class, MainScreens.nextStarted(page));
        RecyclerView list = book.findViewById(R.id.rv);
        await("book listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ErrorListItem first = (ErrorListItem) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        // The newest entry is the question just added, with its recognised text as content.
        assertEquals("q-pad-ps-wb", first.getQuestionId());
        assertEquals("question of pad-ps-wb", first.getContent());
    }
}
