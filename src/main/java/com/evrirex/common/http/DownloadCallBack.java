/*
 * Download listener base. Subclasses must implement success and the no-argument failure; the
 * exception variant forwards to that failure, and isCancle reports false unless overridden.
 */
package com.evrirex.common.http;

/**
 * @description:下载监听
 */
public abstract class DownloadCallBack {

    protected abstract void onDownloadSuccess();


    protected void onDownloading(int progress){

    };
    protected void onDownloading(long total, long current) {

    }
    protected void onDownloadFailed(Exception e) {
        onDownloadFailed();
    };
    protected abstract void onDownloadFailed();

    public boolean isCancle(){

        return false;
    }

}
