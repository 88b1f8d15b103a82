package com.evrirex.lib.xesrouter.route.module.moduleInterface;

/**
 * 界面的一些拦截配置
 */
public interface ActivityInterceptor {

    /**
     * 是否需要判断登录状态
     */
    boolean needLogin();

    /**
     * 是否需要判断有网络
     */
    boolean needNetwork();

    /**
     * 是否需要手势解锁
     */
    boolean needGesture();
}
