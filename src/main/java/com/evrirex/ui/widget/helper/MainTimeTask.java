/*
 * A TimerTask that forwards each timer tick to the main thread, where subclasses handle it in
 * onTimer; all instances share one main-looper Handler, created on the first run.
 */
package com.evrirex.ui.widget.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public abstract class  MainTimeTask extends TimerTask {
    static Handler mHandler;

    @Override
    public void run() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                onTimer();
            }
        };
        mHandler.post(runnable);
    }

    public abstract void onTimer();

}
