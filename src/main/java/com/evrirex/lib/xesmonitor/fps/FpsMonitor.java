/*
 * Counts Choreographer frame callbacks on the main thread over windows of at least one second, and
 * stores the rounded rate in the volatile lastFps so any thread can read it. start resets the
 * counters on the main thread. stop only makes the next callback return without re-posting itself.
 */
package com.evrirex.lib.xesmonitor.fps;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

/**
 * 主线程帧率：统计每秒回调的帧数
 */
public class FpsMonitor implements Choreographer.FrameCallback {

    private volatile int lastFps;
    private int frames;
    private long windowStartNanos;
    private volatile boolean running;

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                running = true;
                frames = 0;
                windowStartNanos = 0;
                // Removing first keeps a repeated start from registering the callback twice.
                Choreographer.getInstance().removeFrameCallback(FpsMonitor.this);
                Choreographer.getInstance().postFrameCallback(FpsMonitor.this);
            }
        });
    }

    public void stop() {
        running = false;
    }

    public int getLastFps() {
        return lastFps;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (windowStartNanos == 0) {
            windowStartNanos = frameTimeNanos;
        }
        frames++;
        long elapsed = frameTimeNanos - windowStartNanos;
        if (elapsed >= 1000000000L) {
            // Example: 58 frames over 1.02e9 ns gives round(56.86) = 57.
            lastFps = (int) Math.round(frames * 1e9 / elapsed);
            frames = 0;
            windowStartNanos = frameTimeNanos;
        }
        Choreographer.getInstance().postFrameCallback(this);
    }
}
