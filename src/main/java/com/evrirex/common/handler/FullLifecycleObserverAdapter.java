/*
 * Forwards each of the six lifecycle events from a LifecycleOwner to the matching
 * FullLifecycleObserver method, passing the event source along. On ON_DESTROY it calls onDestroy
 * first and then unregisters itself from the owner given at construction.
 */
package com.evrirex.common.handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 把宿主的生命周期事件转给 FullLifecycleObserver；宿主销毁后自动移除自己
 */
public class FullLifecycleObserverAdapter implements LifecycleEventObserver {

    private final LifecycleOwner owner;
    private final FullLifecycleObserver observer;

    public FullLifecycleObserverAdapter(LifecycleOwner owner, FullLifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ON_ANY and any other value fall to default and are ignored.
        switch (event) {
            case ON_CREATE:
                observer.onCreate(source);
                break;
            case ON_START:
                observer.onStart(source);
                break;
            case ON_RESUME:
                observer.onResume(source);
                break;
            case ON_PAUSE:
                observer.onPause(source);
                break;
            case ON_STOP:
                observer.onStop(source);
                break;
            case ON_DESTROY:
                observer.onDestroy(source);
                // Removal goes through the owner passed to the constructor rather than source, so
                // the adapter must be registered on that same owner's lifecycle to be detached.
                owner.getLifecycle().removeObserver(this);
                break;
            default:
                break;
        }
    }
}
