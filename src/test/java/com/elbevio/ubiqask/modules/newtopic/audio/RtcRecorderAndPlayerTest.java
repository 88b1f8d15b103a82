/*
 * Checks that the recorder's PCM file is final once recording stops. Audio frames are fed through
 * the engine's capture callback, one before stopAll and one after. The file named in the onStop
 * callback must hold only the first frame.
 */
package com.elbevio.ubiqask.modules.newtopic.audio;

import static org.junit.Assert.assertArrayEquals;

import com.elbevio.ubiqask.modules.basechat.speechengine.IAudioRecordListener;
import com.ss.bytertc.engine.IAudioFrameObserver;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.utils.AudioFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class RtcRecorderAndPlayerTest {

    private static AudioFrame frame(byte value) {
        // 640 bytes make 320 mono 16-bit samples, which is 20 ms at 16 kHz; every byte is set to
        // value, so each frame's content is recognisable.
        byte[] pcm = new byte[640];
        Arrays.fill(pcm, value);
        return new AudioFrame(pcm, 320, AudioSampleRate.AUDIO_SAMPLE_RATE_16000, AudioChannel.AUDIO_CHANNEL_MONO);
    }

    @Test
    public void aFrameAfterTheStopLeavesTheFinishedPcmFileAsItWas() throws Exception {
        String[] stopped = new String[1];
        RtcRecorderAndPlayer recorder = new RtcRecorderAndPlayer();
        recorder.init("external_drive", true, new IAudioRecordListener() {
            @Override public void onStart() {}
            @Override public void onStop(String audioFilePath) { stopped[0] = audioFilePath; }
            @Override public int feedAudio(byte[] data, int len) { return 0; }
        });
        // The capture callback the recorder registered with the engine, as the engine calls it.
        Field observerField = RTCVideo.class.getDeclaredField("audioFrameObserver");
        observerField.setAccessible(true);
        IAudioFrameObserver capture = (IAudioFrameObserver) observerField.get(
                RTCVideo.createRTCVideo(RuntimeEnvironment.getApplication(), "YOUR_RTC_APP_ID", null, null, null));

        capture.onRecordAudioFrame(frame((byte) 1));
        recorder.stopAll();
        capture.onRecordAudioFrame(frame((byte) 2));

        // The file must equal one frame of 1s byte for byte, which shows that the frame of 2s sent
        // after stopAll was not appended.
        assertArrayEquals(frame((byte) 1).buffer, Files.readAllBytes(new File(stopped[0]).toPath()));
    }
}
