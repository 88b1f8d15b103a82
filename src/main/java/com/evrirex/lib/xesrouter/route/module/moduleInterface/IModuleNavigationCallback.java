package com.evrirex.lib.xesrouter.route.module.moduleInterface;

import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

/**
 * 模块导航的回调
 */
public interface IModuleNavigationCallback {


    /**
     * 没找到，报错啦
     *
     * @param postcard meta
     * @description: Callback when lost target
     */
    void onLost(ModuleData postcard);

    /**
     * 找到
     *
     * @param postcard meta
     * @description: Callback after route is found
     */
    void onFound(ModuleData postcard);

    /**
     * 中断
     *
     * @param postcard meta
     * @description: Callback when find interrupted
     */
    void onInterrupt(ModuleData postcard);

    /**
     * 到达目标地址
     *
     * @param postcard meta
     * @description: To arrival target page
     */
    void onArrival(ModuleData postcard);
}
