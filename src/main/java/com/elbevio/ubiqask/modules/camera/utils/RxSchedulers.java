/*
 * Observable transformer that subscribes on the io pool and delivers on the main thread.
 */
package com.elbevio.ubiqask.modules.camera.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：上游在 io 线程执行，结果回到主线程
 */
public class RxSchedulers {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Posts each task to the main Looper, so emissions always arrive as later messages, never
     * inline.
     */
    private static final Scheduler MAIN = Schedulers.from(MAIN_HANDLER::post);

    public static <T> ObservableTransformer<T, T> compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(MAIN);
    }
}
