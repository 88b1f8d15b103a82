/*
 * Identity transformer that returns the observable unchanged, for places where a transformer is
 * expected but no thread switch is wanted.
 */
package com.evrirex.lib.network.httpUtil.rxjava;

import rx.Observable;

/**
 * 同步执行：在订阅线程上请求并回调
 */
public class SynApplySchedulers<T> implements Observable.Transformer<T, T> {

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable;
    }
}
