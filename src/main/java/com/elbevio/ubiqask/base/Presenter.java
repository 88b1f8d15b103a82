package com.elbevio.ubiqask.base;

/**
 * 生命周期处理对象
 */
public interface Presenter {

    /**
     * 暂停，用于停止页面逻辑
     */
    void pause();

    /**
     * 恢复，用于恢复页面逻辑
     */
    void resume();

    //完全销毁对象
    void destroy();
}
