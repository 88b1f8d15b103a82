/*
 * Base callback for HTTP requests: subclasses must handle success, while error and failure
 * handlers default to doing nothing.
 */
package com.garrora.user.device.http;

public abstract class TalHttpCallBack {
    protected String url;

    /**
     * Filled in by TalHttpManager.post before the request is queued, so subclasses can read the
     * requested address in any handler.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Receives the "data" value of a response whose errcode is 0, or is absent; it runs on the
     * main thread.
     */
    public abstract void onSuccess(Object str);

    public void onError(int code, String errorMsg) {

    }

    public void onFail(int code, String errorMsg) {

    }
}
