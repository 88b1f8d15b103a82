/*
 * Drives the photo question detail screen end to end under Robolectric. A navigation helper is
 * called from a bare FragmentActivity, and the intent it starts is caught from that activity's
 * shadow and used to build PhotoQuestionDetailActivity. The screen's list is then polled until the
 * requests to the shared ApiServer have been answered. Prepared state is set once per class and
 * ended after each test, while every test repoints the router's static context first. Requests are
 * checked by reading back the newest recorded body for a path, and screen state by reading the
 * adapter's data list rather than views, except where visibility is what is tested.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.domain.AskPageReference;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase;
import com.elbevio.ubiqask.modules.newtopic.main.ClassroomActivity;
import com.elbevio.ubiqask.modules.newtopic.prepare.view.QuestionDetailFragment;
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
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
 * The photo question detail on the started app: the camera's jump opens it, the photo's question
 * is recognised (streamed from the API stand-in) and shown with its steps, and it leads into the chat
 * and the classroom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowDrawableInflater.class}, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class PhotoQuestionDetailActivityTest {

    // Shared by every test in the class; assertions read the newest request for a path, or compare
    // with a count taken just before the action, so requests from earlier tests do not disturb
    // them.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Runs once before any test; the server it returns is the one whose recorded requests
        // every path below is read from.
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerOnThisApp() throws Exception {
        // A static flag, reset before every test so each starts from the same value whatever an
        // earlier test left.
        AppConfig.isPulish = false;
        // Robolectric builds a fresh application for each test, so the router's static context
        // field is pointed at the current one before any navigation runs.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBackTheCrashHandler() {
        // Called after every test, pass or fail, as the counterpart of prepareStart.
        MetaApplicationTest.endStart();
    }

    // Polls done at most 2000 times, sleeping 10 ms and idling the main looper by 10 ms each
    // round, so a condition gets roughly 20 seconds of wall-clock time before the assertion fails
    // with the given message.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // The condition is checked before each pause, so one already true costs no wait, and ok
        // holds the result of the last check for the assertion.
        for (int i = 0; i < 2000 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            // Idling lets work posted to the main thread, such as UI updates after a response, run
            // between checks.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, ok);
    }

    // Waits until the activity's shadow reports a started activity; getNextStartedActivity removes
    // the intent it returns, so a later call waits for the next start. The one-element array
    // carries the intent out of the lambda, which may only capture effectively final locals.
    private static Intent routed(Activity from) throws InterruptedException {
        Intent[] sent = new Intent[1];
        await("routed", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return sent[0];
    }

    // Walks the recorded requests from newest to oldest and parses the first body with that path
    // as JSON; a path never requested ends the test with an AssertionError.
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

    // Returns the first message whose content equals the text, or null; calling equals on the
    // argument lets messages with null content be passed over without error.
    private static AskMessage find(List<AskMessage> messages, String content) {
        for (AskMessage m : messages) {
            if (content.equals(m.content)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void photoQuestionIsRecognisedShownAndLeadsToChatAndClassroom() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The photo path does not exist on disk; the screen must still reach the search with only
        // the id ps-7 and subject 2, both of which the searchConfirm request has to carry.
        AskJumpUtils.jumpToCreateTopic(from, "/no/such/photo.jpg", "ps-7", 2);
        Intent sent = routed(from);
        assertEquals(PhotoQuestionDetailActivity.class.getName(), sent.getComponent().getClassName());

        PhotoQuestionDetailActivity page = Robolectric.buildActivity(PhotoQuestionDetailActivity.class, sent).setup().get();
        QuestionDetailFragment detail = page.getContentFragment();
        // The first item holds the recognised question as a QuestionBase in allPowerfulObj; the
        // condition asks for that type, not just a non-empty list, so an item of another kind does
        // not end the wait.
        await("question shown", () -> !shown(page).isEmpty() && shown(page).get(0).allPowerfulObj instanceof QuestionBase);
        JSONObject asked = last("/api/mathat/multimodal/searchConfirm");
        assertEquals("ps-7", asked.getString("psId"));
        assertEquals(2, asked.getInt("subject"));
        QuestionBase question = (QuestionBase) shown(page).get(0).allPowerfulObj;
        assertEquals("question of ps-7", question.getQuestion());
        assertTrue(question.getHasTitle());
        // Steps come after the question: item 1 must be marked complete and its first solution
        // must hold exactly two steps before the second step's detail is compared, so a partly
        // filled answer is not read.
        await("steps shown", () -> shown(page).size() > 1 && shown(page).get(1).isSolutionComplete
                && shown(page).get(1).solution != null && shown(page).get(1).solution.get(0).solution.size() == 2);
        assertEquals("step 2 of ps-7", shown(page).get(1).solution.get(0).solution.get(1).detail);

        // a question typed in the bottom sheet goes to the session the search opened; the reply streams in
        Bundle input = new Bundle();
        input.putString("text", "why");
        // The bottom sheet's input reaches the screen as a fragment result under the key
        // request_input with the text under text, so the test sets that result on the detail
        // fragment's parent manager instead of typing into a view.
        detail.getParentFragmentManager().setFragmentResult("request_input", input);
        await("reply streamed", () -> find(shown(page), "re: why") != null);
        JSONObject chat = last("/api/mathat/multimodal/stepExplain");
        assertEquals("cs-ps-7", chat.getString("sessionId"));
        assertEquals("why", chat.getString("text"));
        assertNotNull("own message shown", find(shown(page), "why"));

        // the 1v1 teacher opens the classroom of that session
        detail.to1v1Topic("float", 2);
        // Now read from the detail page's shadow, since that activity starts the classroom; the
        // first jump's intent was already taken from the other shadow.
        Intent classroom = routed(page);
        assertEquals(ClassroomActivity.class.getName(), classroom.getComponent().getClassName());
        assertEquals("cs-ps-7", classroom.getStringExtra("sessionId"));
        assertEquals(2, classroom.getIntExtra("classroomType", 0));
        // Besides the session, the intent carries classroomType 2 from the call's second argument
        // and the PARAM_TYPE2_SINGLE kind under PARAM_KEY_TYPE2.
        assertEquals(ClassroomActivity.PARAM_TYPE2_SINGLE, classroom.getIntExtra(ClassroomActivity.PARAM_KEY_TYPE2, 0));
    }

    @Test
    public void aRetellingWithoutSessionIsRefusedAndShowsTheRetry() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The jump is given null as its second argument and subject 2.
        AskJumpUtils.jumpToCreateTopic2(from, null, 2);
        // Counted after the jump but before the screen is built, so the one extra request is the
        // screen's own; it must then show its retry layout with an empty list.
        int before = api.count("/api/mathat/multimodal/searchConfirm");
        PhotoQuestionDetailActivity page = Robolectric.buildActivity(PhotoQuestionDetailActivity.class, routed(from)).setup().get();
        await("error shown", () -> page.findViewById(R.id.layout_page_error_retry).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, api.count("/api/mathat/multimodal/searchConfirm"));
        assertTrue(shown(page).isEmpty());
    }

    @Test
    public void aSessionFromHistoryLoadsWithoutPhoto() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opened as from history: session cs-9, no photo (null), and the HISTORY reference as the
        // source.
        TopicJumpUtils.jumpToQuestion(from, "cs-9", null, AskPageReference.HISTORY.intValue());
        Intent sent = routed(from);
        // The intent must carry a sessionId extra; the screen then asks sessionInfo for cs-9
        // rather than searching.
        assertNotNull(sent.getStringExtra("sessionId"));
        PhotoQuestionDetailActivity page = Robolectric.buildActivity(PhotoQuestionDetailActivity.class, sent).setup().get();
        // At least three items are expected from the session answer before the first one's
        // question is checked.
        await("session shown", () -> shown(page).size() >= 3);
        assertEquals("cs-9", last("/api/mathat/multimodal/sessionInfo").getString("sessionId"));
        assertEquals("question of cs-9", ((QuestionBase) shown(page).get(0).allPowerfulObj).getQuestion());
        assertEquals(View.GONE, page.findViewById(R.id.composition_content_container).getVisibility());
    }

    @Test
    public void theOneQuestionRecommendedForAHistorySessionShowsAlone() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicJumpUtils.jumpToQuestion(from, "cs-9", null, AskPageReference.HISTORY.intValue());
        PhotoQuestionDetailActivity page = Robolectric.buildActivity(PhotoQuestionDetailActivity.class, routed(from)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_question_detail);
        // The recommendation card is the last item, the one whose allPowerfulObj is a List; the
        // last index is read again each round since items can still arrive.
        await("recommendation shown", () -> !shown(page).isEmpty() && shown(page).get(shown(page).size() - 1).allPowerfulObj instanceof List);
        int at = shown(page).size() - 1;
        // Only laid-out positions have a view holder, so the card is scrolled into view and the
        // wait lasts until findViewHolderForAdapterPosition stops returning null.
        list.scrollToPosition(at);
        await("card laid out", () -> list.findViewHolderForAdapterPosition(at) != null);
        ViewGroup rows = list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.item_view);
        // The card's item_view holds three rows; only row 0 is shown, and rows 1 and 2 are GONE.
        assertEquals(View.VISIBLE, rows.getChildAt(0).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).getVisibility());
    }
}
