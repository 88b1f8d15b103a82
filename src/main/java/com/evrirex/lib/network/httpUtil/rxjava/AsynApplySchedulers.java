/*
 * Moves subscription work onto the RxJava IO pool and delivers every notification on the Android
 * main thread.
 */
package com.evrirex.lib.network.httpUtil.rxjava;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 在IO线程执行请求，结果回到主线程
 */
public class AsynApplySchedulers<T> implements Observable.Transformer<T, T> {

    /**
     * One scheduler is shared by all instances. Each task is posted to a Handler on the main
     * Looper, so callbacks run in posting order after the current main-thread work.
     */
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(MAIN);
    }
}
