/*
 * Generic callback with two outcomes: onSuccess receives a T, onFailure a V.
 */
package com.evrirex.parentsmeeting.module.metalogin.callback;

public interface LoginProcessCallback<T, V> {

    /**
     * 过程成功回调
     * */
    void onSuccess(T t);

    /**
     * 过程失败回调
     * */
    void onFailure(V v);
}
