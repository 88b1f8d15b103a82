package com.evrirex.lib.network.httpUtil;

import com.evrirex.lib.network.httpUtil.rxjava.ContextLifecycle;

import rx.Subscriber;

/**
 * Holds a subscriber together with the lifecycle event on which NetClient cancels it.
 */
public class SubscriberWrapper
{
    Subscriber subscriber;
    ContextLifecycle unsubscribeOn;

    public SubscriberWrapper(Subscriber subscriber, ContextLifecycle unsubscribeOn){
        this.subscriber=subscriber;
        this.unsubscribeOn=unsubscribeOn;

    }

}
