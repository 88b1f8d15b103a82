/*
 * Contract for a refresh header: listener registration, automatic refresh, offset reporting for
 * header animation, and the no-network and finished states.
 */
package com.evrirex.ui.widget.helper;

public interface RefreshHeader {

    /**
     * 当 refreshHeader 可见时触发刷新动作
     */
    void setOnRefreshListener(OnRefreshListener l);

    /**
     * 自动开始刷新
     */
    void autoRefresh();

    /**
     * 获取布局距离顶部的偏移，用于配合头部动画
     */
    int getMoveOffset();

    /**
     * 没网状态，已经加载过一次，再次加载前出现没网
     */
    void waiteForNetwork();

    /**
     * 刷新结束
     */
    void onRequestFinish();
}
