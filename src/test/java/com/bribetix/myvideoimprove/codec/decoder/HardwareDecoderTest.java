/*
 * Checks HardwareDecoder against a fake Robolectric MediaCodec: it starts only once a surface is
 * set, passes each decoded frame's size to the event callback, and reports nothing after release.
 * The callback fills decoded with "widthxheight" strings, and the codec registry is filled in
 * setUp and cleared in tearDown so no registration outlives a test.
 */
package com.bribetix.myvideoimprove.codec.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.bribetix.library.video.bean.VideoFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.ArrayList;
import java.util.List;

/** The hardware decoder starts on a surface, decodes frames and reports them, and stops decoding once released. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HardwareDecoderTest {
    private final List<String> decoded = new ArrayList<>();

    @Before
    public void setUp() {
        // Registers a "video/avc" decoder with 1024-byte input and output buffers whose codec
        // copies input to output unchanged, so any frame that fits a buffer comes back decoded.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
    }

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
    }

    private static VideoFrame frame(long pts) {
        VideoFrame frame = new VideoFrame();
        // 64 bytes of frame data fit the 1024-byte input buffer, and 320x240 matches the size
        // passed to start.
        frame.data = new byte[64];
        frame.width = 320;
        frame.height = 240;
        frame.timeStamp = pts;
        return frame;
    }

    @Test
    public void decodedFramesAreReportedUntilRelease() {
        HardwareDecoder decoder = new HardwareDecoder("remote-1");
        decoder.setSurface(new Surface(new SurfaceTexture(0)));
        decoder.setOnVideoDecoderEventCallBack((width, height) -> decoded.add(width + "x" + height));
        assertTrue(decoder.start(320, 240));
        for (int i = 0; i < 3; i++) {
            decoder.decodingFrame(frame(i));
        }
        assertTrue(decoded.contains("320x240"));
        // Size taken before release, so the frame pushed afterwards must leave it unchanged.
        int count = decoded.size();
        decoder.release();
        decoder.decodingFrame(frame(4));
        assertEquals(count, decoded.size());
    }

    @Test
    public void withoutSurfaceTheDecoderDoesNotStart() {
        HardwareDecoder decoder = new HardwareDecoder("remote-2");
        decoder.setOnVideoDecoderEventCallBack((width, height) -> decoded.add(width + "x" + height));
        assertFalse(decoder.start(320, 240));
        decoder.decodingFrame(frame(1));
        assertTrue(decoded.isEmpty());
    }
}
