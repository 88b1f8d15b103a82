/*
 * Drives the shared ClawTimerTaskManager through the home's view model under Robolectric, with
 * requests answered by the ApiServer that MetaApplicationTest.prepareStart returns. Each home is
 * opened as homeOpen does it: a view model is attached to a view whose callbacks do nothing, then
 * the manager's init runs, and the open waits until /shrimp/reminder-task/list has been asked for
 * once more. A chat message sets or cancels a reminder, and the tests then read the view model's
 * LiveData for visibility, remaining milliseconds, title and subtitle while moving the main
 * looper's clock forward. Because the manager is one INSTANCE, a reminder set through one view
 * model shows again on a second one opened later.
 */
package com.elbevio.studentclaw.common.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Observer;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.studentclaw.common.web.ClawWebViewViewModel;
import com.elbevio.studentclaw.main.ClawMainActivityViewModel;
import com.elbevio.studentclaw.main.IClawMainPageView;
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean;
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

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

/**
 * The student home's reminders: asked for in the tutor chat, counted down on the home, said when due,
 * and brought back when the home starts again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class ClawTimerTaskManagerTest {

    // Set once per class in pointServersHere and read by every test to count requests by path.
    private static ApiServer api;
    private ClawMainActivityViewModel vm;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    /** The home as its onCreate sets it up: the page's view model, then the timers (with the running reminders). */
    @Before
    public void homeOpen() throws Exception {
        // Set before each home opens, so a value left by another test does not carry over.
        AppConfig.isPulish = false;
        vm = openHome();
    }

    @After
    public void giveBackTheCrashHandler() {
        // Runs after every test, while prepareStart runs only once for the whole class.
        MetaApplicationTest.endStart();
    }

    private static ClawMainActivityViewModel openHome() throws InterruptedException {
        ClawMainActivityViewModel home = new ClawMainActivityViewModel();
        home.attachView(RuntimeEnvironment.getApplication(), new IClawMainPageView() {
            @Override
            public void setAiEffectVisiable(boolean isVisiable) {
            }

            @Override
            public void onOpenTask(TaskItemBean task) {
            }
        }, new ClawWebViewViewModel());
        // The count is taken before init, so the wait below passes only on a list request made by
        // this init and not on one from an earlier home.
        int lists = api.count("/shrimp/reminder-task/list");
        ClawTimerTaskManager.INSTANCE.init();
        await("reminders asked for", () -> api.count("/shrimp/reminder-task/list") > lists);
        return home;
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Each round sleeps about 10 ms of wall time but moves the looper clock by 100 ms, so
        // countdowns advance faster than real time during a wait; after 15 s the assertion fails
        // with what.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Sends the message and waits until its answer has been said. */
    private void chat(String message) throws InterruptedException {
        // A one-element array lets the callback lambda set the flag, since locals captured by a
        // lambda must be effectively final.
        boolean[] ended = new boolean[1];
        List<SimpleSpeakStatus> states = new ArrayList<>();
        Observer<SimpleSpeakStatus> speaking = states::add;
        // No lifecycle owner exists here, so the observer is added forever and removed at the end
        // of chat, keeping observers from piling up across chats.
        vm.getMSpeakStatusLD().observeForever(speaking);
        vm.chatWithAI(message, null, 0, status -> {
            ended[0] = true;
            return null;
        });
        await("chat ended", () -> ended[0]);
        // Both parts are needed: seeing SPEAKING proves the answer was spoken, and a last state of
        // NORMAL proves the speech has ended; NORMAL alone could also match before speaking began.
        await("answer spoken", () -> states.contains(SimpleSpeakStatus.SPEAKING)
                && states.get(states.size() - 1) == SimpleSpeakStatus.NORMAL);
        vm.getMSpeakStatusLD().removeObserver(speaking);
    }

    @Test
    public void aReminderAskedForInChatCountsDownAndIsSaidWhenDue() throws Exception {
        chat("1分钟后提醒我喝水");
        await("timer shown", () -> Boolean.TRUE.equals(vm.getTimerVisibleLD().getValue()));
        // The waits above each advance the looper by 100 ms a round, so part of the one-minute
        // countdown may already be spent; the lower bound of 50,000 ms leaves ten seconds of slack
        // for that.
        long left = vm.getClockTickingLD().getValue();
        assertTrue(String.valueOf(left), left > 50_000 && left <= 60_000);

        // 61 s of looper time passes the deadline from anywhere in the range just checked, so the
        // reminder must have fired.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("喝水", vm.getReminderTitleLD().getValue());
        assertFalse(vm.getTimerVisibleLD().getValue());
        await("reminder said", () -> "时间到了，该喝水了。".equals(vm.getTtsSubtitleLD().getValue()));

        // The title set when the reminder fired is cleared to null once three more seconds of
        // looper time pass.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(vm.getReminderTitleLD().getValue());
    }

    @Test
    public void aRunningReminderComesBackWhenTheHomeStartsAgainAndCanBeCancelled() throws Exception {
        chat("30分钟后提醒我练琴");
        await("timer shown", () -> Boolean.TRUE.equals(vm.getTimerVisibleLD().getValue()));

        // A second view model with a fresh init stands for the home starting again; the reminder
        // from the first chat must come back on it.
        ClawMainActivityViewModel again = openHome();
        await("timer back", () -> Boolean.TRUE.equals(again.getTimerVisibleLD().getValue()));
        // Of the 30 minutes, only the looper time spent in the waits has passed, so more than 29
        // minutes (1,740,000 ms) must remain.
        assertTrue(again.getClockTickingLD().getValue() > 29 * 60_000L);
        // The first value of the animation pair is false on a timer brought back this way.
        assertFalse(again.getClockAnimationLD().getValue().getFirst());

        // chat works on the vm field, so it is pointed at the new home before the cancel message
        // is sent.
        vm = again;
        chat("取消提醒");
        await("timer gone", () -> Boolean.FALSE.equals(again.getTimerVisibleLD().getValue()));
        // After cancelling, the remaining time reads 0 rather than null.
        assertEquals(Long.valueOf(0), again.getClockTickingLD().getValue());
    }
}
