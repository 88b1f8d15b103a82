/*
 * Callback interface with one method per lifecycle event, each receiving the owner whose lifecycle
 * changed. It extends LifecycleObserver only as a marker, so an adapter has to deliver these
 * calls.
 */
package com.evrirex.common.handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 接收宿主全部生命周期回调的观察者，经 FullLifecycleObserverAdapter 注册
 */
public interface FullLifecycleObserver extends LifecycleObserver {

    void onCreate(@NonNull LifecycleOwner owner);

    void onStart(@NonNull LifecycleOwner owner);

    void onResume(@NonNull LifecycleOwner owner);

    void onPause(@NonNull LifecycleOwner owner);

    void onStop(@NonNull LifecycleOwner owner);

    void onDestroy(@NonNull LifecycleOwner owner);
}
