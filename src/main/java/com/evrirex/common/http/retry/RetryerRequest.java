/*
 * Holds what one retried HTTP request needs: a generator of OkHttp Calls, retry parameters, an
 * optional detector for the response body, and a cancel flag. When a LifecycleOwner is given, an
 * observer sets that flag on ON_DESTROY and then detaches itself and drops the owner. Code that
 * runs the request can poll isNeedCancel to stop once the owner is destroyed.
 */
package com.evrirex.common.http.retry;

import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.common.http.retry.utils.RetryerLog;

import java.util.Random;

import okhttp3.Call;

public class RetryerRequest {
    private final CallGenerator callGenerator;
    private final RetryerParams retryParams;


    /**
     * Volatile because the lifecycle callback writes it, and the thread that polls isNeedCancel
     * may be a different one.
     */
    private volatile boolean needCancel=false;

    //生命周期绑定，通过官方的lifecycle解决
    private LifecycleOwner lifecycleOwner;
    private LifecycleEventObserver lifecycleEventObserver=null;
    /**
     * Only read and written through its accessors; nothing in this class changes it.
     */
    private int requestCount;

    private long id;

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    /**
     * An OkHttp Call can be executed only once, so a generator rather than a single Call lets each
     * attempt get a fresh one.
     */
    public interface CallGenerator{
        /**
         * 创建 Call
         */
        Call createCall();
    }

    private ResponseDataDetector responseDataDetector;
    /**
     * Maps a response body string to RESULT_NEED_RETRY or RESULT_NO_NEED_RETRY.
     */
    public interface ResponseDataDetector{
        int RESULT_NO_NEED_RETRY=0;
        int RESULT_NEED_RETRY=1;
        int onResult(String response);
    }

    public RetryerRequest(CallGenerator callGenerator, RetryerParams retryParams, LifecycleOwner lifecycleOwner, ResponseDataDetector responseDataDetector) {
        this.callGenerator=callGenerator;
        this.retryParams=retryParams;
        setLifecycleOwner(lifecycleOwner);
        this.responseDataDetector=responseDataDetector;

        // Bitwise AND of the elapsed realtime in nanoseconds and a random long seeded with the
        // wall-clock milliseconds.
        this.id= SystemClock.elapsedRealtimeNanos() &
                new Random(System.currentTimeMillis()).nextLong();
    }

    public CallGenerator getCallGenerator() {
        return callGenerator;
    }

    public RetryerParams getRetryParams() {
        return retryParams;
    }

    public boolean isNeedCancel() {
        return needCancel;
    }

    public ResponseDataDetector getResponseDataDetector() {
        return responseDataDetector;
    }

    /**
     * A null owner removes any registered observer; a non-null owner is stored and gets a new
     * observer registered on its lifecycle.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if(lifecycleOwner==null){
            clearLifecycleOwner();
        }else{
            this.lifecycleOwner=lifecycleOwner;
            lifecycleEventObserver=new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    RetryerLog.logd("LifecycleEventObserver onStateChanged "+source+" "+event);
                    if(event.equals(Lifecycle.Event.ON_DESTROY)){
                        // The flag is set before the observer is removed, so the request no longer
                        // references the destroyed owner once it is marked for cancel.
                        needCancel=true;
                        clearLifecycleOwner();
                    }
                }
            };
            this.lifecycleOwner.getLifecycle().addObserver(lifecycleEventObserver);
        }
    }

    /**
     * With no owner set, this only nulls the observer field.
     */
    void clearLifecycleOwner(){
        if(this.lifecycleOwner!=null){
            this.lifecycleOwner.getLifecycle().removeObserver(lifecycleEventObserver);
        }
        lifecycleEventObserver=null;
        this.lifecycleOwner=null;
    }

}
