/*
 * Callback contract for code that reacts when the whole app moves between background and
 * foreground.
 */
package com.evrirex.common.util;

/**
 * desc: AppLifeCycle的管理
 */
public interface AppLifecycleObserver {

    void onAppInBackground();

    void onAppInForeground();

}
