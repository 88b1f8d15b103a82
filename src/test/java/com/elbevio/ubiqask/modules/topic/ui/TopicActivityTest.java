/*
 * Drives the topic chat screen end to end under Robolectric in a tablet landscape configuration.
 * Each test signs in, opens TopicActivity with a study-history conversation and waits until the
 * chat list fills. It then either sends a message through the chat fragment or feeds raw stream
 * lines straight into a RequestMessageInnerCallback, and checks the adapter's messages and the
 * shared view model. The class-wide ApiServer records every request, and last() reads the newest
 * body sent to a path. await() pumps the paused main looper until a condition holds. The static
 * helpers signedIn, await, openJoined and chatList are reused by the video screen tests.
 */
package com.elbevio.ubiqask.modules.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.flexiblerichtextview.LaTeXtView;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.domain.AskPageReference;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo;
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter;
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.presenter.AskChatPresenter;
import com.elbevio.ubiqask.modules.topic.presenter.RequestMessageInnerCallback;
import com.elbevio.ubiqask.modules.topic.ui.pageport.TopicChatFragment;
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel;
import com.elbevio.widgets.XesRichTextView;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.jvm.internal.Ref;

import standin.api.ApiServer;
import standin.signin.SignInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A question's chat on the started app, signed in: the topic screen, opened with the extras of a study-history
 * conversation (conversationInfo, from HISTORY: the bundle AskJumpUtils.jumpToTopicFromHistory builds; no code of
 * the first commit starts the screen itself), joins that conversation and answers what is sent in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class TopicActivityTest {

    // Static so the @BeforeClass setup can fill it and the static helpers openJoined and last can
    // read it; other test classes overwrite it by reflection before calling openJoined.
    private static ApiServer api;
    // Set before each test by loggedIn and closed after it in giveBackTheCrashHandler.
    private static SignInServer signIn;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Runs once per class; the returned ApiServer records every request made in all tests of
        // this class.
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void loggedIn() throws Exception {
        // Each test gets its own freshly signed-in user, so sign-in is done before any screen is
        // built.
        signIn = signedIn();
    }

    /** A student signed in by SMS code through the sign-in stand-in and the business login, as the topic screens require. */
    public static SignInServer signedIn() throws Exception {
        SignInServer server = new SignInServer("client-main");
        MainScreens.login(server, "13700137007");
        return server;
    }

    @After
    public void giveBackTheCrashHandler() {
        // Undoes the per-class prepareStart and closes the per-test sign-in, so the next test
        // starts from the same state.
        MetaApplicationTest.endStart();
        signIn.close();
    }

    // Each round advances the paused main looper's clock by 20 ms so posted and delayed work runs,
    // then sleeps 10 ms of real time so background threads such as network callbacks can progress;
    // it stops after 20 seconds of wall time.
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails the test with the
        // message what instead of returning quietly.
        assertTrue(what, done.getAsBoolean());
    }

    // Depth-first search, because the chat fragment may sit directly in fm or nested inside
    // another fragment's child manager; returns null when none is found at any depth.
    private static TopicChatFragment chatOf(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TopicChatFragment) {
                return (TopicChatFragment) f;
            }
            // Only added fragments are searched further, since a fragment that is not added is
            // skipped instead of having its child manager read.
            TopicChatFragment inner = f.isAdded() ? chatOf(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    // The loop keeps overwriting found, so the newest request to path wins; the test fails when no
    // request to that path was recorded.
    private static JSONObject last(String path) throws Exception {
        ApiServer.Received found = null;
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        assertNotNull(path, found);
        return new JSONObject(found.body);
    }

    /** The topic screen as opened with a conversation of the study history: it joins that conversation. */
    public static TopicChatFragment openJoined(String psId) throws Exception {
        // Only psId is set on the conversation info; the screen must fetch the rest itself, as a
        // history entry would make it do.
        AskSimpleConvInfo conv = new AskSimpleConvInfo();
        conv.psId = psId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)
                .putExtra("conversationInfo", conv).putExtra("from", AskPageReference.HISTORY.intValue());
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        AskSharedViewModel shared = new ViewModelProvider(topic).get(AskSharedViewModel.class);
        // Ready only when the view model holds the conversation whose csId is "cs-" plus psId
        // (ps-7 gives cs-ps-7, the id the server answers with here), the chat fragment exists and
        // its list has at least one message.
        await("conversation joined", () -> shared.getConversationInfo().getValue() != null
                && ("cs-" + psId).equals(shared.getConversationInfo().getValue().csId)
                && chatOf(topic.getSupportFragmentManager()) != null
                && !chatList(chatOf(topic.getSupportFragmentManager())).getData().isEmpty());
        // Confirms that the join asked the info endpoint by ps_id, not by csId.
        assertEquals(psId, last("/api/mathat/conversation/info").getString("ps_id"));
        return chatOf(topic.getSupportFragmentManager());
    }

    public static AskChatAdapter chatList(TopicChatFragment chat) {
        RecyclerView list = chat.requireView().findViewById(R.id.list);
        return (AskChatAdapter) list.getAdapter();
    }

    @Test
    public void aQuestionSentInTheChatGetsTheStreamedAnswer() throws Exception {
        TopicChatFragment chat = openJoined("ps-7");
        AskChatAdapter adapter = chatList(chat);
        // The first row is the conversation's question, which the server here returns as "question
        // " plus the psId.
        assertEquals("question ps-7", adapter.getData().get(0).content);

        chat.sendMessage(null, "what is 2+3");
        await("answer in the chat", () -> {
            for (AskMessage m : adapter.getData()) {
                if ("Answer to: what is 2+3".equals(m.content)) {
                    return true;
                }
            }
            return false;
        });
        // The newest chat request carries the typed text and, as sessionId, the csId of the joined
        // conversation.
        JSONObject asked = last("/mathai/chat/expoundSuper");
        assertEquals("what is 2+3", asked.getString("message"));
        assertEquals("cs-ps-7", asked.getString("sessionId"));
    }

    @Test
    public void anAnswerEndingInAFormulaShowsThatFormula() throws Exception {
        TopicChatFragment chat = openJoined("ps-10");
        AskChatAdapter adapter = chatList(chat);
        Ref.ObjectRef<AskMessage> answer = new Ref.ObjectRef<>();
        chat.sendMessage(null, "what is $$x^2$$");
        await("answer shown", () -> {
            for (AskMessage m : adapter.getData()) {
                // A message is captured only when its content is complete and its
                // streamContentStatus is 770, so a row still being streamed does not count.
                if ("Answer to: what is $$x^2$$".equals(m.content) && m.uiExt.streamContentStatus == 770) {
                    answer.element = m;
                }
            }
            return answer.element != null;
        });
        // One more second of main-looper time lets the list bind and lay out the answer row before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = chat.requireView().findViewById(R.id.list);
        // Header rows come before the data rows in the RecyclerView, so the adapter position is
        // the data index plus the header count.
        View row = list.getLayoutManager().findViewByPosition(adapter.getData().indexOf(answer.element) + adapter.getHeaderLayoutCount());
        XesRichTextView content = row.findViewById(R.id.tv_content);
        // The rich text view's first child is a LaTeXtView, whose text is a Spanned in which each
        // rendered formula is an ImageSpan over its source text.
        Spanned shown = (Spanned) ((LaTeXtView) content.getChildAt(0)).getText();
        List<String> formulas = new ArrayList<>();
        // Collects the source text under every ImageSpan; the test passes only if one span covers
        // exactly "$$x^2$$".
        for (ImageSpan span : shown.getSpans(0, shown.length(), ImageSpan.class)) {
            formulas.add(shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString());
        }
        assertTrue(formulas.toString(), formulas.contains("$$x^2$$"));
    }

    @Test
    public void anEmptyQuestionIsRefusedAndTheMessageItWasForOffersARetry() throws Exception {
        TopicChatFragment chat = openJoined("ps-8");
        AskChatAdapter adapter = chatList(chat);
        // Keeps a reference to the question row, because its messageStatus is what changes when
        // the empty question is refused.
        AskMessage question = adapter.getData().get(0);

        chat.sendMessage(null, "");
        await("refused", () -> question.uiExt.messageStatus == 259);
        // The empty question is still sent to the server, which refuses it; the request body shows
        // an empty message.
        assertEquals("", last("/mathai/chat/expoundSuper").getString("message"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After another second the list still holds only the question, so no answer row was added
        // for the refused send.
        assertEquals(1, adapter.getData().size());
    }

    @Test
    public void streamedPiecesShowWholeFormulasAndAnErrorEndsTheConversation() throws Exception {
        TopicChatFragment chat = openJoined("ps-9");
        // The private presenter is read by reflection so the stream callback below works against
        // the same presenter the screen uses.
        AskChatPresenter presenter = ReflectionHelpers.getField(chat, "mChatPresenter");
        AskSharedViewModel shared = new ViewModelProvider(chat.requireActivity()).get(AskSharedViewModel.class);
        AskMessage reply = new AskMessage();
        // Building the callback directly lets the test hand it one stream line at a time and watch
        // reply, with the question row as the message being answered.
        RequestMessageInnerCallback stream = new RequestMessageInnerCallback(presenter, chatList(chat).getData().get(0),
                reply, new Ref.IntRef(), 1, 1, false);

        // A data line that arrives before any id line never reaches the reply, as the later
        // content checks show.
        stream.onStreamPmSuccess("data:lost before the id");
        stream.onStreamPmSuccess("id:m-9");
        stream.onStreamPmSuccess("event:add");
        // The formula is not closed yet, so after idling only the text before its opening $ is
        // shown: "half is ".
        stream.onStreamPmSuccess("data:half is $\\frac{1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("half is ", reply.content);
        // The closing piece completes the formula, and the whole of it appears in one step.
        stream.onStreamPmSuccess("data:}{2}$");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("half is $\\frac{1}{2}$", reply.content);

        // After an error event, the following data line replaces the reply's content and the
        // shared conversation's status is set to END.
        stream.onStreamPmSuccess("event:error");
        stream.onStreamPmSuccess("data:busy, ask again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("busy, ask again", reply.content);
        assertEquals(Integer.valueOf(AskConvStatus.END.intValue()), shared.getConversationInfo().getValue().status);
        // Once the stream has ended, data after a finish event leaves the content unchanged.
        stream.onStreamPmSuccess("event:finish");
        stream.onStreamPmSuccess("data:after the end");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("busy, ask again", reply.content);
    }

    @Test
    public void aFormulaWhoseClosingSignComesAloneIsShownWhole() throws Exception {
        TopicChatFragment chat = openJoined("ps-11");
        AskChatPresenter presenter = ReflectionHelpers.getField(chat, "mChatPresenter");
        AskMessage reply = new AskMessage();
        RequestMessageInnerCallback stream = new RequestMessageInnerCallback(presenter, chatList(chat).getData().get(0),
                reply, new Ref.IntRef(), 1, 1, false);

        stream.onStreamPmSuccess("id:m-11");
        stream.onStreamPmSuccess("event:add");
        stream.onStreamPmSuccess("data:x is $y");
        // A closing $ that arrives as a line of its own still completes the formula: "x is $y"
        // plus "$" gives "x is $y$".
        stream.onStreamPmSuccess("data:$");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x is $y$", reply.content);
    }

    @Test
    public void anErrorArrivingWhileTextIsStillQueuedShowsOnlyTheError() throws Exception {
        TopicChatFragment chat = openJoined("ps-12");
        AskChatPresenter presenter = ReflectionHelpers.getField(chat, "mChatPresenter");
        AskMessage reply = new AskMessage();
        RequestMessageInnerCallback stream = new RequestMessageInnerCallback(presenter, chatList(chat).getData().get(0),
                reply, new Ref.IntRef(), 1, 1, false);

        stream.onStreamPmSuccess("id:m-12");
        stream.onStreamPmSuccess("event:add");
        // Text still queued for typing out when the error arrives is dropped, so only the error
        // message is left in the reply.
        stream.onStreamPmSuccess("data:the answer is");
        stream.onStreamPmSuccess("event:error");
        stream.onStreamPmSuccess("data:busy, ask again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("busy, ask again", reply.content);
    }

    @Test
    public void theFirstTapOnTheTeacherTitleShowsTheGuide() throws Exception {
        TopicChatFragment chat = openJoined("ps-13");
        // The tap is made on the activity's toolbar title; the guide's button must then be found
        // in a shown window.
        MainScreens.tap(chat.requireActivity().findViewById(R.id.toolbar_title));
        assertNotNull(MainScreens.shownInAWindow(R.id.tvTopicIntroductionBtn));
    }
}
