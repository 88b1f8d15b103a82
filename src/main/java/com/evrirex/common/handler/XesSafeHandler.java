/*
 * A Handler bound to a LifecycleOwner. Every constructor first builds the Handler through super,
 * then stores the owner and registers a FullLifecycleObserverAdapter that wraps this handler, so
 * the owner's lifecycle events reach the callbacks below. Only onDestroy acts, by clearing this
 * handler's queue; the other callbacks are empty hooks for subclasses.
 */
package com.evrirex.common.handler;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

/**
 * @description:加入生命周期管理的hanlder基类
 */
public class XesSafeHandler extends Handler implements FullLifecycleObserver {
    private LifecycleOwner lifecycleOwner;

    public XesSafeHandler(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        addObserver();
    }

    public XesSafeHandler(@NonNull Callback callback, LifecycleOwner lifecycleOwner) {
        super(callback);
        this.lifecycleOwner = lifecycleOwner;
        addObserver();
    }

    public XesSafeHandler(@NonNull Looper looper, LifecycleOwner lifecycleOwner) {
        super(looper);
        this.lifecycleOwner = lifecycleOwner;
        addObserver();
    }

    public XesSafeHandler(@NonNull Looper looper, @Nullable Callback callback, LifecycleOwner lifecycleOwner) {
        super(looper, callback);
        this.lifecycleOwner = lifecycleOwner;
        addObserver();
    }

    /**
     * A null owner skips registration, so such a handler never receives onDestroy and keeps its
     * pending messages.
     */
    private void addObserver() {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(new FullLifecycleObserverAdapter(
                            lifecycleOwner,
                            this
                    )
            );
        }

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // A null token matches everything, so every Runnable and message posted to this handler is
        // dropped when the owner is destroyed.
        removeCallbacksAndMessages(null);
    }
}
