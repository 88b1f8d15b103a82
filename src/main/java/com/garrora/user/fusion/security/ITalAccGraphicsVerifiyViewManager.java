/*
 * Host-side controls for a captcha dialog: loading state, reload, show and close.
 */
package com.garrora.user.fusion.security;

public interface ITalAccGraphicsVerifiyViewManager {
    void loading(boolean loadingStatus);

    void reLoad();

    void show();

    void close();

}
