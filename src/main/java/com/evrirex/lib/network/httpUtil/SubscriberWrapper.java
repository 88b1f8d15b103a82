package com.evrirex.lib.network.httpUtil;

import android.content.Context;

import com.evrirex.lib.network.httpUtil.rxjava.ContextLifecycle;

import rx.Subscriber;

/**
 * Holds a subscriber together with the lifecycle event on which NetClient cancels it, and the
 * context it was registered from.
 */
public class SubscriberWrapper
{
    Subscriber subscriber;
    ContextLifecycle unsubscribeOn;
    Context context;

    public SubscriberWrapper(Subscriber subscriber, ContextLifecycle unsubscribeOn, Context context){
        this.subscriber=subscriber;
        this.unsubscribeOn=unsubscribeOn;
        this.context=context;

    }

}
