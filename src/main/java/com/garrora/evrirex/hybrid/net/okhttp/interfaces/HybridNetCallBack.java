/*
 * Result contract for HybridNetUtil requests: parsed data, or string code and message.
 */
package com.garrora.evrirex.hybrid.net.okhttp.interfaces;

public abstract class HybridNetCallBack<T> {
    public abstract void requestSuccess(T data);

    public abstract void requestFailure(String code, String msg);
}
