/*
 * Operator that wraps each downstream subscriber so that no notification is delivered once the
 * bound Activity is finishing. It registers that wrapper with NetClient under OnDestroy for the
 * same context.
 */
package com.evrirex.lib.network.httpUtil.rxjava;

import android.app.Activity;
import android.content.Context;

import com.evrirex.lib.network.httpUtil.NetClient;

import rx.Observable;
import rx.Subscriber;

/**
 * 把订阅登记到NetClient（页面销毁时取消），页面已结束时不再回调
 */
public class BindContextOperator<T> implements Observable.Operator<T, T> {

    private final Context mContext;
    private final NetClient mNetClient;

    public BindContextOperator(Context context, NetClient netClient) {
        mContext = context;
        mNetClient = netClient;
    }

    /**
     * Non-Activity contexts, including null, count as alive. Only a finishing Activity suppresses
     * delivery.
     */
    private boolean contextAlive() {
        return !(mContext instanceof Activity) || !((Activity) mContext).isFinishing();
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        // Passing child to the Subscriber constructor shares its subscription list, so
        // unsubscribing the wrapper also unsubscribes the child.
        Subscriber<T> parent = new Subscriber<T>(child) {
            @Override
            public void onCompleted() {
                if (contextAlive()) {
                    child.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (contextAlive()) {
                    child.onError(e);
                }
            }

            @Override
            public void onNext(T t) {
                if (contextAlive()) {
                    child.onNext(t);
                }
            }
        };
        // Registration happens at subscribe time, before any notification arrives, with OnDestroy
        // as the cancel point.
        NetClient.addSubscriber(parent, ContextLifecycle.OnDestroy, mContext);
        return parent;
    }
}
