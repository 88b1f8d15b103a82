/*
 * Runs preTask on the calling thread, then doInBack either on the light pool or inline, then
 * postTask through a Handler message.
 */
package com.evrirex.lib.framework.utils;

import android.os.Handler;
import android.os.Message;

/** 复杂任务 */
public abstract class XSAsykTask {

    public abstract void preTask();
    public abstract void doInBack();
    public abstract void postTask();

    public void execute(boolean isAsyk){
        preTask();
        if (isAsyk){
            ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    doInBack();
                    handler.sendEmptyMessage(0);
                }
            });
        }else {
            doInBack();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the task, so postTask runs
     * there, and construction needs a thread that has a Looper.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            postTask();
        }
    };
}
