/*
 * Runs the SpeakerManager singleton against the TTS socket server reached through the address
 * setting under AppConfig.SERVER_PROPERTY. texts is the server's record of the texts it received,
 * shared by every test, and the listener records playback events in order. await pumps the main
 * looper in 20 ms steps until a condition holds or a minute passes. The tests check which texts
 * reach the server, that an end mark finishes the speech, and the audio time in the finish event.
 */
package com.elbevio.ubiqask.modules.text2audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.elbevio.meta.MetaApplicationTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.api.TtsSocketServer;

/** The app's speaker against the local TTS socket stand-in (reached through the server setting). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class SpeakerManagerTest {

    // Filled by the socket server and never emptied, so tests compare against its size taken
    // before they act.
    private static List<String> texts;
    // JUnit makes a new instance for each test, so each test starts with an empty events list.
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void pointServersHere() throws Exception {
        MetaApplicationTest.prepareStart();
        texts = TtsSocketServer.shared(AppConfig.SERVER_PROPERTY + ".socket");
    }

    @After
    public void tearDown() {
        // The speaker is a singleton, so it is stopped before the next test reuses it.
        SpeakerManager.getInstance().stop();
        MetaApplicationTest.endStart();
    }

    private final SpeakerListener listener = new SpeakerListener() {
        @Override public void onPrepare() { events.add("prepare"); }
        @Override public void onPlayStart() { events.add("start"); }
        @Override public void onPlayStop() { events.add("stop"); }
        @Override public void onPlayComplete(long time, String id) { events.add("complete " + time + " " + id); }
        // Playback progress is left out of events to keep the order checks simple.
        @Override public void onPlayTime(long time) { }
        @Override public void onPlayFail(String why) { events.add("fail " + why); }
    };

    private void await(String what, BooleanSupplier done) {
        // Wall-clock deadline of 60 s; the failure message includes the events seen so far.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(what + " " + events, done.getAsBoolean());
    }

    /**
     * Text pushed in two parts (an empty one between them is skipped) is spoken; the finish reports
     * the whole audio (100 ms a character from the stand-in); text after the end mark is not sent.
     */
    @Test
    public void speaksTheTextAndReportsStartAndFinish() throws Exception {
        SpeakerManager speaker = SpeakerManager.getInstance();
        speaker.setSpeakerListener(listener);
        int before = texts.size();
        speaker.start("msg-1", 2);
        // The trailing newline is not part of what is sent, as the received "你好" shows.
        speaker.addTextPlayTask("你好\n", false);
        speaker.addTextPlayTask("", false);
        // The true flag marks the end: this part is the last one spoken.
        speaker.addTextPlayTask("同学们", true);

        await("speech finished", () -> events.stream().anyMatch(e -> e.startsWith("complete")));
        assertEquals("start", events.get(0));
        // 500 ms follows from 100 ms per character: two in "你好" plus three in "同学们".
        assertEquals("complete 500 msg-1", events.get(events.size() - 1));
        assertEquals(List.of("你好", "同学们"), texts.subList(before, texts.size()));
        speaker.addTextPlayTask("再见", false);
        // The sleep gives a wrongly sent text time to reach the server before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(before + 2, texts.size());
    }

    /** The end mark sent on its own after the last text was answered still finishes the speech. */
    @Test
    public void anEndMarkAfterTheLastAnswerReportsTheFinish() throws Exception {
        SpeakerManager speaker = SpeakerManager.getInstance();
        speaker.setSpeakerListener(listener);
        speaker.start("msg-2", 2);
        speaker.addTextPlayTask("你好", false);
        // The counter at zero, together with playback having started, is taken as every sent text
        // being answered.
        await("text answered", () -> events.contains("start") && speaker.atomicInteger.get() == 0);
        // An empty text with the end mark sends no new text but still closes the speech.
        speaker.addTextPlayTask("", true);

        await("speech finished", () -> events.stream().anyMatch(e -> e.startsWith("complete")));
        // 200 ms is the two characters of "你好" at 100 ms each.
        assertTrue(events.toString(), events.contains("complete 200 msg-2"));
    }
}
