/*
 * Adapter with empty bodies for all three AppInfoCallback overloads, so subclasses override only
 * the ones they need.
 */
package com.evrirex.common.util.info.callback;

public abstract class OnAppInfoCallback implements AppInfoCallback{

    @Override
    public void onResult(int data) {

    }

    @Override
    public void onResult(String data) {

    }

    @Override
    public void onResult(Object data) {

    }
}
