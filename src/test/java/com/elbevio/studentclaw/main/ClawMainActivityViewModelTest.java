/*
 * Sends messages with ClawMainActivityViewModel.chatWithAI to the ApiServer from
 * MetaApplicationTest.prepareStart and checks both the request body posted to /shrimp/chat/stream
 * and what the view model shows afterwards. chat stores each end status the callback reports in
 * ends and waits until a new one arrives; the view model must already be THINKING when chatWithAI
 * returns. A view model's first chat is sent with newChat 1 and its next with 0, and the streamed
 * events can be replayed to a subscriber that joins after the answer, ending with the done event.
 */
package com.elbevio.studentclaw.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.studentclaw.common.web.ClawWebViewViewModel;
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean;
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/** The student home's AI tutor chat: a message goes to the chat stream and the streamed answer is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class ClawMainActivityViewModelTest {

    private static final String CHAT = "/shrimp/chat/stream";
    private static ApiServer api;
    private ClawMainActivityViewModel vm;
    // End statuses from every chat in this test, in order; chat compares the size before and after
    // to detect the next one.
    private final List<Integer> ends = new ArrayList<>();

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void homeOpen() {
        AppConfig.isPulish = false;
        // A fresh view model per test, so the first chat of each test is also its view model's
        // first chat.
        vm = new ClawMainActivityViewModel();
        vm.attachView(RuntimeEnvironment.getApplication(), new IClawMainPageView() {
            @Override
            public void setAiEffectVisiable(boolean isVisiable) {
            }

            @Override
            public void onOpenTask(TaskItemBean task) {
            }
        }, new ClawWebViewViewModel());
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private JSONObject lastChatSent() throws Exception {
        // Scans every recorded request and keeps the last on CHAT, so the newest send is returned;
        // fails if none was made.
        ApiServer.Received last = null;
        for (ApiServer.Received r : api.received()) {
            if (CHAT.equals(r.path)) {
                last = r;
            }
        }
        assertNotNull(last);
        return new JSONObject(last.body);
    }

    private void chat(String message) throws InterruptedException {
        int before = ends.size();
        // The callback's int is the chat's end status: 0 for the answered message and -1 for the
        // empty one in these tests.
        vm.chatWithAI(message, null, 0, status -> {
            ends.add(status);
            return null;
        });
        // Checked before any looper idle, so chatWithAI must set THINKING before it returns.
        assertEquals(SimpleSpeakStatus.THINKING, vm.getMSpeakStatusLD().getValue());
        await("chat ended", () -> ends.size() > before);
    }

    @Test
    public void aTextMessageIsAnsweredOnTheStreamAndShownAsSubtitle() throws Exception {
        // Read before chatting; the later wait only needs the balance to change, not by a set
        // amount.
        long coins = vm.getMAccountBalanceLD().getValue();
        chat("3+4等于几？");

        assertEquals(Integer.valueOf(0), ends.get(0));
        JSONObject sent = lastChatSent();
        assertEquals("3+4等于几？", sent.getString("message"));
        assertEquals(1, sent.getInt("newChat"));
        await("answer shown", () -> "3+4=7。".equals(vm.getTtsSubtitleLD().getValue()));
        await("answer spoken", () -> SimpleSpeakStatus.NORMAL == vm.getMSpeakStatusLD().getValue());
        assertTrue(vm.getMStreamSessionId().startsWith("i-"));
        await("coins counted", () -> vm.getMAccountBalanceLD().getValue() != coins);

        List<String> replayed = new ArrayList<>();
        // Subscribed after the answer ended, so replayAndSwitchToRealtime must hand over the
        // stored events; optString gives an empty string when content is missing, so the final
        // done event reads done:.
        vm.subscribeStreamData((type, json) -> replayed.add(type + ":" + json.optString("content")));
        vm.replayAndSwitchToRealtime();
        assertTrue(replayed.toString(), replayed.contains("message:3+4=7。"));
        assertEquals("done:", replayed.get(replayed.size() - 1));

        chat("再来一题");
        // The second chat on the same view model continues the conversation and is sent with
        // newChat 0.
        assertEquals(0, lastChatSent().getInt("newChat"));
    }

    @Test
    public void anEmptyMessageIsRefusedAndTheTutorStopsThinking() throws Exception {
        chat("");

        assertEquals(Integer.valueOf(-1), ends.get(0));
        // A request is still made for the empty message, only without a message field; the refusal
        // arrives as end status -1 and the status returns to NORMAL.
        assertTrue(!lastChatSent().has("message"));
        assertEquals(SimpleSpeakStatus.NORMAL, vm.getMSpeakStatusLD().getValue());
    }
}
