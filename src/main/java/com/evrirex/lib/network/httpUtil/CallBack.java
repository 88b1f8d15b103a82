package com.evrirex.lib.network.httpUtil;

/**
 * Listener for a raw request; only onSucess and onError are required, the other hooks default to
 * doing nothing.
 */
public abstract class CallBack{
    /**
     * @param response
     * @param code
     * @param byteCount its used for progress when its sucess
     */
    public abstract void onSucess(String response,String code,long byteCount);
    /**
     * Called instead of onSucess when the request fails.
     */
    public abstract void onError(Throwable e);
    public void onCompleted(){};
    public void onStart(){};
    /**
     * Receives the running byte count; the default ignores it.
     */
    public void onProgress(long byteCount){

    };


}
