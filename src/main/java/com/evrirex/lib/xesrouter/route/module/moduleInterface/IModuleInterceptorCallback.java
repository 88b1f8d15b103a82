package com.evrirex.lib.xesrouter.route.module.moduleInterface;

import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

/**
 * Interceptors report through exactly one of these methods to continue or stop the route.
 */
public interface IModuleInterceptorCallback {

    /**
     * Continue processing
     *
     * @param postcard route meta
     */
    void onContinue(ModuleData postcard);

    /**
     * 中断处理
     *
     * @param exception 原因
     */
    void onInterrupt(Throwable exception);
}
