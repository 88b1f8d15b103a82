package com.evrirex.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the context weakly so queued messages do not keep it alive; subclasses should call
 * getWeak() and handle a null result.
 */
public class WeakHandler extends Handler {
    private WeakReference<Context> mWeak;

    /**
     * Default constructor associates this handler with the {@link Looper} for the
     * current thread.
     * <p/>
     * If this thread does not have a looper, this handler won't be able to receive messages
     * so an exception is thrown.
     *
     * @param context
     */
    public WeakHandler(Context context) {
        mWeak = new WeakReference<Context>(context);
    }

    /**
     * @param context
     * @param callback The callback interface in which to handle messages, or null.
     */
    public WeakHandler(Context context, Callback callback) {
        super(callback);
        mWeak = new WeakReference<Context>(context);
    }

    protected Context getWeak() {
        if (mWeak == null) {
            return null;
        }
        return mWeak.get();
    }

    @Override
    public void handleMessage(Message msg) {
        // The base implementation only reads the reference and handles nothing.
        getWeak();
    }
}
