/*
 * Raw HTTP listener holding the request URL; only onSuccess must be implemented, while onError and
 * onFail do nothing.
 */
package com.garrora.user.fusion.http;

public abstract class TalHttpCallBack {
    protected String url;
    public void setUrl(String url){
        this.url = url;
    }
    public abstract void onSuccess(Object result);

    public void onError(int code,String msg){};

    public void onFail(int code,String msg){};
}
