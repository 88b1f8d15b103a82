package com.bribetix.myvideoimprove.render.canvas;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Frames are converted and drawn onto the view's canvas on the render pool; bad input is refused with its code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SoftVideoRendererTest {
    private final List<String> drawn = new ArrayList<>();

    private final SurfaceHolder holder = new SurfaceHolder() {
        @Override public void addCallback(Callback callback) {}
        @Override public void removeCallback(Callback callback) {}
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) {}
        @Override public void setFixedSize(int width, int height) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean screenOn) {}
        @Override public Canvas lockCanvas() { drawn.add("lock"); return new Canvas(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { drawn.add("post"); }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 8, 4); }
        @Override public Surface getSurface() { return null; }
    };

    @Test
    public void i420FrameIsDrawnOnTheView() {
        SoftVideoRenderer renderer = new SoftVideoRenderer();
        renderer.init();
        renderer.setWaitResult(true);
        List<Integer> finished = new ArrayList<>();
        renderer.setSoftRendererEvent((result, cost, start, end) -> finished.add(result));
        renderer.setView(holder);
        renderer.setViewSize(8, 4);
        renderer.setMode(CanvasRenderer.CanvasRenderMode.RENDER_MODE_FIT);
        byte[] i420 = new byte[4 * 2 * 3 / 2];
        assertEquals(0, renderer.pushData(CanvasRenderer.CanvasDrawDataType.I420, i420, 4, 4, 2, 90, i420.length, 0));
        assertEquals(List.of("lock", "post"), drawn);
        assertEquals(List.of(0), finished);
    }

    @Test
    public void missingViewBadSizeAndReleaseAreRefused() {
        CanvasRenderer renderer = new CanvasRenderer();
        renderer.init();
        byte[] i420 = new byte[12];
        assertEquals(-3, renderer.pushData(CanvasRenderer.CanvasDrawDataType.I420, i420, 4, 4, 2, 0, 12, 0));
        renderer.setView(holder);
        renderer.setViewSize(8, 4);
        assertEquals(-7, renderer.pushData(CanvasRenderer.CanvasDrawDataType.I420, i420, 0, 4, 2, 0, 12, 0));
        renderer.release();
        assertEquals(-6, renderer.pushData(CanvasRenderer.CanvasDrawDataType.I420, i420, 4, 4, 2, 0, 12, 0));
        assertEquals(List.of(), drawn);
    }
}
