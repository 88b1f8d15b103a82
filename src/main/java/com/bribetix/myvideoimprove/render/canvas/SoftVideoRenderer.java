/*
 * Runs CanvasRenderer draws on a thread pool shared by every instance, so callers can hand off
 * frames without drawing on their own thread. pushData numbers each frame and submits a task.
 * Holding this renderer's monitor, the task skips the frame if a newer one was already drawn,
 * otherwise draws it, then reports the result and timings to the optional listener. The other
 * setters and lifecycle calls forward straight to the wrapped CanvasRenderer.
 */
package com.bribetix.myvideoimprove.render.canvas;

import com.bribetix.library.ThreadFactoryWithNamePrefix;
import com.bribetix.utils.OmniLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SoftVideoRenderer{

    public interface SoftRendererEvent{
        void onRenderFinish(int result, int costTime, long startTs, long finishTs);
    }

    private SoftRendererEvent mSoftRendererEvent;
    /**
     * Incremented on the caller's thread in pushData; each submitted task captures its own value.
     */
    public volatile long frameIndex = 0l;
    /**
     * Highest frame index whose draw has started; read and written only under this object's
     * monitor.
     */
    public volatile long drawnFrameIndex = 0l;
    private boolean mWaitResult = false;

    private CanvasRenderer mCanvasRenderer;

    /**
     * Static, so all renderers share the same workers and the same 48-slot queue.
     */
    private static ExecutorService mExecutorService;

    static {
        // Core threads are min(processors, 8) and the maximum is 2 x processors clamped to 8..16;
        // 4 processors give 4 and 8, 12 give 8 and 16.
        int processorCount = Runtime.getRuntime().availableProcessors();
        int coreThreadCount;
        if (processorCount > 8) {
            coreThreadCount = 8;
        }else {
            coreThreadCount = processorCount;
        }

        ThreadFactoryWithNamePrefix factory = new ThreadFactoryWithNamePrefix("Canvas-Render");

        int maxCoreThreadCount = processorCount * 2;
        if (maxCoreThreadCount < 8) {
            maxCoreThreadCount = 8;
        }

        if (maxCoreThreadCount > 16) {
            maxCoreThreadCount = 16;
        }

        // 输出线程池的配置
        OmniLog.i("VRW", "SoftVideoRenderer",
                " ThreadPoolExecutor: coreThreads = " + coreThreadCount +", maxThreads = " + maxCoreThreadCount);

        // A bounded queue of 48 drops (and cancels) the oldest pending frames instead
        // of blocking or throwing when rendering falls behind.
        mExecutorService = new ThreadPoolExecutor(
                coreThreadCount, maxCoreThreadCount, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(48), factory, new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        // After shutdown the new task is dropped without any error; otherwise
                        // re-executing may re-enter this handler if the queue has refilled.
                        if (!e.isShutdown()) {
                            Runnable oldest = e.getQueue().poll();
                            if (oldest instanceof Future) {
                                ((Future<?>) oldest).cancel(false);
                            }
                            e.execute(r);
                        }
                    }
                });
    }

    public SoftVideoRenderer() {
        mCanvasRenderer = new CanvasRenderer();
    }

    public void init(){
        mCanvasRenderer.init();
    }

    public void setRotate(int mRotate) {
        mCanvasRenderer.setRotate(mRotate);
    }

    public void setMirror(boolean mMirror) {
        mCanvasRenderer.setMirror(mMirror);
    }

    public void setMode(int mMode) {
        mCanvasRenderer.setMode(mMode);
    }

    public void setView(Object view) {
        mCanvasRenderer.setView(view);
    }

    public void setViewSize(int mViewWidth, int mViewHeight) {
        mCanvasRenderer.setViewSize(mViewWidth, mViewHeight);
    }

    public void release(){
        mCanvasRenderer.release();
    }

    public void setWaitResult(boolean waitResult) {
        this.mWaitResult = waitResult;
    }

    /**
     * 传入一帧数据
     *
     * @param dataType      数据格式
     * @param data          实际数据
     * @param width         实际宽度
     * @param widthLineSize 实际行宽
     * @param height        实际高度
     * @param rotate        数据的翻转角度
     * @param length        data的实际长度
     * @param usedSize      data中有效数据的开始位置
     */
    public int pushData(final int dataType, final byte[] data, final int width, final int widthLineSize, final int height,
            final int rotate,final int length, final int usedSize) {
        final long currentIndex = ++this.frameIndex;
        final long startTs = System.currentTimeMillis();
        try {
            Future<Integer> future = mExecutorService.submit(new Callable<Integer>() {
                @Override
                public Integer call() {
                    final int result;
                    // The monitor serialises this instance's draws across pool threads and makes
                    // the index check and the draw one step.
                    synchronized (SoftVideoRenderer.this) {
                        // Out-of-order frames are dropped: if frames 5 and 6 are queued and 6 runs
                        // first, drawnFrameIndex becomes 6 and frame 5 returns -1000 undrawn.
                        if (drawnFrameIndex > currentIndex) {
                            return -1000; // 直接取消这一帧
                        } else {
                            drawnFrameIndex = currentIndex;
                        }

                        result =
                                mCanvasRenderer.pushData(dataType, data, width, widthLineSize, height, rotate, length, usedSize);
                    }

                    // costTime counts from submission, so it includes queue wait; the listener
                    // runs on a pool thread outside the monitor.
                    long finishTs = System.currentTimeMillis();
                    if (mSoftRendererEvent != null) {
                        mSoftRendererEvent.onRenderFinish(result, (int) (finishTs - startTs), startTs, finishTs);
                    }
                    return result;
                }
            });

            if (mWaitResult) {
                // Blocks the caller until this frame is drawn or skipped; if the task is discarded
                // from the full queue, it is cancelled and -5 is returned.
                return future.get();
            } else {
                return 0;
            }
        } catch (Exception e) {
            // Covers an interrupted or cancelled wait and any exception from submit or from the
            // task itself.
            return -5;
        }
    }

    public void setSoftRendererEvent(SoftRendererEvent softRendererEvent) {
        this.mSoftRendererEvent = softRendererEvent;
    }
}
