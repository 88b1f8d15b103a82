package com.evrirex.ui.widget.helper;

/**
 * 刷新监听器
 */
public interface OnRefreshListener {
    /**
     * 刷新动作
     */
    void onRefresh();
}
