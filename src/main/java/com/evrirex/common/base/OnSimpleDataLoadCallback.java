/*
 * Delivers one loaded value to the required onDataSucceed; both failure overloads do nothing
 * unless a subclass overrides them.
 */
package com.evrirex.common.base;

/**
 * 单一回调数据的加载接口
 *
 */
public abstract class OnSimpleDataLoadCallback<T> {
    public abstract void onDataSucceed(T data);

    public void onDataFailed(int httpErrorCode, String errorCode) {

    }

    public void onDataFailed(int httpErrorCode, String errorCode, int errorType) {

    }
}
