/*
 * RxJava Observable subclass whose constructor forwards an OnSubscribe.
 */
package com.evrirex.lib.network.httpUtil;

import rx.Observable;

public class NetObservable<T> extends Observable
{
    protected NetObservable(OnSubscribe subscribe)
    {
        super(subscribe);
    }

}
