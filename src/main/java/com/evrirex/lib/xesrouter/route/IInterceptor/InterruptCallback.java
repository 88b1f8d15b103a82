/*
 * Lets navigation callers override only onInterrupt, because the found, lost and arrival events
 * default to doing nothing.
 */
package com.evrirex.lib.xesrouter.route.IInterceptor;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * 导航的回调 自己处理结果和想要拦截的操作，继承实现
 *
 */
public abstract class InterruptCallback implements NavigationCallback {
    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public abstract void onInterrupt(Postcard postcard);
}
