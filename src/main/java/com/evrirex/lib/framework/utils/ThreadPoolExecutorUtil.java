/*
 * Runs app tasks on a chain of lazily built thread pools, where overflow spills down one level.
 * The main pool sits in the shared instance field. It is built once, either by init or on first
 * use by getInstance, and init must come first or its keep-alive tuning is skipped. When all 64
 * threads of the high-light main pool are busy, rejected tasks go to the weight pool, and that
 * pool's overflow goes to an unbounded cached pool. The low-light variant overflows straight to
 * the cached pool. A separate single-thread pool serves IO work.
 */
package com.evrirex.lib.framework.utils;

import android.content.Context;

import com.evrirex.lib.log.XesLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorUtil {

    private final static String TAG = "XES_ThreadPool";

    /**
     * Main pool shared by every accessor. It is volatile so the double-checked creation in
     * LightPoolExecutor publishes a fully built executor to other threads.
     */
    private volatile static  ThreadPoolExecutor instance;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Builds the high-light pool if none exists yet. The highLight flag only picks the keep-alive:
     * 60s when false, 180s when true.
     */
    public static void init(Context context, boolean highLight){
        LightPoolExecutor.init(true,highLight);
    }

    /**
     * Core size example: 4 CPUs give 2*4+1 = 9 core threads, while 12 CPUs give 25, capped to 20.
     */
    private static ThreadPoolExecutor createHighLightExecutor(){
        // 核心线程数不超过 CPU * 2 + 1，且最多20；线程池满载时交给加权线程池处理
        int coreThreadCount = Math.min(2 * CPU_COUNT + 1,20);
        XesLog.i(TAG + "ThreadPool" + " create: createHighExecutor， core Thread count:" + coreThreadCount);

        int maxThreadCount = 64;

        // The fair SynchronousQueue holds no tasks, so each submit either finds an idle thread or
        // starts one, up to 64. The 65th concurrent task is rejected and rerouted to the weight
        // pool.
        ThreadPoolExecutor executor = new LightPoolExecutor(coreThreadCount,
                maxThreadCount, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(true),
                new DefaultThreadFactory(),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        XesLog.w(TAG + " too many task, task will exec by L2 ThreadPool.");
                        getWeightThreadPoolExecutor().execute(r);
                    }
                });
        return executor;
    }

    /**
     * Core size example: 8 CPUs give 16, capped to 13. Here tasks queue first, and threads beyond
     * the core start only once 64 tasks are waiting. This is a plain ThreadPoolExecutor, so task
     * failures are not logged by afterExecute.
     */
    private static ThreadPoolExecutor createLowLightExecutor(){
        int coreThreadCount = Math.min(2 * CPU_COUNT,13);
        XesLog.w(TAG + "ThreadPool" + " create: createLowExecutor, coreThreadCount:" + coreThreadCount);

        int maxThreadCount = 64;

        ArrayBlockingQueue workQueue = new ArrayBlockingQueue<Runnable>(64);
        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        XesLog.w(TAG + " too many task, task will exec by L2 ThreadPool.");
                        getCacheThreadPoolExecutor().execute(r);
                    }
                };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(coreThreadCount,
                maxThreadCount, 30, TimeUnit.SECONDS, workQueue,
                new DefaultThreadFactory(),rejectedExecutionHandler);
        return executor;
    }

    /**
     * Second level for high-light overflow. It has CPU+1 core threads (5 on 4 CPUs), then a
     * 32-slot queue, then up to 32 threads; anything beyond that goes to the cached pool.
     */
    private static ThreadPoolExecutor createWeightExecutor(){
        int coreThreadCount = CPU_COUNT + 1;
        XesLog.i(TAG + "ThreadPool" + " create: createLowExecutor, coreThreadCount:" + coreThreadCount);

        int maxThreadCount = 32;

        ArrayBlockingQueue workQueue = new ArrayBlockingQueue<Runnable>(32);
        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                XesLog.w(TAG + " too many task, task will exec by Level3 ThreadPool.");
                getCacheThreadPoolExecutor().execute(r);
            }
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(coreThreadCount,
                maxThreadCount, 30, TimeUnit.SECONDS, workQueue,
                new DefaultThreadFactory(),rejectedExecutionHandler);
        // Lets core threads exit after 30s idle too, so the pool can shrink to zero threads
        // between bursts.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Last level, with no core threads and no practical cap. Each task reuses a thread idle for
     * less than 60s or starts a new one, so overflow never waits in a queue.
     */
    private static ExecutorService createEndExecutor(){
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new DefaultThreadFactory());
    }

    /**
     * Returns the same instance as getLightThreadPoolExecutor.
     */
    public static ThreadPoolExecutor getThreadPoolExecutor(){
        return LightPoolExecutor.getInstance();
    }

    /** 不排队的线程池，超出时交给加权线程池*/
    public static ThreadPoolExecutor getLightThreadPoolExecutor(){
        return LightPoolExecutor.getInstance();
    }

    private volatile static  ExecutorService mWeightExecutor = null;
    /**
     * Double-checked locking on the class lock, which the cached and IO getters share, builds the
     * pool once even when first calls run concurrently.
     */
    public static ExecutorService getWeightThreadPoolExecutor(){
        if (mWeightExecutor == null){
            synchronized (ThreadPoolExecutorUtil.class){
                if (mWeightExecutor == null){
                    mWeightExecutor = createWeightExecutor();
                }
            }
        }
        return mWeightExecutor;
    }

    /** 无上限的缓存线程池，作为溢出任务的最后一级*/
    private volatile static  ExecutorService mCacheExecutor = null;
    public static ExecutorService getCacheThreadPoolExecutor(){
        if (mCacheExecutor == null){
            synchronized (ThreadPoolExecutorUtil.class){
                if (mCacheExecutor == null){
                    mCacheExecutor = createEndExecutor();
                }
            }
        }
        return mCacheExecutor;
    }

    private volatile static  ExecutorService mIOExecutor = null;
    /**
     * One thread runs IO tasks one at a time, in submission order.
     */
    public static ExecutorService getIOThreadPoolExecutor(){
        if (mIOExecutor == null){
            synchronized (ThreadPoolExecutorUtil.class){
                if (mIOExecutor == null){
                    mIOExecutor = Executors.newSingleThreadExecutor(new DefaultThreadFactory());
                }
            }
        }
        return mIOExecutor;
    }

    /**
     * Backs the high-light pool and adds logging of task failures, including those captured inside
     * Futures returned by submit.
     */
    private static class LightPoolExecutor extends ThreadPoolExecutor{

        /** 每次任务完成后，检查是否有异常产生，有则记录日志*/
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            Throwable exception = t ;
            // submit wraps the task in a Future that stores its exception, so t is null here. The
            // task has already finished, so get returns at once and unwraps the cause.
            if (t == null && r instanceof Future<?>) {
                try {
                    Future<?> future = (Future<?>) r;
                    future.get();
                } catch (CancellationException ce) {
                    exception = ce;
                } catch (ExecutionException ee) {
                    exception = ee.getCause();
                } catch (InterruptedException ie) {
                    // Restores the interrupt flag so the worker still sees it; nothing is logged
                    // in this case.
                    Thread.currentThread().interrupt();
                }
            }
            if (exception != null) {
                XesLog.i("Running task appeared exception! Thread [" + Thread.currentThread().getName() + "], because ["
                        + exception.getMessage() + "]\n" +formatStackTrace(exception.getStackTrace()));
            }
        }

        private String formatStackTrace(StackTraceElement[] stackTraceElements){
            StringBuilder sb = new StringBuilder();
            StackTraceElement e = null;

            for (int i = 0, len = stackTraceElements.length; i < len; i++) {
                e = stackTraceElements[i];
                sb.append("    at ").append(e.toString());
                sb.append("\n");

            }
            return sb.toString();
        }

        /**
         * Before init, falls back to the high-light pool and logs an error with a new Exception so
         * the caller's stack shows. The log fires whenever the first check saw null.
         */
        public static ThreadPoolExecutor getInstance() {
            if (instance == null) {
                synchronized (LightPoolExecutor.class) {
                    if (instance == null) {
                        instance = createHighLightExecutor();
                    }
                }
                //在init之前调用
                XesLog.e(" 警告，线程池getInstance必须在init之后. " ,new Exception());
            }
            return instance;
        }


        /**
         * Acts only while no pool exists, so once getInstance has created one, init changes
         * nothing. In both branches core threads may time out, and the 30s keep-alive becomes 60s,
         * or 180s with longKeepAlive.
         */
        public static void init(boolean isHighLight, boolean longKeepAlive) {

            if (instance == null) {
                synchronized (LightPoolExecutor.class) {
                    if (instance == null) {
                        instance = isHighLight?createHighLightExecutor():createLowLightExecutor();
                    }
                }

                if (!longKeepAlive) {
                    instance.allowCoreThreadTimeOut(true);
                    instance.setKeepAliveTime(instance.getKeepAliveTime(TimeUnit.SECONDS) * 2, TimeUnit.SECONDS);
                } else {
                    instance.allowCoreThreadTimeOut(true);
                    instance.setKeepAliveTime(instance.getKeepAliveTime(TimeUnit.SECONDS) * 6, TimeUnit.SECONDS);
                }
            }
        }

        private LightPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        }
    }

}
