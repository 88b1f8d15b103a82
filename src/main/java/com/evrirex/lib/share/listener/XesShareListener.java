/*
 * Reports a share's outcome (success, failure, cancel or uninstall), each keyed by an int platform
 * id.
 */
package com.evrirex.lib.share.listener;

public interface XesShareListener {

    void onSuccess(int platformId);

    void onFailed(int platformId);

    void onCancel(int platformId);

    void onUnInstall(int platformId);
}
