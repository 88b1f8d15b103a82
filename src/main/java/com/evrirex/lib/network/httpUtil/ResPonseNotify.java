/*
 * Callback driven by NetModel requests: start, a success value whose type T is read by reflection,
 * a CustomException failure, and completion.
 */
package com.evrirex.lib.network.httpUtil;

import com.evrirex.lib.network.httpUtil.exception.CustomException;

public abstract class ResPonseNotify<T> {
    /**
     * onStart会在onSuccess之前要调用，请不要做耗时操作
     */
    public abstract boolean onStart();
    public abstract void onSuccess(T t);
  public  abstract void onFail(CustomException e);
    public abstract void onCompleted();



}
