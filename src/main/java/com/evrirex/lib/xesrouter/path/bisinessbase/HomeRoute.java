/*
 * Two route paths built on "/home": "/home/Home" for the home page and "/home/splash" for the
 * splash page.
 */
package com.evrirex.lib.xesrouter.path.bisinessbase;

/**
 * @describe 首页模块
 */
public interface HomeRoute {
    String HOME_MODULE = "/home";

    /**
     * 二期首页Activity路由
     */
    String HOME_V2ACTIVITY = HOME_MODULE + "/Home";

    /**
     * 启动页Activity
     */
    String SPLASH_ACTIVITY = HOME_MODULE + "/splash";

}
