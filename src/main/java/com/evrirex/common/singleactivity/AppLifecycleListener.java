/*
 * Gives every AppLifecycleObserver callback and each page-state hook an empty body, so subclasses
 * override only what they need; SingleActivityManager calls the page hooks from state broadcasts.
 */
package com.evrirex.common.singleactivity;

import android.content.Intent;

import com.evrirex.common.util.AppLifecycleObserver;

public abstract class AppLifecycleListener implements AppLifecycleObserver {
    @Override
    public void onAppInBackground() {
    }

    @Override
    public void onAppInForeground() {
    }

    public void onActivityCreate(Intent intent) {
    }

    public void onActivityResume(Intent intent) {
    }

    public void onActivityPause(Intent intent) {
    }

    public void onActivityDestroy(Intent intent) {
    }

    public void onActivityStop(Intent intent) {
    }
}
