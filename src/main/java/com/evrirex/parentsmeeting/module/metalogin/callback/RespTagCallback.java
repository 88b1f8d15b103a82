/*
 * Abstract callback: subclasses must handle success messages, and onError does nothing unless
 * overridden.
 */
package com.evrirex.parentsmeeting.module.metalogin.callback;

/**
 * @description 响应数据回调
 */
public abstract class RespTagCallback {
    public abstract void onSuccess(String msg);

    public void onError(String msg) {

    }
}
