package com.elbevio.ubiqask.modules.chathistory;

/**
 * Load states for chat history; the MORE_ values cover paging after the first page, the rest cover
 * the first load.
 */
public enum ChatHistoryStateEnum {
    /**
     * 加载中
     */
    LOADING,
    /**
     * 空数据
     */
    EMPTY,
    /**
     * 加载失败
     */
    ERROR,
    /**
     * 网络异常
     */
    NETWORK_ERROR,
    /**
     * 加载成功
     */
    SUCCESS,
    /**
     * 加载更多
     */
    MORE_LOADING,
    /**
     * 加载更多成功
     */
    MORE_SUCCESS,
    /**
     * 加载更多错误
     */
    MORE_ERROR,
    /**
     * 加载更多完成
     */
    MORE_COMPLETE,
    /**
     * 加载完成，没有更多数据了
     */
    COMPLETE,
    /**
     * 部分加载中
     */
    PART_LOADING
}
