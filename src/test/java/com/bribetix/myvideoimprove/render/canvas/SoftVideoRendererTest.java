/*
 * Checks SoftVideoRenderer and CanvasRenderer by drawing into a SurfaceHolder that records each
 * lockCanvas and unlockCanvasAndPost in drawn and hands out a Canvas over the screen bitmap.
 * pushData returns a result code: 0 after a drawn frame, negative codes for input refused before
 * drawing. The cropping test uses native graphics so drawn pixels can be read back.
 */
package com.bribetix.myvideoimprove.render.canvas;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Frames are converted and drawn onto the view's canvas on the render pool; bad input is refused with its code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SoftVideoRendererTest {
    private final List<String> drawn = new ArrayList<>();
    /**
     * Not final: the cropping test swaps in a 4x4 bitmap, and lockCanvas reads this field on each
     * call, so the canvas always wraps the current bitmap.
     */
    private Bitmap screen = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);

    private final SurfaceHolder holder = new SurfaceHolder() {
        @Override public void addCallback(Callback callback) {}
        @Override public void removeCallback(Callback callback) {}
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) {}
        @Override public void setFixedSize(int width, int height) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean screenOn) {}
        @Override public Canvas lockCanvas() { drawn.add("lock"); return new Canvas(screen); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { drawn.add("post"); }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 8, 4); }
        @Override public Surface getSurface() { return null; }
    };

    @Test
    public void i420FrameIsDrawnOnTheView() {
        SoftVideoRenderer renderer = new SoftVideoRenderer();
        renderer.init();
        // The assertions read drawn and finished right after pushData returns, which relies on
        // this wait setting.
        renderer.setWaitResult(true);
        List<Integer> finished = new ArrayList<>();
        renderer.setSoftRendererEvent((result, cost, start, end) -> finished.add(result));
        renderer.setView(holder);
        renderer.setViewSize(8, 4);
        renderer.setMode(CanvasRenderer.CanvasRenderMode.RENDER_MODE_FIT);
        // A 4x2 I420 frame: 8 luma bytes plus two 2x1 chroma planes of 2 bytes each, 12 bytes in
        // all.
        byte[] i420 = new byte[4 * 2 * 3 / 2];
        // Arguments run type, data, width 4, line size 4, height 2, rotation 90, data length, then
        // 0.
        assertEquals(0, renderer.pushData(CanvasRenderer.CanvasDrawDataType.I420, i420, 4, 4, 2, 90, i420.length, 0));
        assertEquals(List.of("lock", "post"), drawn);
        assertEquals(List.of(0), finished);
    }

    @Test
    public void missingViewBadSizeAndReleaseAreRefused() {
        CanvasRenderer renderer = new CanvasRenderer();
        renderer.init();
        byte[] i420 = new byte[12];
        // No view is set yet, so the frame is refused with -3.
        assertEquals(-3, renderer.pushData(CanvasRenderer.CanvasDrawDataType.I420, i420, 4, 4, 2, 0, 12, 0));
        renderer.setView(holder);
        renderer.setViewSize(8, 4);
        // Width 0 is refused with -7 even with the view set.
        assertEquals(-7, renderer.pushData(CanvasRenderer.CanvasDrawDataType.I420, i420, 0, 4, 2, 0, 12, 0));
        renderer.release();
        // After release pushData returns -6; no case here ever locked the canvas.
        assertEquals(-6, renderer.pushData(CanvasRenderer.CanvasDrawDataType.I420, i420, 4, 4, 2, 0, 12, 0));
        assertEquals(List.of(), drawn);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alignedWideFrameIsCroppedAroundItsCentreInHiddenMode() {
        screen = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        SoftVideoRenderer renderer = new SoftVideoRenderer();
        renderer.init();
        renderer.setWaitResult(true);
        renderer.setView(holder);
        renderer.setViewSize(4, 4);
        // 6 columns of picture, each its own shade of grey, padded to a line size of 8 with green.
        byte[] rgba = new byte[8 * 4 * 4];
        for (int i = 0; i < rgba.length; i += 4) {
            int column = (i / 4) % 8;
            // Columns 0 to 5 get greys 40, 80, up to 240; padding columns 6 and 7 are green (0,
            // 255, 0), so any padding drawn would show.
            byte grey = (byte) (column < 6 ? 40 * (column + 1) : 0);
            rgba[i] = grey;
            rgba[i + 1] = column < 6 ? grey : (byte) 255;
            rgba[i + 2] = grey;
            rgba[i + 3] = (byte) 255;
        }
        // Width 6 of line size 8, height 4, no rotation: the picture stays one to one in the
        // 4-high view and its 2 extra columns are cut, one on each side.
        assertEquals(0, renderer.pushData(CanvasRenderer.CanvasDrawDataType.RGBA, rgba, 6, 8, 4, 0, rgba.length, 0));
        // The square view keeps the middle 4 of the 6 picture columns, one to one.
        for (int x = 0; x < 4; x++) {
            // Screen column x shows picture column x + 1, whose grey is 40 * (x + 2): 80 for x =
            // 0, 200 for x = 3.
            assertEquals(Color.rgb(40 * (x + 2), 40 * (x + 2), 40 * (x + 2)), screen.getPixel(x, 2));
        }
    }
}
