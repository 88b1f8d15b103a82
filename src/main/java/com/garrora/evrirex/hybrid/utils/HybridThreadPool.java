/*
 * Sends work to three places: a lazily created cached thread pool, one IO HandlerThread started in
 * the static initializer, and the main looper through MainHandler. The typed execute overloads run
 * an AsyncRun on the pool and hand its result either to a Fun on that same pool thread, or,
 * through runOnMainThread, to a UIFun on the main thread. postIoThread queues tasks on the IO
 * thread, and printCurrentThreadId logs which thread a call runs on.
 */
package com.garrora.evrirex.hybrid.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HybridThreadPool {
    private static ExecutorService THREAD_POOL;
    private static MainHandler mMainHandler = new MainHandler();

    private static HandlerThread mIOHandleThread = new HandlerThread("hybridIOThread");
    private static Handler mIoHandle;

    static {
        // The thread must be started before getLooper, which waits for the looper; if it returns
        // null, mIoHandle stays null and postIoThread drops its tasks.
        mIOHandleThread.start();
        Looper looper = mIOHandleThread.getLooper();
        if (looper != null) {
            mIoHandle = new Handler(looper);
        }
    }


    private static ExecutorService getThreadPool() {
        if (THREAD_POOL == null) {
            THREAD_POOL = Executors.newCachedThreadPool();
        }
        return THREAD_POOL;
    }

    public static void execute(Runnable runnable) {
        getThreadPool().execute(runnable);
    }

    /**
     * The callback runs on the same pool thread right after run.call(); a null run skips both
     * calls.
     */
    public static <T> void execute(final AsyncRun<T> run, final Fun<T> call) {
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (run != null) {
                    T t = run.call();
                    if (call != null) {
                        call.call(t);
                    }
                }
            }
        });
    }

    /**
     * call() runs on the pool and callMain on the main thread; t is final so the inner Runnable
     * can capture it.
     */
    public static <T> void execute(final AsyncRun<T> run, final UIFun<T> call) {
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (run != null) {
                    final T t = run.call();
                    // A null call still posts a message to the main thread, where the null check
                    // is made.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (call != null) {
                                call.callMain(t);
                            }
                        }
                    });
                }

            }
        });
    }


    public static void runOnMainThread(Runnable runnable) {
        mMainHandler.call(runnable);
    }

    /**
     * Tasks run one at a time, in post order, on the single hybridIOThread.
     */
    public static void postIoThread(Runnable runnable) {
        if (mIoHandle != null) {
            mIoHandle.post(runnable);
        }
    }

    public static void printCurrentThreadId(String from) {
        HybridLogManager.d(String.format("ThreadId %s current Thread id %s", from, Thread.currentThread().getId()));
    }

    public interface AsyncRun<T> {
        T call();
    }

    public interface Fun<T> {
        void call(T t);
    }

    public interface UIFun<T> {
        void callMain(T t);

    }



    private static class MainHandler extends Handler {

        /**
         * Tags the messages that call sends, so handleMessage only runs runnables that arrive
         * through call.
         */
        private static final int WHAT = 4353 ;

        private MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT) {
                // each message carries its own runnable
                Runnable runnable = (Runnable) msg.obj;
                if (runnable != null) {
                    runnable.run();
                }
            }
        }

        private void call(Runnable runnable) {
            // obtainMessage takes a pooled Message with the runnable in obj; delivery is queued,
            // so the runnable runs later even when posted from the main thread.
            sendMessage(obtainMessage(WHAT, runnable));
        }
    }

}
