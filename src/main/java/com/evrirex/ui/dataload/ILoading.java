/*
 * Contract for a screen's loading, error and empty overlays, with a retry hook, a loading gate and
 * toast messages.
 */
package com.evrirex.ui.dataload;

import android.view.View;

public interface ILoading {

    void showLoading();

    void hideLoading();

    void retry(Runnable runnable);

    void showError();

    void showError(String message, int resId);

    void hideOverlay();

    void showEmpty();

    void setCanLoading(boolean canLoading);

    boolean canLoading();

    View getRootView();

    void showToast(String text);
}
