/*
 * Gives empty implementations of the xUtils common, cache, progress and cancelable callback
 * interfaces, so a caller can subclass it and override only the events it needs.
 */
package com.evrirex.common.http;

import org.xutils.xutils.common.Callback;

public class CommonRequestCallBack<T> implements Callback.CommonCallback<T>, Callback.CacheCallback<T>, Callback.ProgressCallback<T>, Callback.Cancelable {


    @Override
    public void cancel() {

    }

    @Override
    public boolean isCancelled() {
        // Always reports not cancelled and cancel does nothing, so a subclass that needs
        // cancellation must override both.
        return false;
    }

    @Override
    public boolean onCache(T result) {
        return false;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onWaiting() {

    }
}
