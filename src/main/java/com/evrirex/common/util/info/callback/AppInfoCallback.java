package com.evrirex.common.util.info.callback;

/**
 * Callback for app-info queries, with one overload per result type; which overload fires depends
 * on the caller.
 */
public interface AppInfoCallback {

    /**
     * 返回int类型的数据
     * @param data 数据
     */
    void onResult(int data);

    /**
     * 返回String类型的数据
     * @param data 数据
     */
    void onResult(String data);

    /**
     * 返回一个Object对象
     * @param data 数据
     */
    void onResult(Object data);

}
