/*
 * Feeds TtsPlayTask objects built from silent PCM into the singleton ClawTtsTaskManager and
 * records each listener callback as a string in events, so the order of start, text, complete and
 * error can be asserted. Tasks added one after another form a queue: the first is PLAYING as soon
 * as addTask returns, and the next waits PENDING until the first completes or fails. Global
 * observers added with addGlobalObserver get a start and an end for each sentence, also for one
 * that fails. Since INSTANCE outlives each test, tasks are cleared before and after every test.
 */
package com.elbevio.studentclaw.common.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClawTtsTaskManagerTest {

    private final ClawTtsTaskManager manager = ClawTtsTaskManager.INSTANCE;
    /**
     * JUnit creates a new instance for each test, so this list starts empty each time and collects
     * callbacks from all tasks in one order.
     */
    private final List<String> events = new ArrayList<>();

    private final TtsPlayListener listener = new TtsPlayListener() {
        @Override public void onStart(String taskId, String content) { events.add("start " + taskId); }
        @Override public void onComplete(String taskId) { events.add("complete " + taskId); }
        @Override public void onError(String taskId, String errorMessage) { events.add("error " + taskId); }
        @Override public void onTextOutput(String taskId, String text, int currentIndex, int totalLength) {
            events.add("text " + taskId + " " + text);
        }
    };

    @Before
    public void setUp() {
        // The manager is a shared singleton, so queued or playing tasks from another test are
        // cleared first.
        manager.clearTasks();
    }

    @After
    public void tearDown() {
        manager.clearTasks();
    }

    /** 16 kHz, 16-bit mono PCM of the given length, as the chat server sends it. */
    private static String pcm(int millis) {
        // 16,000 samples a second at 2 bytes each is 32 bytes per millisecond, so pcm(900) encodes
        // 28,800 zero bytes, which is silence.
        return Base64.encodeToString(new byte[millis * 32], Base64.DEFAULT);
    }

    private TtsPlayTask task(String id, String text, String audio) {
        // Every task starts PENDING at index 0 and reports to the same listener, so the events
        // list interleaves all tasks in call order.
        return new TtsPlayTask(id, text, 0, audio, 300, TtsPlayStatus.PENDING, listener);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 20 s of wall time, each round moving the looper clock by 20 ms; the final
        // idle runs anything already due so callbacks posted with the last change are in events
        // before the assertion.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out: " + done, done.getAsBoolean());
    }

    @Test
    public void sentencesPlayInTurnWithTheirTextStartingCharByChar() throws Exception {
        List<String> global = new ArrayList<>();
        TtsGlobalObserver observer = new TtsGlobalObserver() {
            @Override public void onSentenceStart(String taskId, String content) { global.add("start " + content); }
            @Override public void onSentenceEnd(String taskId, String content) { global.add("end " + content); }
        };
        manager.addGlobalObserver(observer);
        TtsPlayTask first = task("a", "你好呀", pcm(900));
        TtsPlayTask second = task("b", "再见", pcm(400));
        manager.addTask(first);
        manager.addTask(second);
        // Read before any looper idle, so it is addTask itself that starts the first task while
        // the second waits.
        assertEquals(TtsPlayStatus.PLAYING, first.getStatus());
        assertEquals(TtsPlayStatus.PENDING, second.getStatus());

        await(() -> events.contains("complete b"));
        manager.removeGlobalObserver(observer);

        assertEquals(TtsPlayStatus.COMPLETED, first.getStatus());
        assertEquals(TtsPlayStatus.COMPLETED, second.getStatus());
        // the player here has no real-time output, so the sentence ends after its first character
        assertTrue(events.indexOf("start a") < events.indexOf("text a 你"));
        assertTrue(events.indexOf("text a 你") < events.indexOf("complete a"));
        // b starts only after a has completed, so one sentence plays at a time.
        assertTrue(events.indexOf("complete a") < events.indexOf("start b"));
        // List.of requires this exact order: each sentence's end comes before the next sentence's
        // start.
        assertEquals(List.of("start 你好呀", "end 你好呀", "start 再见", "end 再见"), global);
    }

    @Test
    public void sentenceWithoutAudioFailsAndTheQueueMovesOn() throws Exception {
        // The empty audio string is what makes this task fail.
        TtsPlayTask broken = task("x", "没有声音", "");
        TtsPlayTask next = task("y", "有声音", pcm(200));
        manager.addTask(broken);
        manager.addTask(next);

        await(() -> events.contains("complete y"));

        // The failed task is marked ERROR and reported before the next task's completion, so a
        // failure does not stop the queue.
        assertEquals(TtsPlayStatus.ERROR, broken.getStatus());
        assertTrue(events.contains("error x"));
        assertTrue(events.indexOf("error x") < events.indexOf("complete y"));
    }

    @Test
    public void aSentenceThatFailsAlsoEndsForTheGlobalObservers() throws Exception {
        List<String> global = new ArrayList<>();
        TtsGlobalObserver observer = new TtsGlobalObserver() {
            @Override public void onSentenceStart(String taskId, String content) { global.add("start " + content); }
            @Override public void onSentenceEnd(String taskId, String content) { global.add("end " + content); }
        };
        manager.addGlobalObserver(observer);
        manager.addTask(task("x", "没有声音", ""));

        await(() -> events.contains("error x"));
        manager.removeGlobalObserver(observer);

        // A failed sentence still gets its end for global observers, so start and end stay paired.
        assertEquals(List.of("start 没有声音", "end 没有声音"), global);
    }

    @Test
    public void clearingCancelsThePlayingAndQueuedSentences() {
        TtsPlayTask playing = task("p", "第一句", pcm(5000));
        TtsPlayTask queued = task("q", "第二句", pcm(5000));
        manager.addTask(playing);
        manager.addTask(queued);

        // No looper time has passed since the adds, so the first task is still playing and the
        // second still queued when clearing.
        manager.clearTasks();

        assertEquals(TtsPlayStatus.CANCELLED, playing.getStatus());
        assertEquals(TtsPlayStatus.CANCELLED, queued.getStatus());
        // Clearing drops the queued task's audio and the manager forgets it, so getTaskStatus for
        // q returns null.
        assertNull(queued.getAudioBase64());
        assertNull(manager.getTaskStatus("q"));
    }
}
