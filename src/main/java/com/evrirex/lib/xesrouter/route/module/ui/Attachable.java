package com.evrirex.lib.xesrouter.route.module.ui;

/**
 * 带“引流”目的得界面（透明界面，页面跳转完成后会立即退出）
 **/
public interface Attachable {

    /**
     * 添加引流方
     *
     * @param obj
     */
    void attach(Object obj);

    /**
     * 减少引流方，当引流方为 0 的时候，关闭自己
     *
     * @param obj
     */
    void detach(Object obj);

}
