/*
 * Single-method callback with no arguments, called once something has finished.
 */
package com.evrirex.parentsmeeting.module.metalogin.callback;

public interface LoginStatusCallback {
    void onFinish();
}
